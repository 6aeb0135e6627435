/*
 * Subscribes to the model's SMS-code Observable with a BaseObserver built on the view. It forwards
 * the response result to the view's getSmsCode on success and the server message and code to
 * getError. Each subscription is added to mRxManager, and onStart does nothing.
 */
package com.gardanex.bigmodelproject.activity.login;

import com.example.xu_mvp_library.base.BaseObserver;
import com.example.xu_mvp_library.base.BaseResponse;

import rx.Subscription;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void getSmsCode(String phone) {
        Subscription rxSubscribe = mModel.getSmsCode(phone)
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        mView.getSmsCode(response.getResult());
                    }

                    @Override
                    public void onServerError(String msg, int code) {
                        mView.getError(msg,code);
                    }
                });
        mRxManager.add(rxSubscribe);
    }
}
