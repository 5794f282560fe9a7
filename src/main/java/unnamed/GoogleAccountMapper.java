package unnamed;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.dorbebex.honorcoresdk.account.Account;

public class GoogleAccountMapper {
    public static Intent intent;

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
        honorAccount.setNickName(authAccount.v());
        honorAccount.setFamilyName(authAccount.a0());
        honorAccount.setGivenName(authAccount.b0());
        honorAccount.setEmail(authAccount.S());
        // The avatar stays unset when e0() is null, so toString is never called on null.
        if (authAccount.e0() != null) {
            honorAccount.setAvatarUriString(authAccount.e0().toString());
        }
        honorAccount.setGender(-1);
        honorAccount.setIdToken(authAccount.d0());
        honorAccount.setServerAuthCode(authAccount.g0());
        honorAccount.setThirdPartyAccountType(2);
        // The same c0() value fills both the third-party account id and the source id.
        honorAccount.setThirdPartyAccountId(authAccount.c0());
        honorAccount.setSource("Google");
        honorAccount.setSourceId(authAccount.c0());
        return honorAccount;
    }
}
