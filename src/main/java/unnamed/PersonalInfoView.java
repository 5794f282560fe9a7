package unnamed;

import com.hihonor.community.bean.MedalSummary;

/**
 * The Me tab as its presenters see it: the loaded profile (null when it could not be loaded), the
 * answer to a nickname change, the user's medal summary and the end of a request.
 */
public interface PersonalInfoView {
    void onUserInfoLoaded(PersonalInfo personalInfo);

    /**
     * resultCode 1 the name was taken over, 2 it exists, 3 it may be changed only once, 0 and 4 it
     * is not allowed.
     */
    void onEditNameResult(BaseResponse baseResponse);

    void onMedalsLoaded(MedalSummary medalSummary);

    void onRequestDone();
}
