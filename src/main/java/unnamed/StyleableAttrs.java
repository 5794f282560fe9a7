package unnamed;

import com.hihonor.community.R;

/**
 * The styleable attribute arrays the custom views read, under the names the views use.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    /**
     * headImageView: 0 sign height, 1 sign width, 2 head height, 3 head width.
     */
    public static final int[] HEAD_IMAGE_VIEW = R.styleable.headImageView;

    /**
     * ProgressButton: 0 background colour, 1 corner radius, 2 max, 3 min, 4 progress, 5 progress
     * colour, 6 fill colour, 7 fill inset.
     */
    public static final int[] PROGRESS_BUTTON = R.styleable.ProgressButton;
}
