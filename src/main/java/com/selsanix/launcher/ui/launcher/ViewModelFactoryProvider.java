/*
 * Zero-argument Kotlin function that, each time it is invoked, returns the activity's default
 * ViewModelProvider.Factory after a not-null check. LauncherActivity hands it to ViewModelLazy as
 * the factory source.
 */
package com.selsanix.launcher.ui.launcher;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
	public final ComponentActivity activity;

	public ViewModelFactoryProvider(ComponentActivity componentActivity) {
		// Arity 0 matches Function0's no-argument invoke.
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final Object invoke() {
		ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
		Intrinsics.checkExpressionValueIsNotNull(factory, "defaultViewModelProviderFactory");
		return factory;
	}
}
