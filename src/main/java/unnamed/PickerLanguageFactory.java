package unnamed;

import java.util.Locale;

/**
 * The picture picker's language code (its setLanguage value) for the app's current language:
 * 0 Chinese, 1 traditional Chinese, 2 English, 3 Korean, 4 German, 5 French, 6 Japanese,
 * 7 Vietnamese; English for any other language.
 */
public final class PickerLanguageFactory {
    private PickerLanguageFactory() {
    }

    public static int getLanguage() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                return "CN".equals(locale.getCountry()) ? 0 : 1;
            case "ko":
                return 3;
            case "de":
                return 4;
            case "fr":
                return 5;
            case "ja":
                return 6;
            case "vi":
                return 7;
            default:
                return 2;
        }
    }

    public static int create() {
        return getLanguage();
    }
}
