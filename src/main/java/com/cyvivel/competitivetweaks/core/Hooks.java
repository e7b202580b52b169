/*
 * Gates gameplay behaviour on flags read from CompetitiveTweaksConfig at call time. The flags
 * cover rapier piercing and its tooltip warning, meteor spawning (by distance from the origin and
 * a frequency divisor), the space station recipe result, and spawner harvesting. The spawner path
 * runs from handleSpawnerRemove or harvestSpawner through dropSpawnerAndRemove and
 * createSpawnerStack, which copy the tile's tag onto a stack. afterPlace and placeSpawner later
 * write that data back into a newly placed spawner. The class keeps no state of its own.
 */
package com.cyvivel.competitivetweaks.core;

import com.cyvivel.competitivetweaks.CompetitiveTweaksConfig;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import unnamed.aab;
import unnamed.apa;
import unnamed.aqj;
import unnamed.aqp;
import unnamed.bs;
import unnamed.mv;
import unnamed.rh;
import unnamed.sq;
import unnamed.wm;
import unnamed.zb;

public final class Hooks {
    private Hooks() {}

    public static boolean shouldRapierPierce() {
        return !CompetitiveTweaksConfig.disableRapierPiercing;
    }

    /**
     * The tooltip line is added only when piercing is disabled and the tool item's runtime class
     * name ends with ".Rapier". It matches by name string rather than referencing that type.
     */
    public static void addRapierWarning(Object item, List lines) {
        if (!CompetitiveTweaksConfig.disableRapierPiercing || item == null)
            return;
        String name = item.getClass().getName();
        if (name.endsWith(".Rapier"))
            lines.add("\u00A7c\u00A7oArmor piercing disabled");
    }

