package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from any screen, shown with the application context so that they outlive the
 * screen that showed them.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
