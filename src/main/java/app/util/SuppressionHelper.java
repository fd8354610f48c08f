/*
 * Wraps Throwable.addSuppressed behind a one-time reflective lookup. Callers can attach a
 * suppressed exception where the method exists, and the call silently does nothing where it does
 * not. The class also hands out a random generator.
 */
package app.util;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class SuppressionHelper {


    /**
     * Returns a new FallbackThreadLocalRandom on each call.
     */
    public kotlin.random.Random createStrategy() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // When the lookup found nothing, the call is a no-op and the second exception is dropped.
        if (AddSuppressedMethod.addSuppressedMethod != null) {
            try {
                AddSuppressedMethod.addSuppressedMethod.invoke(cause, exception);
            } catch (Throwable e) {
                // Method.invoke wraps errors raised by addSuppressed in InvocationTargetException;
                // that wrapper, like any other failure, is rethrown unchecked.
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Rethrows any Throwable without declaring it, because the cast to T is erased. It never
     * returns normally; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        //noinspection unchecked
        throw (T) thrown;
    }

    public static final class AddSuppressedMethod {
        public static final Method addSuppressedMethod;

        // Throwable.addSuppressed(Throwable) is looked up reflectively; it stays null where missing
        static {
            Method found = null;
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            for (Method it : methods) {
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    Class<?>[] paramTypes = it.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(paramTypes, "it.parameterTypes");
                    // Matches only the overload with exactly one Throwable parameter, and the
                    // first such public method wins.
                    if (paramTypes.length == 1 && Intrinsics.areEqual(paramTypes[0], Throwable.class)) {
                        found = it;
                        break;
                    }
                }
            }
            Method proxy;
            findProxyMethod_getSuppressed:
            {
                for (Method it : methods) {
                    if (Intrinsics.areEqual(it.getName(), "getSuppressed")) {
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
