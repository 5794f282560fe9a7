package unnamed;

import com.hihonor.community.R;

/**
 * Dimension resources of the image helpers.
 */
public class Dimens {
    public static final int thumbnailSize = R.dimen.thumbnail_size;
}
