package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the media scanner to index new pictures, so the picker and the gallery show them.
 */
public final class MediaScanner {
    private MediaScanner() {
    }

    /**
     * Scans the camera folder (DCIM/Camera) for files of the picker's media kind
     * (com.luck.picture.lib.config.a: 1 pictures, 3 audio).
     */
    public static void scanFile(Context context, int mimeType) {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        scan(context, camera, mimeType == 3 ? "audio/*" : "image/*");
    }

    /**
     * Scans the device's pictures folder.
     */
    public static void scanAll(Context context) {
        scan(context, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), null);
    }

    private static void scan(Context context, File folder, String mimeType) {
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        String[] types = null;
        if (mimeType != null) {
            types = new String[paths.size()];
            java.util.Arrays.fill(types, mimeType);
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths.toArray(new String[0]), types, null);
    }
}
