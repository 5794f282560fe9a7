/*
 * Image span that centres its drawable vertically in the text line. getSize sets the line metrics
 * from the drawable and font heights, and draw centres the image between the line's top and
 * bottom.
 */
package com.hihonor.community.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.util.Objects;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Uses the bounds' bottom as the image height, so top 0, bottom 60 and height 40 give
        // transY 10.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Objects.requireNonNull(d, "CaustomImageSpan:drawble null pointer");
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            // Ascent and descent span exactly the drawable height, raised by a quarter of the font
            // height: a 40-pixel drawable with a 48-pixel font gives ascent -32 and descent 8.
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            int bottomOffset = halfDrHeight - quarterFontHeight;
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = bottomOffset;
            fm.descent = bottomOffset;
        }
        return rect.right;
    }

}
