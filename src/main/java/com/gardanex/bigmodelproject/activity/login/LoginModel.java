/*
 * Creates the MyApi client through RxService, calls its SMS-code method with the phone number and
 * applies RxUtil's scheduler transformer, returning the Observable for LoginPresenter to subscribe
 * to.
 */
package com.gardanex.bigmodelproject.activity.login;

import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.net.RxService;
import com.example.xu_mvp_library.utils.helper.RxUtil;
import com.gardanex.bigmodelproject.api.MyApi;

import rx.Observable;

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<BaseResponse<String>> getSmsCode(String phone) {
        return RxService.createApi(MyApi.class).getSmsCode(phone)
                .compose(RxUtil.rxSchedulerHelper());
    }
}
