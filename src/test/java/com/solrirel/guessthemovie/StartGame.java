/*
 * Resolves the launcher activity through the package manager's MAIN/LAUNCHER query instead of
 * naming a class, builds it, then builds the activity it starts next from that intent. The second
 * screen is measured and laid out at 480 by 800 pixels and drawn into a bitmap while the main
 * looper advances. Its visible texts are printed depth first, and the bitmap is saved as a PNG.
 */
package com.solrirel.guessthemovie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as the launcher would: the launcher activity from the manifest, then the screen
 * it opens. Prints that screen's texts and writes target/start.png. Run: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.solrirel.guessthemovie");
		// get(0) takes the first match, so the package needs at least one launcher activity or the
		// test fails here.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity splash = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		// Only the first activity the launcher screen starts is followed.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		View root = screen.getWindow().getDecorView().getRootView();
		// EXACTLY specs force the 480 by 800 size whatever the views request; layout follows
		// measure so that the tree has bounds to draw into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The host draws no frames, so the screen's animations are run here: drawn three times with
		// time passing in between, so that they have ended on the last.
		for (int i = 0; i < 3; i++) {
			// Views take the animation time from the hidden mAttachInfo.mDrawingTime field, which
			// no frame loop updates here; setting it to the current uptime before each pass lets
			// animations advance with the idled clock.
			Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			root.draw(new Canvas(shot));
			// Three seconds of looper time per pass, nine seconds over the three passes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		System.out.println("Screen: " + screen.getClass().getName());
		printTexts(root);
		shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
		System.out.println("Screenshot: target/start.png");
	}

	/**
	 * Depth-first walk that stops at any view that is not VISIBLE, so invisible or gone subtrees
	 * print nothing, and empty TextViews are skipped.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
