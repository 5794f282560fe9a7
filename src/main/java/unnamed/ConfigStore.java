package unnamed;

import android.content.Context;

/**
 * Flags that follow the country/region the user chose.
 */
public class ConfigStore {

    private ConfigStore() {
    }

    /**
     * True once a country/region is chosen: the app then runs in its locale, so labels come from
     * the string resources; before that, fixed English labels are shown.
     */
    public static boolean isLocalized(Context context) {
        return CountryLocaleHelper.getCountryCode(context) != null;
    }

    /**
     * True while no country/region is chosen: switches then take the plain gray look instead of
     * the green one of a chosen site.
     */
    public static boolean isGrayStyle(Context context) {
        return !isLocalized(context);
    }

    /**
     * True while no country/region is chosen: the plain default icons are shown; a chosen site
     * shows its own.
     */
    public static boolean useDefaultIcon(Context context) {
        return !isLocalized(context);
    }
}
