package unnamed;

import android.content.Context;

/**
 * Loads a user's medal summary for the Me tab's medal row (user/medals), the same call as the
 * profile's {@link UserInfoPresenter}; the view gets null when the call failed.
 */
public class UserStatsPresenter {
    private final UserInfoPresenter medals;

    public UserStatsPresenter(Context context, PersonalInfoView view) {
        this.medals = new UserInfoPresenter(context, view::onMedalsLoaded);
    }

    /**
     * queryType "3" asks for the medals the user holds, "1" for every medal by kind.
     */
    public void loadStats(String openId, String userId, String queryType) {
        medals.requestMedalInfo(openId, userId, queryType);
    }
}
