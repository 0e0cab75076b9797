/*
 * Checks the 问诊 tab and its consultation rooms against the Stub server, using different logins:
 * 13800000001 is the user 张三 and 13800000002 is the doctor. tab() logs in, clicks the 问诊 tab,
 * keeps WenzhenFragmentV3's view in v3 and returns its two cards; next() builds the activity that
 * a click started and records its controller, which tearDown destroys. Room messages are read from
 * ChatAdapter2's data behind the list's header adapter. poll runs a fragment's TimerTask directly,
 * and scrollUp calls the list's scroll listener, so both server requests happen without waiting on
 * timers or touch events. Tests that change the server's consultation list put it back in finally.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.Stub;
import jksb.com.jiankangshibao.adapter.ChatAdapter2;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.bean.Imsg;
import jksb.com.jiankangshibao.fragment.ChaterAskFragment;
import jksb.com.jiankangshibao.fragment.ChaterFragment;
import jksb.com.jiankangshibao.fragment.WenzhenFragment;
import jksb.com.jiankangshibao.fragment.WenzhenFragmentV3;
import jksb.com.jiankangshibao.fragment.WenzhenNewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 问诊 tab, its history and the consultation rooms against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WenzhenTest {

	private MainActivity main;
	private View v3; // the 问诊 tab (the 导医 tab has views with the same ids)
	/**
	 * Controllers of every room built in a test, so tearDown can destroy them.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		Stub.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) c.destroy(); // stops the rooms' polling timers
	}

	/** logs in, opens the 问诊 tab and returns its 本期问诊 cards (running, then upcoming) */
	private LinearLayout tab(String mobile) {
		// null keeps whatever login is already in place.
		if (mobile != null) Stub.login(mobile);
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.tabs);
		// Finds the tab by its label, not by its position.
		for (int i = 0; i < tabs.getChildCount(); i++)
			if ("问诊".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof WenzhenFragmentV3) v3 = f.getView();
		LinearLayout cards = (LinearLayout) v3.findViewById(R.id.rl_benqi);
		// Two cards: the running consultation, then the upcoming one.
		Stub.waitFor(() -> cards.getChildCount() == 2);
		return cards;
	}

	private <T> T next(Class<T> type, android.app.Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails straight away if the click started some other screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The controller is recorded so tearDown can destroy it.
		ActivityController<?> c = Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup();
		opened.add(c);
		return type.cast(c.get());
	}

	private View fragmentView(ChaterNewActivity chat, Class<?> type) {
		for (Fragment f : chat.getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return f.getView();
		// Fails with the name of the fragment type that is not there.
		throw new AssertionError(type.getSimpleName());
	}

	private static List<Imsg> messages(View room) {
		ListView lv = (ListView) room.findViewById(R.id.asd);
		// The list has a loading header, so its adapter wraps the ChatAdapter2 that holds the
		// messages.
		return ((ChatAdapter2) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getData();
	}

	private static <T> T last(List<T> l) {
		return l.get(l.size() - 1);
	}

	/** one run of a room's timer, which asks for messages newer than the last shown; returns once the answer is shown */
	private void poll(ChaterNewActivity chat, Class<?> type) throws Exception {
		// The fragment's timer task is private, so it is reached by reflection.
		Field task = type.getDeclaredField("mTimerTask");
		task.setAccessible(true);
		View bar = fragmentView(chat, type).findViewById(R.id.progressBar);
		// Shown first, so the wait below passes only after the answer has hidden the bar again.
		bar.setVisibility(View.VISIBLE);
		for (Fragment f : chat.getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) ((TimerTask) task.get(f)).run();
		Stub.waitFor(() -> bar.getVisibility() == View.GONE);
	}

	private static void send(View room, String text) {
		((EditText) room.findViewById(R.id.input)).setText(text);
		room.findViewById(R.id.send).performClick();
	}

	@Test
	public void tabShowsCardsBannerAndEndedListAndMoreOpensHistory() {
		LinearLayout cards = tab(null);
		String shown = Stub.screen(cards);
		assertTrue(shown, shown.contains("高血压的日常管理") && shown.contains("孩子反复咳嗽怎么办"));
		// The second card's doctor line ends after the hospital, with no title.
		assertTrue(shown, shown.contains("李医生 · 健康时报社区医院 · 主任医师") && shown.contains("王医生 · 北京儿童医院\n"));
		Stub.waitFor(() -> "名医在线 免费问诊".contentEquals(((TextView) v3.findViewById(R.id.textView00)).getText()));
		ListView ended = (ListView) v3.findViewById(R.id.comment_listView);
		assertEquals(10 + 1, ended.getAdapter().getCount()); // a page of ten, then the footer
		assertTrue(Stub.screen(ended).startsWith("春季过敏性鼻炎防治\n"));

		v3.findViewById(R.id.tv_more).performClick();
		WenzhenHisActivity his = next(WenzhenHisActivity.class, main);
		ListView list = (ListView) his.findViewById(R.id.comment_listView);
		// The history page comes from the server, so the test waits for at least nine rows and the
		// footer.
		Stub.waitFor(() -> list.getAdapter().getCount() >= 9 + 1);
		assertTrue(Stub.screen(list).startsWith("春季过敏性鼻炎防治\n")); // the featured item 0 is not repeated
	}

	@Test
	public void doctorTabLinksToTheDoctorsDetail() {
		Stub.login("13800000001");
		// Card 1's doctor picture opens the room with the doctor panel showing.
		tab(null).getChildAt(1).findViewById(R.id.doc_head).performClick();
		ChaterNewActivity chat = next(ChaterNewActivity.class, main);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_doc).getVisibility());
		assertEquals("孩子反复咳嗽怎么办", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		chat.findViewById(R.id.chat_docinfo).performClick();
		DocDetialActivity doc = next(DocDetialActivity.class, chat);
		Stub.waitFor(() -> "王医生".contentEquals(((TextView) doc.findViewById(R.id.doc_name)).getText()));
		assertEquals("北京儿童医院 儿科", ((TextView) doc.findViewById(R.id.doc_hospital)).getText().toString());
	}

	@Test
	public void userPostsInRunningRoomAndSeesOwnMessage() throws Exception {
		tab("13800000001").getChildAt(0).performClick();
		ChaterNewActivity chat = next(ChaterNewActivity.class, main);
		View room = fragmentView(chat, ChaterFragment.class);
		Stub.waitFor(() -> messages(room).size() >= 2);
		poll(chat, ChaterFragment.class); // nothing new: older messages may still be loaded
		// textView22 stays hidden, so older messages can still be loaded.
		assertEquals(View.GONE, room.findViewById(R.id.textView22).getVisibility());
		assertEquals("血压150/95需要吃药吗？", messages(room).get(0).getAsk());
		send(room, "我也有高血压，平时要注意什么？");
		Stub.waitToast("发布成功！");
		Stub.waitFor(() -> "我也有高血压，平时要注意什么？".equals(last(messages(room)).getAsk()));
		// For this login, the new row's come value is 1 and its nickname is 张三.
		assertEquals(1, last(messages(room)).getCome());
		assertEquals("张三", last(messages(room)).getNikeName());
	}

	@Test
	public void photoChosenInTheRoomTravelsWithThePost() throws Exception {
		tab("13800000001").getChildAt(0).performClick();
		ChaterNewActivity chat = next(ChaterNewActivity.class, main);
		View room = fragmentView(chat, ChaterFragment.class);
		room.findViewById(R.id.send2).performClick();
		// The send2 button opens a popup; its album entry asks for a photo with a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_album).performClick();
		File photo = new File(chat.getCacheDir(), "room.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a real 40×30 JPEG so the room has a file to upload.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The room handles result code 200 with the file's path in the "path" extra.
		shadowOf(chat).receiveResult(started, 200, new Intent().putExtra("path", photo.getPath()));
		assertEquals(View.VISIBLE, room.findViewById(R.id.photo).getVisibility());
		send(room, "看看这张化验单");
		Stub.waitToast("发布成功！");
		Stub.waitFor(() -> "看看这张化验单".equals(last(messages(room)).getAsk()));
		// The posted message's image link points under the server's /upload/ folder.
		assertTrue(last(messages(room)).getAskImg().startsWith(Stub.server.baseUrl() + "/upload/"));
	}

	@Test
	public void doctorAnswersQuestionAndAnswerAppearsInRoom() {
		tab("13800000002").getChildAt(0).performClick();
		ChaterNewActivity chat = next(ChaterNewActivity.class, main);
		View room = fragmentView(chat, ChaterFragment.class);
		// With the doctor's login, bar is hidden in the room.
		assertEquals(View.GONE, room.findViewById(R.id.bar).getVisibility());
		Stub.waitFor(() -> messages(room).size() >= 2);
		ListView lv = (ListView) room.findViewById(R.id.asd);
		lv.getAdapter().getView(1, null, lv).performClick(); // row 0 is the loading header
		WenzhenWentijiedaActivity answer = next(WenzhenWentijiedaActivity.class, chat);
		assertEquals("血压150/95需要吃药吗？", ((TextView) answer.findViewById(R.id.textView7)).getText().toString());
		((EditText) answer.findViewById(R.id.textView11)).setText("注意低盐饮食，每天监测血压。");
		answer.findViewById(R.id.button2).performClick();
		Stub.waitToast("解答成功！");

		// The same room is built again from the same intent, so its messages come fresh from the
		// server.
		ActivityController<ChaterNewActivity> again = Robolectric.buildActivity(ChaterNewActivity.class, chat.getIntent()).setup();
		opened.add(again);
		View room2 = fragmentView(again.get(), ChaterFragment.class);
		Stub.waitFor(() -> messages(room2).size() > 0 && "注意低盐饮食，每天监测血压。".equals(last(messages(room2)).getAsk()));
		assertEquals("李医生", last(messages(room2)).getNikeName());
		// The answer carries the askId of the question it answers.
		assertEquals(messages(room2).get(0).getAskId(), last(messages(room2)).getAskId());
		// The server stores the question and its answer as a pair; index 1 is the answer and
		// userId is the asking user.
		JSONObject pair = (JSONObject) last(Stub.server.store.list("messages", "pairs"));
		assertEquals(1, pair.getIntValue("userId"));
		assertEquals("注意低盐饮食，每天监测血压。", pair.getJSONArray("pair").getJSONObject(1).getString("content"));
	}

	@Test
	public void doctorCannotAskAndEndedRoomRefusesQuestions() {
		LinearLayout cards = tab("13800000002");
		cards.getChildAt(0).findViewById(R.id.btn_ask).performClick();
		Stub.waitToast("医生不能提问！");
		String[] message = new String[1];
		Req req = new Req(json -> message[0] = "ok", err -> message[0] = err.optString("message"));
		// Sent directly, the question is refused by the server too, not only by the button.
		req.req(main, RequestData.wenzhentiwen("我也想问", 2, 1, ""));
		Stub.waitFor(() -> "医生不能提问！".equals(message[0]));

		Stub.login("13800000001");
		message[0] = null;
		// A question for a consultation that has ended is refused.
		req.req(main, RequestData.wenzhentiwen("还能问吗？", 1, 3, ""));
		Stub.waitFor(() -> "当前问诊已经结束 不能再提问！".equals(message[0]));
		ListView ended = (ListView) v3.findViewById(R.id.comment_listView);
		ended.performItemClick(null, 0, 0);
		ChaterNewActivity chat = next(ChaterNewActivity.class, main);
		// Opened from the ended list, the room gets status 2; in that case bar is hidden in both
		// the chat and the question fragments.
		assertEquals(2, chat.getIntent().getIntExtra("status", 0));
		chat.showTab(2);
		assertEquals(View.GONE, fragmentView(chat, ChaterFragment.class).findViewById(R.id.bar).getVisibility());
		assertEquals(View.GONE, fragmentView(chat, ChaterAskFragment.class).findViewById(R.id.bar).getVisibility());
	}

	@Test
	public void roomNotStartedRefusesChatButTakesQuestions() {
		LinearLayout cards = tab("13800000001");
		// The upcoming card refuses to open its chat room.
		cards.getChildAt(1).performClick();
		Stub.waitToast("当前问诊还未开始 请点击向医生提问进入提问！");
		cards.getChildAt(1).findViewById(R.id.btn_ask).performClick();
		ChaterNewActivity chat = next(ChaterNewActivity.class, main);
		send(fragmentView(chat, ChaterAskFragment.class), "孩子晚上咳得厉害怎么办？");
		Stub.waitToast("发布成功！");
		// The room opened from the ask button starts on the question tab, so the chat tab is
		// opened by hand.
		chat.showTab(0);
		View room = fragmentView(chat, ChaterFragment.class);
		assertEquals(View.GONE, room.findViewById(R.id.bar).getVisibility());
		send(room, "在吗");
		Stub.waitToast("当前诊室未开始！");
	}

	@Test
	public void olderMessagesLoadOnScrollingUp() throws Exception {
		tab("13800000001").getChildAt(1).findViewById(R.id.btn_ask).performClick();
		ChaterNewActivity chat = next(ChaterNewActivity.class, main);
		View asks = fragmentView(chat, ChaterAskFragment.class);
		Stub.waitFor(() -> messages(asks).size() >= 1);
		poll(chat, ChaterAskFragment.class);
		assertEquals(View.GONE, asks.findViewById(R.id.textView22).getVisibility());
		int before = messages(asks).size();
		long oldest = messages(asks).get(0).getTime();
		for (int i = 1; i <= 12; i++) { // earlier questions the room had before this screen's first load
			JSONObject m = new JSONObject();
			m.put("askId", 900 + i);
			m.put("roomId", 2);
			m.put("userId", 1);
			m.put("nikeName", "张三");
			m.put("ask", "早先的问题" + i);
			m.put("askImg", "");
			// Each one is a second older than the one before, so question 12 is the oldest.
			m.put("time", oldest - i * 1000L);
			Stub.server.store.list("wenzhen", "messages").add(m);
		}
		ListView lv = (ListView) asks.findViewById(R.id.asd);
		scrollUp(lv);
		// The first pull brings a page of ten older messages.
		Stub.waitFor(() -> messages(asks).size() == before + 10);
		scrollUp(lv);
		Stub.waitFor(() -> messages(asks).size() == before + 12);
		// The last two come next and are shown oldest first, so question 12 sits at 0 and question
		// 1 at 11.
		assertEquals("早先的问题12", messages(asks).get(0).getAsk());
		assertEquals("早先的问题1", messages(asks).get(11).getAsk());
		scrollUp(lv);
		// Once nothing older is left, textView22 is shown.
		Stub.waitFor(() -> asks.findViewById(R.id.textView22).getVisibility() == View.VISIBLE);
	}

	@Test
	public void olderConsultTabsTakeNoTapBeforeAFeaturedConsultationAndAnEmptyList() {
		// A copy of the list, so finally can put it back.
		List<Object> all = Stub.server.store.list("wenzhen", "consultations"), kept = new ArrayList<>(all);
		all.clear(); // the first page comes back empty
		try {
			Fragment[] tabs = { new WenzhenNewFragment(), new WenzhenFragment() };
			main.getSupportFragmentManager().beginTransaction().add(tabs[0], null).add(tabs[1], null).commitNow();
			for (Fragment f : tabs) {
				f.getView().findViewById(R.id.doc_head).performClick(); // the list has not come yet
				((SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_container)).setRefreshing(true);
			}
			for (Fragment f : tabs)
				Stub.waitFor(() -> !((SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_container)).isRefreshing());
			// With an empty list, the doctor picture opens nothing.
			tabs[0].getView().findViewById(R.id.doc_head).performClick();
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			all.addAll(kept);
		}
	}

	private static void scrollUp(ListView lv) {
		// Moves to the first row, the top edge that makes the list load older messages.
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lays the list out
		// Calls the listener by hand, since no real scroll happens in the test.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
