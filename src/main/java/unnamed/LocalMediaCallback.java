/*
 * Two callbacks: onStart, and onResult delivering a typed LocalMedia list.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface LocalMediaCallback<T extends LocalMedia> {

    void onStart();

    void onResult(List<T> result);

}
