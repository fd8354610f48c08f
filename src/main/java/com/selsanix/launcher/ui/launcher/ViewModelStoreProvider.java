package com.selsanix.launcher.ui.launcher;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import app.function.Supplier;

import v5.Intrinsics;
import v5.Lambda;

/**
 * Supplies the activity's view model store, read from the activity at call time rather than at
 * construction.
 */
public final class ViewModelStoreProvider extends Lambda implements Supplier {
	public final ComponentActivity activity;

	public ViewModelStoreProvider(ComponentActivity componentActivity) {
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final Object get() {
		ViewModelStore viewModelStore = this.activity.o();
		Intrinsics.b(viewModelStore, "viewModelStore");
		return viewModelStore;
	}
}
