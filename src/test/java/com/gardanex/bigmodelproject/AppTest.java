package com.gardanex.bigmodelproject;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardanex.bigmodelproject.bean.LoginResp;
import com.gardanex.bigmodelproject.util.PrefsHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server, started once, and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    protected static final OkHttpClient http = new OkHttpClient();

    @Before
    public void pointAppAtServer() throws ReflectiveOperationException {
        // Screens of earlier tests are never destroyed: a new bus keeps them from hearing this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (server == null) {
            server = StubServer.start(0);
        }
        AppApplication.host = server.baseUrl();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as the app does (SMS code, then admin/loginIn) and stores what the app stores.
     */
    protected static String login(String phone) throws IOException {
        http.newCall(new Request.Builder().url(server.baseUrl() + "admin/getSmsCode/" + phone).build()).execute().close();
        String body = "{\"phone\":\"" + phone + "\",\"phoneCode\":\"" + server.smsCode(phone) + "\",\"userType\":1}";
        Request request = new Request.Builder().url(server.baseUrl() + "admin/loginIn")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        LoginResp resp;
        try (okhttp3.Response response = http.newCall(request).execute()) {
            resp = new Gson().fromJson(response.body().string(), LoginResp.class);
        }
        PrefsHelper.setKET_ISAGREED(true);
        PrefsHelper.setToken(resp.getData().getAccess_token());
        PrefsHelper.setPhone(phone);
        PrefsHelper.setGardanexId(resp.getData().getUser_id());
        return resp.getData().getAccess_token();
    }
}
