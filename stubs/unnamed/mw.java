/* Stand-in for the game's spawn egg information. */
package unnamed;

public class mw {
    /** The entity id. */
    public final int a;

    public mw(int id) {
        a = id;
    }
}
