/* Stand-in for the game's dropped item entity. */
package unnamed;

public class rh {
    public final wm item;
    /** Pickup delay. */
    public int b;

    public rh(aab world, double x, double y, double z, wm item) {
        this.item = item;
    }
}
