/* Stand-in for the game's item stack: id, size, damage, tag and display name. */
package unnamed;

public class wm {
    /** The item id. */
    public final int c;
    /** The stack size. */
    public int a;
    public String name;
    private int damage;
    private bs tag;

    public wm(int id, int size, int damage) {
        this.c = id;
        this.a = size;
        this.damage = damage;
    }

    public int k() {
        return damage;
    }

    public void b(int damage) {
        this.damage = damage;
    }

    public void d(bs tag) {
        this.tag = tag;
    }

    public boolean p() {
        return tag != null;
    }

    public bs q() {
        return tag;
    }

    /** Sets the display name. */
    public void c(String name) {
        this.name = name;
    }
}
