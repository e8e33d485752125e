/*
 * Starts a local IAM server on the sample data file once, builds the Spring context from the same
 * classes the example uses, and checks each service's reply against that data. Tokens travel
 * through the thread's request header, which every test clears and sets to token-a before it runs,
 * so one test's header changes never reach the next. Two helpers parse reply bodies: userId
 * returns the id of a looked-up user, and ids flattens a page into its total followed by its user
 * ids.
 */
package com.drarenor.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dap.component.iam.api.DapIamUserAllInfoService;
import com.dap.component.iam.api.DapIamUserInfoService;
import com.dap.component.iam.api.DapIamUserService;
import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.iam.response.IAMUserAllInfoResponseModel;
import com.drarenor.iam.stub.IAMServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The services as the container joins them, against the IAM server stand-in and its sample data.
 */
class IAMServicesTest {

    private static HttpServer server;
    private static AnnotationConfigApplicationContext context;
    private static DapIamUserInfoService userInfo;
    private static DapIamUserAllInfoService userAllInfo;
    private static DapIamUserService userService;

    /**
     * DWServiceContext keeps one context per thread, so this is the same map the services see when
     * called from this thread.
     */
    private final Map<String, Object> header = DWServiceContext.getContext().getRequestHeader();

    @BeforeAll
    static void start() throws IOException {
        // The server takes its address from iam.properties, the same file the context reads, so
        // the services' URLs point at it.
        server = IAMServer.start(Path.of("stubs/iam-data.json"));
        context = new AnnotationConfigApplicationContext(DWIAMProperties.class,
                IAMCommonService.class, IAMUserInfoService.class, IAMUserAllInfoService.class, IAMUserService.class);
        userInfo = context.getBean(DapIamUserInfoService.class);
        userAllInfo = context.getBean(DapIamUserAllInfoService.class);
        userService = context.getBean(DapIamUserService.class);
    }

    @AfterAll
    static void stop() {
        context.close();
        server.stop(0);
    }

    @BeforeEach
    void signIn() {
        // Clearing first removes a middleware header that an earlier test may have added.
        header.clear();
        header.put("token", "token-a");
    }

    private static String userId(String id) throws Exception {
        return new JSONObject(userInfo.getUserBasicInfoById(id).getHttpResponseModel().getResponseBody()).getString("id");
    }

    /**
     * E.g. a reply with total 4 and users with ids x and y gives [4, x, y], so one assertEquals
     * checks both the count and the order.
     */
    private static List<Object> ids(IAMUserAllInfoResponseModel model) {
        JSONObject page = new JSONObject(model.getHttpResponseModel().getResponseBody());
        List<Object> ids = page.getJSONArray("users").toList().stream().map(user -> ((Map<?, ?>) user).get("id")).collect(Collectors.toList());
        ids.add(0, page.getInt("total"));
        return ids;
    }

    @Test
    void userBasicInfoByIdAndBySid() throws Exception {
        assertEquals("alice", userId("alice"));
        assertEquals("1002", new JSONObject(userInfo.getUserBasicInfoBySid("1002").getHttpResponseModel().getResponseBody()).getString("sid"));
        // An unknown id comes back from the server as an error status, which IAMService turns into
        // an IOException.
        assertThrows(IOException.class, () -> userInfo.getUserBasicInfoById("nobody"));
    }

    @Test
    void userListByStatus() throws Exception {
        // The sample data holds four users, one of them disabled; with ten per page, page 1 shows
        // them all.
        assertEquals(List.of(4, "alice", "bob", "carol", "dave"), ids(userAllInfo.queryAllUserInfo(10, 1)));
        assertEquals(List.of(3, "alice", "bob", "dave"), ids(userAllInfo.queryEnabledUserInfo(10, 1)));
        assertEquals(List.of(1, "carol"), ids(userAllInfo.queryDisabledUserInfo(10, 1)));
    }

