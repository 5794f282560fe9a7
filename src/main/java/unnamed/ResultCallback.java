/*
 * Receives a post-list response together with the request that produced it.
 */
package unnamed;

import com.hihonor.community.bean.PostBean;
import com.hihonor.community.bean.request_bean.PostListRequest;

public interface ResultCallback {
    void onResult(PostListRequest request, PostBean response);

}
