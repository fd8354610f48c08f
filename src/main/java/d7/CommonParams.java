package d7;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The common parameters sent with every request; a name set again replaces its value.
 */
public final class CommonParams {
    /**
     * Every access in this file and in CommonParamsInterceptor locks on this map. Iteration order
     * is insertion order, and a replaced name keeps its first position.
     */
    public static final Map<String, String> params = new LinkedHashMap<>();

    /**
     * The value must already be URL-encoded; where tells how it is sent.
     */
    public static void add(String name, String value, CommonParamsInterceptor.Placement where) {
        // Writes hold the same lock the interceptor holds while it iterates, so a put never runs
        // during that loop.
        synchronized (params) {
            params.put(name, value);
        }
    }
}
