package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.MessageOperationRequest;
import com.hihonor.community.bean.request_bean.UserListRequest;
import com.hihonor.community.bean.request_bean.UserPageRequest;
import com.hihonor.community.modulebase.net.HttpManager;

/**
 * The private-letter conversations of the signed-in user: loads them a page at a time, marks
 * them read and removes them. Every answer reaches the view; a failed call as null.
 */
public class MyLetterUserPresenter {
    private final MessageApi api;
    private final LetterUserView view;

    public MyLetterUserPresenter(Context context, LetterUserView view) {
        this.api = HttpManager.init(context).createService(MessageApi.class);
        this.view = view;
    }

    public void loadUsers(UserPageRequest request) {
        api.getLetterUsers(request)
                .compose(RxTransformers.<UserListResponse>defaultTransformer())
                .subscribe(view::onUsersLoaded, e -> view.onUsersLoaded(null));
    }

    public void markRead(MessageOperationRequest request) {
        api.readLetters(request)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(view::onMarkReadResult, e -> view.onMarkReadResult(null));
    }

    public void deleteUsers(UserListRequest request) {
        api.deleteLetterUsers(request)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(view::onDeleteResult, e -> view.onDeleteResult(null));
    }
}
