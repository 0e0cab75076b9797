/*
 * Starts MainActivity after Stub.start and checks what start-up leaves behind. The first test
 * prints the API address and the screen text, then checks the title, the 我的 tab, the 导医 and 搜索
 * addresses saved from the start-up data, and the default token from the server. The second checks
 * that BaseActivity.checklogin sends a user with no token to LoginActivity and starts nothing once
 * a token is set.
 */
package jksb.com.jiankangshibao.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.Stub;

import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.bean.UserBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The start command: the stand-in, then MainActivity pointed at it; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void startsWithActionBarTabsAndStartUpData() throws Exception {
		String api = Stub.start().apiUrl();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The start-up data has arrived once the default token is saved.
		Stub.waitFor(() -> PreferenceUtils.getPrefString(main, "token_default", "").length() > 0);
		String screen = main.getSupportActionBar().getTitle() + "\n" + Stub.screen(main.getWindow().getDecorView());
		System.out.println("API " + api + "\n---- MainActivity ----\n" + screen);
		assertEquals("健康时报", main.getSupportActionBar().getTitle());
		assertTrue(screen.contains("我的"));
		assertTrue(MainActivity.daoyiguanjianci.endsWith("/page/daoyi"));
		assertTrue(PreferenceUtils.getPrefString(main, "sousuo", "").endsWith("/page/sousuo"));
		assertEquals(Stub.server.tokenDefault, PreferenceUtils.getPrefString(main, "token_default", ""));
	}

	@Test
	public void checkloginSendsALoggedOutUserToLogin() throws Exception {
		Stub.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new UserBean has no token.
		MainActivity.user = new UserBean();
		assertFalse(BaseActivity.checklogin(main));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		MainActivity.user.setToken("t");
		assertTrue(BaseActivity.checklogin(main));
		// Logged in: nothing was started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
