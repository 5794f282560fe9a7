/*
 * Draws an image span centred vertically on the text line rather than on the baseline: draw takes
 * the midpoint between the line's ascent and descent and shifts the drawable up by half its
 * height.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, Uri uri) {
        super(context, uri, 0);
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Example: baseline y=100, ascent -40 and descent 10 give a midpoint of (110+60)/2=85;
            // a drawable whose bounds end at 30 is moved to 70, so it spans 70–100 centred on 85.
            int transY = ((metrics.descent + y) + (y + metrics.ascent)) / 2 - drawable.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
