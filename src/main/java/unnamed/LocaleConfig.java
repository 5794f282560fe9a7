/*
 * Holds a language and a site, starting as site "IN" and language "us_EN" until the setters
 * replace them.
 */
package unnamed;

public class LocaleConfig {
    private String language;
    private String site;

    public LocaleConfig() {
        setSite("IN");
        setLanguage("us_EN");
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
