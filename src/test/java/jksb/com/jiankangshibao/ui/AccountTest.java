/*
 * Runs account flows under Robolectric against the StubServer set up by Stub.start. The tests
 * cover registering with an SMS code and then logging in, the server's messages for a wrong code
 * and a wrong password, and an old session after the same user logs in again. Each test starts
 * from a null AppContext.token and a fresh MainActivity. It uses Stub.waitFor for answers that
 * arrive on other threads.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.Stub;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.bean.UserBean;
import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.util.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		// Reset so the token checked in the registration test comes from that test's own requests
		// and not from an earlier one.
		AppContext.token = null;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Fills the registration form with a mobile number, a code and the same password twice.
	 * abc_123 passes the 6 to 20 letters, digits or underscore rule.
	 */
	private RegActivity fillReg(String mobile, String code) {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.textView32)).setText(mobile);
		((EditText) reg.findViewById(R.id.textView3111)).setText(code);
		((EditText) reg.findViewById(R.id.textView322)).setText("abc_123");
		((EditText) reg.findViewById(R.id.textView3222)).setText("abc_123");
		return reg;
	}

	@Test
	public void registerThenLogInShowsUserInMeTab() throws Exception {
		RegActivity reg = fillReg("13900000009", "");
		reg.findViewById(R.id.textView35).performClick();
		// The server's store holds a code for the number once one has been sent. The test then
		// types that code, as a user would after reading the SMS.
		Stub.waitFor(() -> Stub.server.store.code("13900000009") != null);
		assertNotNull(AppContext.token); // the first request got 400 and was resent with a reqcode
		((EditText) reg.findViewById(R.id.textView3111)).setText(Stub.server.store.code("13900000009"));
		reg.findViewById(R.id.textView34).performClick();
		Stub.waitFor(reg::isFinishing);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile)).setText("13900000009");
		((EditText) login.findViewById(R.id.pwd)).setText("abc_123");
		login.findViewById(R.id.login).performClick();
		Stub.waitFor(login::isFinishing);
		// Login is over once LoginActivity finishes, and MainActivity.user then carries a
		// non-empty token. The cached user may be written later, hence the wait that follows.
		assertTrue(MainActivity.user.getToken().length() > 0);
		Stub.waitFor(() -> CacheManager.readObject(main, Constant.user) != null);
		assertEquals(MainActivity.user.getNikeName(), ((UserBean) CacheManager.readObject(main, Constant.user)).getNikeName());
		// Stub.meTab builds a new MainActivity switched to the 我的 tab, which then shows the
		// logged-in user's name.
		main = Stub.meTab();
		assertEquals(MainActivity.user.getNikeName(), ((TextView) main.findViewById(R.id.me_name)).getText().toString());
		MainActivity.i = 0; // ends the code countdown threads, which would post to this test's screens later
		// Gives those threads time to see i at 0 before it is set back to 60.
		Thread.sleep(1600);
		MainActivity.i = 60;
	}

	@Test
	public void wrongCodeAndWrongPasswordGetTheServersMessage() {
		// The typed code 111111 is expected to be refused, and the toast carries the server's own
		// text.
		RegActivity reg = fillReg("13900000008", "111111");
		reg.findViewById(R.id.textView34).performClick();
		Stub.waitToast("验证码错误");

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile)).setText("13800000001");
		((EditText) login.findViewById(R.id.pwd)).setText("wrong1");
		login.findViewById(R.id.login).performClick();
		Stub.waitToast("密码错误");
	}

	@Test
	public void logInElsewhereSendsOldSessionToLogin() {
		// Logging in twice as the same user gives the second login a new token, so the first token
		// no longer matches the server's session.
		Stub.login("13800000001");
		String old = MainActivity.user.getToken();
		Stub.login("13800000001");
		// Puts the old token back to play the part of the earlier session.
		MainActivity.user.setToken(old);
		final boolean[] done = { false };
		// Any request made with that token serves here; the update request just triggers the
		// server's session check.
		new Req(json -> done[0] = true).req(main, RequestData.getUpdate());
		Stub.waitFor(main::isFinishing);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The old session's token is emptied on the way to the login screen.
		assertEquals("", MainActivity.user.getToken());
	}
}
