/*
 * Holds one found topic for the search lists. It is filled either from a search answer or by
 * copying a forum list's TopicBase. The copying constructor never sets answerCount, so a copied
 * topic reports 0 answers.
 */
package unnamed;

import com.hihonor.community.bean.TopicBase;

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
    private UserInfo user;

    public QuestionBean() {
    }

    /**
     * The topic of a forum's list, in the fields of a found topic.
     */
    public QuestionBean(TopicBase topic) {
        topicId = topic.getTopicId();
        title = topic.getSubject();
        content = topic.getTopicSummary();
        time = topic.getCreateDate();
        // Reply and view totals arrive as text; count turns them into ints, e.g. "12" gives 12.
        commentCount = count(topic.getTotalReplies());
        viewCount = count(topic.getTotalViews());
        user = topic.getCreateUser();
    }

    private static int count(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // A null, empty or non-numeric total such as "1.2k" counts as 0 instead of failing the
            // copy.
            return 0;
        }
    }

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

    /**
     * The author.
     */
    public UserInfo getUser() {
        return user;
    }
}
