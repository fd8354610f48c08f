package app.reflect;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {
    /**
     * Chosen once at class load: the legacy accessor when JavaVersion.getMajorJavaVersion() is
     * below 9, else the modern one.
     */
    public static final ReflectionAccessor INSTANCE = JavaVersion.getMajorJavaVersion() < 9 ? new LegacyAccessor() : new ModernAccessor();

    public abstract void makeAccessible(AccessibleObject accessibleObject);

    // Before Java 9 setAccessible is enough.
    static final class LegacyAccessor extends ReflectionAccessor {
        @Override
        public void makeAccessible(AccessibleObject accessibleObject) {
            accessibleObject.setAccessible(true);
        }
    }

    // From Java 9 on, Gson's accessor works around the module checks.
    static final class ModernAccessor extends ReflectionAccessor {
        @Override
        public void makeAccessible(AccessibleObject accessibleObject) {
            com.google.gson.internal.reflect.ReflectionAccessor.getInstance().makeAccessible(accessibleObject);
        }
    }
}
