/*
 * Holds one country's settings plus per-environment picture, upload, AITE and server addresses,
 * and returns the address that matches the current environment. The environment is a single static
 * FLAVOR shared by every instance, so setFlavor changes what all configs return. FLAVOR starts as
 * the empty string, which the switch-based getters treat like dev. getPicDomain follows its own
 * rule and also consults EnvUtils.getEnvType().
 */
package unnamed;

import java.util.Locale;

/**
 * <p>
 * 脚手架环境的配置
 */
public class EnvironmentConfig {

    /**
     * 是否默认选择
     */
    private boolean isSelected;

    /**
     * 国家名
     */
    private String countryName;

    /**
     * 语言区域
     */
    private Locale locale;

    /**
     * URL 中使用的国家名
     */
    private String urlCountryName;

    /**
     * site
     */
    private String site;

    /**
     * 国家
     */
    private String country;

    /**
     * 国家代码
     */
    private String countryCode;

    /**
     * 生产图片路径
     */
    private String prodPicDomain;

    /**
     * 开发图片路径
     */
    private String devPicDomain;

    /**
     * 测试图片路径
     */
    private String uatPicDomain;

    /**
     * 生产上传图片路径
     */
    private String prodPicPostUrl;

    /**
     * 开发上传图片路径
     */
    private String devPicPostUrl;

    /**
     * 测试上传图片路径
     */
    private String uatPicPostUrl;

    /**
     * 生产AITE的接口域名
     */
    private String prodAiteUrl;

    /**
     * 开发AITE的接口域名
     */
    private String devAiteUrl;

    /**
     * UAT AITE的接口域名
     */
    private String uatAiteUrl;
    /**
     * 生产接口域名
     */
    private String prodServerUrl;

    /**
     * 开发接口域名
     */
    private String devServerUrl;

    /**
     * UAT接口域名
     */
    private String uatServerUrl;

    /**
     * 当前环境：dev、uat 或 production
     */
    private static String FLAVOR = "";

    public static String getFlavor() {
        return FLAVOR;
    }

    /**
     * Must not be null: getPicDomain calls FLAVOR.equals and the other getters switch on FLAVOR,
     * and both throw NullPointerException on null. The value is compared case-sensitively with
     * "dev", "uat" and "production"; any other string falls to the default branches.
     */
    public static void setFlavor(String flavor) {
        FLAVOR = flavor;
    }

    /**
     * Only stored here; isSelected reports it back, and nothing else in this class reads it.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setUatAiteUrl(String uatAiteUrl) {
        this.uatAiteUrl = uatAiteUrl;
    }

    public void setUatPicDomain(String uatPicDomain) {
        this.uatPicDomain = uatPicDomain;
    }

    public void setUatPicPostUrl(String uatPicPostUrl) {
        this.uatPicPostUrl = uatPicPostUrl;
    }

    public void setUatServerUrl(String uatServerUrl) {
        this.uatServerUrl = uatServerUrl;
    }

    public void setUrlCountryName(String urlCountryName) {
        this.urlCountryName = urlCountryName;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Differs from the other getters. Only flavor "dev" looks further, giving the dev domain when
     * EnvUtils.getEnvType() is 1 and the UAT domain for any other type. Every other flavor, "uat"
     * and the empty default included, gets the production domain. Example: FLAVOR "dev" with type
     * 2 gives uatPicDomain.
     */
    public String getPicDomain() {
        int type = EnvUtils.getEnvType();
        if (FLAVOR.equals("dev")) {
            if (type == 1) {
                return devPicDomain;
            } else {
                return uatPicDomain;
            }
        } else {
            return prodPicDomain;
        }
    }

    /**
     * Maps "uat" and "production" to their own fields; any other flavor, including the initial
     * empty string, returns devPicPostUrl.
     */
    public String getPicPostUrl() {
        switch (FLAVOR) {
            case "uat":
                return uatPicPostUrl;
            case "production":
                return prodPicPostUrl;
            default:
                return devPicPostUrl;
        }
    }

    /**
     * Same mapping as getPicPostUrl: unknown flavors resolve to the dev address.
     */
    public String getAiteUrl() {
        switch (FLAVOR) {
            case "uat":
                return uatAiteUrl;
            case "production":
                return prodAiteUrl;
            default:
                return devAiteUrl;
        }
    }

    /**
     * Returns the production address whatever FLAVOR holds, unlike getServerUrl.
     */
    public String getProdServerUrl() {
        return prodServerUrl;
    }

    /**
     * Resolves by FLAVOR like getAiteUrl; before setFlavor is called, the empty FLAVOR yields
     * devServerUrl.
     */
    public String getServerUrl() {
        switch (FLAVOR) {
            case "uat":
                return uatServerUrl;
            case "production":
                return prodServerUrl;
            default:
                return devServerUrl;
        }
    }

    public String getSite() {
        return site;
    }

    /**
     * The site under the name some callers use.
     */
    public String getSiteCode() {
        // Returns the same field as getSite, so both names always agree.
        return site;
    }

    /**
     * The picture host, under the name the image loader uses.
     */
    public String getHost() {
        // Goes through getPicDomain, so the host follows the same FLAVOR and environment-type
        // rule.
        return getPicDomain();
    }

    /**
     * The country name shown in the country lists.
     */
    public String getName() {
        return countryName;
    }

    /**
     * The language of the country's locale, e.g. "en".
     */
    public String getLanguage() {
        // Returns null when no locale has been set, instead of throwing.
        return locale == null ? null : locale.getLanguage();
    }

    public String getUrlCountryName() {
        return urlCountryName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDevAiteUrl(String devAiteUrl) {
        this.devAiteUrl = devAiteUrl;
    }

    public void setDevPicDomain(String devPicDomain) {
        this.devPicDomain = devPicDomain;
    }

    public void setDevPicPostUrl(String devPicPostUrl) {
        this.devPicPostUrl = devPicPostUrl;
    }

    public void setDevServerUrl(String devServerUrl) {
        this.devServerUrl = devServerUrl;
    }


    /**
     * The locale is kept as passed; getLanguage reads it on each call.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setProdAiteUrl(String prodAiteUrl) {
        this.prodAiteUrl = prodAiteUrl;
    }

    public void setProdPicDomain(String prodPicDomain) {
        this.prodPicDomain = prodPicDomain;
    }

    public void setProdPicPostUrl(String prodPicPostUrl) {
        this.prodPicPostUrl = prodPicPostUrl;
    }

    public void setProdServerUrl(String prodServerUrl) {
        this.prodServerUrl = prodServerUrl;
    }
}
