/*
 * Exposes the report upload as an Observable: it builds the MyApi service through RxService, calls
 * feedBack with the multipart body, and passes the result through RxUtil's scheduler transformer
 * before the presenter subscribes.
 */
package com.gardanex.bigmodelproject.activity.question;

import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.net.RxService;
import com.example.xu_mvp_library.utils.helper.RxUtil;
import com.gardanex.bigmodelproject.activity.question.bean.QuestionBean;
import com.gardanex.bigmodelproject.api.MyApi;

import okhttp3.RequestBody;

import rx.Observable;

public class QuestionModel implements QuestionContract.Model {
    @Override
    public Observable<BaseResponse<QuestionBean>> feedBack(RequestBody requestBody) {
        return RxService.createApi(MyApi.class).feedBack(requestBody)
                .compose(RxUtil.rxSchedulerHelper());
    }
}
