/*
 * Callbacks of the game activity's lifecycle, one per Activity method of the same name. A plugin
 * implements them to see results, intents, configuration changes and its own create-to-destroy
 * span.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A plugin's view of the game activity's lifecycle; registered with
 * PluginWrapper.setActivityCallback.
 */
public interface IActivityCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	/**
	 * savedInstanceState is null on a first launch.
	 */
	void onCreate(Bundle savedInstanceState);

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onRestart();

	void onResume();

	void onSaveInstanceState(Bundle outState);

	void onStart();

	void onStop();

	void onWindowFocusChanged(boolean hasFocus);
}
