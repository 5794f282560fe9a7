package unnamed;

/**
 * Endpoint paths have no leading slash. getHotTopics takes no parameters.
 */
public interface ForumApi {
    @Endpoint(value = "forum/home/topics")
    Call<IndexTopicsResponse> getTopics(@RuntimeParameter RequestParams params);

    @Endpoint(value = "forum/hottopics")
    Call<HotTopicResponse> getHotTopics();

    @Endpoint(value = "forum/news")
    Call<ForumDetailResponse> getNews(@RuntimeParameter RequestParams params);
}
