/* Stand-in for the game's entity list: entity names by id, and the spawn eggs by entity id. */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class mv {
    /** Egg information by entity id. */
    public static final Map<Integer, mw> a = new LinkedHashMap<Integer, mw>();
    private static final Map<Integer, String> names = new HashMap<Integer, String>();

    static {
        add(50, "Creeper", true);
        add(51, "Skeleton", true);
        add(52, "Spider", true);
        add(53, "Giant", false);
        add(54, "Zombie", true);
        add(57, "PigZombie", true);
        add(59, "CaveSpider", true);
        add(61, "Blaze", true);
        add(90, "Pig", true);
        add(91, "Sheep", true);
        add(97, "SnowMan", false);
    }

    private static void add(int id, String name, boolean egg) {
        names.put(id, name);
        if (egg)
            a.put(id, new mw(id));
    }

    /** Returns the entity name for an id, null when none. */
    public static String b(int id) {
        return names.get(id);
    }
}
