/*
 * Looks up one user's basic profile in IAM, either by account id or by SID. Each public method
 * rejects an empty key. The private helper then builds a parameter map holding only the given key
 * and sends it to the configured basic-info API path through the common IAM client, and the public
 * method wraps the HTTP response in a response model. The caller's token is read from the current
 * service context's request headers.
 */
package com.drarenor.iam;

import com.dap.component.iam.api.DapIamUserInfoService;
import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.iam.response.IAMUserInfoResponseModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户资料查询服务实现.
 * 
 */
public class IAMUserInfoService implements DapIamUserInfoService {

    @Autowired
    IAMCommonService iamCommonService;
    @Autowired
    private DWIAMProperties properties;

    /**
     * 查询用户基本资料功能 by ID.
     *
     * @param userId 账号
     * @return 查询用户基本资料结果
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserInfoResponseModel getUserBasicInfoById(String userId) throws Exception {

        //检查必填字段内容
        if (StringUtils.isEmpty(userId)) throw new DWArgumentException("userId", "userId 不能為空。");

        //回传结果
        HttpResponseModel httpResponseModel = this.getUserBasicInfo(userId, null);
        return new IAMUserInfoResponseModel(httpResponseModel);
    }

    /**
     * 查询用户基本资料功能 by SID.
     *
     * @param userSid 使用者SID
     * @return 查询用户基本资料结果
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserInfoResponseModel getUserBasicInfoBySid(String userSid) throws Exception {

        //检查必填字段内容
        if (StringUtils.isEmpty(userSid)) throw new DWArgumentException("userSid", "userSid 不能為空。");

        //回传结果
        HttpResponseModel httpResponseModel = this.getUserBasicInfo(null, userSid);
        return new IAMUserInfoResponseModel(httpResponseModel);
    }

    /**
     * 查询用户基本资料功能.
     *
     * @param userId  账号
     * @param userSid 使用者SID
     * @return 查询用户基本资料结果
     * @throws Exception 查询错误时
     */
    private HttpResponseModel getUserBasicInfo(String userId, String userSid) throws Exception {

        //建立参数
        Map<String, Object> params = new HashMap<>();
        // Only non-empty keys go into the map, so a call by ID sends just id and a call by SID
        // sends just sid; the public methods ensure exactly one of them is set.
        if (StringUtils.isNotEmpty(userId)) params.put("id", userId);
        if (StringUtils.isNotEmpty(userSid)) params.put("sid", userSid);

        //建立调用url.
        String invokeURL = properties.getApiPathUserBasicInfo();

        //回传结果
        String token = Objects.toString(DWServiceContext.getContext().getRequestHeader().get("token"), null);
        // The token header takes precedence, and the digi-middleware-auth-user header is read only
        // when no token header is present.
        if (Objects.isNull(token)) {
            token = Objects.toString(DWServiceContext.getContext().getRequestHeader().get("digi-middleware-auth-user"));
        }
        return iamCommonService.invokeIAMWithDWHttpClient(invokeURL, params, token);

    }

}
