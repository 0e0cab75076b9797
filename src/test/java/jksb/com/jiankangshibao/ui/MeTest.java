/*
 * Drives the 我的 tab's own screens in Robolectric against Stub's in-process server and its Store.
 * Each test reaches a screen through row or open, which check which activity was started and then
 * build it from that intent. Responses arrive asynchronously, so tests poll with Stub.waitFor
 * until adapters, views, preferences or the Store show the result. Tests that add to or change the
 * shared Store undo it in finally blocks, so the Store's seeded contents hold for the assertions
 * of other tests. setUp fixes the call order: server first, then the tab, then login.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.Stub;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.bean.Constants;
import jksb.com.jiankangshibao.bean.UserBean;
import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.util.Constant;
import jksb.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab's own screens against the stand-in, logged in as 张三 (user 1). */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	/**
	 * The main activity with the 我的 tab shown; it also serves as the Context for preferences and
	 * the cache.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The server must run before the tab is built, because the tab's screens request data from
		// it.
		Stub.start();
		main = Stub.meTab();
		Stub.login("13800000001");
		// Login finishes asynchronously; this polls until a token is stored under "token_default",
		// so every test starts logged in.
		Stub.waitFor(() -> PreferenceUtils.getPrefString(main, "token_default", "").length() > 0);
	}

	/** taps a row of the 我的 tab and builds the screen it starts */
	private <A extends Activity> A row(int id, Class<A> screen) {
		// Clicks each tab whose text is 我的, with no break, so the row ids below belong to the
		// visible view.
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if ("我的".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
				tabs.getChildAt(i).performClick();
			}
		}
		main.findViewById(id).performClick();
		return open(main, screen);
	}

	private static <A extends Activity> A open(Activity from, Class<A> screen) {
		// getNextStartedActivity removes the intent from the queue, so each started screen is
		// consumed exactly once; a different class fails the assertion.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume with the real intent, so the screen sees the extras
		// its caller put.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** the action bar's right-hand text (完成, 提交) */
	private static TextView right(BaseActivity a) {
		// Child 1 of the custom action-bar view is the right-hand text that the tests click.
		return (TextView) ((ViewGroup) a.getSupportActionBar().getCustomView()).getChildAt(1);
	}

	/** what the guide/consultation answer handlers write: a question of user 1 and 李医生's answer */
	private static int answered(String question) {
		Store st = Stub.server.store;
		// The answer's id is drawn first and the question's id second, so the question's id is the
		// larger one. Both share the same time t.
		int answerId = st.nextId();
		long t = System.currentTimeMillis();
		// The group is appended to the end of "pairs" and has userId 1. The answer repeats the
		// question followed by "：多休息", which the detail assertion matches.
		st.list("messages", "pairs").add(JSON.parseObject(String.format("{userId:1,pair:[{id:%d,type:0,nikeName:'张三',"
				+ "content:'%s',time:%d},{id:%d,type:1,nikeName:'李医生',content:'%s：多休息',time:%d}]}",
				st.nextId(), question, t, answerId, question, t)));
		// Returns the answer's id, the key the detail screen marks as read.
		return answerId;
	}

	private MymsgActivity messages(int atLeast) {
		MymsgActivity msgs = row(R.id.me_msg, MymsgActivity.class);
		// Requires at least atLeast items in the adapter and more list children than that, so the
		// rows are laid out before the test reads them.
		Stub.waitFor(() -> msgs.mAdapter.getDataSize() >= atLeast && msgs.listView.getChildCount() > atLeast);
		return msgs;
	}

	private static String detail(Activity from) {
		// Opens the detail screen started by a row click and returns the rendered text of the view
		// that holds R.id.ask.
		return Stub.screen((View) open(from, XIaoxiXiangqingActivity.class).findViewById(R.id.ask).getParent());
	}

	@Test
	public void answeredQuestionAppearsInMyMessagesAndOpensItsDetail() {
		int answerId = answered("头疼怎么办");
		List<Object> pairs = Stub.server.store.list("messages", "pairs");
		// This group has only a type-0 question, so it must not produce a row.
		JSONObject unanswered = JSON.parseObject("{userId:1,pair:[{id:1,type:0,nikeName:'张三',content:'还没有回答'}]}");
		pairs.add(unanswered); // the latest group, with no answer: no row
		try {
			MymsgActivity msgs = messages(1);
			assertTrue(Stub.screen(msgs.listView).startsWith("李医生回答了您的问题\n"));
			msgs.listView.performItemClick(msgs.listView.getChildAt(0), 0, 0);
			String detail = detail(msgs);
			// (?s) lets .* cross newlines, so the times on the two header lines match without
			// fixed values.
			assertTrue(detail, detail.matches("(?s)您的问题  张三 .*\n头疼怎么办\n回答  李医生 .*\n头疼怎么办：多休息\n"));
			// Opening the detail stores "true" under the answer's id in readed_news_list.pref2.
			assertEquals("true", main.getSharedPreferences("readed_news_list.pref2", 0).getString("" + answerId, ""));
		} finally {
			// Removed even when an assertion fails, so the group does not leak into other tests.
			pairs.remove(unanswered);
		}
	}

	@Test
	public void deletingAMessageRemovesIt() {
		answered("失眠怎么办");
		answered("咳嗽怎么办");
		MymsgActivity msgs = messages(2);
		int n = msgs.mAdapter.getDataSize();
		// In a row, child 1 is a container whose child 0 is the 删除 button.
		ViewGroup first = (ViewGroup) msgs.listView.getChildAt(0);
		TextView delete = (TextView) ((ViewGroup) first.getChildAt(1)).getChildAt(0);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		// Deletion is asynchronous; the adapter must end up with exactly one item fewer.
		Stub.waitFor(() -> msgs.mAdapter.getDataSize() == n - 1);
		msgs.listView.performItemClick(msgs.listView.getChildAt(0), 0, 0);
		// After the top row is deleted, the new top row opens 失眠怎么办, which was added before 咳嗽怎么办.
		// The list therefore shows the newest group first.
		assertTrue(detail(msgs).contains("\n失眠怎么办\n"));
	}

	@Test
	public void myActivitiesShowTheLatestOnTopAndATapOpensItsPage() {
		WdHuodongActivity act = row(R.id.me_huodong, WdHuodongActivity.class);
		// Two activities are seeded; the extra list child makes sure the rows are drawn.
		Stub.waitFor(() -> act.mAdapter.getDataSize() == 2 && act.listView.getChildCount() > 2);
		// Reads the whole screen from the root view, so the rows must appear in exactly this
		// order: 2099-09-01, then 2099-06-15, then 2024-04-20.
		assertTrue(Stub.screen(act.findViewById(R.id.list).getRootView()).contains("时间:2099-09-01 08:00\n0/200人\n我要参加\n"
				+ "时间：2099-06-15 14:00\n2/100人\n时间：2024-04-20 09:00\n1/50人\n"));
		act.listView.performItemClick(act.listView.getChildAt(0), 0, 0);
		// The tap starts the page asynchronously; peek waits without consuming the intent that
		// open reads next.
		Stub.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		HuodongDetailActivity page = open(act, HuodongDetailActivity.class);
		String url = page.getIntent().getStringExtra("url");
		// The tapped activity's id 2 and its type 2 form the page URL, which the WebView must have
		// loaded.
		assertEquals(Stub.server.baseUrl() + "/huodong/2?type=2", url);
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		List<Object> huodong = Stub.server.store.list("me", "huodong"); // 15 activities: page 2 keeps the top one
		for (int i = 0; i < 12; i++) {
			// The dates 2000-01-10 to 2000-01-21 are all older than the seeded activities, so the
			// added rows sort after them.
			huodong.add(new JSONObject().fluentPut("id", 100 + i).fluentPut("activityTime", "2000-01-" + (10 + i)));
		}
		try {
			WdHuodongActivity all = row(R.id.me_huodong, WdHuodongActivity.class);
			// More than nine children are needed before the last child can be the footer.
			Stub.waitFor(() -> all.listView.getChildCount() > 9);
			all.listView.getChildAt(all.listView.getChildCount() - 1).performClick(); // the footer
			// After page 2 is loaded the adapter holds 14 items, while zuixinhuodong still starts
			// with the 2099-09-01 activity.
			Stub.waitFor(() -> all.mAdapter.getDataSize() == 14);
			assertTrue(Stub.screen(all.findViewById(R.id.zuixinhuodong)).startsWith("时间:2099-09-01 08:00\n"));
		} finally {
			// Removes only the added ids (100 and up), so the seeded activities remain.
			huodong.removeIf(h -> ((JSONObject) h).getIntValue("id") >= 100);
		}
	}

	@Test
	public void settingsClearTheCacheAndChangeTheFontSize() throws Exception {
		// 4096 zero bytes go into the picture disk cache, so the cache size shown cannot be 0B.
		AppContext.config.diskCache.save("http://pic.example/a.png", new ByteArrayInputStream(new byte[4096]), null);
		File junk = AppContext.config.diskCache.get("http://pic.example/a.png"); // a picture
		SettingActivity set = row(R.id.me_setting, SettingActivity.class);
		TextView size = (TextView) set.findViewById(R.id.iiii1);
		assertFalse("0B".equals(size.getText().toString()));
		// rl5 clears the cache. The size label, the cached file and the toast all have to reflect
		// this synchronously, because nothing is polled.
		set.findViewById(R.id.rl5).performClick();
		assertEquals("0B", size.getText().toString());
		assertFalse(junk.exists());
		assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());

		set.findViewById(R.id.rl2).performClick();
		ZihaoActivity zihao = open(set, ZihaoActivity.class);
		// Before the change the iiii4 mark is shown.
		assertEquals(View.VISIBLE, zihao.findViewById(R.id.iiii4).getVisibility());
		zihao.findViewById(R.id.rl1).performClick();
		// Tapping rl1 stores zihao 5 and moves the mark to iiii1. The default of 2 passed here
		// only applies when nothing has been saved.
		assertEquals(5, PreferenceUtils.getPrefInt(main, "zihao", 2));
		assertEquals(View.VISIBLE, zihao.findViewById(R.id.iiii1).getVisibility());
		assertEquals(View.GONE, zihao.findViewById(R.id.iiii4).getVisibility());
		ZixunDetialActivity article = Robolectric.buildActivity(ZixunDetialActivity.class,
				new Intent().putExtra("id", 103)).setup().get();
		TextView text = (TextView) article.findViewById(R.id.zx_content);
		// Dividing the size in pixels by scaledDensity gives sp. With zihao 5, an article opened
		// afterwards uses 22sp text and a WebView text zoom of 137.
		assertEquals(22f, text.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(137, ((WebView) article.findViewById(R.id.zx_web)).getSettings().getTextZoom());
	}

	@Test
	public void updateCheckOffersTheDownloadOnlyForAnotherVersion() throws Exception {
		SettingActivity set = row(R.id.me_setting, SettingActivity.class);
		// rQueue is private in BaseActivity. Reflection reads main's queue, and the listener
		// counts every request on it that finishes.
		Field queue = BaseActivity.class.getDeclaredField("rQueue");
		queue.setAccessible(true);
		int[] answers = { 0 };
		((RequestQueue) queue.get(main)).addRequestFinishedListener(r -> answers[0]++);
		// The latest dialog before the check. An unchanged reference later means no update dialog
		// was shown.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog(); // the log-in wait dialog
		set.findViewById(R.id.rl311).performClick(); // the stand-in answers this app's version, 1.0
		// Waiting for exactly one finished request means the version answer has been handled
		// before the dialog check runs.
		Stub.waitFor(() -> answers[0] == 1);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		// A different version on the server makes the next check offer a download. The finally
		// block restores 1.0 even if the wait fails.
		Stub.server.store.area("me").put("version", "2.0");
		try {
			set.findViewById(R.id.rl311).performClick();
			Stub.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		} finally {
			Stub.server.store.area("me").put("version", "1.0");
		}
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否下载？", shadowOf(offer).getMessage().toString());
		File apk = new File(Constants.savePath, "jksb.apk");
		apk.getParentFile().mkdirs();
		// An old package is already present, so the test shows the download overwrites it rather
		// than reusing it.
		Files.write(apk.toPath(), "jksb 1.0 apk".getBytes("UTF-8")); // the last update's package
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is started only after the download, so the test polls for it.
		Stub.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		Intent install = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file now holds the downloaded bytes instead of the old ones.
		assertEquals("jksb stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void nicknameOver20IsRefusedAndANewOneIsSentAndShown() {
		main.findViewById(R.id.me_name).performClick();
		// This screen is opened directly, and the intent is kept so its result can be delivered
		// back to main.
		Intent edit = shadowOf(main).getNextStartedActivity();
		ZiliaoAActivity ziliao = Robolectric.buildActivity(ZiliaoAActivity.class, edit).setup().get();
		EditText text = (EditText) ziliao.findViewById(R.id.editText);
		assertEquals("张三", text.getText().toString());
		// 21 characters, one more than the limit of 20.
		text.setText("一二三四五六七八九十一二三四五六七八九十一");
		right(ziliao).performClick();
		assertEquals("昵称长度不能大于20个字符！", ShadowToast.getTextOfLatestToast());
		// A refused nickname keeps the screen open.
		assertFalse(ziliao.isFinishing());

		text.setText("张小三");
		right(ziliao).performClick();
		assertTrue(ziliao.isFinishing());
		try {
			// Robolectric does not deliver results between activities, so the result code and
			// intent are passed to main by hand.
			shadowOf(main).receiveResult(edit, shadowOf(ziliao).getResultCode(), shadowOf(ziliao).getResultIntent());
			TextView name = (TextView) main.findViewById(R.id.me_name);
			Stub.waitFor(() -> "张小三".equals(name.getText().toString()));
			// The new name must reach the server's user record and the UserBean cached under
			// Constant.user.
			assertEquals("张小三", Stub.server.store.user(1).getString("nikeName"));
			assertEquals("张小三", ((UserBean) CacheManager.readObject(main, Constant.user)).getNikeName());
		} finally {
			// Restores the user's seeded nickname whether or not the assertions pass.
			Stub.server.store.user(1).put("nikeName", "张三");
		}
	}

	@Test
	public void feedbackIsRefusedEmptyAndPostedOtherwise() {
		SettingActivity set = row(R.id.me_setting, SettingActivity.class);
		set.findViewById(R.id.rl31).performClick();
		FankuiActivity fankui = open(set, FankuiActivity.class);
		// With the field empty the submit only shows a toast.
		right(fankui).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		((EditText) fankui.findViewById(R.id.editText)).setText("字能再大一些");
		right(fankui).performClick();
		// The screen finishes after the post succeeds, which is asynchronous.
		Stub.waitFor(fankui::isFinishing);
		JSONArray all = Stub.server.store.list("me", "feedback");
		// The newest feedback is the last entry, and it is tied to user 1.
		assertEquals("字能再大一些", all.getJSONObject(all.size() - 1).getString("content"));
		assertEquals(1, all.getJSONObject(all.size() - 1).getIntValue("userId"));
	}
}
