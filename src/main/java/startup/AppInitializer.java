/*
 * Runs the component initializers named in a metadata bundle, resolving their dependencies
 * depth-first and caching each created object by class. getInstance hands out a single shared
 * instance that holds the application context. discoverComponents turns the marked bundle keys
 * into classes and passes each one to initializeComponent. One in-progress set is shared across
 * the whole recursion to catch dependency cycles.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.selsanix.launcher.R;

import androidx.startup.Initializer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static volatile AppInitializer sInstance;
    public final Context context;
    public final HashMap initializedComponents;
    public final HashSet pendingComponents;
    public static final Object sLock = new Object();

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.initializedComponents = new HashMap();
        this.pendingComponents = new HashSet();
    }

    /**
     * Double-checked locking on the volatile field means only the first caller's context is used,
     * and later contexts are ignored.
     */
    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    // Collects every metadata entry whose value is the startup marker and initializes those components.
    public final void discoverComponents(Bundle bundle) {
        // A null bundle does nothing. Each matching key must be a loadable class name, or its
        // ClassNotFoundException becomes a StartupException. Matching classes that do not
        // implement Initializer are skipped.
        String startupValue = this.context.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                for (String key : bundle.keySet()) {
                    if (startupValue.equals(bundle.getString(key, null))) {
                        Class<?> cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.pendingComponents.add(cls);
                        }
                    }
                }
                // pendingComponents persists across calls, so a second discovery walks the earlier
                // classes again, but they are served from the cache instead of being created
                // again.
                Iterator it = this.pendingComponents.iterator();
                while (it.hasNext()) {
                    initializeComponent((Class) it.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initializeComponent(Class cls, HashSet initializing) {
        Object result;
        boolean isTracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (isTracingEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // A class that is already in progress means a cycle. With A depending on B and B on A,
            // the second visit to A throws here, and the caller's catch wraps the error in a
            // StartupException.
            if (initializing.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.initializedComponents.containsKey(cls)) {
                initializing.add(cls);
                try {
                    // Needs an accessible no-argument constructor. Any failure while constructing,
                    // resolving dependencies or creating is rethrown as a StartupException.
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!this.initializedComponents.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    Object created = initializer.create(this.context);
                    // The class leaves the in-progress set only after create succeeds, and is then
                    // cached so later calls return this same object.
                    initializing.remove(cls);
                    this.initializedComponents.put(cls, created);
                    result = created;
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                result = this.initializedComponents.get(cls);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
