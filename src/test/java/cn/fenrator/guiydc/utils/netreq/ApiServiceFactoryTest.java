/*
 * Starts the stub server on the port of the base_url resource before each test and stops it after,
 * so services from ApiServiceFactory reach it with no other set-up. One test logs in, saves the
 * token in AuthTokenManager and gets 200 from the collect list, then gets 401 from the same
 * service after logout. The other test pages a book list past its end.
 */
package cn.fenrator.guiydc.utils.netreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.api.ListApi;
import cn.fenrator.guiydc.api.LoginApi;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.CollectBookBean;
import cn.fenrator.guiydc.model.res.LibraryBookListBeans;
import cn.fenrator.guiydc.model.res.LoginResBean;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import stubserver.StubServer;

/**
 * The app's network layer against the stub server, started where the base_url setting points.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceFactoryTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from the app's own base_url string, so the server and the client agree.
        server = StubServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A request for ten items, where index selects the page.
     */
    private static Map<String, String> page(String index) {
        Map<String, String> map = new HashMap<>();
        map.put("index", index);
        map.put("size", "10");
        return map;
    }

    @Test
    public void sendsTheTokenOnlyWhileLoggedIn() {
        Map<String, String> login = new HashMap<>();
        login.put("phone", "13800000000");
        login.put("password", "abc123");
        BaseResponse<LoginResBean> resp = ApiServiceFactory.createService(LoginApi.class).login(Gsons.toBody(login)).blockingFirst();
        assertEquals(200, resp.getStatus());
        AuthTokenManager.getInstance().saveUserToken(resp.getData().getToken());
        // The service is built after the token is saved and reused after logout, so the token is
        // read per request rather than fixed when the service is made.
        MainApi api = ApiServiceFactory.createService(MainApi.class);
        assertEquals(200, api.getCollectList(Gsons.toBody(page("0"))).blockingFirst().getStatus());

        AuthTokenManager.getInstance().logout();
        BaseResponse<CollectBookBean> refused = api.getCollectList(Gsons.toBody(page("0"))).blockingFirst();
        // A refused call still parses as a normal response, with status 401 and the message,
        // rather than as an error.
        assertEquals(401, refused.getStatus());
        assertEquals("请先登录", refused.getMsg());
    }

    @Test
    public void pagesPastTheEndAreEmpty() {
        Map<String, String> map = page("0");
        map.put("typeCode", "02");
        ListApi api = ApiServiceFactory.createService(ListApi.class);
        assertTrue(api.getSizeOfBookList(Gsons.toBody(map)).blockingFirst().getData().getRecords().size() > 0);
        // With ten per page, index 50 is past the data; the server answers 200 with an empty list,
        // not an error.
        map.put("index", "50");
        BaseResponse<LibraryBookListBeans> past = api.getSizeOfBookList(Gsons.toBody(map)).blockingFirst();
        assertEquals(200, past.getStatus());
        assertTrue(past.getData().getRecords().isEmpty());
    }
}
