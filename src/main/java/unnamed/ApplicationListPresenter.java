/*
 * loadPage sends the signed-in openId with a zero-based page index and the fixed page size, then
 * routes the answer by that same index. Page 0 goes to the refresh callbacks, any other page to
 * the load-more callbacks, and failures follow the same split so the view knows which kind of
 * loading to end. The presenter keeps no page counter; the caller decides which page to ask for
 * next.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.AttendActivityListBean;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Pages (10 each) of the campaigns a user applied for (activity/attendlist). Page 0 is a refresh,
 * later pages are appended.
 */
public class ApplicationListPresenter {
    private static final int PAGE_SIZE = 10;
    private final ActivityApi api;
    private final ApplicationListView view;
    private final String openId;

    public ApplicationListPresenter(Context context, ApplicationListView view, String openId) {
        this.api = HttpManager.init(context).createService(ActivityApi.class);
        this.view = view;
        this.openId = openId;
    }

    public void loadPage(final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        // Index and size go as strings: loadPage(3) sends pageIndex "3" and pageSize "10".
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        api.listAttendActivities(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<AttendActivityListBean>defaultTransformer())
                .subscribe(new Observer<AttendActivityListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AttendActivityListBean response) {
                        // page is final so the observer can read it when the answer arrives and
                        // pick the callback.
                        if (page == 0) {
                            // The list is passed on as received; the presenter does not check it
                            // for null or size.
                            view.onRefreshDataLoaded(response.getAttendActivities());
                        } else {
                            view.onLoadMoreDataLoaded(response.getAttendActivities());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error itself is dropped; the view learns only which kind of load
                        // failed.
                        if (page == 0) {
                            view.onRefreshFailed();
                        } else {
                            view.onLoadMoreFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
