/* Stand-in for the game's compound tag: named strings and shorts. */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class bs {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void a(String key, String value) {
        values.put(key, value);
    }

    public void a(String key, short value) {
        values.put(key, value);
    }

    /** Returns a short, 0 when missing. */
    public short d(String key) {
        Object value = values.get(key);
        return value instanceof Short ? (Short) value : 0;
    }

    /** Returns a string, empty when missing. */
    public String i(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    /** Removes a key. */
    public void o(String key) {
        values.remove(key);
    }
}
