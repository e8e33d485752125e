// Stand-in for the IAM server, which is not here: it answers at the URLs that iam.properties names,
// from a JSON data file (stubs/iam-data.json, or the path given) that holds, for each token, one
// tenant's users and applications.
package com.drarenor.iam.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class IAMServer {

    public static void main(String[] args) throws IOException {
        start(Path.of(args.length > 0 ? args[0] : "stubs/iam-data.json"));
    }

    public static HttpServer start(Path dataFile) throws IOException {
        JSONObject data = new JSONObject(Files.readString(dataFile));
        Properties settings = new Properties();
        try (InputStream in = IAMServer.class.getResourceAsStream("/iam.properties")) {
            settings.load(in);
        }
        URI basicInfo = URI.create(settings.getProperty("iam.apiPathUserBasicInfo"));
        HttpServer server = HttpServer.create(new InetSocketAddress(basicInfo.getHost(), basicInfo.getPort()), 0);
        serve(server, basicInfo, data, IAMServer::basicInfo);
        serve(server, URI.create(settings.getProperty("iam.apiPathUserAllInfo")), data, IAMServer::allInfo);
        serve(server, URI.create(settings.getProperty("iam.apiPathUserTenantApplication")), data,
                (tenant, request) -> tenant.getJSONArray("applications"));
        server.start();
        return server;
    }

    /**
     * Answers 401 for a token the data doesn't hold, 404 for NoSuchElementException, 400 for
     * another RuntimeException (a bad request).
     */
    private static void serve(HttpServer server, URI uri, JSONObject data, BiFunction<JSONObject, JSONObject, Object> answer) {
        server.createContext(uri.getPath(), exchange -> {
            JSONObject tenant = data.optJSONObject(exchange.getRequestHeaders().getFirst("token"));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status = 200;
            String reply;
            try {
                if (tenant == null) {
                    status = 401;
                    reply = "unknown token";
                } else {
                    reply = answer.apply(tenant, body.isBlank() ? new JSONObject() : new JSONObject(body)).toString();
                }
            } catch (NoSuchElementException e) {
                status = 404;
                reply = e.getMessage();
            } catch (RuntimeException e) {
                status = 400;
                reply = String.valueOf(e.getMessage());
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private static Stream<JSONObject> users(JSONObject tenant) {
        JSONArray users = tenant.getJSONArray("users");
        return IntStream.range(0, users.length()).mapToObj(users::getJSONObject);
    }

    /** The user whose "id", else "sid", is the one asked for. */
    private static Object basicInfo(JSONObject tenant, JSONObject request) {
        String key = request.has("id") ? "id" : "sid";
        return users(tenant).filter(user -> user.getString(key).equals(request.optString(key)))
                .findFirst().orElseThrow(() -> new NoSuchElementException("no user " + request));
    }

    /** The users of the status, content and userType asked for: their total and one page of them. */
    private static Object allInfo(JSONObject tenant, JSONObject request) {
        String type = request.getString("type");
        JSONObject queryPage = request.getJSONObject("queryPage");
        int pageCount = queryPage.getInt("pageCount");
        int pageNumber = queryPage.getInt("pageNumber");
        if (!List.of("all", "enabled", "disabled").contains(type) || pageCount < 1 || pageNumber < 1) {
            throw new IllegalArgumentException("bad type or page: " + request);
        }
        String content = queryPage.optString("content");
        String userType = queryPage.optString("userType", null);
        List<JSONObject> users = users(tenant)
                .filter(user -> type.equals("all") || user.getBoolean("enabled") == type.equals("enabled"))
                .filter(user -> user.getString("id").contains(content) || user.getString("name").contains(content))
                .filter(user -> userType == null || userType.equals(user.getString("userType")))
                .collect(Collectors.toList());
        return new JSONObject().put("total", users.size())
                .put("users", users.stream().skip((long) (pageNumber - 1) * pageCount).limit(pageCount).collect(Collectors.toList()));
    }
}
