/*
 * Resolves, caches and persists a country tag and applies it as the app locale. A tag is taken
 * from a static cache, then from a code stored under "country_code", then from the system locale,
 * which is kept only when a loaded country matches it. Storage holds a config's country code while
 * the cache holds its country tag, so saving and reading translate between them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.hihonor.community.modulebase.base.activity.SelectLanguageActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 国家标签获取与应用
 */
public class CountryLocaleHelper {
    // 缓存的国家编码
    private static String cachedCountryCode = null;

    /**
     * Returns a new context with the tag's locale and a font scale capped at 1.0; callers must use
     * the returned context, and a null one comes back unchanged.
     */
    public static Context applyLocale(Context context, String countryCode) {
        if (context != null) {
            // An empty tag falls back to "en-GB"; "de-AT" gives language de and region AT, while
            // "de" gives an empty region.
            countryCode = TextUtils.isEmpty(countryCode) ? "en-GB" : countryCode;
            String[] countryData = countryCode.split("-");
            String language = countryData[0];
            String region = countryData.length > 1 ? countryData[1] : "";
            Locale newLocale = new Locale(language, region);
            Configuration configuration = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= 24) {
                configuration.setLocales(new LocaleList(newLocale));
            } else {
                configuration.setLocale(newLocale);
            }
            if (configuration.fontScale > 1.0F) {
                // 限制字体大小的放大
                configuration.fontScale = 1.0F;
            }
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * 根据code 查找国家
     */
    public static EnvironmentConfig findCountry(Context context, String countryCode) {
        // A null tag returns null without loading the list; otherwise the first config whose
        // country equals the tag wins.
        if (countryCode == null) {
            return null;
        } else {
            ArrayList<EnvironmentConfig> countryList = CountryConfigLoader.loadCountries(context);

            for (int i = 0; i < countryList.size(); i++) {
                EnvironmentConfig country = countryList.get(i);
                if (countryCode.equals(country.getCountry())) {
                    return country;
                }
            }

            return null;
        }
    }

    /**
     * 获取国家标签
     * @return 国家标签
     */
    public static String getCountryCode(Context context) {
        // Once the cache holds a value it is returned without reading storage or the system
        // locale; a null context with an empty cache yields null.
        if (cachedCountryCode == null && context != null) {
            cachedCountryCode = findSavedCountry(context);

            if (cachedCountryCode == null) {
                cachedCountryCode = getSystemLocaleTag();
                // An unmatched system tag is not cached, so the next call tries again; a matching
                // one is persisted.
                if (isSupportedCountry(context, cachedCountryCode)) {
                    saveCountryCode(context, cachedCountryCode);
                } else {
                    cachedCountryCode = null;
                }
            }
            return cachedCountryCode;
        } else {
            return cachedCountryCode;
        }
    }

    /**
     * Here the system tag is neither cached nor checked against supported countries; it is
     * recomputed on each call while nothing is saved.
     */
    public static String getCountryCodeOrDefault(Context context) {
        if (cachedCountryCode == null && context != null) {
            cachedCountryCode = findSavedCountry(context);
        }

        return cachedCountryCode == null ? getSystemLocaleTag() : cachedCountryCode;
    }

    private static String findSavedCountry(Context context) {
        if (context == null) {
            return null;
        } else {
            // Storage holds a country code, empty when nothing was saved; it is mapped back to the
            // tag of the first config with that code.
            String entry = (String)SpUtil.get( "country_code", "");
            if (!TextUtils.isEmpty(entry)) {
                ArrayList<EnvironmentConfig> countries = CountryConfigLoader.loadCountries(context);
                if (countries != null && countries.size() > 0) {

                    for(EnvironmentConfig countryConfig : countries) {
                        if (TextUtils.equals(countryConfig.getCountryCode(), entry)) {
                            return countryConfig.getCountry();
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * 获取系统的国家的标签
     */
    public static String getSystemLocaleTag() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // E.g. "zh-CN"; a locale without a country yields "zh-", and "en" is used only when no
        // locale is found.
        return locale != null ? locale.getLanguage() + "-" + locale.getCountry() : "en";
    }

    /**
     * 检查该国家是否支持
     */
    private static Boolean isSupportedCountry(Context context, String countryCode) {
        Boolean found = false;
        ArrayList<EnvironmentConfig> countries = CountryConfigLoader.loadCountries(context);

        for (int i = 0; i < countries.size(); i++) {
            EnvironmentConfig country = countries.get(i);
            if (countryCode.equals(country.getCountry())) {
                found = true;
            }
        }

        return found;
    }

    public static void openLanguageSelector(Context context) {
        if (context != null) {

            //避免在语言页重复打开
            if (context instanceof SelectLanguageActivity) {
                return;
            }
            Intent intent = new Intent(context, SelectLanguageActivity.class);
            // Lets the screen start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Writes the code of each config whose tag matches; with no match the stored code stays as it
     * was.
     */
    private static void saveCountryCode(Context context, String countryCode) {
        ArrayList<EnvironmentConfig> configs = CountryConfigLoader.loadCountries(context);

        if (configs != null) {
            for (int i = 0, size = configs.size(); i < size; i++) {
                EnvironmentConfig config = configs.get(i);
                if (null == config) {
                    continue;
                }

                String country = config.getCountry();
                if (TextUtils.equals(countryCode, country)) {
                    String code = config.getCountryCode();
                    SpUtil.put( "country_code", code);
                }
            }
        }
    }

    /**
     * The cache takes the tag even if no config matches, while storage changes only on a match.
     */
    public static void setCountryCode(Context context, String countryCode) {
        cachedCountryCode = countryCode;
        saveCountryCode(context, countryCode);
    }

    /**
     * 是否需要选择国家？
     */
    public static boolean needsCountrySelection(Context context) {
        // Use saved country
        if (cachedCountryCode == null) {
            // Any cached tag, including one from setCountryCode, is rechecked below; an
            // unsupported one is cleared so the next lookup starts from storage again.
            cachedCountryCode = findSavedCountry(context);
        }

        // Use system country
        if (cachedCountryCode == null) {
            cachedCountryCode = getSystemLocaleTag();
        }

        // Verify that the country matches a supported country
        if (cachedCountryCode != null && isSupportedCountry(context, cachedCountryCode)) {
            // Persist the matching country code
            saveCountryCode(context, cachedCountryCode);
            return false;
        }

        cachedCountryCode = null;
        return true;
    }
}
