package com.cyverex.gameapi.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Optional helper of RCocos2dxActivity that sees activity results and saved state before GameAPI.
 */
public interface RActivityDelegate {
	/**
	 * Both methods take the same arguments as PlatformService's hooks of the same name.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onSaveInstanceState(Bundle outState);
}
