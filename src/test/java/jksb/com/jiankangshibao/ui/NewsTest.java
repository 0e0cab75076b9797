/*
 * Exercises the 报料 tip list, likes, search, topic pages, sharing and the local history and
 * favourites database against Stub's server. setUp starts the server, clears the static database
 * helper and builds a fresh MainActivity for each test. Tabs are switched by clicking their
 * titles, and tip reads list positions shifted past the post entry at position 0. points counts
 * the Store's point records for a user and an operation, so tests compare counts before and after
 * to check rewards. Work is asynchronous, so tests poll with Stub.waitFor or Stub.waitToast.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.Stub;
import jksb.com.jiankangshibao.bean.BaoliaoBean;
import jksb.com.jiankangshibao.bean.SearchResultBean;
import jksb.com.jiankangshibao.bean.ZixunhisAndFavBean;
import jksb.com.jiankangshibao.bean.zixunBean;
import jksb.com.jiankangshibao.db.DaoInterface;
import jksb.com.jiankangshibao.db.SqliteHelper;
import jksb.com.jiankangshibao.fragment.BaoliaoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		Field f = SqliteHelper.class.getDeclaredField("dbhelper"); // one database per test's app
		f.setAccessible(true);
		// Without this the static helper would keep pointing at the previous test's database.
		f.set(null, null);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks each tab with a matching title. It then returns the list of the first BaoliaoFragment
	 * among the fragments, or null if none is attached; for 我的 the caller ignores the result.
	 */
	private static ListView tab(MainActivity main, String title) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().equals(title)) {
				tabs.getChildAt(i).performClick();
			}
		}
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof BaoliaoFragment) {
				return (ListView) f.getView().findViewById(R.id.list);
			}
		}
		return null;
	}

	private static BaoliaoBean tip(ListView list, int i) {
		// Position 0 is the post entry, so tip i is at list position i + 1.
		return (BaoliaoBean) list.getItemAtPosition(i + 1);
	}

	private static long points(int userId, String what) {
		// Counts matching records instead of reading a total, so a single new post or share shows
		// up as before + 1.
		return Stub.server.store.list("news", "points").stream().map(o -> (JSONObject) o)
				.filter(p -> p.getIntValue("userId") == userId && what.equals(p.getString("operationComment"))).count();
	}

	private WoyaoBaoliaoActivity openPost(ListView list) {
		// A tap on child 0 starts the post screen. The assertion checks that it asks for type 1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent post = shadowOf(main).getNextStartedActivity();
		assertEquals(1, post.getIntExtra("type", 0));
		return Robolectric.buildActivity(WoyaoBaoliaoActivity.class, post).setup().get();
	}

	@Test
	public void postedTipsHeadTheListAndGivePoints() throws Exception {
		ListView list = tab(main, "报料");
		// Position 0 plus at least three more entries must be loaded before the entry is tapped.
		Stub.waitFor(() -> list.getCount() >= 4);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// While logged out, the post entry leads to the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Stub.login("13800000001");
		long before = points(1, "报料");
		WoyaoBaoliaoActivity post = openPost(list);
		post.findViewById(R.id.button4).performClick();
		// Submitting with no text is refused with a toast and the screen stays open.
		Stub.waitToast("内容不能为空！");
		((EditText) post.findViewById(R.id.textView20)).setText("新开的药店二十四小时营业");
		post.findViewById(R.id.button4).performClick();
		Stub.waitFor(post::isFinishing);
		// A successful post adds exactly one 报料 point record for user 1.
		Stub.waitFor(() -> points(1, "报料") == before + 1);
		tab(main, "报料"); // again: refresh
		Stub.waitFor(() -> "新开的药店二十四小时营业".equals(tip(list, 0).getContent()));
		// After the refresh the new tip is at the top and carries user 1's nickname.
		assertEquals("张三", tip(list, 0).getNikeName());

		AppContext.token = null; // the upload is asked for a reqcode first
		post = openPost(list);
		post.findViewById(R.id.imageView7).performClick();
		// The picture button opens a popup whose album entry starts a screen for a result.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.photo_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(post).getNextStartedActivityForResult();
		File photo = new File(post.getCacheDir(), "p.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// Result code 200 with a "path" extra is how a picked picture comes back; the file holds
		// three bytes.
		shadowOf(post).receiveResult(album.intent, 200, new Intent().putExtra("path", photo.getPath()));
		((EditText) post.findViewById(R.id.textView20)).setText("有图有真相");
		post.findViewById(R.id.button4).performClick();
		Stub.waitFor(post::isFinishing);
		tab(main, "报料");
		Stub.waitFor(() -> "有图有真相".equals(tip(list, 0).getContent()));
		// The uploaded picture is served from the server's /upload/ path.
		assertTrue(tip(list, 0).getImg().startsWith(Stub.server.baseUrl() + "/upload/"));

		post = openPost(list); // the camera given up: no picture
		post.findViewById(R.id.imageView7).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_camera).performClick();
		// A cancelled camera returns no data, and the tip is posted with an empty image.
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		((EditText) post.findViewById(R.id.textView20)).setText("没拍成");
		post.findViewById(R.id.button4).performClick();
		Stub.waitFor(post::isFinishing);
		tab(main, "报料");
		Stub.waitFor(() -> "没拍成".equals(tip(list, 0).getContent()));
		assertEquals("", tip(list, 0).getImg());
	}

	@Test
	public void aLikeSurvivesReloads() {
		ListView list = tab(main, "报料");
		Stub.waitFor(() -> tip(list, 0) != null);
		int id = tip(list, 0).getId();
		// Child 1 is the first tip row, because child 0 is the post entry.
		TextView zan = (TextView) list.getChildAt(1).findViewById(R.id.bl_zan);
		assertEquals("赞", zan.getText().toString());
		zan.performClick();
		// The like is recorded locally at once, before any refresh.
		assertTrue(DaoInterface.iszaned(id));
		tab(main, "报料");
		// After a reload the bean comes back marked as liked, taken from the local record.
		Stub.waitFor(() -> tip(list, 0).getIszaned() == 1);

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get(); // from the cache
		ListView cached = tab(again, "报料");
		Stub.waitFor(() -> tip(cached, 0) != null);
		assertEquals(id, tip(cached, 0).getId());
		// The rebuilt list still shows 已赞 for the same tip id.
		assertEquals("已赞", ((TextView) cached.getChildAt(1).findViewById(R.id.bl_zan)).getText().toString());
		cached.getChildAt(1).findViewById(R.id.bl_zan).performClick();
		// A second tap removes the local like.
		assertFalse(DaoInterface.iszaned(id));
	}

	@Test
	public void theTipListLoadsTheNextPageAtItsEnd() {
		List<Object> tips = Stub.server.store.list("news", "tips");
		for (int i = 0; i < 10; i++) {
			// Ten older tips, with times decreasing by 1 ms, so 旧报料9 is the oldest.
			tips.add(new JSONObject().fluentPut("id", 300 + i).fluentPut("catalog", 1).fluentPut("nikeName", "王五")
					.fluentPut("content", "旧报料" + i).fluentPut("time", 1700000000000L - i));
		}
		ListView list = tab(main, "报料");
		// 12 is ten tips for the first page plus the post entry and one more list position.
		Stub.waitFor(() -> list.getCount() == 12);
		list.setSelection(list.getCount() - 2); // scrolled to the end: the footer asks for page 2
		// After page 2 loads, every tip in the Store is listed, again with two extra positions.
		Stub.waitFor(() -> list.getCount() == tips.size() + 2);
		assertEquals("旧报料9", tip(list, tips.size() - 1).getContent());
	}

	@Test
	public void searchFindsAnArticleKeepsTheWordAndOpensIt() {
		// The search menu item starts SerceActivity, which is built from the intent it used.
		shadowOf(main).clickMenuItem(R.id.action_search);
		Intent open = shadowOf(main).getNextStartedActivity();
		ActivityController<SerceActivity> ctl = Robolectric.buildActivity(SerceActivity.class, open).setup();
		SerceActivity s = ctl.get();
		ListView results = (ListView) s.findViewById(R.id.list);
		((EditText) s.findViewById(R.id.search)).setText("睡眠");
		// textView59 runs the search for the typed word.
		s.findViewById(R.id.textView59).performClick();
		Stub.waitFor(() -> results.getCount() == 2);
		assertEquals("专家谈睡眠与健康", ((SearchResultBean) results.getItemAtPosition(0)).getTitle());
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent detail = shadowOf(s).getNextStartedActivity();
		// Opening a result records article 103 as the newest entry on history page 1.
		assertEquals(103, DaoInterface.gethis(1).get(0).getId());
		ZixunDetialActivity z = Robolectric.buildActivity(ZixunDetialActivity.class, detail).setup().get();
		// The article body loads asynchronously, so the test polls for its text.
		Stub.waitFor(() -> ((TextView) z.findViewById(R.id.zx_content)).getText().toString().contains("7到8小时"));
		assertEquals("专家谈睡眠与健康", ((TextView) z.findViewById(R.id.zx_title)).getText().toString());

		WebView hot = (WebView) s.findViewById(R.id.webView); // a hot word of the sousuo page
		// The hot-word WebView passes links with the keyworld:: scheme to its client, which runs a
		// search for that word; the first result is article 104.
		shadowOf(hot).getWebViewClient().shouldOverrideUrlLoading(hot, "keyworld::%E4%BD%93%E6%A3%80");
		Stub.waitFor(() -> results.getCount() == 2 && ((SearchResultBean) results.getItemAtPosition(0)).getId() == 104);

		// Pausing and stopping the screen lets it save the searched words, which a new
		// SerceActivity then shows.
		ctl.pause().stop();
		SerceActivity again = Robolectric.buildActivity(SerceActivity.class).setup().get();
		ListView his = (ListView) again.findViewById(R.id.hislist);
		Stub.waitFor(() -> his.getCount() == 3);
		// History lists the newest word first: 体检 was searched after 睡眠.
		assertEquals("体检", his.getItemAtPosition(0));
		assertEquals("睡眠", his.getItemAtPosition(1));

		List<Object> articles = Stub.server.store.list("news", "articles"); // 20 matches: two full pages
		for (int i = 0; i < 20; i++) {
			// Twenty matches sorted by createTime descending: 护眼0 first and 护眼19 last.
			articles.add(new JSONObject().fluentPut("id", 500 + i).fluentPut("style", 2).fluentPut("title", "护眼" + i)
					.fluentPut("createTime", 1700000000000L - i));
		}
		try {
			ListView paged = (ListView) again.findViewById(R.id.list);
			((EditText) again.findViewById(R.id.search)).setText("护眼");
			again.findViewById(R.id.textView59).performClick();
			// 11 is the first page of ten plus the footer.
			Stub.waitFor(() -> paged.getCount() == 11);
			paged.setSelection(paged.getCount() - 2); // scrolled to the end: page 2
			Stub.waitFor(() -> paged.getCount() == 21);
			// Position 11 is the twelfth title, which the descending order makes 护眼11.
			assertEquals("护眼11", ((SearchResultBean) paged.getItemAtPosition(11)).getTitle());
			paged.setSelection(paged.getCount() - 2); // page 3 is empty: the twenty stay
			// When page 3 comes back empty the footer shows 没有更多了, and the count stays at 21.
			Stub.waitFor(() -> "没有更多了\n".equals(Stub.screen(paged.getAdapter().getView(paged.getCount() - 1, null, paged))));
			assertEquals(21, paged.getCount());
		} finally {
			// Deletes only the added ids (500 and up), so later searches see the seeded articles.
			articles.removeIf(a -> ((JSONObject) a).getIntValue("id") >= 500);
		}
	}

	@Test
	public void topicShowsItsArticlesInThreeStyles() throws Exception {
		Bundle b = new Bundle();
		b.putInt("id", 1);
		b.putString("image", Stub.server.baseUrl() + "/img/topic1.png");
		b.putString("title", "关注高血压");
		// A one-byte entry is cached under a102.png's URL, so that picture counts as already
		// downloaded.
		AppContext.config.diskCache.save(Stub.server.baseUrl() + "/img/a102.png", new ByteArrayInputStream(new byte[1]), null); // seen before
		ZhuantiActivity z = Robolectric.buildActivity(ZhuantiActivity.class, new Intent().putExtras(b)).setup().get();
		ListView list = (ListView) z.findViewById(R.id.listview);
		// 4 list positions: the topic header at position 0 and three articles after it.
		Stub.waitFor(() -> list.getCount() == 4);
		assertTrue(((TextView) z.findViewById(R.id.textView53)).getText().toString().startsWith("高血压是"));
		// Row 1 uses style 1 with three pictures, and its first image has a drawable. Row 2 has a
		// text content view.
		assertTrue(((ImageView) list.getChildAt(1).findViewById(R.id.imageView911)).getDrawable() != null); // style 1: three pictures, loaded
		assertTrue(list.getChildAt(2).findViewById(R.id.texcontent) != null);
		assertEquals(104, ((zixunBean) list.getItemAtPosition(3)).getId());

		list.performItemClick(list.getChildAt(1), 1, 1);
		ImagePagerActivity pics = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(z).getNextStartedActivity()).setup().get();
		// The pager opens at the first of the three pictures. Page index 2 is shown as 3/3 because
		// the label counts from 1.
		assertEquals("1/3", ((TextView) pics.findViewById(R.id.pager_index)).getText().toString());
		((ViewPager) pics.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("3/3", ((TextView) pics.findViewById(R.id.pager_index)).getText().toString());
		list.performItemClick(list.getChildAt(2), 2, 2);
		// A tap on the text row opens article 103 by id.
		assertEquals(103, shadowOf(z).getNextStartedActivity().getIntExtra("id", 0));

		z.getRightImgView().performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share4).performClick();
		// ShareAction.SHARED records each share in order, so the last entry belongs to this tap.
		ShareAction last = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
		assertEquals(SHARE_MEDIA.QQ, last.platform);
		// share4 shares to QQ, and the topic URL is given id 1 and transmitEnv=qq.
		assertTrue(last.web.url.endsWith("specialList.jhtml?id=1&transmitEnv=qq"));
	}

	@Test
	public void sharingTheAppGivesPointsOnlyWhenLoggedIn() {
		tab(main, "我的");
		main.findViewById(R.id.me_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share1).performClick();
		// Logged out, the share still succeeds, but the toast mentions no points.
		Stub.waitToast("分享成功");
		ShareAction last = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, last.platform);
		// The app share links to the download page.
		assertTrue(last.web.url.endsWith("DownloadHtml.jhtml"));

		Stub.login("13800000001");
		long before = points(1, "分享");
		main.findViewById(R.id.me_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share2).performClick();
		// Logged in, the toast reports +5, and exactly one 分享 record is added.
		Stub.waitToast("分享成功！积分+5");
		assertEquals(before + 1, points(1, "分享"));
	}

	@Test
	public void historyAndFavouritesAreNewestFirstTenAPage() {
		for (int i = 1; i <= 12; i++) {
			// Articles 1 to 12 get times 1001 to 1012, so 12 is the newest.
			DaoInterface.savehis(i, "文章" + i, 1000 + i);
			DaoInterface.savefav(i, "文章" + i, 1000 + i);
		}
		// Saving 3 again with time 2000 moves it to the top of history.
		DaoInterface.savehis(3, "文章3", 2000); // read again: first
		List<ZixunhisAndFavBean> his = DaoInterface.gethis(1);
		// A page holds ten entries, so page 2 has the remaining two.
		assertEquals(10, his.size());
		assertEquals(3, his.get(0).getId());
		assertEquals(12, his.get(1).getId());
		assertEquals(2, DaoInterface.gethis(2).size());
		DaoInterface.delhis(3);
		// Deleting 3 makes 12 the newest again.
		assertEquals(12, DaoInterface.gethis(1).get(0).getId());

		assertEquals(12, DaoInterface.getfav(1).get(0).getId());
		// Favourites page 2 holds ids 2 and 1, so index 1 is 1.
		assertEquals(1, DaoInterface.getfav(2).get(1).getId());
		assertTrue(DaoInterface.isfaved(5));
		DaoInterface.delfav(5);
		assertFalse(DaoInterface.isfaved(5));
		// After 5 is removed only 11 favourites remain, so page 2 holds just id 1.
		assertEquals(1, DaoInterface.getfav(2).size());
	}
}
