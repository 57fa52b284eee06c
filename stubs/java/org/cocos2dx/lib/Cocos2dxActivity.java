package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's base activity (org.cocos2dx.lib.Cocos2dxActivity), which is
 * not part of this project. It keeps only the hook the game's activity overrides beyond Activity's
 * own: onSizeChanged_R(), called when the size of the view that stands in for the engine's GL
 * surface (the content view) changes. It draws nothing.
 */
public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new SurfaceStandIn(this));
	}

	/**
	 * The GL surface's size changed.
	 */
	protected void onSizeChanged_R() {
	}

	private class SurfaceStandIn extends FrameLayout {
		SurfaceStandIn(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			onSizeChanged_R();
		}
	}
}
