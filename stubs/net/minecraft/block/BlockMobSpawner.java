/* Stand-in for the game's mob spawner block: it carries a spawner tile and cannot be picked. */
package net.minecraft.block;

import unnamed.aab;
import unnamed.apa;
import unnamed.aqj;
import unnamed.aqp;

public class BlockMobSpawner extends apa {
    public BlockMobSpawner(int id) {
        super(id);
    }

    @Override
    public aqp tile() {
        return new aqj();
    }

    @Override
    public int idPicked(aab world, int x, int y, int z) {
        return 0;
    }
}
