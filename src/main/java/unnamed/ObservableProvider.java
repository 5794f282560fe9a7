package unnamed;

import io.reactivex.Observable;

/**
 * toObservable returns the request as an Observable<T>.
 */
public interface ObservableProvider<T> {
    Observable<T> toObservable();
}
