package unnamed;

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
}
