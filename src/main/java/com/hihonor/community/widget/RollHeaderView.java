/*
 * Shows a ViewPager banner of images loaded from ImageInfoBean URLs, with a row of dot indicators
 * and timed auto-advance. setUrls builds one dot per URL, installs a fresh adapter, slows page
 * animation through reflection and jumps to a start page. onPageSelected maps the pager position
 * back to a dot index, and instantiateItem maps the same position to a URL. AutoScrollTask reposts
 * itself on the shared Handler, and it defers while the userTouching flag set by
 * dispatchTouchEvent is true. startAutoScroll and stopAutoScroll control the task, and setUrls
 * stops it.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hihonor.community.R;
import com.hihonor.community.bean.ImageInfoBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.LoadImageTools;

/**
 * 轮播图组件
 *
 */
public class RollHeaderView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager viewPager;
    private boolean fitXY = false;
    private LinearLayout dotLayout;
    private List<ImageView> dotViews = null;
    private ImagePagerAdapter adapter = null;
    private List<ImageInfoBean> urlList;
    private Handler handler = null;
    /**
     * Created once in initFields and reused, so its scheduled flag persists across setUrls calls.
     */
    private AutoScrollTask autoScrollTask = null;
    private boolean loopable = true;
    /**
     * Index of the dot currently drawn as selected, so onPageSelected can reset it before marking
     * the new one.
     */
    private int currentIndex = 0;
    private boolean userTouching = false;
    private OnHeaderViewClickListener clickListener;

    public RollHeaderView(Context context) {
        this(context, null);
    }

    public RollHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initListeners because it assigns viewPager, which initListeners
     * registers on.
     */
    public RollHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        initFields();
        initListeners();
    }

    private void initFields() {
        dotViews = new ArrayList<>();
        autoScrollTask = new AutoScrollTask();
        handler = new Handler();
        adapter = new ImagePagerAdapter();
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(this);
    }

    private void initViews() {
        inflate(context, R.layout.banner_view, this);
        viewPager = findViewById(R.id.vp);
        dotLayout = findViewById(R.id.ll_dot);
    }

    private void setViewPagerScrollSpeed(int duration) {
        try {
            Field mScroller = null;
            // Replaces ViewPager's private declared field "l" with a FixedDurationScroller; any
            // reflection failure is swallowed and the pager keeps its default animation speed.
            mScroller = ViewPager.class.getDeclaredField("l");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setDuration(duration);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With looping, positions run far past the list size, so the modulo folds them back; for
        // example position 10001 with 3 dots selects dot 2.
        final int finalPosition = position % dotViews.size();
        if (dotViews.size() != 0 && currentIndex < (dotViews.size())) {
            if (finalPosition >= dotViews.size()) {
                return;
            }
            // 重置当前dot之前的位置
            dotViews.get(currentIndex).setBackgroundResource(R.drawable.dot_light);
            dotViews.get(finalPosition).setBackgroundResource(R.drawable.dot);
            currentIndex = finalPosition;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch start and end matter: the flag stays true for the whole gesture so
        // AutoScrollTask waits instead of moving a page under the finger.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                userTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                userTouching = false;
                break;
            default:
                break;
        }
        // The event is still passed on unchanged, so the pager and the image touch listeners
        // receive it too.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return viewPager
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private List<ImageView> recycledViews = new ArrayList<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed ImageViews are kept in recycledViews for instantiateItem to reuse; the
            // contains check prevents the same view being queued twice.
            if (object != null && object instanceof ImageView) {
                ImageView view = (ImageView) object;
                ((ViewPager) container).removeView(view);
                if (!recycledViews.contains(object)) {
                    recycledViews.add(view);
                }
            }
        }

        @Override
        public int getCount() {
            if (urlList == null || urlList.isEmpty()) {
                return 0;
            }
            // Integer.MAX_VALUE pages let the user swipe almost without end when looping; every
            // position is reduced modulo the list size elsewhere.
            return isLoopable() ? Integer.MAX_VALUE : urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view;
            // Takes the first recycled view if any, so at most a few ImageViews exist no matter
            // how far the pager scrolls.
            if (recycledViews.size() > 0) {
                view = recycledViews.get(0);
                recycledViews.remove(0);
            } else {
                view = new ImageView(context);
            }
            if (fitXY) {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            view.setOnTouchListener(new OnTouchListener() {

                private int downX = 0;
                private long downTime = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Records the view's own x position, not the finger's; if the page
                            // slid during the gesture, the x at ACTION_UP differs and no click is
                            // reported.
                            downX = (int) v.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            int upX = (int) v.getX();
                            long upTime = System.currentTimeMillis();
                            // A tap counts only when the page did not move and the press lasted
                            // under 500 ms; for example a 300 ms press on a still page reports
                            // position % urlList.size().
                            if (downX == upX && (upTime - downTime) < 500) {
                                clickListener.onItemClick(position % urlList.size());
                            }
                        default:
                            break;
                    }
                    // Returning true consumes every event on the image.
                    return true;
                }
            });
            // Resumes Glide requests before loading, in case they were paused elsewhere in the
            // activity.
            Glide.with(context).resumeRequestsRecursive();
            if (fitXY) {
                LoadImageTools.loadImageWithPlaceholder(
                        urlList.get(position % urlList.size()).getUrl(),
                        view, context, R.drawable.place_holder_default);
            } else {
                LoadImageTools.loadImageWithSize(
                        urlList.get(position % urlList.size()).getUrl(),
                        view, context, R.drawable.place_holder_default);
            }
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    /**
     * 设置Url
     *
     * @param urlList urlList
     */
    public void setUrls(List<ImageInfoBean> urlList, boolean fitXY) {
        // Stops the timer first so it cannot advance the old adapter while the list is replaced;
        // callers must call startAutoScroll again afterwards.
        stopAutoScroll();
        this.fitXY = fitXY;
        this.urlList = urlList;
        // Dots are rebuilt only for a non-empty list, so a null or empty list leaves the previous
        // dots on screen while the adapter shows zero pages.
        if (this.urlList != null && !this.urlList.isEmpty()) {
            dotViews.clear();
            currentIndex = 0;
            dotLayout.removeAllViews();
            LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置点的背景
            for (int i = 0; i < this.urlList.size(); i++) {
                ImageView dotView = new ImageView(context);
                if (i == 0) {
                    dotView.setBackgroundResource(R.drawable.dot);
                } else {
                    dotView.setBackgroundResource(R.drawable.dot_light);
                }
                // The same params object is shared by every dot, giving each a 15 px right margin
                // and centered gravity.
                pointLayoutParams.setMargins(0, 0, 15, 0);
                pointLayoutParams.gravity = Gravity.CENTER;
                dotView.setLayoutParams(pointLayoutParams);
                dotLayout.addView(dotView);
                dotViews.add(dotView);
            }
        }
        // A new adapter is set each time so the pager drops its cached pages and getCount reflects
        // the new list.
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        setViewPagerScrollSpeed(300);
        // Starts near the middle of the huge looping range on a page that maps to index 0; with 3
        // URLs, 10000 % 3 = 1, so it starts at 9999, which is a multiple of 3.
        viewPager.setCurrentItem(isLoopable() && urlList != null && !urlList.isEmpty() ? 10000 - 10000 % urlList.size() : 0,false);
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Does nothing without URLs, so the timer never runs over an empty pager.
        if (urlList != null && urlList.size() > 0) {
            autoScrollTask.start();
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        autoScrollTask.stop();
    }

    private class AutoScrollTask implements Runnable {
        /**
         * Guards against double posting: start only posts when not already scheduled, and stop
         * only clears when scheduled.
         */
        boolean scheduled = false;

        public void start() {
            if (!scheduled) {
                scheduled = true;
                handler.removeCallbacks(this);
                // The first advance comes after 4 seconds, and run reposts every 5 seconds after
                // that.
                handler.postDelayed(this, 4000);
            }
        }

        public void stop() {
            if (scheduled) {
                handler.removeCallbacks(this);
                scheduled = false;
            }
        }

        @Override
        public void run() {
            if (userTouching) {
                // While a finger is down, the advance is postponed another 5 seconds rather than
                // skipped for good.
                handler.postDelayed(this, 5000);
                return;
            }
            if (scheduled) {
                int currentItem = viewPager.getCurrentItem();
                if (isLoopable()) {
                    viewPager.setCurrentItem(currentItem + 1, true);
                } else {
                    // Without looping, the last page wraps back to page 0 with an animated scroll.
                    if (currentItem == urlList.size() - 1) {
                        viewPager.setCurrentItem(0, true);
                    } else {
                        viewPager.setCurrentItem(currentItem + 1, true);
                    }
                }
                handler.postDelayed(this, 5000);
            }
        }
    }

    /**
     * 是否轮播
     *
     * @return true or false
     */
    public boolean isLoopable() {
        return loopable;
    }

    /**
     * Whether looping the viewPager.
     *
     * @param looping looping.
     */
    public void setLoopable(boolean looping) {
        // Takes effect at the next setUrls, which builds the adapter and picks the start page from
        // this flag.
        this.loopable = looping;
    }

    /**
     * 设置监听器
     *
     * @param listener listener
     */
    public void setOnHeaderViewClickListener(OnHeaderViewClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * OnHeaderViewClickListener
     *
     */
    public interface OnHeaderViewClickListener {
        void onItemClick(int selectIndex);
    }

    public List<ImageInfoBean> getmUrlList() {
        return urlList;
    }

    public void setmUrlList(List<ImageInfoBean> mUrlList) {
        // Only replaces the list reference; dots and adapter are not rebuilt, unlike in setUrls.
        this.urlList = mUrlList;
    }
}
