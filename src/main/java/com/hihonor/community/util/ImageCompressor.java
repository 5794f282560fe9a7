/*
 * Compresses images into a cache subdirectory with configurable size, format and quality, passing
 * the pixel work to ImageCompressUtil. compressUri treats the input as a file path before Android
 * Q and as a content URI opened through a file descriptor from Q on. In both cases the work is
 * wrapped in a deferred Observable that runs at subscription. Descriptors opened for content URIs
 * stay open in openedDescriptors until closeDescriptors is called, which must come after the
 * returned Observables have finished. The setters return this so calls can be chained.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AndroidVersion;
import io.reactivex.Observable;

public class ImageCompressor {
    private Context context;
    /**
     * Default limits handed to ImageCompressUtil as maxWidth and maxHeight with every compression
     * call.
     */
    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String imageDir;
    /**
     * Descriptors opened by compressUri are owned here and released only by closeDescriptors.
     */
    private List<ParcelFileDescriptor> openedDescriptors = null;
    /**
     * Static, so outputs named in the same millisecond by different instances still get distinct
     * names.
     */
    private static final AtomicInteger nameSequence = new AtomicInteger();

    public ImageCompressor(Context context) {
        this.context = context;
        // Default output directory is "images" under the app cache dir; each output lands at
        // imageDir plus separator plus the given name.
        imageDir = context.getCacheDir().getPath() + File.separator + "images";
        openedDescriptors = new ArrayList<>();
    }

    public void closeDescriptors() {
        // Closes each tracked descriptor and then empties the list. An IOException from one close
        // ends the loop early, but the list is still cleared.
        if (openedDescriptors != null && openedDescriptors.size() > 0) {
            try {
                for (ParcelFileDescriptor descriptor : openedDescriptors) {
                    descriptor.close();
                }
            } catch (IOException e) {
               e.getMessage();
            }
            openedDescriptors.clear();
        }

    }

    public File compressFile(File imageFile, String name) throws IOException {
        return ImageCompressUtil.compressFile(
                imageFile,
                maxWidth,
                maxHeight,
                compressFormat,
                quality,
                imageDir + File.separator + name
        );
    }

    public File compressFileDescriptor(FileDescriptor fd, String name) throws IOException {
        return ImageCompressUtil.compressFileDescriptor(
                fd,
                maxWidth,
                maxHeight,
                compressFormat,
                quality,
                imageDir + File.separator + name
        );
    }

    public Observable<File> compressFileAsync(final File imageFile, final String name) {
        // defer postpones compression until subscription, so creating the Observable does no I/O,
        // and an IOException arrives as onError instead of being thrown.
        return Observable.defer(new Callable<Observable<File>>() {
            @Override
            public Observable<File> call() throws Exception {
                try {
                    return Observable.just(compressFile(imageFile, name));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    public Observable<File> compressFileDescriptorAsync(final FileDescriptor fileDescriptor, final String name) {
        // Same deferral for descriptors, so the descriptor must still be open when the Observable
        // is subscribed.
        return Observable.defer(new Callable<Observable<File>>() {
            @Override
            public Observable<File> call() throws Exception {
                try {
                    return Observable.just(compressFileDescriptor(fileDescriptor, name));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    public Observable<File> compressUri(String imagePath) {
        Observable<File> fileObservable = null;
        // Before Android Q, imagePath is a file system path and the output keeps the source file's
        // name.
        if(!AndroidVersion.isAndroidQOrLater()){
            File file = new File(imagePath);
            fileObservable = compressFileAsync(file, file.getName());
        } else {
            try {
                // From Q on, imagePath is parsed as a content URI and opened read-only.
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r");
                if(parcelFileDescriptor != null){
                    // Kept so closeDescriptors can release it later; closing it before
                    // subscription would leave the deferred compression without a valid
                    // descriptor.
                    openedDescriptors.add(parcelFileDescriptor);
                    FileDescriptor descriptor = parcelFileDescriptor.getFileDescriptor();
                    // Content URIs carry no usable file name, so the output is named from the
                    // current time in milliseconds and a sequence number plus ".jpg".
                    fileObservable = compressFileDescriptorAsync(descriptor, System.currentTimeMillis() + "_" + nameSequence.getAndIncrement() + ".jpg");
                }

            } catch (FileNotFoundException e) {
                e.getMessage();
            }
        }

        // Null when the URI could not be opened or the resolver returned no descriptor, so callers
        // must check before subscribing.
        return fileObservable;
    }

    /*
    ----------------------------------------------------------------------------------------------
      Builder
    ----------------------------------------------------------------------------------------------
    */

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setImageDir(String imageDir) {
        this.imageDir = imageDir;
        return this;
    }
}
