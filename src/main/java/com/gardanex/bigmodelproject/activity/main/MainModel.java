/*
 * Supplies the main screen's data by calling the MyApi endpoints through RxService. Each method
 * reads the stored token and passes it as the first argument of the matching API call. It then
 * returns the Observable after applying RxUtil's scheduler transformer, leaving the subscription
 * to the presenter.
 */
package com.gardanex.bigmodelproject.activity.main;

import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.net.RxService;
import com.example.xu_mvp_library.utils.helper.RxUtil;
import com.gardanex.bigmodelproject.api.MyApi;
import com.gardanex.bigmodelproject.bean.ExpertListBean;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;
import com.gardanex.bigmodelproject.bean.PageWithEventBean;
import com.gardanex.bigmodelproject.bean.UserBean;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class MainModel implements MainContract.Model {
    @Override
    public Observable<BaseResponse<UserBean>> getUserInfo() {
        // The token is read on every call rather than cached, so a token stored later is picked up
        // by the next request without recreating the model.
        String token =PrefsHelper.getToken();
        return RxService.createApi(MyApi.class).getUserInfo(token)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<String>> loginOut() {
        String token =PrefsHelper.getToken();
        // The token is captured as a local string when loginOut is called, so clearing the stored
        // token afterwards does not change this request.
        return RxService.createApi(MyApi.class).loginOut(token)
                .compose(RxUtil.rxSchedulerHelper());

    }

    @Override
    public Observable<BaseResponse<List<ModelTypeBean>>> getInfo() {
        String token =PrefsHelper.getToken();
        return RxService.createApi(MyApi.class).getInfo(token)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<List<InstructBean>>> getInstruct(String id) {
        String token =PrefsHelper.getToken();
        return RxService.createApi(MyApi.class).getInstruct(token,id)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<List<ListAppBean>>> getList(String id) {
        String token =PrefsHelper.getToken();
        return RxService.createApi(MyApi.class).getList(token,id)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<List<ExpertListBean>>> getExpertList() {
        String token =PrefsHelper.getToken();
        return RxService.createApi(MyApi.class).getExpertList(token)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<PageWithEventBean>> page(RequestBody body) {

        String token =PrefsHelper.getToken();
        // The body is passed through untouched, so building it, including its content type, is
        // left to the caller.
        return RxService.createApi(MyApi.class).page(token,body)
                .compose(RxUtil.rxSchedulerHelper());

    }

}
