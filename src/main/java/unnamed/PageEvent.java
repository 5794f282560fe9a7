package unnamed;

/**
 * Event bus message asking the main screen to show one of its pages, e.g. "forumpage" for the
 * Forum tab.
 */
public class PageEvent {
    private final String page;

    public PageEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
