package unnamed;

/**
 * Told which tab of a tab row was tapped.
 */
public interface TabSelectListener {
    void onTabSelected(int position);
}
