package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.ItemPageRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Despite its name, likeReply asks for a page of the users who chose one item of a poll (the
 * request names the topic and the item).
 */
public class ReplyApi {

    interface Service {
        @POST("forum/ballot/ballotinfo")
        Observable<BallotUserListResult> likeReply(@Body ItemPageRequest request);
    }

    private final Service service;

    public ReplyApi(Context context) {
        service = HttpManager.init(context).createService(Service.class);
    }

    public Observable<BallotUserListResult> likeReply(ItemPageRequest request) {
        return service.likeReply(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
