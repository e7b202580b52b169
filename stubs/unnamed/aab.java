/*
 * Stand-in for the game's world: it keeps its blocks, their tile entities, the entities spawned in
 * it and the positions marked for update.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class aab {
    /** Whether this is the remote (client) side. */
    public boolean I;
    public final Random s = new Random();
    public final List<Object> entities = new ArrayList<Object>();
    public final Set<List<Integer>> marked = new HashSet<List<Integer>>();
    /** Stands in for the meteor frequency that a Galacticraft dimension gives. */
    public double meteorFrequency;
    private final Map<List<Integer>, Integer> blocks = new HashMap<List<Integer>, Integer>();
    private final Map<List<Integer>, aqp> tiles = new HashMap<List<Integer>, aqp>();

    /** Returns the block id at a position, 0 for air. */
    public int a(int x, int y, int z) {
        Integer id = blocks.get(Arrays.asList(x, y, z));
        return id == null ? 0 : id;
    }

    /** Returns the tile entity at a position. */
    public aqp r(int x, int y, int z) {
        return tiles.get(Arrays.asList(x, y, z));
    }

    /** Sets a block, with the tile entity that its block carries. */
    public void setBlock(int x, int y, int z, int id) {
        List<Integer> position = Arrays.asList(x, y, z);
        blocks.remove(position);
        tiles.remove(position);
        if (id == 0)
            return;
        blocks.put(position, id);
        aqp tile = apa.blocks[id] == null ? null : apa.blocks[id].tile();
        if (tile != null)
            tiles.put(position, tile);
    }

    /** Sets air. */
    public void i(int x, int y, int z) {
        setBlock(x, y, z, 0);
    }

    /** Marks a position for update. */
    public void j(int x, int y, int z) {
        marked.add(Arrays.asList(x, y, z));
    }

    /** Spawns an entity. */
    public void d(Object entity) {
        entities.add(entity);
    }

    public double getMeteorFrequency() {
        return meteorFrequency;
    }

    /** An explosion; with block damage it clears every block within its strength of the centre. */
    public void explode(Object exploder, double x, double y, double z, float strength, boolean flaming, boolean blockDamage) {
        if (!blockDamage)
            return;
        int reach = (int) strength;
        for (int dx = -reach; dx <= reach; dx++)
            for (int dy = -reach; dy <= reach; dy++)
                for (int dz = -reach; dz <= reach; dz++)
                    if (dx * dx + dy * dy + dz * dz <= strength * strength)
                        i((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz);
    }
}
