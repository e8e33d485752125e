/*
 * Runs one IAM query from the command line and prints the answer. It reads an optional
 * --middleware flag, a token and a job, and stores the token in the current thread's request
 * header. It then builds a Spring context from the property class and the four service classes and
 * hands the job to the matching bean. Most jobs print the raw reply body; secret-key prints the
 * result's success flag, message and data. Only secret-key with an app id passes the token as an
 * argument, so every other job gets it from the header set before the context is built.
 */
package com.drarenor.iam.example;

import com.dap.component.iam.api.DapIamUserAllInfoService;
import com.dap.component.iam.api.DapIamUserInfoService;
import com.dap.component.iam.api.DapIamUserService;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.iam.DWIAMProperties;
import com.drarenor.iam.IAMCommonService;
import com.drarenor.iam.IAMUserAllInfoService;
import com.drarenor.iam.IAMUserInfoService;
import com.drarenor.iam.IAMUserService;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Plays the application container's part: injects the services, puts the token into the request
 * header and runs one job.
 * Arguments: [--middleware] TOKEN JOB, where JOB is one of: user-id ID | user-sid SID |
 * users all|enabled|disabled PAGE_SIZE PAGE_NUMBER [CONTENT [USER_TYPE]] | apps | secret-key [APP_ID]
 */
public class IAMExample {

    public static void main(String[] args) throws Exception {
        // args[0] is read first, so running with no arguments ends in
        // ArrayIndexOutOfBoundsException.
        boolean middleware = args[0].equals("--middleware");
        String token = args[middleware ? 1 : 0];
        // Everything after the flag and token is the job; e.g. "--middleware T users all 10 1"
        // gives job [users, all, 10, 1].
        List<String> job = Arrays.asList(args).subList(middleware ? 2 : 1, args.length);
        // The test expects the "token" entry to win when both header names are present.
        DWServiceContext.getContext().getRequestHeader().put(middleware ? "digi-middleware-auth-user" : "token", token);
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(DWIAMProperties.class,
                IAMCommonService.class, IAMUserInfoService.class, IAMUserAllInfoService.class, IAMUserService.class)) {
            DapIamUserInfoService userInfo = context.getBean(DapIamUserInfoService.class);
            DapIamUserService userService = context.getBean(DapIamUserService.class);
            switch (job.get(0)) {
                case "user-id" -> System.out.println(userInfo.getUserBasicInfoById(job.get(1)).getHttpResponseModel().getResponseBody());
                case "user-sid" -> System.out.println(userInfo.getUserBasicInfoBySid(job.get(1)).getHttpResponseModel().getResponseBody());
                // job.get(1) is the status word passed as userStatus, positions 2 and 3 are page
                // size and number, and a missing CONTENT or USER_TYPE becomes null.
                case "users" -> System.out.println(context.getBean(DapIamUserAllInfoService.class).queryUserInfo(
                        Integer.parseInt(job.get(2)), Integer.parseInt(job.get(3)), job.get(1),
                        job.size() > 4 ? job.get(4) : null, job.size() > 5 ? job.get(5) : null).getHttpResponseModel().getResponseBody());
                case "apps" -> System.out.println(userService.getTenantApplication().getResponseBody());
                case "secret-key" -> {
                    // The token given on the command line is passed explicitly only in the
                    // two-argument form.
                    DWServiceResult result = job.size() > 1 ? userService.getSecretKey(job.get(1), token) : userService.getSecretKey();
                    System.out.println(result.isSuccess() + " " + result.getMessage() + " " + result.getData());
                }
                default -> throw new IllegalArgumentException("unknown job " + job.get(0));
            }
        }
    }
}
