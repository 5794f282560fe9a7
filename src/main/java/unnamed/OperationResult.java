package unnamed;

/**
 * The answer to a message operation.
 */
public class OperationResult extends BaseResponse {
}
