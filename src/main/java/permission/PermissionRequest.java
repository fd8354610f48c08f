/*
 * Drives one permission request to a grant, a rationale, the settings screen or a denial.
 * onPermissionResult checks each permission again through the checker and stores the states that
 * getDeniedPermissions later filters. It then calls the granted callback, the rationale handler or
 * the settings handler, and the rationale path falls through to settings when no handler is
 * configured. The settings handler is invoked at most once per instance, and later denials go to
 * the denied callback. onResume checks the configured permissions again and reports the outcome
 * straight to the callbacks.
 */
package permission;

import android.content.Context;
import android.util.Log;

import checker.PermissionChecker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import host.ContextProvider;
import host.PermissionActivityHolder;

import i5.PermissionRationaleHandler;

import render.ResumeListener;
import render.SettingsHandler;

import request.PermissionConfig;
import request.PermissionDeniedCallback;
import request.PermissionGrantedCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PermissionRequest implements PermissionResultListener, ResumeListener {
    public final PermissionConfig config;
    public final ContextProvider contextProvider;
    public final PermissionChecker permissionChecker;
    /**
     * Holds one state per permission from the most recent result. It is empty until
     * onPermissionResult runs, so getDeniedPermissions returns an empty list before then.
     */
    public List<PermissionState> permissionStates;
    /**
     * Set true in the constructor and read by request. While it is false, request and onResume do
     * nothing.
     */
    public boolean requestPending;
    /**
     * Each process object is created on its first getValue and reused after that, so every handler
     * call on this request receives the same object.
     */
    public final Lazy rationaleRenderProcess;
    public final Lazy settingRenderProcess;
    /**
     * Set before the settings handler runs, so a second route into invokeSettingRender goes
     * straight to the denied callback instead of showing settings again.
     */
    public boolean settingRenderShown;
    public static final KProperty[] RENDER_PROCESS_PROPERTIES = {new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PermissionRequest.class), "mRationaleRenderProcess", "getMRationaleRenderProcess()Lhalo/android/permission/request/RationaleRender$Process;"), new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PermissionRequest.class), "mSettingRenderProcess", "getMSettingRenderProcess()Lhalo/android/permission/setting/SettingRender$Process;")};

    public PermissionRequest(PermissionConfig permissionConfig, PermissionActivityHolder activityHolder, PermissionChecker permissionChecker) {
        this.config = permissionConfig;
        this.contextProvider = activityHolder;
        this.permissionChecker = permissionChecker;
        this.permissionStates = CollectionsKt.emptyList();
        this.requestPending = true;
        // The rationale constructor receives this request, while the settings constructor passes
        // itself, not the request, to the object it builds.
        this.rationaleRenderProcess = LazyKt.lazy(new DefaultMapConstructor(this));
        this.settingRenderProcess = LazyKt.lazy(new ProxyMapConstructor(this));
    }

    // Without a rationale render this falls through to the setting render.
    private void invokeRationaleRenderProcess() {
        Log.d("HaloPermission", "[invokeRationaleRenderProcess]");
        PermissionRationaleHandler rationaleHandler = this.config.rationaleHandler;
        if (rationaleHandler != null) {
            rationaleHandler.showRationale(this.contextProvider.getContext(), getDeniedPermissions(), (PermissionRationaleHandler.RationaleProcess) this.rationaleRenderProcess.getValue());
            return;
        }
        Log.d("HaloPermission", "[invokeRationaleRenderProcess]:未设置RationaleRender,执行invokeSettingRenderProcess");
        invokeSettingRender();
    }

    /**
     * Falls back to the denied callback when no settings handler is configured or settings were
     * already shown. If that callback is also null, nothing is reported.
     */
    public final void invokeSettingRender() {
        Log.d("HaloPermission", "[invokeSettingRenderProcess]");
        SettingsHandler settingsHandler = this.config.settingsHandler;
        if (settingsHandler == null || this.settingRenderShown) {
            Log.d("HaloPermission", "[invokeSettingRenderProcess]:未设置SettingRender，通知权限请求失败");
            PermissionDeniedCallback deniedCallback = this.config.deniedCallback;
            if (deniedCallback != null) {
                deniedCallback.onDenied(getDeniedPermissions());
            }
            return;
        }
        Log.d("HaloPermission", "[invokeSettingRenderProcess]:已设置SettingRender，并且未显示过权限设置界面，显示");
        this.settingRenderShown = true;
        Context context = this.contextProvider.getContext();
        ArrayList deniedPermissions = getDeniedPermissions();
        settingsHandler.handle(context, deniedPermissions, (SettingsHandler.SettingsProcess) this.settingRenderProcess.getValue());
    }

    /**
     * Reports every configured permission as granted, not only those in the last result.
     */
    public final void invokeSuccessCallback() {
        PermissionGrantedCallback grantedCallback = this.config.grantedCallback;
        if (grantedCallback != null) {
            grantedCallback.onGranted(ArraysKt.toList(this.config.permissions));
        }
    }

    /**
     * The grantResults array is not read; each permission is checked again through the checker. A
     * denied permission with no rationale flag sends the flow to settings. With A granted, B
     * denied with rationale and C denied without it, both flags become true, so the settings path
     * runs even though B could be asked again.
     */
    @Override
    public final void onPermissionResult(String[] permissions, int[] grantResults) {
        Log.d("HaloPermission", "[onPermissionResponderResult]");
        Context context = this.contextProvider.getContext();
        boolean anyPermanentlyDenied = false;
        boolean anyDenied = false;
        ArrayList states = new ArrayList(permissions.length);
        for (String permission : permissions) {
            boolean granted = this.permissionChecker.isGranted(context, permission);
            boolean showRationale = this.permissionChecker.shouldShowRationale(context, permission);
            if (!granted) {
                anyDenied = true;
            }
            if (!granted && !showRationale) {
                anyPermanentlyDenied = true;
            }
            states.add(new PermissionState(permission, granted, showRationale));
        }
        // Stored before branching, so the handlers below see these states through
        // getDeniedPermissions.
        this.permissionStates = states;
        if (!anyDenied) {
            Log.d("HaloPermission", "[onPermissionResponderResult]:所有权限已授权，进行成功回调");
            invokeSuccessCallback();
        } else {
            Log.d("HaloPermission", "[onPermissionResponderResult]:存在未授权权限");
            if (anyPermanentlyDenied) {
                Log.d("HaloPermission", "[onPermissionResponderResult]:存在无法二次请求获取授权的权限，执行SettingRender");
                invokeSettingRender();
            } else {
                Log.d("HaloPermission", "[onPermissionResponderResult]:执行RatinalRender");
                ArrayList rationaleStates = new ArrayList();
                for (Object item : this.permissionStates) {
                    if (((PermissionState) item).showRationale) {
                        rationaleStates.add(item);
                    }
                }
                ArrayList rationalePermissions = new ArrayList(rationaleStates.size());
                Iterator it = rationaleStates.iterator();
                while (it.hasNext()) {
                    rationalePermissions.add(((PermissionState) it.next()).name);
                }
                // Reached only when every denied permission still allows a rationale. The handler
                // receives all denied permissions.
                invokeRationaleRenderProcess();
            }
        }
    }

    @Override
    public final void onResume() {
        request();
    }

    /**
     * Checks the configured permissions directly instead of the stored states, and reports only
     * through the callbacks: it neither updates permissionStates nor opens a handler. An empty
     * permission list counts as all granted.
     */
    public final void request() {
        if (this.requestPending) {
            ArrayList notGranted = new ArrayList();
            for (String permission : this.config.permissions) {
                Context context = this.contextProvider.getContext();
                if (!this.permissionChecker.isGranted(context, permission)) {
                    notGranted.add(permission);
                }
            }
            if (notGranted.isEmpty()) {
                invokeSuccessCallback();
            } else {
                PermissionDeniedCallback deniedCallback = this.config.deniedCallback;
                if (deniedCallback != null) {
                    deniedCallback.onDenied(notGranted);
                }
            }
        }
    }

    /**
     * Keeps the names of the stored states that are not granted, in result order.
     */
    public final ArrayList getDeniedPermissions() {
        ArrayList deniedStates = new ArrayList();
        for (Object item : this.permissionStates) {
            if (!((PermissionState) item).granted) {
                deniedStates.add(item);
            }
        }
        ArrayList deniedPermissions = new ArrayList(deniedStates.size());
        Iterator it = deniedStates.iterator();
        while (it.hasNext()) {
            deniedPermissions.add(((PermissionState) it.next()).name);
        }
        return deniedPermissions;
    }
}
