/*
 * Mutable carrier for one IAM call, filled through setters and then read once by
 * IAMService.invoke. All four fields start as null. invoke needs the URL, the params and the
 * method to be set, while the token may stay null, in which case no token header is sent.
 */
package com.drarenor.iam;

import com.drarenor.app.service.restful.DWRequestMethod;

import java.util.Map;

/**
 * 调用 IAM 的请求: URL, params, request method and token.
 */
public class ServiceModel {

    private String invokeURL;
    private Map<String, Object> params;
    private DWRequestMethod requestMethod;
    private String token;

    public String getInvokeURL() {
        return invokeURL;
    }

    public void setInvokeURL(String invokeURL) {
        this.invokeURL = invokeURL;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public DWRequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(DWRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
