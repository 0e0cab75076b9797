/*
 * Exercises the 导医 tab of MainActivity against the StubServer. The tests cover asking a question
 * and seeing it unanswered in the tab and in 我的话题, a doctor's answer moving it to the answered
 * list, a non-doctor being refused, keyword links, the banner and its share, a failed refresh, and
 * paging. Helpers find a question's row in a ListView by its text and render it with Stub.screen,
 * so the assertions compare what a user would read. Setup waits until the tab's list has more than
 * one entry, meaning the footer plus at least one question.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.Stub;
import jksb.com.jiankangshibao.bean.Qa;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 导医 tab against the stand-in: asking, answering, keywords, paging. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	private ActivityController<MainActivity> ctl;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		ctl = Robolectric.buildActivity(MainActivity.class).setup();
		main = ctl.get();
		Stub.waitFor(() -> tab() != null && tab().getAdapter().getCount() > 1);
	}

	private ListView tab() {
		return (ListView) main.findViewById(R.id.comment_listView);
	}

	/**
	 * Scans the adapter for a Qa whose asked text equals q. The footer and any entry that is not a
	 * Qa are skipped, and -1 means no match.
	 */
	private static int pos(ListView list, String q) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Qa && q.equals(((Qa) a.getItem(i)).getAskDoctor())) {
				return i;
			}
		}
		return -1;
	}

	/** the row the list shows for question q, or null */
	private static View row(ListView list, String q) {
		int i = pos(list, q);
		// Builds a fresh row view from the adapter without a recycled view, so it reflects the
		// item's current data even when the row is off screen.
		return i < 0 ? null : list.getAdapter().getView(i, null, list);
	}

	private static String shown(ListView list, String q) {
		View v = row(list, q);
		return v == null ? "" : Stub.screen(v);
	}

	private <A extends Activity> A next(Activity from, Class<A> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// Starts the requested activity with the very intent the source sent, so its extras arrive
		// as they would in the app.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private void ask(String q) {
		main.findViewById(R.id.imageView22).performClick();
		KangkangDaoyiActivity ask = next(main, KangkangDaoyiActivity.class);
		ask.findViewById(R.id.tijiao).performClick();
		// An empty question is refused with a toast before any request is made.
		assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.wenti)).setText(q);
		ask.findViewById(R.id.tijiao).performClick();
		Stub.waitFor(ask::isFinishing);
		// Takes MainActivity through pause and resume, as returning from the question screen
		// would.
		ctl.pause().resume();
	}

	private void pullToRefresh() throws Exception {
		// Calls the SwipeRefreshLayout's stored listener by reflection, which is the same callback
		// a pull gesture would reach.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(R.id.swipe_container))).onRefresh();
	}

	private ListView myTopics() {
		// The 我的 tab is the last child of the tabs bar.
		main.showTab(((ViewGroup) main.findViewById(R.id.tabs)).getChildCount() - 1); // 我的
		main.findViewById(R.id.me_huati).performClick();
		return (ListView) next(main, WdhuatiActivity.class).findViewById(R.id.list);
	}

	@Test
	public void askedQuestionShowsUnansweredInTabAndMyTopics() {
		Stub.login("13800000001");
		// nanoTime makes the question unique, so rows left by earlier tests or runs cannot match
		// it.
		String q = "颈椎病引起手麻怎么办？" + System.nanoTime();
		ask(q);
		// ll1 shows the unanswered questions; the next test uses ll2 for the answered ones.
		main.findViewById(R.id.ll1).performClick();
		// The row shows the question prefixed with 问:, then the asker 张三, then the label 提问, each
		// on its own line.
		Stub.waitFor(() -> shown(tab(), q).equals("问:" + q + "\n张三\n提问\n"));
		ListView mine = myTopics();
		// In 我的话题 the same row also shows 未解答.
		Stub.waitFor(() -> shown(mine, q).equals("问:" + q + "\n张三\n提问\n未解答\n"));
		row(mine, q).findViewById(R.id.rl1).performClick();
		// Tapping an unanswered question in 我的话题 only shows this toast.
		assertEquals("此问题尚未解答！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doctorAnswersAndItShowsAnsweredWithTheReply() throws Exception {
		Stub.login("13800000001");
		String q = "失眠多梦怎么调理？" + System.nanoTime(), a = "睡前泡脚，规律作息。";
		ask(q);
		// The second seed user answers as a doctor; its name 李医生 and its hospital appear on the
		// answered row later.
		Stub.login("13800000002");
		main.findViewById(R.id.ll1).performClick();
		Stub.waitFor(() -> row(tab(), q) != null);
		// When a doctor taps the row, WentijiedaActivity opens with the question.
		row(tab(), q).findViewById(R.id.rl1).performClick();
		WentijiedaActivity jd = next(main, WentijiedaActivity.class);
		((EditText) jd.findViewById(R.id.textView11)).setText(a);
		jd.findViewById(R.id.button2).performClick();
		Stub.waitToast("解答成功！");
		pullToRefresh();
		// After a refresh the answered question is gone from the unanswered list.
		Stub.waitFor(() -> row(tab(), q) == null);
		main.findViewById(R.id.ll2).performClick();
		// startsWith is used because the row may show more text after the reply.
		Stub.waitFor(() -> shown(tab(), q).startsWith("问:" + q + "\n张三\n提问\n李医生\n健康时报社区医院\n" + a + "\n"));
		// On an answered row, imageView3 opens the answering doctor's detail page.
		row(tab(), q).findViewById(R.id.imageView3).performClick();
		DocDetialActivity doc = next(main, DocDetialActivity.class);
		Stub.waitFor(() -> Stub.screen(doc.findViewById(R.id.doc_name)).equals("李医生\n"));

		Stub.login("13800000001");
		ListView mine = myTopics();
		// Back as the asker, 我的话题 shows the doctor, the hospital and the reply.
		Stub.waitFor(() -> shown(mine, q).contains("李医生\n健康时报社区医院\n" + a));
	}

	@Test
	public void nonDoctorCannotAnswer() {
		Stub.login("13800000001");
		main.findViewById(R.id.ll1).performClick();
		String q = "晚上睡觉腿抽筋是缺钙吗？";
		// This question text must already be in the server's seed data, because this test never
		// asks it.
		Stub.waitFor(() -> row(tab(), q) != null);
		row(tab(), q).findViewById(R.id.rl1).performClick();
		// A non-doctor's tap on the row starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		Qa qa = (Qa) tab().getAdapter().getItem(pos(tab(), q));
		// The answer screen is started directly with the Qa as an extra, so the refusal has to
		// come from the server.
		WentijiedaActivity jd = Robolectric.buildActivity(WentijiedaActivity.class,
				new Intent(main, WentijiedaActivity.class).putExtra("qa", qa)).setup().get();
		((EditText) jd.findViewById(R.id.textView11)).setText("多晒太阳。");
		jd.findViewById(R.id.button2).performClick();
		Stub.waitToast("解答失败！");
	}

	@Test
	public void keywordLinkOpensItsQuestions() throws Exception {
		WebView web = (WebView) main.findViewById(R.id.webView3);
		// The keyword WebView loads the daoyiguanjianci page. The test fetches the same URL itself
		// to find the link labelled 高血压.
		assertEquals(MainActivity.daoyiguanjianci, shadowOf(web).getLastLoadedUrl());
		String page = new String(new URL(MainActivity.daoyiguanjianci).openStream().readAllBytes(), UTF_8);
		Matcher link = Pattern.compile("href=\"([^\"]+)\">高血压<").matcher(page);
		assertTrue(link.find());
		// Hands the link to the WebViewClient as a tap on it would, which is expected to open the
		// category screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		DaoyiByCatagoryActivity by = next(main, DaoyiByCatagoryActivity.class);
		assertEquals("高血压", by.getSupportActionBar().getTitle());
		ListAdapter list = ((ListView) by.findViewById(R.id.list)).getAdapter();
		// Waits for more than three rows. Every row except the last one, the footer, must ask
		// about 高血压.
		Stub.waitFor(() -> list.getCount() > 3);
		for (int i = 0; i < list.getCount() - 1; i++) {
			assertTrue(((Qa) list.getItem(i)).getAskDoctor().contains("高血压"));
		}
	}

	@Test
	public void bannerOpensItsPage() throws Exception {
		// The first banner title is already in textView00 once setup finishes.
		assertEquals("春季如何预防感冒", ((TextView) main.findViewById(R.id.textView00)).getText().toString());
		((ViewGroup) main.findViewById(R.id.adgallery)).getChildAt(0).performClick();
		DaoyizixunActivity page = next(main, DaoyizixunActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains("<h3>春季如何预防感冒</h3>"));
		((ViewGroup) page.getRightImgView().getParent()).getChildAt(1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share1).performClick();
		// ShareAction.SHARED records shares in order, so its last entry is this share and must
		// carry the page URL.
		assertEquals(url, ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).web.url);
	}

	@Test
	public void aFailedRefreshStopsTheSpinner() throws Exception {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
		PreferenceUtils.setPrefString(main, "api_url", "http://127.0.0.1:1/app/API.jhtml");
		// The spinner is switched on by hand, so the final assertion shows that the failure path
		// turned it off.
		swipe.setRefreshing(true);
		pullToRefresh();
		Stub.waitToast("当前网络不给力");
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void scrollingToTheEndAddsTheNextTen() {
		// The first page holds 10 questions; subtracting one drops the footer from the count.
		assertEquals(10, tab().getAdapter().getCount() - 1);
		ScrollView scroll = (ScrollView) main.findViewById(R.id.containe2);
		// The list sits inside the ScrollView containe2. Scrolling that view to the bottom brings
		// the footer into view, which triggers the next page of 10.
		scroll.fullScroll(View.FOCUS_DOWN);
		Stub.waitFor(() -> tab().getAdapter().getCount() - 1 == 20);
	}
}
