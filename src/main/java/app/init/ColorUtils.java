/*
 * Resolves a color resource id through the app context held by BasicConfig.
 */
package app.init;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

public class ColorUtils {

	public static int getColor2(int id) {
		return BasicConfig.INSTANCE.getAppContext().getResources().getColor(id);
	}

}
