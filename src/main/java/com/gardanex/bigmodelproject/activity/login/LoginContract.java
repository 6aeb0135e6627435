/*
 * Declares the login MVP contract: the Model turns a phone number into an Observable of the
 * server's SMS-code response, the Presenter requests it, and the View receives either the result
 * string or an error message with its code.
 */
package com.gardanex.bigmodelproject.activity.login;

import com.example.xu_mvp_library.base.BaseModel;
import com.example.xu_mvp_library.base.BasePresenter;
import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.base.BaseView;

import rx.Observable;

public interface LoginContract {

    interface Model extends BaseModel {
        Observable<BaseResponse<String>> getSmsCode(String phone);
    }

    interface View extends BaseView {
        void getSmsCode(String smsCode);
        /**
         * Receives the message and code passed to the presenter's onServerError.
         */
        void getError(String msg, int code);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract public void getSmsCode(String phone);
    }
}
