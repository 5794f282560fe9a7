package unnamed;

import android.content.Context;

/**
 * The channel is the country the user picked; its entry in res/xml/countries.xml gives the server
 * URL and the site of every request.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return CountryLocaleHelper.getCountryCode(context);
    }

    /**
     * The country entry for the channel, or null when there is none.
     */
    public static EnvironmentConfig getEnvironment(Context context, String channel) {
        return CountryLocaleHelper.findCountry(context, channel);
    }
}
