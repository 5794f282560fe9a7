/*
 * Abstracts a selected media item: its path, LocalMedia record, an input stream, and closing.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.io.InputStream;

public interface MediaSource {
    String getPath();

    LocalMedia getMedia();

    void close();

    InputStream openStream() throws IOException;
}
