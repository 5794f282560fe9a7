/*
 * Carries a signed-in user's profile, tokens and third-party login details between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the fields in
 * the same sequence, because a parcel stores values by position and not by name. CREATOR is how
 * the platform rebuilds an instance from a parcel. getThirdPartyToken picks which token to hand
 * out from thirdPartyAccountType, so setting that type changes what it returns.
 */
package com.dorbebex.honorcoresdk.account;

import android.os.Parcel;
import android.os.Parcelable;

public class Account implements Parcelable {
    private int status = 0;

    private String nickName;    // 昵称

    private String familyName;  // 姓氏

    private String givenName;   // 名字

    private String email;   // 邮箱

    private String avatarUriString; // 头像地址-URI

    private int gender;

    private String idToken;

    private String accessToken;

    private String serverAuthCode;

    /**
     * Starts at 0; getThirdPartyToken returns idToken only when this is exactly 2 and accessToken
     * for every other value, including this default.
     */
    private int thirdPartyAccountType = 0;

    private String thirdPartyAccountId; // 第三方登录账号id

    private String serviceCountryCode;

    private String uid;

    private String source;

    private String refreshToken;

    private String sourceId;

    public Account() {
    }

    /**
     * Reads three ints and fourteen strings in exactly the sequence writeToParcel writes them.
     * Moving, adding or dropping a read on only one side shifts every later value into the wrong
     * field instead of failing.
     */
    public Account(Parcel in) {
        status = in.readInt();
        nickName = in.readString();
        familyName = in.readString();
        givenName = in.readString();
        email = in.readString();
        avatarUriString = in.readString();
        gender = in.readInt();

        // The token block follows gender both here and in writeToParcel, so these reads must stay
        // after the readInt for gender.
        idToken = in.readString();
        accessToken = in.readString();
        serverAuthCode = in.readString();
        thirdPartyAccountType = in.readInt();
        thirdPartyAccountId = in.readString();
        serviceCountryCode = in.readString();
        uid = in.readString();
        source = in.readString();
        // sourceId is read before refreshToken, which is the reverse of the field declarations; it
        // matches the write order, and that is what matters here.
        sourceId = in.readString();
        refreshToken = in.readString();
    }

    public void setThirdPartyAccountType(int thirdPartyAccountType) {
        this.thirdPartyAccountType = thirdPartyAccountType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * The token the server login takes: a Google account's (type 2) ID token, else the access
     * token.
     */
    public String getThirdPartyToken() {
        return thirdPartyAccountType == 2 ? idToken : accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returning 0 reports that the parcel holds no special objects such as file descriptors, which
     * is true because only ints and strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getStatus() {
        return status;
    }

    public int getThirdPartyAccountType() {
        return thirdPartyAccountType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAvatarUriString(String avatarUriString) {
        this.avatarUriString = avatarUriString;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "Account{" +
            "status=" + status +
            ", nickName='" + nickName + '\'' +
            ", familyName='" + familyName + '\'' +
            ", givenName='" + givenName + '\'' +
            ", email='" + email + '\'' +
            ", avatarUriString='" + avatarUriString + '\'' +
            ", gender=" + gender +
            ", idToken='" + idToken + '\'' +
            ", accessToken='" + accessToken + '\'' +
            ", serverAuthCode='" + serverAuthCode + '\'' +
            ", thirdPartyAccountType=" + thirdPartyAccountType +
            ", thirdPartyAccountId='" + thirdPartyAccountId + '\'' +
            ", serviceCountryCode='" + serviceCountryCode + '\'' +
            ", uid='" + uid + '\'' +
            ", source='" + source + '\'' +
            ", refreshToken='" + refreshToken + '\'' +
            ", sourceId='" + sourceId + '\'' +
            '}';
    }

    public void setServerAuthCode(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Writes the int and string fields in the sequence the Parcel constructor reads them back. The
     * flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(nickName);
        dest.writeString(familyName);
        dest.writeString(givenName);
        dest.writeString(email);
        dest.writeString(avatarUriString);
        dest.writeInt(gender);

        dest.writeString(idToken);
        dest.writeString(accessToken);
        dest.writeString(serverAuthCode);
        dest.writeInt(thirdPartyAccountType);
        dest.writeString(thirdPartyAccountId);
        dest.writeString(serviceCountryCode);
        dest.writeString(uid);
        dest.writeString(source);
        dest.writeString(sourceId);
        dest.writeString(refreshToken);
    }

    /**
     * The platform finds this public static final field by the name CREATOR to rebuild accounts;
     * createFromParcel hands the parcel to the constructor above, and newArray supplies typed
     * arrays for parcelled lists.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThirdPartyAccountId(String thirdPartyAccountId) {
        this.thirdPartyAccountId = thirdPartyAccountId;
    }
}