    @Test
    void userListFiltersAndPaging() throws Exception {
        // Content matches part of a user's id or name, and a null userType matches any type.
        assertEquals(List.of(1, "carol"), ids(userAllInfo.queryAllUserInfo(10, 1, "Chen", null)));
        // Empty content matches every user, so only the status and userType filters narrow the
        // list.
        assertEquals(List.of(2, "bob", "dave"), ids(userAllInfo.queryEnabledUserInfo(10, 1, "", "1")));
        // Page 2 of size 2 skips (2 - 1) * 2 = 2 users and so shows the third and fourth, while
        // the total still counts all four.
        assertEquals(List.of(4, "carol", "dave"), ids(userAllInfo.queryAllUserInfo(2, 2)));
    }

    @Test
    void tenantApplications() throws Exception {
        JSONArray applications = new JSONArray(userService.getTenantApplication().getResponseBody());
        assertEquals(List.of("crm", "security"), List.of(applications.getJSONObject(0).get("id"), applications.getJSONObject(1).get("id")));
    }

    @Test
    void secretKeyOfConfiguredApp() throws Exception {
        DWServiceResult result = userService.getSecretKey();
        // The expected message and key assume the default app id is security and that its key is
        // found.
        assertEquals(List.of(true, "App id security secret key found", "s3cr3t-a"), List.of(result.isSuccess(), result.getMessage(), result.getData()));
    }

    @Test
    void secretKeyNotFoundAndFailedCall() throws Exception {
        // Three failures, each returned as an unsuccessful result rather than thrown: an app
        // missing from the list, an app with no key, and a token the server rejects, whose 401
        // status shows up in the message.
        DWServiceResult noApp = userService.getSecretKey("erp", "token-a");
        assertEquals(List.of(false, "App id erp not found", ""), List.of(noApp.isSuccess(), noApp.getMessage(), noApp.getData()));
        DWServiceResult noKey = userService.getSecretKey("crm", "token-a");
        assertEquals(List.of(false, "App id crm secret key not found"), List.of(noKey.isSuccess(), noKey.getMessage()));
        DWServiceResult failed = userService.getSecretKey("security", "unknown");
        assertEquals(List.of(false, ""), List.of(failed.isSuccess(), failed.getData()));
        assertTrue(failed.getMessage().contains("401"), failed.getMessage());
    }

    @Test
    void tokenHeaderWinsOverMiddlewareHeader() throws Exception {
        // With both headers set, every answer matches token-a's tenant, so the token header is the
        // one used.
        header.put("digi-middleware-auth-user", "token-b");
        assertEquals("alice", userId("alice"));
        assertEquals(List.of(1, "carol"), ids(userAllInfo.queryDisabledUserInfo(10, 1)));
        assertEquals(2, new JSONArray(userService.getTenantApplication().getResponseBody()).length());
        assertTrue(userService.getSecretKey().isSuccess());

        // With only the middleware header left, token-b's tenant answers: one user, one
        // application and no key for security.
        header.remove("token");
        assertEquals("erin", userId("erin"));
        assertEquals(List.of(1, "erin"), ids(userAllInfo.queryAllUserInfo(10, 1)));
        assertEquals(1, new JSONArray(userService.getTenantApplication().getResponseBody()).length());
        assertEquals("App id security secret key not found", userService.getSecretKey().getMessage());
    }

    @Test
    void emptyArgumentsThrow() {
        // An empty or null id and an empty status are all rejected as DWArgumentException.
        assertThrows(DWArgumentException.class, () -> userInfo.getUserBasicInfoById(""));
        assertThrows(DWArgumentException.class, () -> userInfo.getUserBasicInfoBySid(null));
        assertThrows(DWArgumentException.class, () -> userAllInfo.queryUserInfo(10, 1, "", null, null));
    }

    @Test
    void userServiceWithoutSpring() throws Exception {
        // The static setters configure IAMUserService without Spring; the path comes from the
        // context's bean so that it points at the running server.
        IAMUserService.setAppId("security");
        IAMUserService.setApiPathUserTenantApplicaiton(context.getBean(DWIAMProperties.class).getApiPathUserTenantApplication());
        assertEquals("s3cr3t-a", new IAMUserService().getSecretKey().getData());
    }
}
