package unnamed;

/**
 * A page that changes the push setting: the stored value ("0" none .. "7" all) and the start and
 * end of a request.
 */
public interface PushSettingsView {
    void onSettingsLoaded(String settingsValue);

    void onLoadingChanged(boolean isLoading);
}
