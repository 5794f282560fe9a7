package unnamed;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ResultListener {
    /**
     * 回调返回数据结果
     *
     * @param response 返回的数据结果
     */
    void onResult(FollowResponse response);
}
