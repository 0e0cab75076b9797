package jksb.com.jiankangshibao;

import android.os.Looper;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import jksb.com.jiankangshibao.ui.LoginActivity;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: one stand-in server for the test run, the app pointed at it, and waiting for answers. */
public final class Stub {
	public static StubServer server;

	public static StubServer start() throws Exception {
		if (server == null) {
			server = StubServer.start(0, null);
		}
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "api_url", server.apiUrl());
		// FileProvider keeps the roots of the first test's data folder; each test has its own
		java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		return server;
	}

	/** MainActivity once its first tab is shown (after the start-up request), switched to the 我的 tab */
	public static MainActivity meTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
		main.showTab(((ViewGroup) main.findViewById(R.id.tabs)).getChildCount() - 1);
		return main;
	}

	/** logs in through LoginActivity as a seed user (password 123456) */
	public static void login(String mobile) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.pwd)).setText("123456");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
	}

	/** runs the main looper until cond holds (network answers arrive on other threads) */
	public static void waitFor(BooleanSupplier cond) {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out");
	}

	public static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the texts a person sees on the screen, in order */
	public static String screen(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(screen(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
