/*
 * Holds one user's basic-info reply unparsed; the test reads "id" and "sid" fields from its JSON.
 */
package com.drarenor.iam.response;

import com.drarenor.iam.HttpResponseModel;

/**
 * 用户基本资料查询结果: the IAM reply, held as is and not parsed.
 */
public class IAMUserInfoResponseModel {

    private final HttpResponseModel httpResponseModel;

    public IAMUserInfoResponseModel(HttpResponseModel httpResponseModel) {
        this.httpResponseModel = httpResponseModel;
    }

    public HttpResponseModel getHttpResponseModel() {
        return httpResponseModel;
    }
}
