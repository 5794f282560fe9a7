/*
 * Carries the hot search word list that QuestionSearchPresenter.loadHotWords hands to the view's
 * showHotWords.
 */
package unnamed;

import com.hihonor.community.bean.HotWord;

import java.util.List;

/**
 * The hot search words.
 */
public class PostDetailBean extends BaseResponse {
    private List<HotWord> hotWords;

    public List<HotWord> getHotWords() {
        return hotWords;
    }
}
