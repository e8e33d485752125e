/*
 * Holds a user-list reply unparsed; the test expects its JSON to have a "total" count and a
 * "users" array holding one page.
 */
package com.drarenor.iam.response;

import com.drarenor.iam.HttpResponseModel;

/**
 * 用户资料查询结果: the IAM reply, held as is and not parsed.
 */
public class IAMUserAllInfoResponseModel {

    private final HttpResponseModel httpResponseModel;

    public IAMUserAllInfoResponseModel(HttpResponseModel httpResponseModel) {
        this.httpResponseModel = httpResponseModel;
    }

    public HttpResponseModel getHttpResponseModel() {
        return httpResponseModel;
    }
}
