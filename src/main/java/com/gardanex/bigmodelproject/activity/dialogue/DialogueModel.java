/*
 * Implements each contract request the same way. It creates the MyApi service through RxService,
 * calls the endpoint of the same name with the token from PrefsHelper as the first argument, and
 * composes the result with RxUtil.rxSchedulerHelper. No state is kept between calls: the API is
 * created and the token read anew on every invocation, so a newly stored token is used by the next
 * request without any reset here.
 */
package com.gardanex.bigmodelproject.activity.dialogue;

import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.net.RxService;
import com.example.xu_mvp_library.utils.helper.RxUtil;
import com.gardanex.bigmodelproject.api.MyApi;
import com.gardanex.bigmodelproject.bean.EmptyBean;
import com.gardanex.bigmodelproject.bean.FeedBack;
import com.gardanex.bigmodelproject.bean.HistoryList;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class DialogueModel implements DialogueContract.Model {

    @Override
    public Observable<BaseResponse<List<ListAppBean>>> getList(String modelTypeId) {
        // The token is read when this method runs, not when the Observable is subscribed, so a
        // stored token change only affects Observables built afterwards.
        return RxService.createApi(MyApi.class)
                .getList(PrefsHelper.getToken(),modelTypeId)
                .compose(RxUtil.rxSchedulerHelper());

    }
    @Override
    public Observable<BaseResponse<List<FeedBack>>> getFeedBackList() {
        return RxService.createApi(MyApi.class)
                .getFeedBackList(PrefsHelper.getToken())
                .compose(RxUtil.rxSchedulerHelper());

    }
    @Override
    public Observable<BaseResponse<String>> feedback(RequestBody body) {
        // The body is forwarded as given, and building its content is up to the caller.
        return RxService.createApi(MyApi.class)
                .feedback(PrefsHelper.getToken(),body)
                .compose(RxUtil.rxSchedulerHelper());

    }

    @Override
    public Observable<BaseResponse<HistoryList>> loadQuestionInfoAdapter(RequestBody body) {
        return RxService.createApi(MyApi.class)
                .loadQuestionInfoAdapter(PrefsHelper.getToken(),body)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<HistoryList>> loadQuestionsByExpert(RequestBody body) {
        return RxService.createApi(MyApi.class)
                .loadQuestionsByExpert(PrefsHelper.getToken(),body)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<String[]>> getCommonProblem(String modelTypeId, String num) {
        // modelTypeId and num are passed through unchanged as strings, with no parsing or range
        // check here.
        return RxService.createApi(MyApi.class)
                .getCommonProblem(PrefsHelper.getToken(),modelTypeId,num)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<EmptyBean>> stopGeneration(String id) {
        return RxService.createApi(MyApi.class)
                .stopGeneration(PrefsHelper.getToken(),id)
                .compose(RxUtil.rxSchedulerHelper());
    }


}
