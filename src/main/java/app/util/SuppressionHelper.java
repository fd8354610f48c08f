package app.util;

import java.lang.reflect.Method;

import v5.h_2;

public class SuppressionHelper {


    public x5.c_2 createStrategy() {
        return new x5.b_2();
    }

    /**
     * Attaches exception to cause as suppressed when the method was found; otherwise does nothing.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        h_2.f(cause, "cause");
        h_2.f(exception, "exception");
        if (AddSuppressedMethod.addSuppressedMethod != null) {
            try {
                AddSuppressedMethod.addSuppressedMethod.invoke(cause, exception);
            } catch (Throwable e) {
                // Rethrows whatever invoke threw without wrapping it or declaring it.
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * The unchecked cast lets a checked Throwable escape undeclared; the return type only allows
     * "throw sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        //noinspection unchecked
        throw (T) thrown;
    }

    public static final class AddSuppressedMethod {
        public static final Method addSuppressedMethod;

        // Throwable.addSuppressed(Throwable) is looked up reflectively; it stays null where missing
        static {
            // Matches only addSuppressed taking exactly one Throwable parameter.
            Method found = null;
            Method[] methods = Throwable.class.getMethods();
            h_2.e(methods, "throwableMethods");
            for (Method it : methods) {
                if (h_2.a(it.getName(), "addSuppressed")) {
                    Class<?>[] paramTypes = it.getParameterTypes();
                    h_2.e(paramTypes, "it.parameterTypes");
                    if (paramTypes.length == 1 && h_2.a(paramTypes[0], Throwable.class)) {
                        found = it;
                        break;
                    }
                }
            }
            Method proxy;
            // The getSuppressed lookup result is kept only in a local and not stored.
            findProxyMethod_getSuppressed:
            {
                for (Method it : methods) {
                    if (h_2.a(it.getName(), "getSuppressed")) {
                        proxy = it;
                        break findProxyMethod_getSuppressed;
                    }
                }
                proxy = null;
            }
            addSuppressedMethod = found;
        }
    }
}
