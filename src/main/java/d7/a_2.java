package d7;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The common parameters sent with every request; a name set again replaces its value.
 */
public final class a_2 {
    public static final Map<String, String> params = new LinkedHashMap<>();

    /**
     * The value must already be URL-encoded; where tells how it is sent.
     */
    public static void a(String name, String value, c_2.a_2 where) {
        synchronized (params) {
            params.put(name, value);
        }
    }
}
