package unnamed;

/**
 * Base of the response beans that carry page data (BannerData); the envelope is BaseResponse's.
 */
public class BaseViewModel extends BaseResponse {
}
