/*
 * Downsamples and re-encodes a picture, read from a File or a FileDescriptor, into
 * destinationPath. Each compress method creates the parent directories, opens the output, decodes
 * through its matching decodeScaled method, and writes with the requested format and quality.
 * Decoding reads the bounds first to choose a power-of-two sample size, then decodes at that size.
 * It then applies the EXIF rotation and a downscale that fits the requested width.
 */
package com.hihonor.community.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LogUtil;

class ImageCompressUtil {


    /* 计算图片的缩放值 */
    private static int calculateInSampleSize(BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }




    /**
     * Opening the stream truncates the destination before decoding. A picture that cannot be
     * decoded is logged and thrown as an IOException, as are flush or close failures.
     */
    static File compressFile(File imageFile, int width, int height,
                             Bitmap.CompressFormat compressFormat, int quality, String destinationPath) throws IOException {
        // If the directories cannot be created, opening the stream below fails and is rethrown as
        // an IOException.
        File newFile = new File(destinationPath).getParentFile();
        if (newFile != null && !newFile.exists()) {
            newFile.mkdirs();
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            //通过变量fileOutputStream去做压缩
            // write the compressed bitmap at the destination specified by destinationPath.
            Bitmap bitmap = decodeScaledBitmap(imageFile, width, height);
            if (bitmap != null) {
                bitmap.compress(compressFormat, quality, fileOutputStream);
            } else {
                throw new IOException("Cannot decode the picture");
            }
        } catch (Exception e2) {
            // Every failure is logged and rewrapped, runtime exceptions from decoding included, so
            // callers only ever see an IOException.
            LogUtil.error("ImageUtil", e2.getMessage());
            throw new IOException(e2);
        } finally {
            // Runs after failures too. An exception from flush or close here replaces any
            // exception already in flight.
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        return new File(destinationPath);
    }
    /**
     * 图片压缩
     */
    static File compressFileDescriptor(FileDescriptor imageFile, int width, int height,
                                       Bitmap.CompressFormat compressFormat, int quality, String destinationPath) throws IOException {
        // Same steps as compressFile, but the source is an already open descriptor.
        File newFile = new File(destinationPath).getParentFile();
        if (newFile != null) {
            if (newFile != null && !newFile.exists()) {
                newFile.mkdirs();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            //通过变量fileOutputStream去做压缩
            Bitmap bitmap = decodeScaledBitmapFromDescriptor(imageFile, width, height);
            if (bitmap != null) {
                bitmap.compress(compressFormat, quality, fileOutputStream);
            } else {
                throw new IOException("Cannot decode the picture");
            }
        } catch (Exception e2) {
            LogUtil.error("ImageUtil", e2.getMessage());
            throw new IOException(e2);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }

        return new File(destinationPath);
    }

    static Bitmap decodeScaledBitmap(File imageFile, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String path = imageFile.getCanonicalPath();
        BitmapFactory.decodeFile(path, options);

        // 计算 sample rate
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(path, options);
        ExifInterface exif = new ExifInterface(path);
        // EXIF orientations 6, 3 and 8 call for turning the stored image 90, 180 and 270 degrees
        // clockwise. A missing tag (0) and any other value, mirrored ones included, leave it
        // unrotated.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        Matrix matrix = new Matrix();
        if (orientation == 6) {
            matrix.postRotate(90);
        } else if (orientation == 3) {
            matrix.postRotate(180);
        } else if (orientation == 8) {
            matrix.postRotate(270);
        }

        // The width test uses the bitmap before rotation, so for orientation 6 or 8 the limit
        // falls on what ends up as the height. Example: a 2000 px wide decode with width 1080
        // scales both axes by 0.54.
        if (scaledBitmap != null && scaledBitmap.getWidth() > width) {
            float x = 1f * width / scaledBitmap.getWidth();
            matrix.postScale(1f * x, 1f * x);
        }

        // One filtered createBitmap applies rotation and scale together. A failed decode returns
        // null, which the compress methods turn into an IOException.
        return scaledBitmap != null ? Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true) : scaledBitmap;
    }

    static Bitmap decodeScaledBitmapFromDescriptor(FileDescriptor imageFile, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(imageFile, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFileDescriptor(imageFile, null, options);
        int orientation = 0;
        // ExifInterface(FileDescriptor) needs API 24, so older devices keep orientation 0 and no
        // rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ExifInterface exif = new ExifInterface(imageFile);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        }
        Matrix matrix = new Matrix();
        if (orientation == 6) {
            matrix.postRotate(90);
        } else if (orientation == 3) {
            matrix.postRotate(180);
        } else if (orientation == 8) {
            matrix.postRotate(270);
        }

        if (scaledBitmap != null && scaledBitmap.getWidth() > width) {
            float x = 1f * width / scaledBitmap.getWidth();
            matrix.postScale(1f * x, 1f * x);
        }

        return scaledBitmap != null ? Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true) : scaledBitmap;
    }

}
