/*
 * Draws, in place of its text, an icon followed by that text inside a dashed rectangle. The icon
 * starts as a raw resource decoded at iconSize width. It is swapped for a bitmap that Glide loads
 * from a configured source, and draw uses whichever bitmap sits in iconBitmaps at that moment.
 * getSize reserves the measured text width plus 60 px for the whole span.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ReplyButtonSpan extends ReplacementSpan {
    private float strokeWidth;
    private float spacing;
    private float verticalPadding;
    private Context context;
    private int iconSize;
    private String iconUrlTag;
    /**
     * Single slot shared between init, the Glide callback and draw, so a newly loaded icon shows
     * on the next draw.
     */
    private final Bitmap[] iconBitmaps;

    ReplyButtonSpan(Context context) {
        this.iconUrlTag = NetworkUtil2.getConfigValue("BACKGROUND_DRAWABLE_SPAN");
        this.iconBitmaps = new Bitmap[1];
        this.context = context;
        init();
    }

    private void init() {
        // Converts border 1 dp, spacing 0 dp, vertical padding 4 dp and icon 15 dp to pixels.
        strokeWidth = DisplayUtils.dp2px(context, 1.0f);
        spacing = DisplayUtils.dp2px(context, 0.0f);
        verticalPadding = DisplayUtils.dp2px(context, 4.0f);
        iconSize = DisplayUtils.dp2px(context, 15.0f);

        // Local fallback icon until the remote one has loaded
        iconBitmaps[0] = loadScaledBitmap(iconSize);

        // Requests an iconSize square bitmap; until it arrives, the fallback above is drawn.
        com.bumptech.glide.Glide.with(context).asBitmap()
                .load(iconUrlTag)
                .into(new SimpleTarget<Bitmap>(iconSize, iconSize) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        iconBitmaps[0] = bitmap;
                    }
                });
    }

    public Bitmap loadScaledBitmap(int density) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth, without allocating pixels.
        options.inJustDecodeBounds = true;
        Resources resources = context.getResources();
        int iconResId = RawResIds.spanIcon;
        BitmapFactory.decodeResource(resources, iconResId, options);
        options.inJustDecodeBounds = false;
        // Scales by density / outWidth so the decoded width lands on the argument: a 60 px wide
        // icon with density 45 is scaled by 0.75.
        options.inDensity = options.outWidth;
        options.inTargetDensity = density;
        return BitmapFactory.decodeResource(context.getResources(),
                iconResId, options);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        Rect rect = new Rect();
        paint.getTextBounds(charSequence.toString(), start, end, rect);
        int textWidth = rect.right - rect.left;
        int iconStartX = (int) (x + strokeWidth + spacing);
        // Centres the icon vertically: with top 0, bottom 60 and iconSize 45, the icon starts at
        // (60 - 45) / 2 = 7.
        int iconStartY = (bottom - top - iconSize) / 2 + top;
        canvas.drawBitmap(iconBitmaps[0], iconStartX, iconStartY, paint);

        paint.setColor(Color.parseColor("#337ab7"));
        Rect replyRect = new Rect();
        paint.getTextBounds("Reply", 0, 5, replyRect);

        // With centre alignment, this x is the text midpoint: a 10 px gap after the icon plus half
        // the text width. For x 0, strokeWidth 3, spacing 0, iconSize 45 and text width 80, the
        // icon starts at 3 and the text is centred at 98.
        int textStartX = iconSize + iconStartX + 10 + textWidth / 2;
        paint.setColor(Color.parseColor("#666666"));

        canvas.drawText(charSequence, start, end, textStartX + spacing, y, paint);
        paint.setStrokeWidth(strokeWidth);

        // Dashes are 10 px on and 5 px off, starting 10 px into the pattern.
        DashPathEffect dashEffect = new DashPathEffect(new float[]{10, 5}, 10);

        paint.setPathEffect(dashEffect);
        paint.setColor(Color.parseColor("#ffffff"));

        // The border runs from x + strokeWidth past the icon, the 10 px gap, the text and both
        // strokes, and extends verticalPadding above and below the line; with the numbers above,
        // the right edge is 141.
        rect.set((int) (x + strokeWidth), (int) (top - verticalPadding),
                (int) (x + spacing * 3 + textWidth + strokeWidth * 2 + iconSize + 10), (int) (bottom + verticalPadding));
        canvas.drawRect(rect, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // fontMetricsInt is not modified; the width is the measured text plus a fixed 60 px.
        return (int) paint.measureText(charSequence, start, end) + 60;
    }
}
