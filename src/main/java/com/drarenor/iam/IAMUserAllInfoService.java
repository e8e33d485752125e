package com.drarenor.iam;

import com.dap.component.iam.api.DapIamUserAllInfoService;
import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.iam.response.IAMUserAllInfoResponseModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户资料查询服务实现.
 */
public class IAMUserAllInfoService implements DapIamUserAllInfoService {

    @Autowired
    IAMCommonService iamCommonService;
    @Autowired
    private DWIAMProperties properties;

    /**
     * 用户类型 0:数字平台用户
     */
    public static final String USER_TYPE_DRARENOR_CLOUD = "0";
    /**
     * 用户类型 1:租户自建用户
     */
    public static final String USER_TYPE_ENTERPRISE = "1";
    /**
     * 用户状态 all:全部
     */
    static final String USER_STATUS_ALL = "all";
    /**
     * 用户状态 enabled:启用
     */
    static final String USER_STATUS_ENABLED = "enabled";
    /**
     * 用户状态 disabled:未启用
     */
    static final String USER_STATUS_DISABLED = "disabled";

    /**
     * 查询所有用户信息功能.
     *
     * @param pageSize   每页显示数量
     * @param pageNumber 页码
     *
     * @return 查询用户基本资料结果
     *
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserAllInfoResponseModel queryAllUserInfo(int pageSize, int pageNumber) throws Exception {
        // With null content and userType, no search text and no user type filter is sent.
        return this.queryAllUserInfo(pageSize, pageNumber, null, null);
    }

    /**
     * 查询所有用户信息功能.
     *
     * @param pageSize   每页显示数量
     * @param pageNumber 页码
     * @param content    查询内容
     * @param userType   用户类型 0: 数字平台用户. 1: 租户自建用户
     *
     * @return 查询用户基本资料结果
     *
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserAllInfoResponseModel queryAllUserInfo(int pageSize, int pageNumber, String content, String userType) throws Exception {
        // Every status wrapper ends in queryUserInfo. Only the status constant differs.
        return this.queryUserInfo(pageSize, pageNumber, USER_STATUS_ALL, content, userType);
    }

    /**
     * 查询所有已启用用户信息功能.
     *
     * @param pageSize   每页显示数量
     * @param pageNumber 页码
     *
     * @return 查询用户基本资料结果
     *
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserAllInfoResponseModel queryEnabledUserInfo(int pageSize, int pageNumber) throws Exception {
        return this.queryEnabledUserInfo(pageSize, pageNumber, null, null);
    }

    /**
     * 查询所有已启用用户信息功能.
     *
     * @param pageSize   每页显示数量
     * @param pageNumber 页码
     * @param content    查询内容
     * @param userType   用户类型 0: 数字平台用户. 1: 租户自建用户
     *
     * @return 查询用户基本资料结果
     *
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserAllInfoResponseModel queryEnabledUserInfo(int pageSize, int pageNumber, String content, String userType) throws Exception {
        return this.queryUserInfo(pageSize, pageNumber, USER_STATUS_ENABLED, content, userType);
    }

    /**
     * 查询所有未启用用户信息功能.
     *
     * @param pageSize   每页显示数量
     * @param pageNumber 页码
     *
     * @return 查询用户基本资料结果
     *
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserAllInfoResponseModel queryDisabledUserInfo(int pageSize, int pageNumber) throws Exception {
        return this.queryDisabledUserInfo(pageSize, pageNumber, null, null);
    }

    /**
     * 查询所有未启用用户信息功能.
     *
     * @param pageSize   每页显示数量
     * @param pageNumber 页码
     * @param content    查询内容
     * @param userType   用户类型 0: 数字平台用户. 1: 租户自建用户
     *
     * @return 查询用户基本资料结果
     *
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserAllInfoResponseModel queryDisabledUserInfo(int pageSize, int pageNumber, String content, String userType) throws Exception {
        return this.queryUserInfo(pageSize, pageNumber, USER_STATUS_DISABLED, content, userType);
    }

    /**
     * 按用户状态查询用户信息功能.
     *
     * @param pageSize   每页显示数量
     * @param pageNumber 页码
     * @param userStatus 用户状态 (全部:all 已启用:enabled 未启用:disabled)
     * @param content    查询内容
     * @param userType   用户类型 0: 数字平台用户. 1: 租户自建用户
     *
     * @return 查询用户基本资料结果
     *
     * @throws Exception 查询错误时
     */
    @Override
    public IAMUserAllInfoResponseModel queryUserInfo(int pageSize, int pageNumber, String userStatus, String content, String userType) throws Exception {
        //检查必填字段内容
        if (StringUtils.isEmpty(userStatus)) throw new DWArgumentException("userStatus", "userStatus 不能為空。");

        // The request nests paging under "queryPage", and the page size travels under the key
        // "pageCount". pageSize and pageNumber are passed on unchecked, so zero or negative values
        // reach the service as given.
        Map<String, Object> queryPage = new HashMap<>();
        queryPage.put("pageCount", pageSize);
        queryPage.put("pageNumber", pageNumber);
        // A null or empty filter is left out of the map rather than sent as an empty string, so
        // the service gets no content or userType filter.
        if (StringUtils.isNotEmpty(content)) {
            queryPage.put("content", content);
        }
        if (StringUtils.isNotEmpty(userType)) {
            queryPage.put("userType", userType);
        }

        //建立参数
        Map<String, Object> params = new HashMap<>();
        // The status value ("all", "enabled" or "disabled" from the wrappers) is sent under the
        // key "type".
        params.put("type", userStatus);
        params.put("queryPage", queryPage);

        //建立调用url
        String invokeURL = properties.getApiPathUserAllInfo();

        //回传结果
        String token = Objects.toString(DWServiceContext.getContext().getRequestHeader().get("token"), null);
        // The "token" header wins. The "digi-middleware-auth-user" header is read only when
        // "token" is absent.
        if (Objects.isNull(token)) {
            token = Objects.toString(DWServiceContext.getContext().getRequestHeader().get("digi-middleware-auth-user"));
        }
        // The chosen token is sent with the built params to the configured user list path.
        HttpResponseModel responseModel = iamCommonService.invokeIAMWithDWHttpClient(invokeURL, params, token);
        // The raw HTTP response is wrapped as is. This method does not parse the body.
        return new IAMUserAllInfoResponseModel(responseModel);
    }
}
