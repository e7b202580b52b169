/* Stand-in for the game's player: its world, abilities, held stack, exhaustion and position. */
package unnamed;

public class sq {
    /** The world the player is in. */
    public final aab q;
    public final Abilities ce = new Abilities();
    /** The stack in the player's hand. */
    public wm held;
    public float exhaustion;
    /** Position: x and z. */
    public double u;
    public double w;

    public sq(aab world) {
        q = world;
    }

    /** Returns the held stack. */
    public wm cd() {
        return held;
    }

    /** Destroys the held stack. */
    public void ce() {
        held = null;
    }

    /** Adds exhaustion. */
    public void j(float amount) {
        exhaustion += amount;
    }

    public static final class Abilities {
        /** Creative mode. */
        public boolean d;
    }
}
