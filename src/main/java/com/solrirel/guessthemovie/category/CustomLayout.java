package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root of the typing screen. A back key that the keyboard would swallow goes to the activity.
 */
public class CustomLayout extends RelativeLayout {

	private static Activity activity;

	public CustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setActivity(Activity a) {
		activity = a;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (activity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			activity.onBackPressed();
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}
}
