/*
 * Builds styled text segment by segment. SpannableUtil.from starts a SpannableBuilder with the
 * first text, and the setters record pending styles for the current segment. setText or build
 * flushes that segment by appending it and applying those styles to just its range. appendSpans
 * clears every style it applies, so each style covers only the segment it was set for, and the
 * span flags return to SPAN_EXCLUSIVE_EXCLUSIVE. build returns the shared SpannableStringBuilder
 * itself.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.hihonor.community.widget.CenteredImageSpan;

/**
 * SpannableUtil
 */
public class SpannableUtil {

    /**
     * 从 from
     *
     * @param charSequence charSequence
     * @return from
     */
    public static SpannableBuilder from(CharSequence charSequence) {
        // Example: from("a").setForegroundColor(red).setText("b").build() yields "ab" with the
        // color span on index 0 to 1 only.
        return new SpannableBuilder(charSequence);
    }

    /**
     * Spannable 构建器
     */
    public static class SpannableBuilder {

        /**
         * 未设置颜色的标记值
         */
        private int unsetColor = 0x12000000;
        /**
         * Output shared by all segments. Each flush appends to its end, so spans already set keep
         * their ranges.
         */
        private SpannableStringBuilder builder;
        /**
         * Text of the pending segment, appended on the next setText or build.
         */
        private CharSequence text;
        /**
         * Flags for most spans of the pending segment; reset after each flush.
         */
        private int spanFlags;
        private int foregroundColor;
        private int backgroundColor;
        /**
         * Boolean flags like this mark a pending style whose value fields alone can't show whether
         * it was set.
         */
        private boolean hasLeadingMargin;
        private int leadingMarginFirst;
        private int leadingMarginRest;
        private boolean hasBullet;
        private int bulletColor;
        private int bulletGapWidth;
        private int quoteColor;
        /**
         * -1 marks no pending relative size, and likewise no pending x scale for scaleX.
         */
        private float relativeSize;
        private float scaleX;
        private boolean hasStrikethrough;
        private boolean hasUnderline;
        private boolean hasSuperscript;
        private boolean hasSubscript;
        private boolean hasBold;
        private boolean hasItalic;
        private boolean hasBoldItalic;
        private String fontFamily;
        private Layout.Alignment alignment;
        private Bitmap bitmap;
        private Drawable drawable;
        private Uri imageUri;
        private Context context;
        /**
         * Only one image source is applied per flush: a bitmap wins over a drawable, then a URI,
         * then a resource id.
         */
        private boolean hasBitmap;
        private boolean hasDrawable;
        private boolean hasImageUri;
        private boolean hasImageResource;
        private ClickableSpan clickSpan;
        private String url;
        private BlurMaskFilter.Blur blurStyle;
        private float blurRadius;
        private boolean hasBlur;
        private int imageResId;

        /**
         * Starts with no pending styles: colors hold unsetColor and sizes hold -1, so the first
         * flush applies only what the setters chose.
         */
        private SpannableBuilder(CharSequence text) {
            this.text = text;
            this.spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = this.unsetColor;
            this.backgroundColor = this.unsetColor;
            this.quoteColor = this.unsetColor;
            this.relativeSize = -1.0F;
            this.scaleX = -1.0F;

            this.builder = new SpannableStringBuilder();
        }

