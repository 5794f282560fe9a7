package unnamed;

/**
 * toObservable returns a Call<T>, not an observable type.
 */
public interface ObservableProvider<T> {
    Call<T> toObservable();
}
