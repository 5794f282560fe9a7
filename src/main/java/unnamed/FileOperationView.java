package unnamed;

import java.io.File;

public interface FileOperationView {
    /**
     * The stored login was checked (or there was none to check).
     */
    void onSubscribeComplete();

    /**
     * No splash banner can be shown.
     */
    void onBannerUnavailable();

    void setProgressVisible(boolean visible);

    void onError();

    /**
     * Delivers the downloaded banner image together with the banner data it came from.
     */
    void onFileReady(File file, BannerData fileInfo);
}
