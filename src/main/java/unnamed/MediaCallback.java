/*
 * Callback that receives a single media item of type T.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

public interface MediaCallback<T extends LocalMedia> {
    void onResult(T file);
}
