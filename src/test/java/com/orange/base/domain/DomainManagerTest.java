package com.orange.base.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.orange.anquanqi.bean.CheckVersionBean;
import com.orange.anquanqi.network.ApiManager;
import com.orange.base.net.CollectPoint;
import com.orange.base.net.HttpManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DomainManagerTest {
    private HttpServer server;
    private final List<String> seen = new ArrayList<>();
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            synchronized (seen) {
                seen.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Domain-Name"));
            }
            byte[] body = exchange.getRequestURI().getPath().endsWith(".txt")
                    ? "{\"version\":\"1.0\",\"channel\":\"local\"}".getBytes(StandardCharsets.UTF_8)
                    : "{\"openid\":\"o1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void eachDomainNameGoesToTheBaseUrlRegisteredUnderAnyOfItsThreeNames() {
        CollectPoint.getInstance().addUrl("check", base + "/app/android/");
        HttpManager.getInstance().addBaseUrl("weixin", base + "/wx/");
        DomainManager.getInstance().putDomain("news", base + "/");

        CheckVersionBean bean = ApiManager.getInstance().checkVersion("1.0").toBlocking().single();
        String user = ApiManager.getInstance().requestUserInfo("t1", "o1").toBlocking().single();
        ApiManager.getInstance().loadNewsChannel("100", 7L).toBlocking().single();

        assertEquals("local", bean.channel);
        assertEquals("{\"openid\":\"o1\"}", user);
        assertEquals("/app/android/com.orange.rl/check_1.0.txt null", seen.get(0));
        assertEquals("/wx/sns/userinfo?&access_token=t1&openid=o1 null", seen.get(1));
        String news = seen.get(2);
        assertTrue(news.startsWith("/iflow/api/v1/channel/100?app="));
        assertTrue(news.endsWith("&ftime=7 null"));
        // Re-registering a name moves its later requests.
        CollectPoint.getInstance().addUrl("check", base + "/other/");
        ApiManager.getInstance().checkVersion("2").toBlocking().single();
        assertEquals("/other/com.orange.rl/check_2.txt null", seen.get(3));
    }
}
