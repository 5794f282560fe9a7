/*
 * Runs per-thread animation callbacks once per frame. Callers register with postAnimationCallback,
 * optionally with a delay. The first registration on an empty list asks the TimingProvider for a
 * frame; on SDK 16+ that frame comes from Choreographer, otherwise from a Handler paced about 10
 * ms apart. On each frame, FrameCallbackRunner.runFrame stamps the uptime, doAnimationFrame calls
 * every non-null callback whose delay has passed, and another frame is posted while the list is
 * non-empty. Removal nulls a slot instead of shifting the list, so indices stay stable mid-frame;
 * the nulls are compacted after each pass.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

class AnimationHandler {
    /**
     * One handler per thread, created lazily by getInstance; the fields below carry no locking.
     */
    public static final ThreadLocal<AnimationHandler> threadInstance = new ThreadLocal<>();
    private TimingProvider timingProvider;
    /**
     * Absolute uptime in ms before which a callback is skipped; an entry is dropped once that time
     * passes or the callback is removed.
     */
    private final SimpleArrayMap<AnimationFrameCallback, Long> delayedCallbacks = new SimpleArrayMap<>();
    /**
     * Registration order is call order; slots may hold null after removal until cleanUpCallbacks
     * runs.
     */
    final ArrayList<AnimationFrameCallback> animationCallbacks = new ArrayList<>();
    private final FrameCallbackRunner frameRunner = new FrameCallbackRunner();
    long lastFrameTime = 0;
    private boolean needsCleanup = false;

    interface AnimationFrameCallback {
        boolean doFrame2(long frameTime);
    }

    /**
     * Walks backwards so that removing an element does not shift the indices still to be visited.
     */
    private void cleanUpCallbacks() {
        if (needsCleanup) {
            for (int i = animationCallbacks.size() - 1; i >= 0; i--) {
                if (animationCallbacks.get(i) == null) {
                    animationCallbacks.remove(i);
                }
            }
            needsCleanup = false;
        }
    }

    public static AnimationHandler getInstance() {
        if (threadInstance.get() == null) {
            threadInstance.set(new AnimationHandler());
        }
        return threadInstance.get();
    }

    /**
     * The deadline must be strictly passed: posting at uptime 1000 with delay 50 stores 1050, so a
     * check at 1050 returns false, while a check at 1051 returns true and clears the entry.
     */
    private boolean isCallbackReady(AnimationFrameCallback callback, long time) {
        Long delayUntil = this.delayedCallbacks.get(callback);
        if (delayUntil == null) {
            return true;
        }
        if (delayUntil < time) {
            this.delayedCallbacks.remove(callback);
            return true;
        }
        return false;
    }

    public void postAnimationCallback(AnimationFrameCallback callback, long delay) {
        // Only an empty list requests a new frame, since a running frame loop re-posts itself from
        // runFrame.
        if (animationCallbacks.size() == 0) {
            getTimingProvider().postNextFrame();
        }
        // Re-posting an existing callback does not add it twice, but a positive delay still
        // replaces its stored deadline; a zero or negative delay leaves any earlier deadline in
        // place.
        if (!animationCallbacks.contains(callback)) {
            animationCallbacks.add(callback);
        }
        if (delay > 0) {
            delayedCallbacks.put(callback, (SystemClock.uptimeMillis() + delay));
        }
    }

    void doAnimationFrame(long frameTime) {
        long currentTime = SystemClock.uptimeMillis();
        // size() is re-read on each pass, so callbacks added during the frame run in this same
        // pass, and removed ones are nulled and skipped.
        for (int i = 0; i < animationCallbacks.size(); i++) {
            AnimationFrameCallback callback = animationCallbacks.get(i);

            if (callback == null) {
                continue;
            }
            if (isCallbackReady(callback, currentTime)) {
                callback.doFrame2(frameTime);
            }
        }
        // Compaction waits until the loop ends so indices stay valid during iteration.
        cleanUpCallbacks();
    }

    class FrameCallbackRunner {
        FrameCallbackRunner() {
        }

        void runFrame() {
            // Callbacks receive this uptime in milliseconds, not the Choreographer's nanosecond
            // timestamp.
            lastFrameTime = SystemClock.uptimeMillis();
            doAnimationFrame(lastFrameTime);
            if (animationCallbacks.size() > 0) {
                getTimingProvider().postNextFrame();
            }
        }
    }

    /**
     * Created on first use and bound to frameRunner; HandlerTimingProvider captures the looper of
     * the thread making this first call.
     */
    TimingProvider getTimingProvider() {
        if (timingProvider == null) {
            if (Build.VERSION.SDK_INT >= 16) {
                timingProvider = new ChoreographerTimingProvider(frameRunner);
            } else {
                timingProvider = new HandlerTimingProvider(frameRunner);
            }
        }
        return timingProvider;
    }

    /**
     * Nulls the slot rather than removing it, so a removal made from inside doFrame2 does not
     * disturb the running loop.
     */
    public void removeAnimationCallback(AnimationFrameCallback callback) {
        delayedCallbacks.remove(callback);
        int index = this.animationCallbacks.indexOf(callback);
        if (index >= 0) {
            this.animationCallbacks.set(index, null);
            this.needsCleanup = true;
        }
    }

    private static class HandlerTimingProvider extends TimingProvider {
        long lastFrameTime = -1;
        private final Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                lastFrameTime = SystemClock.uptimeMillis();
                callbackRunner.runFrame();
            }
        };
        private final Handler handler = new Handler(Looper.myLooper());

        HandlerTimingProvider(FrameCallbackRunner frameCallbackRunner) {
            super(frameCallbackRunner);
        }

        @Override
        void postNextFrame() {
            // Targets a 10 ms gap since the last frame: if the last frame ran at 1000 and it is
            // now 1004, the delay is 6; at 1015 it is 0. The initial -1 makes the first delay
            // effectively 0.
            long latestTime = Math.max((long) 10 - (SystemClock.uptimeMillis() - lastFrameTime), (long) 0);
            handler.postDelayed(frameRunnable, latestTime);
        }
    }

    abstract static class TimingProvider {
        final FrameCallbackRunner callbackRunner;

        TimingProvider(FrameCallbackRunner frameCallbackRunner) {
            callbackRunner = frameCallbackRunner;
        }

        abstract void postNextFrame();
    }

    private static class ChoreographerTimingProvider extends TimingProvider {
        private final Choreographer choreographer = Choreographer.getInstance();
        private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // frameTimeNanos is ignored; runFrame reads its own uptime.
                callbackRunner.runFrame();
            }
        };

        ChoreographerTimingProvider(FrameCallbackRunner frameCallbackRunner) {
            super(frameCallbackRunner);
        }

        @Override
        void postNextFrame() {
            choreographer.postFrameCallback(frameCallback);
        }
    }
}
