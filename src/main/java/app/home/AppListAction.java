/*
 * Defines the reducer actions that turn one SecondaryUiState into the next. The store calls reduce
 * on each action with the current state and stores the result. SetLoaderStateAction and
 * SetAppsAction replace parts of the state outright. PackageChangeAction changes the app list when
 * a package is installed, removed or updated. Every branch builds a new list rather than changing
 * the list held by the incoming state, so earlier states stay unchanged.
 */
package app.home;

import android.util.Log;

import app.api.LocalAppInfo;
import app.repository.LocalAppRepository;
import app.flow.transform.State;
import app.flow.transform.Update;
import app.pkg.PackageUiState;
import app.state.data.LoadState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppListAction implements Update<SecondaryUiState> {

    /**
     * Replaces only the load state and carries the current app list over unchanged.
     */
    public static final class SetLoaderStateAction extends AppListAction {
        public final LoadState loaderState;

        public SetLoaderStateAction(LoadState loaderState) {
            this.loaderState = loaderState;
        }

        @Override
        public final Object reduce(SecondaryUiState state, Continuation callback) {
            SecondaryUiState uiState = state;
            return uiState.copy(loaderState, uiState.getApps());
        }
    }

    /**
     * Replaces the whole state: the list becomes the given apps and the load state goes back to
     * LoadState.initial, whatever the incoming state held.
     */
    public static final class SetAppsAction extends AppListAction {
        public final List<LocalAppInfo> apps;

        @Override
        public final Object reduce(SecondaryUiState state, Continuation callback) {
            return new SecondaryUiState(LoadState.initial, apps);
        }

        public SetAppsAction(List<LocalAppInfo> apps) {
            this.apps = apps;
        }
    }

    public static final class PackageChangeAction extends AppListAction {
        public final PackageUiState change;

        public PackageChangeAction(PackageUiState change) {
            // Fails fast on a null change, reporting the parameter under the label "data".
            Intrinsics.checkNotNullParameter(change, "data");
            this.change = change;
        }

        /**
         * Returns the incoming state unchanged unless the loader state is NotLoading with non-null
         * data. A package event that arrives before or during loading is logged and ignored, so
         * the first full load is expected to pick that package up.
         */
        @Override
        public final Object reduce(SecondaryUiState state, Continuation callback) {
            SecondaryUiState uiState = state;
            boolean notLoaded = false;
            // Both parts must hold: the state must be NotLoading and its data must be non-null.
            // Any other loader state sets notLoaded.
            if (!(uiState.getLoaderUiState() instanceof LoadState.NotLoading && ((LoadState.NotLoading) uiState.getLoaderUiState()).data != null)) {
                notLoaded = true;
            }

            if (!notLoaded) {
                Log.i("Secondary", "PkgChangeData#reduce: 1");
                int changeType = change.action;
                String pkgName = change.pkg;
                List<LocalAppInfo> apps = uiState.getApps();
                // Install handling appends the package only when no entry already has that package
                // name. A repeated install event leaves the list as it is, and so does a package
                // whose info loadAppInfo cannot load (null).
                if (changeType == 2) { // 2 - 安装
                    // 本地列表中不包含即为新安装
                    boolean isNew = true;
                    for (LocalAppInfo item : apps) {
                        if (Intrinsics.areEqual(item.packageName, pkgName)) {
                            isNew = false;
                            break;
                        }
                    }
                    if (!isNew) {
                        Log.i("Secondary", "PkgChangeData#reduce: 3");
                    } else {
                        LocalAppInfo localApp = LocalAppRepository.AppInfoLoader.loadAppInfo(pkgName);
                        if (localApp == null) {
                            Log.i("Secondary", "PkgChangeData#reduce: 4");
                        } else {
                            Log.i("Secondary", "PkgChangeData#reduce: 5");
                            // Builds a new list one slot larger, keeping existing entries in order
                            // and adding the new app at the end. For example, [a, b] plus c gives
                            // [a, b, c].
                            ArrayList<LocalAppInfo> list = new ArrayList<>(apps.size() + 1);
                            list.addAll(apps);
                            list.add(localApp);
                            return uiState.copy(uiState.getLoaderUiState(), list);
                        }
                    }
                } else if (changeType == 1) { // 1 - 移除
                    LocalAppInfo app = null;
                    for (LocalAppInfo item : apps) {
                        if (Intrinsics.areEqual(item.packageName, pkgName)) {
                            app = item;
                            break;
                        }
                    }
                    if (app == null) {
                        Log.i("Secondary", "PkgChangeData#reduce: 6");
                    } else {
                        Log.i("Secondary", "PkgChangeData#reduce: 7");
                        ArrayList<LocalAppInfo> list = new ArrayList<>(apps.size());
                        // only the first matching element is dropped
                        boolean removed = false;
                        for (LocalAppInfo item : apps) {
                            // The removed flag lets later duplicates survive. For example, [x, y,
                            // x] with x matched gives [y, x].
                            if (!removed && Intrinsics.areEqual(item, app)) {
                                removed = true;
                            } else {
                                list.add(item);
                            }
                        }
                        return uiState.copy(uiState.getLoaderUiState(), list);
                    }
                } else if (changeType == 3) { // 3 - 更新
                    // Linear search for the position of the first entry with the package name, or
                    // -1 when none matches. For example, [p, q, r] searched for q ends with index
                    // 1.
                    Iterator<LocalAppInfo> iterator = apps.iterator();
                    int index = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        LocalAppInfo item = iterator.next();
                        if (Intrinsics.areEqual(item.packageName, pkgName)) {
                            break;
                        }
                        index++;
                    }
                    // An update for a package not in the list is ignored.
                    if (index < 0) {
                        return uiState;
                    }
                    // Reloads the package info. If it can no longer be loaded, the entry at that
                    // index is dropped; otherwise it is replaced in place, so the item keeps its
                    // position in the grid.
                    LocalAppInfo localApp = LocalAppRepository.AppInfoLoader.loadAppInfo(pkgName);
                    if (localApp == null) {
                        ArrayList<LocalAppInfo> list = new ArrayList<>(apps);
                        list.remove(index);
                        return uiState.copy(uiState.getLoaderUiState(), list);
                    }
                    ArrayList<LocalAppInfo> list = new ArrayList<>(apps);
                    list.set(index, localApp);
                    return uiState.copy(uiState.getLoaderUiState(), list);
                } else {
                    return uiState;
                }
            } else {
                Log.i("Secondary", "PkgChangeData#reduce: 2");
            }
            // Reached by every path that made no change (duplicate install, failed load, unknown
            // package, not loaded), all of which return the same state object.
            return uiState;
        }
    }
}
