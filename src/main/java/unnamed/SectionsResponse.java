package unnamed;

import com.hihonor.community.bean.ForumInfo;

import java.util.List;

/**
 * A page of the sections a user follows (user/forums), with their total as text.
 */
public class SectionsResponse extends BaseResponse {
    private List<ForumInfo> forums;
    private String total;

    public List<ForumInfo> getForums() {
        return forums;
    }

    public String getTotal() {
        return total;
    }
}
