/*
 * Fetches the applications a tenant is allowed to use from IAM and extracts one application's
 * secret key from that list. The no-argument methods read the caller's token from the current
 * service context's request headers. They take the app id and API path from the injected
 * properties, or from static values set through the two setters when properties is null, so those
 * setters must be called first when the class is used without injection. getSecretKey calls
 * getTenantApplication, parses the body as a JSON array and reports the outcome in a
 * DWServiceResult rather than throwing.
 */
package com.drarenor.iam;

import com.dap.component.iam.api.DapIamUserService;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.app.service.restful.DWRequestMethod;

import java.util.HashMap;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户服务实现.
 *
 * 
 */
public class IAMUserService implements DapIamUserService{

    @Autowired
    private DWIAMProperties properties;

    /**
     * Fallback configuration used only when properties is null; because the fields are static,
     * every instance shares them.
     */
    private static String APP_ID;
    private static String API_PATH_USER_TENANT_APPLICATION;

    public static void setAppId(String appId) {
        APP_ID = appId;
    }

    public static void setApiPathUserTenantApplicaiton(String apiPathUserTenantApplication) {
        API_PATH_USER_TENANT_APPLICATION = apiPathUserTenantApplication;
    }
    
    /**
     * 取得服务的secret key.
     * 
     * @return 取得服务的secret key結果
     * @see DWServiceResult
     * @throws Exception 取得secret key發生錯誤
     */
    @Override
    public DWServiceResult getSecretKey() throws Exception {
        String token = Objects.toString(DWServiceContext.getContext().getRequestHeader().get("token"), null);
        // The digi-middleware-auth-user header is used only when there is no token header.
        if (Objects.isNull(token)) {
            token = Objects.toString(DWServiceContext.getContext().getRequestHeader().get("digi-middleware-auth-user"));
        }
        if(properties != null) {
        	return getSecretKey(properties.getAppId(), token);
        }else {
        	return getSecretKey(APP_ID, token);
        }
    }
    
    /**
     * 取得服务的secret key.
     * 
     * @param appId 服务的app id
     * @param token 用户token
     * @return 取得服务的secret key結果
     * @see DWServiceResult
     * @throws Exception 取得secret key發生錯誤
     */
    @Override
    public DWServiceResult getSecretKey(String appId, String token) throws Exception {
        DWServiceResult result = new DWServiceResult();
        boolean success = false;
        boolean isException = false;
        boolean foundAppId = false;
        boolean foundSecretKey = false;
        String message = "";
        String secretKey = "";
        
            try {
                HttpResponseModel iamResponse = this.getTenantApplication(appId, token);
                JSONArray applicationArray = new JSONArray(iamResponse.getResponseBody());
                // Scans the entries in order, and a matching id without a secretKey keeps the loop
                // going. For example, [{id:A},{id:A,secretKey:k}] with appId A yields k, because
                // only the first matching entry that carries a key ends the scan.
                for (int j = 0; j < applicationArray.length(); j++) {
                    JSONObject application = applicationArray.getJSONObject(j);
                    if (appId.equals(application.getString("id"))) {
                        foundAppId = true;
                        if (application.has("secretKey")) {
                            foundSecretKey = true;
                            secretKey = application.getString("secretKey");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as an unparsable response body, is caught here, and the result
                // then carries the exception message, success false and empty data.
                isException = true;
                message = e.getMessage();
            }


        // When no exception occurred, the message distinguishes an app id that was not found from
        // an app that was found without a key, and data stays empty unless success is true.
        if (!isException) {
            if (!foundAppId) {
                message = String.format("App id %s not found", appId);
            } else if (!foundSecretKey) {
                message = String.format("App id %s secret key not found", appId);
            } else {
                success = true;
                message = String.format("App id %s secret key found", appId);
            }
        }
        
        result.setSuccess(success);
        result.setData(secretKey);
        result.setMessage(message);
        
        return result;
    }

    /**
     * 取得租户中所允许的应用程序资讯.
     * 
     * @return 取得租户中所允许的应用程序资讯結果
     * @throws Exception 取结果发生错误时
     */
    @Override
    public HttpResponseModel getTenantApplication() throws Exception {
        String token = Objects.toString(DWServiceContext.getContext().getRequestHeader().get("token"), null);
        if (Objects.isNull(token)) {
            token = Objects.toString(DWServiceContext.getContext().getRequestHeader().get("digi-middleware-auth-user"));
        }
        String appId = null;
        if(properties != null) {
        	appId = properties.getAppId();
        }else {
        	appId = APP_ID;
        }
        return getTenantApplication(appId, token);
    }

    @Override
    public HttpResponseModel getTenantApplication(String appId, String token) throws Exception {
        ServiceModel serviceModel = new ServiceModel();
        String invokeURL = null;
        if(properties != null) {
        	invokeURL = properties.getApiPathUserTenantApplication();
        }else {
        	invokeURL = API_PATH_USER_TENANT_APPLICATION;
        }
        serviceModel.setInvokeURL(invokeURL);
        serviceModel.setParams(new HashMap<>());
        serviceModel.setRequestMethod(DWRequestMethod.GET);
        // A blank token is left unset on the request model instead of being passed through.
        if (StringUtils.isNotBlank(token)){
            serviceModel.setToken(token);
        }
        return (HttpResponseModel) IAMService.invoke(serviceModel);
    }
    
}
