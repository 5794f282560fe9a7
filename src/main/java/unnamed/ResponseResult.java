package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The bare envelope, read by ResponseLogInterceptor from every answer to spot an invalid session.
 */
public class ResponseResult {
    @SerializedName("resultCode")
    private String code;

    @SerializedName("resultDesc")
    private String desc;

    public String getCode() {
        return code;
    }
}
