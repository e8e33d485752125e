/*
 * Looks up one user's basic info by user id or by sid, returning the IAM reply unparsed.
 */
package com.dap.component.iam.api;

import com.drarenor.iam.response.IAMUserInfoResponseModel;

/**
 * 用户基本资料查询服务.
 */
public interface DapIamUserInfoService {

    IAMUserInfoResponseModel getUserBasicInfoById(String userId) throws Exception;

    IAMUserInfoResponseModel getUserBasicInfoBySid(String userSid) throws Exception;
}
