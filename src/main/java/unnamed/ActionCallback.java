package unnamed;

/**
 * The reply list as ActionPresenter sees it. Failed calls arrive as null.
 */
public interface ActionCallback {
    void onActionResult(BaseResponse response);

    void onDeleteResult(BaseResponse response);

    void onAction(ActionEvent actionEvent);

    void onResultEvent(ResultEvent resultEvent);
}
