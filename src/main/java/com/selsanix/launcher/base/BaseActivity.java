/*
 * Base activity for the app's screens. On creation it adds FLAG_KEEP_SCREEN_ON, so the display
 * stays on while a subclass's window is in front.
 */
package com.selsanix.launcher.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

	public BaseActivity() {
	}

	public BaseActivity(int contentLayoutId) {
		super(contentLayoutId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
