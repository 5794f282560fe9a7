package unnamed;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.dorbebex.honorcoresdk.account.Account;

public class GoogleAccountMapper {
    /**
     * Opens the vendor account's sign-in screen. The screen answers whoever opened the login
     * chooser, which finishes once this is started.
     */
    public static Intent intent = new Intent("com.dorbebex.account.action.SIGN_IN")
            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

    /**
     * 将Google账号转为内部数据结构
     * @param authAccount googleAccount
     * @return honorAccount
     */
    public static Account toHonorAccount(GoogleSignInAccount authAccount) {
        // A null account yields null rather than throwing, so callers must check the result.
        if (authAccount == null) {
            Log.i("HonorCore", "authAccount is null");
            return null;
        }
        Account honorAccount = new Account();
        honorAccount.setStatus(0);
        honorAccount.setNickName(authAccount.getDisplayName());
        honorAccount.setFamilyName(authAccount.getFamilyName());
        honorAccount.setGivenName(authAccount.getGivenName());
        honorAccount.setEmail(authAccount.getEmail());
        // The avatar stays unset when getPhotoUrl() is null, so toString is never called on null.
        if (authAccount.getPhotoUrl() != null) {
            honorAccount.setAvatarUriString(authAccount.getPhotoUrl().toString());
        }
        honorAccount.setGender(-1);
        honorAccount.setIdToken(authAccount.getIdToken());
        honorAccount.setServerAuthCode(authAccount.getServerAuthCode());
        honorAccount.setThirdPartyAccountType(2);
        // The same getId() value fills both the third-party account id and the source id.
        honorAccount.setThirdPartyAccountId(authAccount.getId());
        honorAccount.setSource("Google");
        honorAccount.setSourceId(authAccount.getId());
        return honorAccount;
    }
}
