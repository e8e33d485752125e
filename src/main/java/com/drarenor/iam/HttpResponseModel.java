/*
 * Wraps an IAM reply body as an immutable string; IAMService builds one for every reply with a
 * status below 400.
 */
package com.drarenor.iam;

/**
 * IAM 回传结果: the body of the reply.
 */
public class HttpResponseModel {

    private final String responseBody;

    public HttpResponseModel(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
