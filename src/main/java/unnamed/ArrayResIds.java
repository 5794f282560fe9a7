package unnamed;

import com.hihonor.community.R;

/**
 * Array resources of the network settings.
 */
public class ArrayResIds {
    public static final int networkSettingName = R.array.network_setting_name;
    public static final int networkSettingType = R.array.network_setting_type;
}
