package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ministry.server.MompServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starts the ministry API stand-in once for the test JVM and waits for the app's calls; the tests' shared steps. */
public class TestSupport {

	static {
		try {
			MompServer.startForApp();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds (the app's calls run on real threads). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static BaseActivity start() {
		return Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/** Lets late replies arrive. */
	static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the screen's loading image to stop. */
	static void loaded(Activity a) {
		waitFor(() -> a.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
	}

	/** The screen's list once it holds this many rows and its loading image has stopped. */
	static ListView listOf(Activity a, int rows) {
		idle();
		ListView list = (ListView) a.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == rows && !a.findViewById(R.id.progress).isShown());
		return list;
	}

	/** Opens the side menu and clicks this item. */
	static void menu(BaseActivity base, int item) {
		base.toggle();
		base.findViewById(item).performClick();
		idle();
	}

	/** Opens this side menu item at once, before a reply the left screen waits for is handled. */
	static void menuNow(BaseActivity base, int item) {
		base.toggle();
		base.findViewById(item).performClick();
		base.getSupportFragmentManager().executePendingTransactions();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Momp", Context.MODE_PRIVATE);
	}

	/** A returning user: the language chosen and the overview offered before. */
	static void returning(String lang) {
		prefs().edit().putBoolean("languageSelected", true).putString("preferedLanguage", lang)
				.putBoolean("helpShownBefore1", true).commit();
	}

	/** A signed-in user as the sign-in screen stores it; the stand-in's open sessions take "token-" and the civil ID. */
	static String user(String civilId, String token, String fields) {
		return "{\"ResultState\":1,\"SSORequestToken\":\"" + token + "\",\"MPKIServiceResult\":{\"IsSuccess\":true,\"CivilNo\":\""
				+ civilId + "\"},\"User\":{\"sCivilID\":\"" + civilId + "\"," + fields + "}}";
	}

	/** Stores the signed-in user ("Momp" / "UmsUserObject"). */
	static void signIn(String user) {
		prefs().edit().putString("UmsUserObject", user).commit();
	}

	static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Types into the field; one with, or in a parent with, no width or height is out of a user's reach. */
	static void type(View parent, int id, String text) {
		idle();
		EditText field = (EditText) parent.findViewById(id);
		for (View v = field; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getWidth() == 0 || v.getHeight() == 0) {
				fail(parent.getResources().getResourceEntryName(id) + " is out of reach: " + v + " is " + v.getWidth() + "x" + v.getHeight());
			}
		}
		field.setText(text);
	}

	static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String cell(ListView list, int i, int id) {
		return text(row(list, i), id);
	}

	/** Builds the screen of this intent, checking it is the one meant. */
	static <T extends Activity> T build(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Builds the screen the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return build(type, shadowOf(from).getNextStartedActivity());
	}

	/** The screen the app starts next, once its call has come back. */
	static Intent started(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Hands a closed screen's result to the screen that started it. */
	static void back(Activity closed, Activity caller) {
		shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		idle();
	}

	/** Taps the view and waits for the next message dialog it leads to (past the loading one). */
	static AlertDialog dialogAfter(View button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a dialog's button (its click is handled through the main looper). */
	static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	/** Opens the field's picker, taps the item with this name and hands the choice back; gives how many items it offered. */
	static int pick(Activity form, int field, String name) {
		form.findViewById(field).performClick();
		SingleItemSelectionActivity picker = next(form, SingleItemSelectionActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(cell(list, i, R.id.nameTextView))) {
				row(list, i).findViewById(R.id.item_background).performClick();
				back(picker, form);
				return list.getAdapter().getCount();
			}
		}
		throw new AssertionError("no item " + name);
	}

	static void pickDate(Activity a, int view, int year, int month, int day) {
		a.findViewById(view).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The text of a file the app wrote to the storage (a PDF it printed). */
	static String pdf(String path) throws IOException {
		return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), path).toPath()), StandardCharsets.ISO_8859_1);
	}

	/** Scrolls the list to its last row; when the scroll settles the list tells its listener so. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The phone has no connection: the app's check for one fails. */
	static void noNetwork() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Runs the steps with the network down: every connection the app opens fails. */
	static void offline(Runnable steps) {
		ProxySelector was = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(uri.getScheme().startsWith("http") ? Proxy.Type.HTTP : Proxy.Type.SOCKS,
						new InetSocketAddress("127.0.0.1", 9)));
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			ProxySelector.setDefault(was);
		}
	}
}
