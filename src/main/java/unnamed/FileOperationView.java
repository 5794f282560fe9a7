package unnamed;

import java.io.File;

public interface FileOperationView {
    void onStart();

    void onStop();

    void setProgressVisible(boolean visible);

    void onError();

    /**
     * Delivers the produced file together with its FileInfo.
     */
    void onFileReady(File file, FileInfo fileInfo);
}
