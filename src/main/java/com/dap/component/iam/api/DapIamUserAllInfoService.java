/*
 * Declares paged user-list queries for each status (all, enabled, disabled), each in a plain form
 * and in one that also filters by content and userType. queryUserInfo takes the status as a string
 * instead. Every method returns the IAM reply wrapped in IAMUserAllInfoResponseModel.
 */
package com.dap.component.iam.api;

import com.drarenor.iam.response.IAMUserAllInfoResponseModel;

/**
 * 用户资料查询服务.
 */
public interface DapIamUserAllInfoService {

    IAMUserAllInfoResponseModel queryAllUserInfo(int pageSize, int pageNumber) throws Exception;

    IAMUserAllInfoResponseModel queryAllUserInfo(int pageSize, int pageNumber, String content, String userType) throws Exception;

    IAMUserAllInfoResponseModel queryEnabledUserInfo(int pageSize, int pageNumber) throws Exception;

    IAMUserAllInfoResponseModel queryEnabledUserInfo(int pageSize, int pageNumber, String content, String userType) throws Exception;

    IAMUserAllInfoResponseModel queryDisabledUserInfo(int pageSize, int pageNumber) throws Exception;

    IAMUserAllInfoResponseModel queryDisabledUserInfo(int pageSize, int pageNumber, String content, String userType) throws Exception;

    /**
     * The test expects an empty userStatus to throw DWArgumentException.
     */
    IAMUserAllInfoResponseModel queryUserInfo(int pageSize, int pageNumber, String userStatus, String content, String userType) throws Exception;
}
