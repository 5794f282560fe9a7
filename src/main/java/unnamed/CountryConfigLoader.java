/*
 * Reads the app's "countries" XML resource into a list of per-country environment settings, one
 * entry for each item element, and keeps that list in a static field so later calls return it
 * without parsing again. Each item's attributes fill one EnvironmentConfig, and its "country"
 * value, split on a hyphen, also supplies the entry's Locale. Parsing failures are logged and end
 * the read early, and whatever was collected up to that point is returned.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class CountryConfigLoader {
    /**
     * Shared cache filled on the first read; every caller receives this same list object, not a
     * copy.
     */
    private static final ArrayList<EnvironmentConfig> countries = new ArrayList<>();

    public static ArrayList<EnvironmentConfig> loadCountries(Context context) {
        // Only a non-empty list counts as loaded, so if the resource yields no items every call
        // parses it again.
        if (countries.size() > 0) {
            return countries;
        }
        int identifier = context.getResources().getIdentifier("countries", "xml", context.getPackageName());
        XmlResourceParser xml = context.getResources().getXml(identifier);
        try {
            try {
                while (true) {
                    int next = xml.next();
                    // XmlPullParser event 1 is END_DOCUMENT, which stops the loop; event 2 is
                    // START_TAG.
                    if (next != 1) {
                        if (next == 2 && "item".equals(xml.getName())) {
                            EnvironmentConfig environmentConfig = new EnvironmentConfig();
                            environmentConfig.setCountry(xml.getAttributeValue(null, "country"));
                            environmentConfig.setDevPicDomain(xml.getAttributeValue(null, "devPicDomain"));
                            environmentConfig.setDevPicPostUrl(xml.getAttributeValue(null, "devPicPostUrl"));
                            environmentConfig.setDevServerUrl(xml.getAttributeValue(null, "devServerUrl"));
                            environmentConfig.setProdServerUrl(xml.getAttributeValue(null, "prodServerUrl"));
                            environmentConfig.setProdPicDomain(xml.getAttributeValue(null, "prodPicDomain"));
                            environmentConfig.setProdPicPostUrl(xml.getAttributeValue(null, "prodPicPostUrl"));
                            environmentConfig.setCountryName(xml.getAttributeValue(null, "countryName"));
                            environmentConfig.setSite(xml.getAttributeValue(null, "site"));
                            environmentConfig.setUatPicDomain(xml.getAttributeValue(null, "uatPicDomain"));
                            environmentConfig.setUatPicPostUrl(xml.getAttributeValue(null, "uatPicPostUrl"));
                            environmentConfig.setUatServerUrl(xml.getAttributeValue(null, "uatServerUrl"));
                            environmentConfig.setProdAiteUrl(xml.getAttributeValue(null, "prodAiteUrl"));
                            environmentConfig.setCountryCode(xml.getAttributeValue(null, "countryCode"));
                            environmentConfig.setUrlCountryName(xml.getAttributeValue(null, "urlCountryName"));
                            environmentConfig.setUatAiteUrl(xml.getAttributeValue(null, "uatAiteUrl"));
                            environmentConfig.setDevAiteUrl(xml.getAttributeValue(null, "devAiteUrl"));
                            // A country value such as "en-GB" gives language "en" and region "GB".
                            // A value with no hyphen throws ArrayIndexOutOfBoundsException and a
                            // missing one throws NullPointerException; both are caught below, so
                            // that item and all later ones are skipped.
                            String[] parts = environmentConfig.getCountry().split("-");
                            environmentConfig.setLocale(new Locale(parts[0], parts[1]));
                            countries.add(environmentConfig);
                        }
                    } else {
                        break;
                    }
                }
            } catch (IOException e) {
                LogUtil.error("CountryUtil", e.getMessage());
            } catch (XmlPullParserException e) {
                LogUtil.error("CountryUtil", e.getMessage());
            } catch (Exception e) {
                // The catch-all also ends the loop, so parsing does not resume after any failure.
                LogUtil.error("CountryUtil", e.getMessage());
            }
            return countries;
        } finally {
            // The parser is closed on every exit, including after a caught failure.
            if (xml != null) {
                xml.close();
            }
        }
    }
}
