package unnamed;

/**
 * Posted on EventBus when the connection changes: -1 none or unknown, 0 Wi-Fi, 1 mobile data.
 */
public class NetworkStateEvent {
    private int networkState = -1;

    public int getNetworkState() {
        return networkState;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }
}
