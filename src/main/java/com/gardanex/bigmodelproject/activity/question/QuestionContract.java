/*
 * Contract for the question feedback screen. The Presenter's getFeedback sends a request body
 * through the Model's feedBack, and the View receives either the whole BaseResponse, status and
 * message included, or a plain error message.
 */
package com.gardanex.bigmodelproject.activity.question;

import com.example.xu_mvp_library.base.BaseModel;
import com.example.xu_mvp_library.base.BasePresenter;
import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.base.BaseView;
import com.gardanex.bigmodelproject.activity.question.bean.QuestionBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface QuestionContract {

    interface View extends BaseView {
        void getFeedBack(BaseResponse<QuestionBean> response);

        /**
         * Carries only a message, with no error code.
         */
        void getFeedBackError(String message);
    }

    interface Model extends BaseModel {
        Observable<BaseResponse<QuestionBean>> feedBack(RequestBody requestBody);


    }

    abstract class Presenter extends BasePresenter<QuestionContract.Model,QuestionContract.View>{

        public abstract void getFeedback(RequestBody requestBody);

    }
}
