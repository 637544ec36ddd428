package cn.fenrator.guiydc.utils.netreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.api.BookApi;
import cn.fenrator.guiydc.model.res.AuthToken;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.BookDetailBean;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceFactoryTest {

    @Test
    public void sendsTokenHeaderAndParsesEnvelope() throws Exception {
        // the server listens where the app's base_url setting points
        URL base = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        AtomicReference<String> token = new AtomicReference<>();
        AtomicReference<String> request = new AtomicReference<>();
        HttpServer server = bind(base.getPort());
        server.createContext("/", ex -> {
            token.set(ex.getRequestHeaders().getFirst("token"));
            request.set(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"status\":200,\"msg\":\"成功\",\"data\":{\"bookId\":\"5\",\"name\":\"山海\"}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AuthToken authToken = new AuthToken();
            authToken.setToken("t-42");
            AuthTokenManager.getInstance().saveUserToken(authToken);
            BaseResponse<BookDetailBean> resp = ApiServiceFactory.createService(BookApi.class)
                    .getBookDetail(Gsons.toBody(Collections.singletonMap("bookId", "5"))).blockingFirst();
            assertEquals("t-42", token.get());
            assertEquals("/bookCenter/api/findOneAboutCollectBuy {\"bookId\":\"5\"}", request.get());
            assertEquals(200, resp.getStatus());
            assertEquals("成功", resp.getMsg());
            assertEquals("山海", resp.getData().getName());

            AuthTokenManager.getInstance().logout();
            ApiServiceFactory.createService(BookApi.class).getBookDetail(Gsons.toBody(Collections.emptyMap())).blockingFirst();
            assertNull(token.get());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Another build or a running stub server on this machine may hold the configured port: wait a
     * while for it, then skip rather than fail.
     */
    private static HttpServer bind(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                assumeTrue("port " + port + " of base_url is held by another process", i < 60);
                Thread.sleep(1000);
            }
        }
    }
}
