/* Stand-in for the game's enchantment helper; a stand-in stack's tag holds its silk touch level. */
package unnamed;

public class zb {
    /** Whether the player's held tool has silk touch. */
    public static boolean e(sq player) {
        wm held = player.cd();
        return held != null && held.p() && held.q().d("SilkTouch") > 0;
    }
}
