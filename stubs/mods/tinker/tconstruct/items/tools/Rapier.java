/* Stand-in for the Tinkers' Construct rapier, which pierces armour. */
package mods.tinker.tconstruct.items.tools;

import mods.tinker.tconstruct.library.tools.ToolCore;

public class Rapier extends ToolCore {
    public Rapier(int id) {
        super(id);
    }

    public boolean pierceArmor() {
        return true;
    }
}
