/*
 * Gives callers one way to reach IAM. It fills a ServiceModel with the URL, the params, POST and
 * the token, then hands it to IAMService.invoke, which sends the params as a JSON body.
 */
package com.drarenor.iam;

import com.drarenor.app.service.restful.DWRequestMethod;

import java.util.Map;

/**
 * IAM 共用调用服务.
 */
public class IAMCommonService {

    /**
     * POSTs the params as a JSON object with the token.
     */
    public HttpResponseModel invokeIAMWithDWHttpClient(String invokeURL, Map<String, Object> params, String token) throws Exception {
        ServiceModel serviceModel = new ServiceModel();
        serviceModel.setInvokeURL(invokeURL);
        serviceModel.setParams(params);
        serviceModel.setRequestMethod(DWRequestMethod.POST);
        serviceModel.setToken(token);
        // The cast holds because invoke either returns an HttpResponseModel or throws.
        return (HttpResponseModel) IAMService.invoke(serviceModel);
    }
}
