/*
 * Stand-in for Galacticraft's world helper: it keeps the space station recipes by planet id and
 * records the players whose stations it binds.
 */
package micdoodle8.mods.galacticraft.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.aab;
import unnamed.sq;
import unnamed.wm;

public class WorldUtil {
    public static final Map<Integer, Recipe> recipes = new HashMap<Integer, Recipe>();
    public static final List<sq> stations = new ArrayList<sq>();

    public static Recipe getSpaceStationRecipe(int planetId) {
        return recipes.get(planetId);
    }

    public static void bindSpaceStationToNewDimension(aab world, sq player) {
        stations.add(player);
    }

    /** A station's cost: a count of one item, held in the player's hand. */
    public static class Recipe {
        private final int itemId;
        private final int count;

        public Recipe(int itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }

        /** Whether the player holds the items; with take, they are used up. */
        public boolean matches(sq player, boolean take) {
            wm held = player.cd();
            if (held == null || held.c != itemId || held.a < count)
                return false;
            if (take && (held.a -= count) <= 0)
                player.ce();
            return true;
        }
    }
}
