/*
 * Zero-argument Kotlin function that, each time it is invoked, returns the activity's
 * ViewModelStore after a not-null check. LauncherActivity hands it to ViewModelLazy as the store
 * source.
 */
package com.selsanix.launcher.ui.launcher;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
	public final ComponentActivity activity;

	public ViewModelStoreProvider(ComponentActivity componentActivity) {
		// Arity 0 matches Function0's no-argument invoke.
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final Object invoke() {
		ViewModelStore viewModelStore = this.activity.getViewModelStore();
		Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "viewModelStore");
		return viewModelStore;
	}
}
