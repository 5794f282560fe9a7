package unnamed;

/**
 * A found topic in a search result.
 */
public class QuestionBean {
    private String topicId;
    private String title;
    private String content;
    private String time;
    private int commentCount;
    private int viewCount;
    private Integer answerCount;

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Never null: a missing count reads as 0.
     */
    public Integer getAnswerCount() {
        return answerCount == null ? 0 : answerCount;
    }
}
