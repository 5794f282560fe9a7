/*
 * Lists a user's followed sections a page at a time and follows or unfollows a section, handing
 * each single answer to the SectionsCallback given at construction. The page request goes through
 * RxTransformers.defaultTransformer, so a failure result code becomes an error and the callback
 * runs on the main thread. The follow call is subscribed exactly as ForumApi3 returns it. In both
 * methods any error reaches the callback as null.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The sections a user follows, 20 a page (user/forums), and following ("F") or unfollowing ("C")
 * one of them for the signed-in user (forum/followforum). Failures reach the callback as null.
 */
public class SectionsPresenter {
    /**
     * Sent as the string "20" with every page request, so the page size never changes.
     */
    private static final int PAGE_SIZE = 20;
    private final ProfileApi api;
    private final ForumApi3 forumApi;
    private final SectionsCallback callback;

    public SectionsPresenter(Context context, SectionsCallback callback) {
        // Only the page load uses this service; following goes through ForumApi3, which is built
        // from the context itself.
        this.api = HttpManager.init(context).createService(ProfileApi.class);
        this.forumApi = new ForumApi3(context);
        this.callback = callback;
    }

    public void loadSections(String userId, int pageIndex) {
        HashMap<String, Object> params = new HashMap<>();
        // loginUserId is the signed-in user's openId, read at call time, while userId names whose
        // sections are listed, so the two can differ.
        params.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        params.put("userId", userId);
        // Numbers go out as text; for example, pageIndex 3 is sent as "3".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        api.getUserForums(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<SectionsResponse>defaultTransformer())
                .subscribe(new Observer<SectionsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SectionsResponse response) {
                        // The answer has already passed ResultCodeCheckFunc here, so a rejected
                        // request never reaches onNext.
                        callback.onSectionsLoaded(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("SectionsPresenter", "sections not loaded: " + e.getMessage());
                        // Null is the only sign that the page failed, so the callback must check
                        // it before reading the forums.
                        callback.onSectionsLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void updateFollow(String forumId, String operateType) {
        forumApi.followForum(forumId, operateType).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse response) {
                callback.onFollowResult(response);
            }

            @Override
            public void onError(Throwable e) {
                // The cause of the error is dropped, so the callback cannot tell why the follow or
                // unfollow failed.
                callback.onFollowResult(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
