/*
 * Copies drawable and raw resource ids from the generated R class into constants. The base screens
 * and widgets reference them through this class.
 */
package unnamed;

import com.hihonor.community.R;

/**
 * Drawable and raw resources of the base screens and widgets.
 */
public class RawResIds {
    public static final int bgAgreeDisabled = R.drawable.bg_agree_disabled;
    public static final int bgAgreeEnabled = R.drawable.bg_agree_enabled;
    public static final int ic_empty_data = R.drawable.ic_empty_data;
    public static final int ic_empty_error = R.drawable.ic_empty_error;
    public static final int ic_empty_network = R.drawable.ic_empty_network;
    public static final int ic_loading = R.drawable.ic_loading;
    /**
     * The only raw resource here; every other constant is a drawable id.
     */
    public static final int loading_gif = R.raw.loading_gif;
    public static final int spanIcon = R.drawable.span_icon;
}
