package com.gardanex.bigmodelproject.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * One Toast is reused, so quick calls replace the text instead of queueing.
	 */
	private static Toast mToast;

	public static void showToast(Context context, CharSequence text, int duration) {
		try {
			// The Toast is built from the first non-null context's application, so it holds no
			// screen; later contexts are ignored.
			if (mToast == null && context != null) {
				mToast = Toast.makeText(context.getApplicationContext(), text, duration);
			} else {
				mToast.setText(text);
				mToast.setDuration(duration);
			}
			mToast.show();
		}catch (Exception e){
		}
	}

	public static void showToast(Context context, CharSequence text) {
		ToastUtils.showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToastL(Context context, CharSequence text) {
		ToastUtils.showToast(context, text, Toast.LENGTH_LONG);
	}
}
