/*
 * Routes a report upload from the view to the model and routes the outcome back to the view. A
 * response that reaches onSuccess goes to getFeedBack, and a server error's message goes to
 * getFeedBackError. Each subscription is added to mRxManager.
 */
package com.gardanex.bigmodelproject.activity.question;

import com.example.xu_mvp_library.base.BaseObserver;
import com.example.xu_mvp_library.base.BaseResponse;
import com.gardanex.bigmodelproject.activity.question.bean.QuestionBean;

import okhttp3.RequestBody;

import rx.Subscription;

public class QuestionPresenter extends QuestionContract.Presenter {
    /**
     * Nothing is loaded when the screen starts; a request is sent only when the view calls
     * getFeedback.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void getFeedback(RequestBody requestBody) {
        Subscription subscription = mModel.feedBack(requestBody)
                .subscribe(new BaseObserver<BaseResponse<QuestionBean>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<QuestionBean> response) {
                        mView.getFeedBack(response);
                    }

                    @Override
                    public void onServerError(String msg, int code) {
                        mView.getFeedBackError(msg);
                    }
                });
        mRxManager.add(subscription);
    }
}
