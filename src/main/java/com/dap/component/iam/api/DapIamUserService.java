/*
 * Gets an app's secret key as a DWServiceResult and the tenant's applications as a raw reply,
 * either with defaults or for a given app id and token.
 */
package com.dap.component.iam.api;

import com.drarenor.app.service.DWServiceResult;
import com.drarenor.iam.HttpResponseModel;

/**
 * 用户服务.
 */
public interface DapIamUserService {

    DWServiceResult getSecretKey() throws Exception;

    DWServiceResult getSecretKey(String appId, String token) throws Exception;

    HttpResponseModel getTenantApplication() throws Exception;

    HttpResponseModel getTenantApplication(String appId, String token) throws Exception;
}
