/* Stand-in for the Tinkers' Construct tool base class, whose tooltip lists a line of its own. */
package mods.tinker.tconstruct.library.tools;

import java.util.List;

import unnamed.sq;
import unnamed.wk;
import unnamed.wm;

public class ToolCore extends wk {
    public ToolCore(int id) {
        super(id);
    }

    public void addInformation(wm stack, sq player, List list, boolean advanced) {
        list.add("Durability: " + stack.k());
    }
}
