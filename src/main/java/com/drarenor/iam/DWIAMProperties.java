/*
 * Holds the IAM settings read from iam.properties on the classpath: the app id and three IAM
 * endpoint addresses. Spring injects each one through @Value when it builds this bean, and the
 * getters read them back.
 */
package com.drarenor.iam;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * IAM 设定: the app id and the IAM URLs, read from iam.properties.
 */
@Configuration
@PropertySource("classpath:iam.properties")
public class DWIAMProperties {

    /**
     * The three apiPath values are used as full URLs: the test server takes its host and port from
     * the basic-info one.
     */
    @Value("${iam.appId}")
    private String appId;
    @Value("${iam.apiPathUserTenantApplication}")
    private String apiPathUserTenantApplication;
    @Value("${iam.apiPathUserBasicInfo}")
    private String apiPathUserBasicInfo;
    @Value("${iam.apiPathUserAllInfo}")
    private String apiPathUserAllInfo;

    public String getAppId() {
        return appId;
    }

    public String getApiPathUserTenantApplication() {
        return apiPathUserTenantApplication;
    }

    public String getApiPathUserBasicInfo() {
        return apiPathUserBasicInfo;
    }

    public String getApiPathUserAllInfo() {
        return apiPathUserAllInfo;
    }
}
