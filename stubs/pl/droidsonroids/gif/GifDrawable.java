/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable). The served one cannot
 * load its native decoder off Android (shared/BUILD-NOTES.md "Quick checks"), so this one shows
 * the GIF's first frame, decoded by BitmapFactory, and keeps the animation state the callers set.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/** A drawable of a GIF resource that shows its first frame. */
public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running = true;

    /**
     * Decodes the GIF in this raw or drawable resource.
     *
     * @throws IOException when the resource cannot be read or is no image
     */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("resource " + id + " is no image");
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** How often the animation repeats; 0 means without end. The first frame stands still here. */
    public void setLoopCount(int loopCount) {
    }

    /** Only the first frame is held, so every frame shows it. */
    public void seekToFrame(int frameIndex) {
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    /** Stops the animation where it is. */
    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Frees the frame; the drawable draws nothing afterwards. */
    public void recycle() {
        running = false;
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }
}
