/*
 * Drives a view from repository calls. loadBanner fetches banner data on an io thread, downloads
 * the first banner's image through Glide and delivers the file on the main thread. checkSignIn
 * turns the result code from removeProtection into the view's progress flag. submitSign calls
 * logout: a response saves a local login from its result message and the token, and a failure
 * clears the stored account data. Each method subscribes at once and keeps no Disposable, and
 * signInfo carries the banner data from the mapping step to the observer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.modulebase.net.GlideHelper;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BannerPresenter {
    private FileOperationView view;
    private UserRepository repository;
    private Context context;
    /**
     * Written inside the map step of loadBanner on the io thread and read in onNext on the main
     * thread, so it holds the data from the latest banner response.
     */
    private BannerData signInfo;

    public BannerPresenter(Context context, FileOperationView view) {
        this.view = view;
        this.context = context;
        repository = new UserRepository(context);
    }

    /**
     * Fetches banners, downloads the first banner's image and hands the file to the view with the
     * banner data. Any failure along the way calls view.onBannerUnavailable.
     */
    public void loadBanner() {
        Observable<File> imageObservable = repository.getBanners()
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseResponse, File>() {
                    @Override
                    public File apply(BaseResponse baseResponse) throws Exception {
                        // The response is cast to BannerData; a BaseResponse of another type
                        // throws ClassCastException here, which reaches onError.
                        signInfo = (BannerData) baseResponse;
                        // Null data, a null banner list and an empty list all end in onError, so
                        // the view gets onBannerUnavailable instead of a file.
                        if (signInfo == null || signInfo.getBanners() == null || signInfo.getBanners().isEmpty()) {
                            throw new Exception("load fail");
                        }
                        String url = signInfo.getBanners().get(0).getBannerImg();
                        if (!TextUtils.isEmpty(url)) {
                            // submit().get() blocks the io thread until Glide has downloaded the
                            // image, then returns its file.
                            return GlideHelper.getRequestManager(context).downloadOnly().load(LoadImageTools.resolveUrl(url)).submit().get();
                        }
                        // RxJava 2 does not accept null from map, so an empty image URL ends in
                        // onError and onBannerUnavailable rather than onFileReady.
                        return null;
                    }
                });
        // Only delivery moves to the main thread; the fetch and the download stay on the io
        // scheduler set above.
        imageObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(File file) {
                        view.onFileReady(file, signInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onBannerUnavailable();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void checkSignIn(String userId, String token) {
        Observable<BaseResponse> response = repository.removeProtection(userId, token);
        // No scheduler is set here, so the callbacks run on whatever thread the repository
        // Observable emits on.
        response.subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse value) {
                if (value != null) {
                    // Progress is shown only for result code 1; any other code, or a null value,
                    // hides it.
                    view.setProgressVisible(value.getResultCode() == 1);
                } else {
                    view.setProgressVisible(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error shows the progress, the same as result code 1.
                view.setProgressVisible(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void submitSign(String userId, String token) {
        Observable<BaseResponse> response = repository.logout(userId, token);
        response.subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                
            }

            @Override
            public void onNext(BaseResponse value) {
                // The response's result message is saved together with the caller's token before
                // view.onError is called.
                ThirdAccountManager.getInstance().saveLocalLogin(value.getResultMsg(), token);
                view.onError();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the stored account data is cleared before view.onSubscribeComplete is called.
                ThirdAccountManager.getInstance().clearAccountData();
                view.onSubscribeComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
