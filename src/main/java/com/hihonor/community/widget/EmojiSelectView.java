/*
 * Shows emoji on the pages of a ViewPager, each page a 7-column grid of 21 cells: up to 20 emoji
 * followed by a delete key. An EmojiPageIndicator tracks the current page. Each constructor first
 * runs init, which inflates the layout, loads the emoji list and builds one page view per 20
 * emoji, and then setupViewPager, which depends on all of those. Taps insert the emoji as an
 * ImageSpan into the EditText given by setEditText, or send it a backspace. OnEventListener hears
 * about each delete and each insertion attempt.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.community.R;
import com.hihonor.community.util.EmojiManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;

public class EmojiSelectView extends FrameLayout {

    ViewPager viewPager;
    Context context;
    EmojiPageIndicator indicator;
    /**
     * One inflated view per page index, reused each time the pager creates that page.
     */
    private ArrayList<View> pages;
    /**
     * Full emoji list from EmojiManager; page p shows entries p*20 through p*20+19.
     */
    private ArrayList<EmojiManager.EmojiItem> emojis;

    /**
     * Icon for the delete cell at index 20 of every page.
     */
    Drawable deleteIcon;

    private EditText editText;

    private OnEventListener listener;

    public EmojiSelectView(Context context) {
        super(context);
        init(context);
        setupViewPager();
    }

    public EmojiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setupViewPager();
    }

    public EmojiSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setupViewPager();
    }


    /**
     * Returns descent minus ascent for the view's text size; with ascent -38 and descent 10 this
     * gives 48.
     */
    public int measureTextHeight(TextView view) {
        Paint paint = new Paint();
        paint.setTextSize(view.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = fontMetrics.descent - fontMetrics.ascent;
        return (int) Math.ceil(Math.abs(baseline));

    }
    public void setupViewPager() {
        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            // Builds a new grid layout manager, cell list and adapter each time a page is created,
            // and attaches the stored page view from pages to the container.
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View layout = pages.get(position);
                container.addView(layout);
                RecyclerView resView = layout.findViewById(R.id.recyclerview);
                resView.setLayoutManager(new GridLayoutManager(context, 7));
                final List<EmojiManager.EmojiItem> cells = new ArrayList(21);

                // With 45 emoji, page 2 has begin 40 and end 45: cells 0-4 hold emoji, cells 5-19
                // are "invalid" placeholders with no drawable, and cell 20 is DEL. Since end never
                // exceeds begin + 20, cell 20 is always the delete key.
                int begin = position * 20;
                int end = Math.min(begin + 20, emojis.size());

                // 每页20个表情,最后一格为删除键
                for (int i = 0; i < 21; i++) {
                    int index = begin + i;
                    if (index < end) {
                        cells.add(emojis.get(index));
                    } else {
                        if (i == 20) {
                            cells.add(new EmojiManager.EmojiItem("DEL", deleteIcon));
                        } else {
                            cells.add(new EmojiManager.EmojiItem("invalid", null));
                        }
                    }
                }
                EmojiAdapter adapter = new EmojiAdapter(cells);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        EmojiManager.EmojiItem item = cells.get(position);
                        // Position is the cell index within the page, so 20 always means delete. A
                        // placeholder cell reaches insertEmoji with a null drawable, which returns
                        // without inserting anything or notifying the listener.
                        if (position == 20) {
                            if (editText != null) {
                                deleteLast();
                            }
                        } else {
                            if (editText != null) {
                                insertEmoji(item.getName(), item.getDrawable());
                            }
                        }
                        Editable ed = editText != null ? editText.getText() : null;
                    }
                });
                resView.setAdapter(adapter);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the view from the container but keeps it in pages for reuse.
                container.removeView((View) object);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with the selected page; the count passed is
                // pages.size().
                indicator.setCountAndSelect(position, pagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the starting state, with the first page selected, before any page change.
        indicator.setCountAndSelect(0, pagerAdapter.getCount());
    }

    public void init(final Context context) {
        this.context = context;
        final View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_emoji_selector, this, true);
        viewPager = contentView.findViewById(R.id.viewpager);
        LinearLayout indicatorLayout = contentView.findViewById(R.id.ll_indicator);
        indicator = contentView.findViewById(R.id.pageIndicator);
        int totalEmojiCount = EmojiManager.getInstance(this.context).getNewEmojiCount();
        // pageCount is the emoji count divided by 20, rounded up: 45 emoji give 2 + 1 = 3 pages,
        // 40 give 2, and 0 give no pages.
        int pageCount = totalEmojiCount / 20 +
                (totalEmojiCount % 20 > 0 ? 1 : 0);
        pages = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            // Inflated without a parent; instantiateItem attaches each page view to the pager.
            View layout = LayoutInflater.from(this.context).inflate(R.layout.pageview_emoji, null);
            pages.add(layout);
        }
        emojis = EmojiManager.getInstance(this.context).getNewEmojiItems();
        deleteIcon = this.context.getResources().getDrawable(R.drawable.ic_delete);
    }

    /**
     * Sends a KEYCODE_DEL key-down through the EditText's own key handling, as a backspace key
     * would, then notifies the listener. editText must be set first, which the click handler
     * checks.
     */
    public void deleteLast() {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
        if (listener != null) {
            listener.onDelete();
        }
    }

    public void insertEmoji(String name, Drawable drawable) {
        Spanned sp = editText.getText();
        // Counts every ImageSpan in the whole text, not only those this view inserted; at 120 a
        // toast is shown and nothing is inserted.
        if (sp.getSpans(0, sp.length(), ImageSpan.class).length >= 120) {
            Toast.makeText(context, String.format(context.getString(R.string.at_most_120_sticky), 120), Toast.LENGTH_SHORT).show();
            return;
        }
        if (drawable == null) {
            return;
        }
        try {
            Paint paint = new Paint();
            paint.setTextSize(editText.getTextSize());
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // A new drawable built from the mutated constant state gets its own bounds, so sizing
            // it below does not change the drawable shown in the grid cell. A null constant state
            // throws, and the catch below logs it.
            Drawable valueDrawable = drawable.mutate();
            Drawable emojiDrawable = valueDrawable.getConstantState().newDrawable();
            int baseline = (int) (fontMetrics.descent - fontMetrics.bottom);
            int BOUNDARY = Math.abs(baseline);
            // The image is a square of 80% of the text height; for 48px text that is 38px.
            emojiDrawable.setBounds(0, 0,
                    (int) (measureTextHeight(editText) * 0.8),
                    (int) (measureTextHeight(editText) * 0.8));
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // The image span covers the whole text from EmojiManager.wrapEmojiTag(name), so the
            // Editable keeps that text while it shows the picture.
            SpannableString spannableString = new SpannableString(EmojiManager.wrapEmojiTag(name));
            ImageSpan span = new ImageSpan(emojiDrawable);
            spannableString.setSpan(span, 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A selected range is replaced by the emoji; with no selection the emoji goes in at
            // the cursor.
            if (end != start) {
                editText.getText().replace(start, end, spannableString);
            } else {
                editText.getText().insert(start, spannableString);
            }
        } catch (Exception exception) {
            LogUtil.e("EmojiSelectView",exception.getMessage());
        }
        // Runs after a successful insert and also after a caught exception, but not after the
        // early returns for the span limit or a null drawable.
        if (listener != null) {
            listener.onEmojiSelected(name, drawable);
        }

    }

    /**
     * Until an EditText is set, cell taps neither insert nor delete.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * onDelete follows each delete-key action; onEmojiSelected receives the original drawable, not
     * the resized copy.
     */
    public interface OnEventListener {
        void onDelete();

        void onEmojiSelected(String name, Drawable drawable);
    }

    class EmojiViewHolder extends RecyclerView.ViewHolder {
        ImageView emojiView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiView = itemView.findViewById(R.id.iv_emoji);
        }
    }

    /**
     * Binds each EmojiItem's drawable to a cell and reports taps by cell index through
     * OnItemClickListener.
     */
    class EmojiAdapter extends RecyclerView.Adapter {
        OnItemClickListener listener;

        private List<EmojiManager.EmojiItem> items;

        public EmojiAdapter(List<EmojiManager.EmojiItem> items) {
            this.items = items;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).
                    inflate(R.layout.itemview_emoji, parent, false);
            return new EmojiViewHolder(convertView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            EmojiViewHolder wrapper = (EmojiViewHolder) holder;
            ImageView imageView = wrapper.emojiView;
            if (imageView == null) {
                return;
            }
            final Drawable drawable = items.get(position).getDrawable();
            imageView.setImageDrawable(drawable);
            // The position is captured at bind time and reported as the cell index.
            wrapper.emojiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });

            // Holding a cell repeats its click for as long as the view stays pressed, and the
            // chain ends at the first run after release. The delays run 400, 320, 240 and 160 ms,
            // then 100 ms from then on.
            wrapper.emojiView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    // 让该任务执行的时间利用数组进行封装
                    final int[] durations = { 400 };
                    // 按住期间重复触发点击的延时任务
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            if (view.isPressed()) {
                                // 如果该对象不为空,则执行相应操作
                                if (listener != null) {
                                    listener.onItemClick(view, position);
                                }
                                // 每次重复的间隔缩短80毫秒,最短100毫秒
                                durations[0] = durations[0] - 80 > 100 ? durations[0] - 80 : 100;
                                //递归调用本runnable对象,仿计时器原理
                                EmojiSelectView.this.postDelayed(this, durations[0]);
                            }
                        }
                    };
                    // 延迟durations[0]毫秒后执行该runnable
                    EmojiSelectView.this.postDelayed(task, durations[0]);
                    // Returning false leaves the long press unconsumed, so lifting the finger
                    // still delivers the ordinary click as well.
                    return false;
                }
            });

        }
    }

    /**
     * The position is the cell index, 0 to 20, within one page.
     */
    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
