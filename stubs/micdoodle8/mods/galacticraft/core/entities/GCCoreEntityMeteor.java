/* Stand-in for the Galacticraft meteor, which explodes where it hits. */
package micdoodle8.mods.galacticraft.core.entities;

import unnamed.aab;

public class GCCoreEntityMeteor {
    public final aab world;
    public final double x;
    public final double y;
    public final double z;
    public final int size;

    public GCCoreEntityMeteor(aab world, double x, double y, double z, int size) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
    }

    /** Called when the meteor hits the ground at its position. */
    public void onImpact() {
        world.explode(this, x, y, z, size * 2.0F, false, true);
    }
}