        /**
         * Appends the pending text and applies each pending style over [start, end) of that text,
         * clearing the style as it goes. Example: with 3 characters already built and text "hi",
         * the spans cover 3 to 5.
         */
        private void appendSpans() {
            int start = this.builder.length();
            this.builder.append(this.text);
            int end = this.builder.length();
            if (this.foregroundColor != this.unsetColor) {
                this.builder.setSpan(new ForegroundColorSpan(this.foregroundColor), start, end, this.spanFlags);
                this.foregroundColor = this.unsetColor;
            }
            if (this.backgroundColor != this.unsetColor) {
                this.builder.setSpan(new BackgroundColorSpan(this.backgroundColor), start, end, this.spanFlags);
                this.backgroundColor = this.unsetColor;
            }
            if (this.hasLeadingMargin) {
                this.builder.setSpan(new LeadingMarginSpan.Standard(this.leadingMarginFirst, this.leadingMarginRest), start, end, this.spanFlags);
                this.hasLeadingMargin = false;
            }
            if (this.quoteColor != this.unsetColor) {
                // Quote and bullet spans are set with flags 0 rather than spanFlags.
                this.builder.setSpan(new QuoteSpan(this.quoteColor), start, end, 0);
                this.quoteColor = this.unsetColor;
            }
            if (this.hasBullet) {
                this.builder.setSpan(new BulletSpan(this.bulletGapWidth, this.bulletColor), start, end, 0);
                this.hasBullet = false;
            }
            if (this.relativeSize != -1.0F) {
                this.builder.setSpan(new RelativeSizeSpan(this.relativeSize), start, end, this.spanFlags);
                this.relativeSize = -1.0F;
            }
            if (this.scaleX != -1.0F) {
                this.builder.setSpan(new ScaleXSpan(this.scaleX), start, end, this.spanFlags);
                this.scaleX = -1.0F;
            }
            if (this.hasStrikethrough) {
                this.builder.setSpan(new StrikethroughSpan(), start, end, this.spanFlags);
                this.hasStrikethrough = false;
            }
            if (this.hasUnderline) {
                this.builder.setSpan(new UnderlineSpan(), start, end, this.spanFlags);
                this.hasUnderline = false;
            }
            if (this.hasSuperscript) {
                this.builder.setSpan(new SuperscriptSpan(), start, end, this.spanFlags);
                this.hasSuperscript = false;
            }
            if (this.hasSubscript) {
                this.builder.setSpan(new SubscriptSpan(), start, end, this.spanFlags);
                this.hasSubscript = false;
            }
            if (this.hasBold) {
                this.builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, this.spanFlags);
                this.hasBold = false;
            }
            if (this.hasItalic) {
                this.builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, this.spanFlags);
                this.hasItalic = false;
            }
            if (this.hasBoldItalic) {
                this.builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, this.spanFlags);
                this.hasBoldItalic = false;
            }
            if (this.fontFamily != null) {
                this.builder.setSpan(new TypefaceSpan(this.fontFamily), start, end, this.spanFlags);
                this.fontFamily = null;
            }
            if (this.alignment != null) {
                this.builder.setSpan(new AlignmentSpan.Standard(this.alignment), start, end, this.spanFlags);
                this.alignment = null;
            }
            // Only the chosen image source is cleared. If two were set, the other stays pending
            // and lands on the next segment.
            if ((this.hasBitmap || this.hasDrawable || this.hasImageUri) || this.hasImageResource) {
                if (this.hasBitmap) {
                    // The bitmap, URI and resource cases pass context, which stays null unless
                    // setContext was called; the drawable case does not use it.
                    this.builder.setSpan(new ImageSpan(this.context, this.bitmap), start, end, this.spanFlags);
                    this.bitmap = null;
                    this.hasBitmap = false;
                } else if (this.hasDrawable) {
                    this.builder.setSpan(new CenteredImageSpan(this.drawable), start, end, this.spanFlags);
                    this.drawable = null;
                    this.hasDrawable = false;
                } else if (this.hasImageUri) {
                    this.builder.setSpan(new CenteredImageSpan(this.context, this.imageUri), start, end, this.spanFlags);
                    this.imageUri = null;
                    this.hasImageUri = false;
                } else {
                    this.builder.setSpan(new CenteredImageSpan(this.context, this.imageResId), start, end, this.spanFlags);
                    this.imageResId = 0;
                    this.hasImageResource = false;
                }
            }
            // The ClickableSpan instance is attached as given. Reusing one instance on a later
            // segment moves it there, since one span object holds one range in a Spannable.
            if (this.clickSpan != null) {
                this.builder.setSpan(this.clickSpan, start, end, this.spanFlags);
                this.clickSpan = null;
            }
            if (this.url != null) {
                this.builder.setSpan(new URLSpan(this.url), start, end, this.spanFlags);
                this.url = null;
            }
            if (this.hasBlur) {
                this.builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(this.blurRadius, this.blurStyle)), start, end, this.spanFlags);
                this.hasBlur = false;
            }
            // Flags go back to the default after every flush.
            this.spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        /**
         * 设置文本
         *
         * @param text 文本
         * @return 设置文本
         */
        public SpannableBuilder setText(CharSequence text) {
            // Flushes the previous segment with its styles before taking the new text, so styles
            // set after this call apply to the new text.
            appendSpans();
            this.text = text;
            return this;
        }

        /**
         * Span
         *
         * @return Span
         */
        public SpannableStringBuilder build() {
            // Flushes the last pending segment and returns the builder itself rather than a copy.
            appendSpans();
            return this.builder;
        }

        /**
         * 设置上下文
         * @param context 上下文
         * @return 上下文
         */
        public SpannableBuilder setContext(Context context) {
            // Context persists across segments, since appendSpans never clears it.
            this.context = context;
            return this;
        }

        /**
         * 设置可绘制文件
         * @param drawable 可绘制文件
         * @return 可绘制文件
         */
        public SpannableBuilder setDrawable(Drawable drawable) {
            // The drawable is drawn through CenteredImageSpan over the current segment's text. It
            // takes precedence over URI and resource images but not over a bitmap.
            this.drawable = drawable;
            this.hasDrawable = true;
            return this;
        }

        /**
         * 设置前景颜色
         * @param foregroundColor 前景颜色
         * @return SpannableBuilder
         */
        public SpannableBuilder setForegroundColor(int foregroundColor) {
            // Applies to the current segment only; appendSpans restores unsetColor after using it.
            this.foregroundColor = foregroundColor;
            return this;
        }
    }
}
