package unnamed;

import com.hihonor.community.modulebase.net.ExceptionHandlerFunc;
import com.hihonor.community.modulebase.net.ResultCodeCheckFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The usual chain of a server call: the result code is checked, the call runs on the io
 * scheduler, the answer arrives on the main thread, and any failure reaches the observer as the
 * LoginException that ExceptionHandlerFunc makes of it.
 */
public class RxTransformers {

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new ResultCodeCheckFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ExceptionHandlerFunc());
            }
        };
    }
}
