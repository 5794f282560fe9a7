/*
 * Shrinks an image from a MediaSource and writes it to a file. The constructor finds the pixel
 * size, taken from media metadata or from a bounds-only decode. compressToFile then picks a sample
 * size, decodes with downsampling, and rotates the bitmap when the JPEG rules below hold. Finally
 * it compresses to PNG or JPEG at the chosen quality and writes the bytes to outputFile. The
 * source's openStream is called once in each of those two steps.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.luck.picture.lib.compress.Checker;

class ImageCompressor {
    private int width;
    private int height;
    private int quality;
    private File outputFile;
    private MediaSource source;
    private boolean saveAsPng;

    /**
     * Quality falls back to 80 when i is zero or negative; values above 100 are corrected later in
     * compressToFile.
     */
    ImageCompressor(MediaSource imgSource, File file, boolean asPng, int i) throws IOException {
        this.outputFile = file;
        this.source = imgSource;
        this.saveAsPng = asPng;
        this.quality = i > 0 ? i : 80;
        if (imgSource.getMedia() != null && imgSource.getMedia().getWidth() > 0 && imgSource.getMedia().getHeight() > 0) {
            this.width = imgSource.getMedia().getWidth();
            this.height = imgSource.getMedia().getHeight();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding any pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeStream(this.source.openStream(), null, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
    }

    /**
     * Rounds each side up to an even number and stores it back, then picks a divisor from the
     * longer side and the ratio of short side to long side.
     */
    private int calculateSampleSize() {
        int i = this.width;
        if (i % 2 == 1) {
            i++;
        }
        this.width = i;
        int i2 = this.height;
        if (i2 % 2 == 1) {
            i2++;
        }
        int height = i2;
        this.height = height;
        int maxSide = Math.max(i, height);
        float ratio = (float) Math.min(this.width, this.height) / maxSide;
        // Near-square images are tiered by their long side. For example, 3000 by 4000 gives ratio
        // 0.75 and maxSide 4000, so the result is 2.
        if (ratio <= 1.0f && ratio > 0.5625d) {
            if (maxSide < 1664) {
                return 1;
            } else if (maxSide < 4990) {
                return 2;
            } else {
                // This point is reached only when maxSide is 4990 or more. Exactly 4990, or 10240
                // and above, divides by 1280 (12800 gives 10); values in between, such as 6000,
                // give 4.
                if (maxSide <= 4990 || maxSide >= 10240) {
                    return maxSide / 1280;
                }
                return 4;
            }
        }
        // Covers a ratio in (0.5, 0.5625]. For example, 1080 by 1920 gives 1920 / 1280 = 1, and a
        // quotient of 0 is raised to 1.
        if (ratio <= 0.5625d && ratio > 0.5d) {
            int i3 = maxSide / 1280;
            if (i3 != 0) {
                return i3;
            } else {
                return 1;
            }
        }
        // Narrower images divide by 1280 / ratio, which comes to about the short side over 1280,
        // rounded up. For example, 2000 by 6000 gives ceil(1.5625) = 2.
        return (int) Math.ceil(maxSide / (1280.0d / ratio));
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    File compressToFile() {
        int sampleSize = calculateSampleSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        Bitmap targetBitmap = null;
        try {
            targetBitmap = BitmapFactory.decodeStream(this.source.openStream(), null, options);
            // Rotation needs media metadata whose rotation is not yet marked applied and whose
            // mime type Checker reports as JPEG.
            if (this.source.getMedia() != null && !this.source.getMedia().isRotationApplied() && Checker.SINGLE.isJPG(this.source.getMedia().getMimeType())) {
                int degree = this.source.getMedia().getOrientation();
                if (degree > 0 && targetBitmap != null) {
                    // Orientation codes 3, 6 and 8 map to angles; any other value is used as the angle itself
                    int rotateDegree = degree;
                    if (degree == 3) {
                        rotateDegree = 180;
                    } else if (degree == 6) {
                        rotateDegree = 90;
                    } else if (degree == 8) {
                        rotateDegree = 270;
                    }
                    targetBitmap = rotateBitmap(targetBitmap, rotateDegree);
                }
            }
            Bitmap bitmap = targetBitmap;
            if (bitmap != null) {
                if (this.quality <= 0 || this.quality > 100) {
                    this.quality = 80;
                }
                // The source bitmap is recycled right after compressing, since only the bytes in
                // baos are used from here on.
                bitmap.compress(this.saveAsPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, this.quality, baos);
                bitmap.recycle();
            }
            // The file is written even when decoding returned null; in that case it gets zero
            // bytes.
            fos = new FileOutputStream(this.outputFile);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            try {
                baos.close();
            } catch (IOException e5) {
                e5.printStackTrace();
            }
        }
        return this.outputFile;
    }
}
