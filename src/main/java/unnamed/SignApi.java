package unnamed;

/**
 * Each call takes the same ui0 parameter object and returns its response as an Observable.
 */
public interface SignApi {

    @cr0("user/signinfo")
    Observable<SignInResponse> getSignInfo(
            @oq0 ui0 params);

    @cr0("user/follow")
    Observable<FollowResponse> getFollowList(
            @oq0 ui0 params
    );

    @cr0("user/usersign")
    Observable<BaseResponse> getUserSign(
            @oq0 ui0 params);

    @cr0("user/signconfig")
    Observable<SignConfigResponse> getSignConfig(
            @oq0 ui0 params);
}
