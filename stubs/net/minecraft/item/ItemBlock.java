/* Stand-in for the game's item that places its block: the placement fails where a block stands. */
package net.minecraft.item;

import unnamed.aab;
import unnamed.sq;
import unnamed.wk;
import unnamed.wm;

public class ItemBlock extends wk {
    public ItemBlock(int blockId) {
        super(blockId);
    }

    public boolean placeBlockAt(wm stack, sq player, aab world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int metadata) {
        if (world.a(x, y, z) != 0)
            return false;
        world.setBlock(x, y, z, cp);
        return true;
    }
}
