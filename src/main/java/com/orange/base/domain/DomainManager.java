package com.orange.base.domain;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one store of base URLs by name. As an OkHttp interceptor it sends a request that carries a
 * "Domain-Name: name" header to the URL registered under that name and drops the header.
 */
public class DomainManager implements Interceptor {
    public static final String DOMAIN_HEADER = "Domain-Name";
    private static final DomainManager instance = new DomainManager();
    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();

    public static DomainManager getInstance() {
        return instance;
    }

    public void putDomain(String name, String baseUrl) {
        domains.put(name, HttpUrl.get(baseUrl));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String name = request.header(DOMAIN_HEADER);
        if (name == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_HEADER);
        HttpUrl base = domains.get(name);
        if (base != null) {
            builder.url(swapBase(request.url(), base));
        }
        return chain.proceed(builder.build());
    }

    /**
     * Retrofit builds every URL under its own base "/" path, so the whole path moves under the
     * registered base path; the query stays.
     */
    private static HttpUrl swapBase(HttpUrl url, HttpUrl base) {
        HttpUrl.Builder builder = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                .encodedPath(base.encodedPath());
        for (String segment : url.encodedPathSegments()) {
            builder.addEncodedPathSegment(segment);
        }
        return builder.build();
    }
}
