package unnamed;

/**
 * One choice of the network settings list: its label and its setting value
 * (NetworkSettings.settingMobileAllowed or settingWifiOnly).
 */
public class NetworkItem {
    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
