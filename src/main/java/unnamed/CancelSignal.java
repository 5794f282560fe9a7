/*
 * Provides a thread-safe, one-shot cancellation flag that notifies a listener and, on SDK 16+, a
 * held platform CancellationSignal. cancel2 flips the flag under the lock but runs the callbacks
 * outside it. While they run, it sets cancelInProgress, so setOnCancelListener waits for those
 * callbacks to finish before swapping listeners.
 */
package unnamed;

import android.os.Build;
import android.os.CancellationSignal;

public final class CancelSignal {
    private boolean canceled;
    private OnCancelListener cancelListener;
    private Object cancellationSignal;
    private boolean cancelInProgress;

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * The caller must hold this object's monitor; interrupts are swallowed and the wait resumes.
     */
    private void waitForCancelFinish() {
        while (cancelInProgress) {
            try {
                wait();
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    public void cancel2() {
        OnCancelListener listener;
        Object obj;
        synchronized (this) {
            // Only the first call proceeds; later calls return immediately.
            if (canceled) {
                return;
            }
            canceled = true;
            cancelInProgress = true;
            listener = cancelListener;
            obj = this.cancellationSignal;
        }
        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (obj != null && Build.VERSION.SDK_INT >= 16) {
                ((CancellationSignal) obj).cancel();
            }
        } finally {
            // Runs even if a callback throws, so threads waiting in setOnCancelListener are
            // released.
            synchronized (this) {
                cancelInProgress = false;
                notifyAll();
            }
        }

    }

    public boolean isCanceled() {
        boolean booleanValue;
        synchronized (this) {
            booleanValue = canceled;
        }
        return booleanValue;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        synchronized (this) {
            waitForCancelFinish();
            // Setting the same listener again is a no-op and does not re-notify it.
            if (this.cancelListener == onCancelListener) {
                return;
            }
            this.cancelListener = onCancelListener;
            if (!canceled || onCancelListener == null) {
                return;
            }
        }
        // Already canceled: notify the new listener outside the lock
        onCancelListener.onCancel();
    }
}
