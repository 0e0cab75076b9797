/*
 * Drives the app's custom widgets inside a Robolectric activity: the paging and retrying list
 * footer, the history footer, the swipe menu list, the ad gallery with dots, titles and timed
 * advance, and the guide overlay. Listeners append to calls, so each test asserts the order of
 * callbacks. Posted work runs only when the main looper is idled, so idle() follows each change
 * before an assertion.
 */
package jksb.com.jiankangshibao.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jksb.com.jiankangshibao.swipemenulistview.SwipeMenuItem;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenuListView;
import jksb.com.jiankangshibao.widget.guideview.CommponentDaoyi;
import jksb.com.jiankangshibao.widget.guideview.Guide;
import jksb.com.jiankangshibao.widget.guideview.GuideBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so content views attach and
        // lay out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View v) {
        activity.setContentView(v);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and meta state are 0; the event is recycled right after dispatch and must not
        // be kept.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private ArrayAdapter<String> rows(String... s) {
        // Copied into an ArrayList because ArrayAdapter.add on the fixed-size Arrays.asList list
        // would throw.
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(s)));
    }

    @Test
    public void footerLoadsTheNextPageWhenReachedAndShowsItsState() {
        ListViewWithFooter list = new ListViewWithFooter(activity);
        ArrayAdapter<String> adapter = rows("a", "b");
        list.setAdapter(adapter);
        list.setListener(() -> calls.add("load"));
        show(list);
        assertEquals("正在加载…", list.text.getText().toString());
        assertTrue(calls.isEmpty());

        // These arguments are expected to leave more to load; the added row forces a layout that
        // reaches the footer and fires the listener once.
        list.loadSuccess(10, 10, 1);
        adapter.add("c");
        idle();
        assertEquals(Arrays.asList("load"), calls);

        list.loadError();
        assertEquals("加载失败，点击重试", list.text.getText().toString());
        // After an error, a click on the footer retries and calls the listener a second time.
        list.footer.performClick();
        assertEquals(2, calls.size());

        list.loadSuccess(10, 3, 2);
        adapter.add("d");
        idle();
        // With (10, 3, 2) the list is expected to be done: the footer says so, and a click loads
        // nothing.
        list.footer.performClick();
        assertEquals("没有更多了", list.text.getText().toString());
        assertEquals(2, calls.size());
    }

    @Test
    public void historyFooterClearsOnATap() {
        ListViewWithFooter list = new ListViewWithFooter(activity);
        list.setFooterViewText("清空历史数据");
        list.setClearHisListener(() -> calls.add("clear"));
        list.setAdapter(rows("a"));
        show(list);
        assertEquals("清空历史数据", list.text.getText().toString());
        list.footer.performClick();
        assertEquals(Arrays.asList("clear"), calls);
    }

    @Test
    public void swipeShowsTheMenuAndItsTapReportsThePosition() {
        SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setAdapter(rows("a", "b", "c", "d"));
        list.setMenuCreator(menu -> {
            SwipeMenuItem item = new SwipeMenuItem(activity);
            // One 90-pixel item per row, so a fully opened row scrolls by 90.
            item.setWidth(90);
            item.setTitle("删除");
            menu.addMenuItem(item);
        });
        list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            public void onSwipeStart(int position) { calls.add("start" + position); }
            public void onSwipeEnd(int position) { calls.add("end" + position); }
        });
        list.setOnMenuItemClickListener((position, menu, index) -> calls.add("click" + position + "," + index));
        show(list);
        // The list is at its top, so the third child is position 2.
        View row = list.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 250, y);
        touch(list, MotionEvent.ACTION_MOVE, 150, y);
        touch(list, MotionEvent.ACTION_UP, 150, y);
        // The drag is 100 pixels left, yet the row stops at the menu's 90.
        assertEquals(90, row.getScrollX());

        // 45 pixels in from the right edge is the middle of the open 90-pixel menu.
        float x = row.getRight() - 45;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle();
        assertEquals(Arrays.asList("start2", "end2", "click2,0"), calls);
        // The tap reports position 2 and item 0 after the swipe's start and end, and it closes the
        // row.
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void galleryReportsTheTappedIndexAndMovesTheDot() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MyAdGallery gallery = new MyAdGallery(activity);
        LinearLayout dots = new LinearLayout(activity);
        TextView title = new TextView(activity);
        // A fixed 200-pixel height keeps the tap at (100, 100) inside the gallery.
        root.addView(gallery, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        root.addView(dots);
        root.addView(title);
        show(root);
        gallery.setMyOnItemClickListener(i -> calls.add("tap" + i));
        // Three entries give three dots. star_on marks the current page, star_off the others, and
        // the title follows the page.
        gallery.start(activity, new String[]{"", null, ""}, new int[3], 5000, dots,
                android.R.drawable.star_on, android.R.drawable.star_off, title, new String[]{"一", "二", "三"});
        idle();
        assertEquals(3, dots.getChildCount());
        assertEquals(android.R.drawable.star_on, dot(dots, 0));

        gallery.setCurrentItem(1, false);
        idle();
        touch(gallery, MotionEvent.ACTION_DOWN, 100, 100);
        touch(gallery, MotionEvent.ACTION_UP, 100, 100);
        idle();
        assertEquals(Arrays.asList("tap1"), calls);
        assertEquals(android.R.drawable.star_on, dot(dots, 1));
        assertEquals(android.R.drawable.star_off, dot(dots, 0));

        // Advancing the clock 5000 ms lets the gallery move on by itself to page 2, with its dot
        // and its title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, gallery.getCurrentItem());
        assertEquals(android.R.drawable.star_on, dot(dots, 2));
        assertEquals("三", title.getText().toString());
    }

    private static int dot(LinearLayout dots, int i) {
        // Robolectric's shadow gives the resource id that the dot's drawable was created from.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guideShowsOverTheActivityAndGoesOnATap() {
        FrameLayout root = new FrameLayout(activity);
        View target = new View(activity);
        // A 100 × 50 target centred in the root, so there is free space above it.
        root.addView(target, new FrameLayout.LayoutParams(100, 50, Gravity.CENTER));
        show(root);
        Guide guide = new GuideBuilder().setTargetView(target).setAlpha(150).setHighTargetGraphStyle(1)
                .setOverlayTarget(false).setOutsideTouchable(false)
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    public void onShown() { calls.add("shown"); }
                    public void onDismiss() { calls.add("dismissed"); }
                })
                .addComponent(new CommponentDaoyi()).createGuide();
        guide.setShouldCheckLocInWindow(true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay is expected as the child added after these n, and its removal brings the
        // count back to n.
        int n = decor.getChildCount();
        guide.show(activity);
        idle();
        ViewGroup mask = (ViewGroup) decor.getChildAt(n);
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        // The overlay's first child must end at or above the target's top in window coordinates.
        assertTrue(mask.getChildAt(0).getBottom() <= loc[1]);

        // (5, 5) is far from the centred target, and a tap there is expected to dismiss the guide.
        touch(mask, MotionEvent.ACTION_DOWN, 5, 5);
        touch(mask, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(n, decor.getChildCount());
        assertEquals(Arrays.asList("shown", "dismissed"), calls);
    }
}
