/*
 * Stand-in for the game's block (net.minecraft.block.Block): a plain block breaks, drops itself and
 * is picked as itself.
 */
package unnamed;

import net.minecraft.block.BlockMobSpawner;

public class apa {
    public static final apa[] blocks = new apa[4096];
    /** The mob spawner. */
    public static final apa aw = new BlockMobSpawner(52);

    /** The block id. */
    public final int cz;

    public apa(int id) {
        cz = id;
        blocks[id] = this;
    }

    /** The tile entity that a newly set block of this kind carries. */
    public aqp tile() {
        return null;
    }

    public boolean removeBlockByPlayer(aab world, sq player, int x, int y, int z) {
        world.i(x, y, z);
        return true;
    }

    public void harvestBlock(aab world, sq player, int x, int y, int z, int meta) {
        player.j(0.025F);
        world.d(new rh(world, x + 0.5D, y + 0.5D, z + 0.5D, new wm(cz, 1, meta)));
    }

    public int idPicked(aab world, int x, int y, int z) {
        return cz;
    }

    public wm getPickBlock(Object target, aab world, int x, int y, int z) {
        int id = idPicked(world, x, y, z);
        return id == 0 ? null : new wm(id, 1, 0);
    }
}
