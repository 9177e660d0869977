/*
 * Runs the app as a JUnit test to walk its screens in order. The backend is started first, then
 * the launcher activity is resolved. For up to ten screens the helper builds the activity the
 * current intent names and lets it settle for up to 1 s. It then prints the visible texts through
 * the recursive print() and saves a drawing. After that it waits up to 5 s for the next intent
 * that activity starts.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

// The start command (README): launches the manifest's launcher activity as Android would, follows each
// activity it starts, prints each one's name and the texts it shows, and writes a PNG of it under target/screens.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		// The first matching launcher is taken; get(0) throws if the manifest declares none.
		intent.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
		new File("target/screens").mkdirs();
		// The walk ends when no next intent arrives or after screen 10, so screens that keep
		// starting each other cannot loop forever.
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			Screens.nextStarted(activity, 1000);
			System.out.println("== " + type.getSimpleName());
			View root = activity.getWindow().getDecorView();
			print(root);
			// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode lets draw
			// produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   (" + png + ")");
			intent = Screens.nextStarted(activity, 5000);
		}
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) return;
		// TextViews with empty text are not printed, but a TextView that is also a ViewGroup is
		// still descended into below.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