    /**
     * Both X and Z must lie within meteorSpawnRadius of zero, so the allowed area is a square. For
     * example, radius 1000 accepts (-1000, 500) but rejects (1000.5, 0). If the position cannot be
     * read, the catch returns true and meteors stay allowed.
     */
    public static boolean allowMeteor(Object player) {
        if (!CompetitiveTweaksConfig.limitMeteorSpawnRadius)
            return true;
        try {
            double x = readDouble(player, new String[]{"posX", "field_70165_t", "u"});
            double z = readDouble(player, new String[]{"posZ", "field_70161_v", "w"});
            int r = CompetitiveTweaksConfig.meteorSpawnRadius;
            return Math.abs(x) <= r && Math.abs(z) <= r;
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * Players outside the radius get 0, and nonpositive frequencies pass through unchanged.
     * Otherwise the frequency is divided by the modifier, so 10.0 with modifier 2.0 gives 5.0. A
     * modifier of zero or less yields 0 instead of dividing.
     */
    public static double filterMeteorFrequency(double frequency, Object player) {
        if (!allowMeteor(player))
            return 0.0D;
        if (frequency <= 0.0D)
            return frequency;
        double modifier = CompetitiveTweaksConfig.meteorSpawnModifier;
        return modifier > 0.0D ? frequency / modifier : 0.0D;
    }

    public static boolean isMeteorBlockDamageEnabled() {
        return CompetitiveTweaksConfig.meteorBlockDamageEnabled;
    }

    public static Object filterSpaceStationRecipe(Object result) {
        return CompetitiveTweaksConfig.disableSpaceStationCreation ? null : result;
    }

    // Tries each candidate field name (deobfuscated, SRG, obfuscated) up the class hierarchy.
    private static double readDouble(Object target, String[] names) throws Exception {
        Class type = target.getClass();
        // The loop climbs superclasses because getDeclaredField sees only fields declared on that
        // exact class. Names are tried in array order, and the lowest class with a match wins.
        while (type != null) {
            for (int i = 0; i < names.length; i++) {
                try {
                    Field field = type.getDeclaredField(names[i]);
                    field.setAccessible(true);
                    return field.getDouble(target);
                } catch (NoSuchFieldException ignored) {
                }
            }
            type = type.getSuperclass();
        }
        // This is reached only when no class in the chain declares any of the names; allowMeteor
        // catches it.
        throw new NoSuchFieldException();
    }

    /**
     * Returns true only after dropping and removing the block. False means this method did
     * nothing.
     */
    public static boolean handleSpawnerRemove(Object block, Object worldObject, Object playerObject, int x, int y, int z) {
        if (block != apa.aw || !CompetitiveTweaksConfig.silkTouchSpawners || !zb.e((sq) playerObject))
            return false;
        dropSpawnerAndRemove((aab) worldObject, (sq) playerObject, x, y, z);
        return true;
    }

    public static boolean harvestSpawner(Object block, Object worldObject, Object playerObject, int x, int y, int z, int meta) {
        aab world = (aab) worldObject;
        sq player = (sq) playerObject;
        if (block != apa.aw || !CompetitiveTweaksConfig.silkTouchSpawners || !zb.e(player))
            return false;
        // Unlike handleSpawnerRemove, the drop happens only if the block id here still equals
        // apa.aw.cz. Once the gating conditions pass, the method returns true even when this check
        // fails.
        if (world.a(x, y, z) == apa.aw.cz)
            dropSpawnerAndRemove(world, player, x, y, z);
        return true;
    }

    private static void dropSpawnerAndRemove(aab world, sq player, int x, int y, int z) {
        // The stack is built before world.i runs, because createSpawnerStack reads the tile at
        // this position.
        wm stack = createSpawnerStack(world, x, y, z);
        player.j(0.025F);
        if (!world.I && stack != null) {
            float spread = 0.7F;
            // The offset is nextFloat()*0.7 + 0.15, giving the range [0.15, 0.85), so a nextFloat
            // of 0.5 places the item at 0.5. The drop is skipped when world.I is true or the stack
            // is null, but player.j and world.i always run.
            double rx = world.s.nextFloat() * spread + (1.0F - spread) * 0.5D;
            double ry = world.s.nextFloat() * spread + (1.0F - spread) * 0.5D;
            double rz = world.s.nextFloat() * spread + (1.0F - spread) * 0.5D;
            rh item = new rh(world, x + rx, y + ry, z + rz, stack);
            item.b = 10;
            world.d(item);
        }
        world.i(x, y, z);
    }

    /**
     * The current tag is read, EntityId is replaced, and SpawnData and SpawnPotentials are removed
     * before the tag is written back. Other keys survive unchanged.
     */
    public static boolean setSpawnerEntity(aqj tile, String entityId) {
        if (tile == null || entityId == null || entityId.length() == 0)
            return false;
        bs tag = new bs();
        tile.a().b(tag);
        tag.a("EntityId", entityId);
        tag.o("SpawnData");
        tag.o("SpawnPotentials");
        tile.a().a(tag);
        return true;
    }

    public static wm createSpawnerStack(Object worldObject, int x, int y, int z) {
        aab world = (aab) worldObject;
        // The method never returns null; if there is no aqj tile, the stack carries no tag.
        wm stack = new wm(apa.aw.cz, 1, 0);
        aqp tile = world.r(x, y, z);
        if (!(tile instanceof aqj))
            return stack;

        bs tag = new bs();
        ((aqj) tile).a().b(tag);
        // The stored Delay is set to the MinSpawnDelay value.
        tag.a("Delay", tag.d("MinSpawnDelay"));

        stack.d(tag);

        String entityId = tag.i("EntityId");
        if (entityId == null || entityId.length() <= 0)
            return stack;

        // The first Integer key whose mv.b name equals entityId is passed to stack.b. If none
        // match, b is never called.
        Iterator ids = mv.a.keySet().iterator();
        while (ids.hasNext()) {
            Object id = ids.next();
            if (id instanceof Integer && entityId.equals(mv.b((Integer) id))) {
                stack.b((Integer) id);
                break;
            }
        }
        // The display name uses readableName, so "CaveSpider" shows as "Cave Spider".
        stack.c("\u00A7rMob Spawner (" + readableName(entityId) + ")");
        return stack;
    }

    public static wm getSpawnerPickStack(Object block, Object world, int x, int y, int z) {
        return block == apa.aw && CompetitiveTweaksConfig.silkTouchSpawners
                ? createSpawnerStack(world, x, y, z)
                : null;
    }

    public static int spawnerPickedId() {
        // Returns 0 when silk-touch spawners are disabled.
        return CompetitiveTweaksConfig.silkTouchSpawners ? apa.aw.cz : 0;
    }

    public static void afterPlace(Object stack, Object world, int x, int y, int z) {
        if (((aab) world).a(x, y, z) == apa.aw.cz)
            placeSpawner(world, x, y, z, stack);
    }

    public static void placeSpawner(Object worldObject, int x, int y, int z, Object stackObject) {
        aab world = (aab) worldObject;
        wm stack = (wm) stackObject;
        // Nothing happens when world.I is true, the stack is null, or there is no aqj tile at the
        // position.
        if (world.I || stack == null)
            return;
        aqp tile = world.r(x, y, z);
        if (!(tile instanceof aqj))
            return;
        if (stack.p()) {
            ((aqj) tile).a().a(stack.q());
        } else {
            String entityId = mv.b(stack.k());
            // When mv.b has no name for the stack's k() value, the method returns before world.j.
            if (entityId == null)
                return;
            ((aqj) tile).a().a(entityId);
        }
        world.j(x, y, z);
    }

    // Strips any package prefix and inserts spaces before camel-case humps.
    private static String readableName(String entityId) {
        // An id with no dot is used whole, so "mod.ZombiePigman" becomes "Zombie Pigman".
        int dot = entityId.lastIndexOf('.');
        String raw = dot < 0 ? entityId : entityId.substring(dot + 1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // A space is inserted only before an uppercase letter that follows a non-uppercase
            // one, so "ABCThing" stays "ABCThing".
            if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(raw.charAt(i - 1)))
                out.append(' ');
            out.append(c);
        }
        return out.toString();
    }
}
