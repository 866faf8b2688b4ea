/*
 * Starts MompServer, builds BaseActivity from the package's launch intent, and runs the main
 * looper for a set number of seconds. It then prints every visible text and renders the decor view
 * to a PNG, doing the same for the latest dialog while it is still showing.
 */
package com.braratix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import ministry.server.MompServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the host's part only. Starts the ministry API stand-in (stubs/server), then
 * builds BaseActivity from its launcher intent against it, lets it
 * run, prints the texts the screen shows and writes a PNG of it (target/screen.png). Not part of
 * the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// The server is started before the activity is built; startForApp's return value is
		// printed as it is.
		System.out.println("== ministry API stand-in: " + MompServer.startForApp());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.braratix.app");
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, launch).setup().get();
		// The run time comes from the system property launcher.seconds, default 5. For example,
		// -Dlauncher.seconds=10 gives 10000 ms. Each pass idles the main looper and then sleeps
		// 100 ms of real time, so work posted by other threads gets a chance to run.
		long end = System.currentTimeMillis() + Long.getLong("launcher.seconds", 5) * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen: " + activity.getClass().getSimpleName());
		print(root);
		write(root, "target/screen.png");
		// getLatestDialog returns null when no dialog was created, and a dismissed dialog is
		// skipped by isShowing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
			write(dialog.getWindow().getDecorView(), "target/screen-dialog.png");
		}
	}

	/**
	 * Walks the tree depth first. A view that is not VISIBLE cuts off its whole subtree, and only
	 * TextViews, including subclasses such as buttons, with non-empty text are printed.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static void write(View v, String file) throws Exception {
		// Width and height are raised to at least 1 because createBitmap rejects zero sizes, which
		// a view that was never laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		// The target directory must exist, or FileOutputStream throws. Quality 100 does not matter
		// for lossless PNG.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== wrote " + file);
	}
}
