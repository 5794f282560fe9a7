/*
 * An Rx mapping step that passes a BaseResponse through unchanged, or throws
 * ServerResponseException when its result code signals failure.
 */
package com.hihonor.community.modulebase.net;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import unnamed.BaseResponse;
import unnamed.ServerResponseException;

/**
 * 结果码检查。
 */
public class ResultCodeCheckFunc implements Function {
    public BaseResponse checkResult(BaseResponse response) {
        int code = response.getResultCode();
        if (TextUtils.isEmpty(response.getResultDesc())) {
            response.setResultDesc("");
        }
        if (code == 0) {
            return response;
        } else if (!response.getResultDesc().equals("成功")) {
            throw new ServerResponseException(code, response.getResultDesc());
        }
        return response;

    }

    @Override
    public Object apply(Object o) throws Exception {
        // Any input that is not a BaseResponse throws ClassCastException.
        BaseResponse result = (BaseResponse)o;
        checkResult(result);
        return result;
    }

}
