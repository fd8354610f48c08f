package com.selsanix.launcher.ui.launcher;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.function.Supplier;

import v5.Intrinsics;
import v5.Lambda;

/**
 * Supplies the activity's default view model factory, read from the activity at call time rather
 * than at construction.
 */
public final class ViewModelFactoryProvider extends Lambda implements Supplier {
	public final ComponentActivity activity;

	public ViewModelFactoryProvider(ComponentActivity componentActivity) {
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final Object get() {
		ViewModelProvider.Factory factory = this.activity.u();
		Intrinsics.b(factory, "defaultViewModelProviderFactory");
		return factory;
	}
}
