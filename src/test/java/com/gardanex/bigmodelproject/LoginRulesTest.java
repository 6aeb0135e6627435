/*
 * Checks two login rules away from any screen: which strings the phone check accepts, and how
 * BaseObserver sorts a reply into success or a server-error code. The route helper records
 * whatever the observer reports, so each network assertion compares a short list of reported
 * items.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.xu_mvp_library.base.BaseObserver;
import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.net.RxService;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.api.MyApi;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LoginRulesTest extends AppTest {

    @Test
    public void phoneFormatAcceptsOnlyElevenDigitMobileNumbers() {
        // Every accepted example has eleven digits and starts with 1. Each rejected one breaks a
        // single feature: a 12 prefix, ten or twelve digits, a leading 2, a letter, a comma, too
        // few digits, or empty.
        for (String good : new String[]{"13812345678", "14712345678", "15012345678", "19912345678"}) {
            assertTrue(good, LoginPhoneActivity.checkPhoneNum(good));
        }
        for (String bad : new String[]{"12812345678", "1381234567", "138123456789", "23812345678",
                "1381234567a", "1,012345678", "12345678", ""}) {
            assertFalse(bad, LoginPhoneActivity.checkPhoneNum(bad));
        }
    }

    /** Subscribes on this thread (Retrofit's Rx call runs synchronously) and notes what BaseObserver reports. */
    private static <T> List<Object> route(Observable<BaseResponse<T>> call) {
        List<Object> seen = new ArrayList<>();
        call.subscribe(new BaseObserver<BaseResponse<T>>(null) {
            @Override
            public void onSuccess(BaseResponse<T> response) {
                seen.add(response);
            }

            @Override
            public void onServerError(String msg, int code) {
                seen.add(code);
            }
        });
        return seen;
    }

    @Test
    public void baseObserverRoutesRepliesAndErrors() {
        MyApi api = RxService.createApi(MyApi.class);
        // A valid phone gives exactly one success report, and its status is 0.
        List<Object> reply = route(api.getSmsCode("13900000009"));
        assertEquals(1, reply.size());
        assertEquals(0, ((BaseResponse<?>) reply.get(0)).getStatus());

        // A token the server does not know reaches onServerError with code 401 instead of a reply.
        assertEquals(List.of(401), route(api.getList("garbage-token", "0")));

        // With the host on a local port where no reply comes back, the call fails and the observer
        // reports -1. The API is created again after the change.
        AppApplication.host = "http://localhost:1/account/api/";
        assertEquals(List.of(-1), route(RxService.createApi(MyApi.class).getSmsCode("13900000009")));
    }
}
