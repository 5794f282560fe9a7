package unnamed;

import com.hihonor.community.bean.SignInInfo;

import java.util.List;

/**
 * The check-in page: today's state, the reward tiles, the result of a check-in and a failed
 * request.
 */
public interface SignView {
    void updateSignButton(SignInResponse item);

    void showSignList(List<SignInInfo> itemList);

    void onSignResult(boolean isSuccess, int signCode);

    void onSignError();
}
