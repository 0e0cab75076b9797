/*
 * start builds one ImageView page and one dot per URL, feeds the pages to a PagerAdapter, and
 * advances pages on a timer posted to the view's handler. Every page change, whether from the
 * timer or a swipe, goes through mark, which lights the current dot and shows the matching title.
 * The timer runnable reposts itself every switchMs. It is cancelled on detach and restarted on
 * attach once start has set a positive interval. A tap on a page reports that page's index to the
 * MyOnItemClickListener.
 */
package jksb.com.jiankangshibao.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** A banner: pages of images that switch by themselves, with a row of dots and an optional title. */
public class MyAdGallery extends ViewPager {
    public interface MyOnItemClickListener { void onItemClick(int curIndex); }

    private MyOnItemClickListener listener;
    /**
     * Empty until start runs, so a page change before then makes mark loop over nothing.
     */
    private ImageView[] dots = new ImageView[0];
    private int dotFocused, dotNormal, switchMs;
    private TextView titleView;
    private String[] titles;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page to the first: with 3 pages the order is 0, 1, 2, 0. With
            // one page or none it only reposts.
            if (getAdapter() != null && getAdapter().getCount() > 1)
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            // Reposts even when it did not switch pages, so the loop keeps running until
            // removeCallbacks stops it.
            postDelayed(this, switchMs);
        }
    };

    public MyAdGallery(Context context) {
        this(context, null);
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    public void start(Context context, String[] urls, int[] defaultImgIds, int switchMs, LinearLayout ovalLayout,
                      int dotFocusedRes, int dotNormalRes, TextView titleView, String[] titles) {
        this.switchMs = switchMs;
        this.titleView = titleView;
        this.titles = titles;
        dotFocused = dotFocusedRes;
        dotNormal = dotNormalRes;
        // Pages and dots are both sized from urls. Shorter defaultImgIds or titles arrays just
        // leave the extra pages without an image or a title.
        final ImageView[] pages = new ImageView[urls.length];
        dots = new ImageView[urls.length];
        // Cleared so that calling start again does not pile up dots from earlier calls.
        ovalLayout.removeAllViews();
        int m = (int) (4 * getResources().getDisplayMetrics().density);
        // Remote images are requested only when the ImageLoader singleton is initialised;
        // otherwise the default resource, if one was given, stays on the page.
        boolean loader = ImageLoader.getInstance().isInited();
        for (int i = 0; i < urls.length; i++) {
            // The loop index is copied to a final local so each page's click listener reports its
            // own position.
            final int index = i;
            pages[i] = new ImageView(context);
            pages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (defaultImgIds != null && i < defaultImgIds.length) pages[i].setImageResource(defaultImgIds[i]);
            if (loader && urls[i] != null && urls[i].length() > 0) ImageLoader.getInstance().displayImage(urls[i], pages[i]);
            pages[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(index);
                }
            });
            dots[i] = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m, m, m);
            ovalLayout.addView(dots[i], lp);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same ImageView objects are reused for every instantiation, so destroyItem
                // must take a page out of the container before instantiateItem adds it again.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
        // Marks the first page at once so the dots and title match before any page change happens.
        mark(0);
        // Drops any pending tick first, so repeated start calls keep a single timer chain.
        removeCallbacks(next);
        postDelayed(next, switchMs);
    }

    private void mark(int position) {
        // Each call resets every dot, so it relies on dotFocused and dotNormal having been set by
        // start.
        for (int i = 0; i < dots.length; i++) dots[i].setImageResource(i == position ? dotFocused : dotNormal);
        if (titleView != null && titles != null && position < titles.length) titleView.setText(titles[position]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // switchMs stays zero until start runs, so attaching before that starts no timer.
        if (switchMs > 0) {
            removeCallbacks(next);
            postDelayed(next, switchMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
