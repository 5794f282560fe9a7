package unnamed;

/**
 * Message totals of the signed-in user.
 */
public class MessageCountResult extends BaseResponse {
}
