package unnamed;

import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.TopicBase;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of found topics, with the number of all found.
 */
public class QuestionSearchResult extends BaseResponse {
    private List<QuestionBean> list;
    private String total;

    public List<QuestionBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    /**
     * The found topics as questions (the question screen's name for the list).
     */
    public List<QuestionBean> getQuestions() {
        return list;
    }

    /**
     * A page of a forum's topic list told as a search result.
     */
    public static QuestionSearchResult fromTopics(ArticleTopicListBean page) {
        QuestionSearchResult result = new QuestionSearchResult();
        result.resultCode = page.getResultCode();
        result.list = new ArrayList<>();
        if (page.getTopics() != null) {
            for (TopicBase topic : page.getTopics()) {
                result.list.add(new QuestionBean(topic));
            }
        }
        result.total = page.getTotalTopics();
        return result;
    }
}
