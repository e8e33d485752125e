/*
 * Turns a ServiceModel into one synchronous HTTP request through a single shared HttpClient and
 * returns the reply body as an HttpResponseModel. Any status of 400 or more becomes an IOException
 * that carries the URL, the status and the body, so callers only ever get back successful replies.
 */
package com.drarenor.iam;

import com.drarenor.app.service.restful.DWRequestMethod;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * 调用 IAM: makes the HTTP call that a ServiceModel describes.
 */
public class IAMService {

    /**
     * Created once and shared by every call rather than built per request.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * GET sends the params as a query string, other methods as a JSON body; the token goes in the
     * "token" header.
     *
     * @throws IOException when the IAM server answers with an error status
     */
    public static Object invoke(ServiceModel serviceModel) throws Exception {
        String url = serviceModel.getInvokeURL();
        // A GET keeps this empty body, because its params go into the URL instead.
        HttpRequest.BodyPublisher body = BodyPublishers.noBody();
        if (serviceModel.getRequestMethod() == DWRequestMethod.GET) {
            // Values go through String.valueOf and are then URL-encoded, but keys are not encoded;
            // e.g. {q: "a b"} gives q=a+b. Params must be non-null here and in the JSON branch.
            String query = serviceModel.getParams().entrySet().stream()
                    .map(e -> e.getKey() + "=" + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8))
                    .collect(Collectors.joining("&"));
            // With no params the URL gets no trailing "?".
            url = query.isEmpty() ? url : url + "?" + query;
        } else {
            body = BodyPublishers.ofString(new JSONObject(serviceModel.getParams()).toString());
        }
        // The JSON Content-Type is sent on every request, GET included.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .method(serviceModel.getRequestMethod().name(), body)
                .header("Content-Type", "application/json");
        // With a null token no token header is sent at all.
        if (serviceModel.getToken() != null) {
            request.header("token", serviceModel.getToken());
        }
        HttpResponse<String> response = CLIENT.send(request.build(), BodyHandlers.ofString());
        // Only 4xx and 5xx replies throw; a 3xx reply is returned like a success.
        if (response.statusCode() >= 400) {
            throw new IOException("IAM " + url + " answered " + response.statusCode() + ": " + response.body());
        }
        return new HttpResponseModel(response.body());
    }
}
