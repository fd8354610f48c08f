/*
 * Launch screen that first makes sure read access to external storage is granted. Once it is
 * granted, it runs App.Setup, loads a channel string from a file on external storage, and creates
 * a fresh ApiClientConfig. Then it either launches the app at once, when the stored agreement flag
 * is set, or shows AgreementDialog and asks the view model to fetch the agreement. Denial shows a
 * toast and closes the screen. The rationale dialog lets the user retry or leave. The dialog's
 * agree and cancel callbacks either record acceptance and launch, or kill the process. A double
 * back press within five seconds also kills the process.
 */
package com.selsanix.launcher.ui.launcher;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;

import c7.AppInitializer;

import com.selsanix.launcher.App;
import com.selsanix.launcher.R;
import com.selsanix.launcher.base.BaseActivity;

import checker.StandardChecker;

import host.PermissionActivityHolder;

import permission.PermissionRequest;

import request.PermissionConfig;
import request.PermissionDeniedCallback;
import request.PermissionGrantedCallback;

import i5.PermissionRationaleHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import app.api.ApiClientConfig;
import app.api.PrefStore;

import app.home.DialogClickHandler;

import ui.launcher.LauncherViewModel;
import ui.launcher.RationaleClickListener;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class LauncherActivity extends BaseActivity implements AgreementDialog.AgreementDialogCallback, CustomAdapt {

	public static final int DEFAULT_REQUEST_CODE = 0;
	/**
	 * The view model is resolved lazily from this activity's ViewModelStore using its default
	 * factory. It is created on the first getValue call inside the granted callback.
	 */
	public final ViewModelLazy<LauncherViewModel> viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(LauncherViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));
	/**
	 * Starts at 0, so the first back press always looks more than five seconds old and only shows
	 * the toast.
	 */
	public long lastBackPressTime;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This single permission is the only one checked and requested.
		String[] requestedPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
		PermissionConfig config = new PermissionConfig(requestedPermissions);
		config.grantedCallback = new PermissionGrantedCallback() {
			@Override
			public final void onGranted(List<String> grantedNames) {
				LauncherActivity.this.getClass();
				// App.Setup runs here, before the channel file is read, and runs again on each
				// launch path below.
				App.Setup.run();
				try {
					// The file is read only if it exists, is a regular file and is not empty.
					// Otherwise the problem is logged and App.channel is left as it was.
					File file = new File(Environment.getExternalStorageDirectory(), ".mb_app_channel");
					if (file.exists() && file.isFile() && file.length() > 0) {
						// Every "\n" is removed and the ends are trimmed, so "abc\n" becomes
						// "abc".
						App.channel = StringsKt.trim((CharSequence) StringsKt.replace(FilesKt.readText(file, Charsets.UTF_8), "\n", "", false)).toString();
					} else {
						Log.e("AppTag", "setupChannel:!file.exists() || !file.isFile || file.length() <= 0");
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Set before the agreement check, so both the direct-launch path and the dialog
				// path have it.
				AppInitializer.apiClientConfig = new ApiClientConfig();
				// When the agreement was accepted earlier, the dialog is skipped entirely and this
				// screen closes after launching.
				if (PrefStore.getPref().getBoolean("agreement", false)) {
					App.Setup.run();
					App.launch(LauncherActivity.this);
					LauncherActivity.this.finish();
					return;
				}
				// The tag check keeps a second AgreementDialog out when the fragment manager
				// already holds one.
				if (LauncherActivity.this.getSupportFragmentManager().findFragmentByTag("agreement") == null) {
					LauncherActivity.this.setContentView(R.layout.activity_container);
					FragmentManager supportFragmentManager = LauncherActivity.this.getSupportFragmentManager();
					supportFragmentManager.getClass();
					FragmentTransaction transaction = supportFragmentManager.beginTransaction();
					transaction.replace(R.id.container, new AgreementDialog(), "agreement");
					// commitNow applies the transaction at once, so the dialog is attached before
					// the agreement fetch starts.
					transaction.commitNow();
				}
				// This first access creates the view model. The fetch runs whether the dialog was
				// just added or was already there.
				LauncherActivity.this.viewModel.getValue().fetchAgreement(0L);
			}
		};
		config.deniedCallback = new PermissionDeniedCallback() {
			@Override
			public final void onDenied(ArrayList deniedNames) {
				// Without the permission the screen cannot continue, so it shows a short toast and
				// closes.
				Toast.makeText(LauncherActivity.this, "权限未授予，程序无法正常运行", Toast.LENGTH_SHORT).show();
				LauncherActivity.this.finish();
			}
		};
		config.rationaleHandler = new PermissionRationaleHandler() {
			@Override
			public final void showRationale(Context context, ArrayList permissions, PermissionRationaleHandler.RationaleProcess process) {
				Intrinsics.checkNotNullParameter(context, "ctx");
				Intrinsics.checkNotNullParameter(process, "process");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("部分权限未授予，程序无法正常运行");
				// The positive button hands control back to the permission process. The negative
				// button's handler also receives this activity.
				RationaleClickListener listener = new RationaleClickListener(process);
				builder.setPositiveButton("去授权", listener);
				DialogClickHandler handler = new DialogClickHandler(1, process, LauncherActivity.this);
				builder.setNegativeButton("不同意并退出", handler);
				AlertDialog dialog = builder.create();
				dialog.show();
			}

			@Override
			public final void dismissRationale(Context ctx) {
				// Only validates its argument, because the rationale dialog is not dismissed from
				// here.
				Intrinsics.checkParameterIsNotNull(ctx, "ctx");
			}
		};

		// The request combines the config and its callbacks, this activity as the context and
		// permission host, and the standard grant checker.
		PermissionRequest permissionRequest = new PermissionRequest(config, new PermissionActivityHolder(this), new StandardChecker());
		String msg = "[invoke]:即将请求以下权限：".concat(String.join(",", requestedPermissions));
		Intrinsics.checkParameterIsNotNull(msg, "msg");
		Log.d("HaloPermission", msg);
		List<String> notGranted = new ArrayList<>();
		// Each requested permission is checked, and the ones not yet granted are collected.
		for (String permission : requestedPermissions) {
			if (!permissionRequest.permissionChecker.isGranted(permissionRequest.contextProvider.getContext(), permission)) {
				notGranted.add(permission);
			}
		}
		if (!notGranted.isEmpty()) {
			String notGrantedMsg = "[invoke]:以下权限未授权，进行请求".concat(String.join(",", notGranted));
			Intrinsics.checkParameterIsNotNull(notGrantedMsg, "msg");
			Log.d("HaloPermission", notGrantedMsg);
			// The full configured list is requested, not just the missing ones. The outcome
			// arrives later through the callbacks set above, so onCreate returns here.
			permissionRequest.contextProvider.requestPermissions(permissionRequest, Arrays.copyOf(config.permissions, config.permissions.length));
			return;
		}
		Log.d("HaloPermission", "[invoke]:所有权限已授权，直接通知成功回调");
		// Nothing is missing, so no system prompt is shown and the success path runs immediately.
		permissionRequest.invokeSuccessCallback();

	}

	@Override
	public final void onAgree() {
		// Acceptance is recorded before launching, and this screen then closes.
		PrefStore.setAgreementAccepted();
		App.Setup.run();
		App.launch(this);
		finish();
	}

	@Override
	public final void onCancel() {
		finish();
		// Killing the process after finish ensures declining the agreement leaves nothing of the
		// app running.
		Process.killProcess(Process.myPid());
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {

		// Back presses are always consumed here, so the default back behaviour never runs. Any
		// other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			long currentTime = System.currentTimeMillis();
			long timeDelta = currentTime - this.lastBackPressTime;

			// For example, a second press 3000 ms after the first exits. A press 6000 ms later
			// shows the toast again and restarts the window.
			if (timeDelta > 5000) { // 两次按返回键间隔大于5秒
				Toast.makeText(this, "再按一次回退出", Toast.LENGTH_SHORT).show();
				this.lastBackPressTime = currentTime;
			} else {
				// The timestamp is reset before exiting, so a surviving instance would start over
				// from the toast state.
				this.lastBackPressTime = 0;
				finish();
				Process.killProcess(Process.myPid());
			}

			return true;
		}
		return false;
	}

	@Override
	public final boolean isBaseOnWidth() {
		// Tells AndroidAutoSize to scale this screen against its height rather than its width.
		return false;
	}

	@Override
	public final float getSizeInDp() {
		return 0.0f;
	}
}
