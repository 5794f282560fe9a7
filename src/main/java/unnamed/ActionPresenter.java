/*
 * Sends read and delete requests through MessageApi, applies the shared RxTransformers default,
 * and reports each outcome to the ActionCallback: read results go to onActionResult and deletions
 * to onDeleteResult.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.DeleteMessagesRequest;
import com.hihonor.community.bean.request_bean.MessageOperationRequest;
import com.hihonor.community.modulebase.net.HttpManager;

/**
 * Marks inbox messages read and deletes them. Every answer reaches the view; a failed call as
 * null.
 */
public class ActionPresenter {
    private final MessageApi api;
    private final ActionCallback view;

    public ActionPresenter(Context context, ActionCallback view) {
        this.api = HttpManager.init(context).createService(MessageApi.class);
        this.view = view;
    }

    public void markAsRead(MessageOperationRequest request) {
        // Subscribing here is what sends the request; the throwable is discarded, so the view only
        // ever sees null for an error.
        api.readMessages(request)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(view::onActionResult, e -> view.onActionResult(null));
    }

    public void deleteMessages(DeleteMessagesRequest request) {
        api.deleteMessages(request)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(view::onDeleteResult, e -> view.onDeleteResult(null));
    }
}
