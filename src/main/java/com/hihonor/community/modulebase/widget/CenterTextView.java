package com.hihonor.community.modulebase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws its text through a StaticLayout centered across the full view width, instead of the normal
 * TextView text drawing.
 */
public class CenterTextView extends AppCompatTextView {
    private StaticLayout layout;
    private TextPaint paint;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新layout
     */
    private void updateLayout() {
        // textpaint
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        // Text, size and color are read here, so each rebuild picks up their current values.
        layout = new StaticLayout(this.getText(), paint, this.getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0F,
                0.0F, false);
    }

    /**
     * 重写onDraw。将textView的内容使用layout绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuild the layout so that the current text, size and color are drawn.
        updateLayout();
        layout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth() already reports the new width here, so the layout wraps at w.
        updateLayout();
    }
}
