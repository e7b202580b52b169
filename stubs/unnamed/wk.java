/* Stand-in for the game's item. */
package unnamed;

public class wk {
    /** The spawn egg; its damage is the entity id. */
    public static final wk bD = new wk(383);

    /** The item id. */
    public final int cp;

    public wk(int id) {
        cp = id;
    }
}
