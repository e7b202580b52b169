/*
 * Stand-in for the Galacticraft server player. Each update adds its world's meteor frequency to a
 * count, and a meteor falls over the player each time the count reaches one.
 */
package micdoodle8.mods.galacticraft.core.entities;

import unnamed.aab;
import unnamed.sq;

public class GCCorePlayerMP extends sq {
    private double meteorCount;

    public GCCorePlayerMP(aab world) {
        super(world);
    }

    public void onUpdate() {
        double frequency = q.getMeteorFrequency();
        if (frequency <= 0.0D)
            return;
        for (meteorCount += frequency; meteorCount >= 1.0D; meteorCount--)
            q.d(new GCCoreEntityMeteor(q, u, 250.0D, w, 1));
    }
}
