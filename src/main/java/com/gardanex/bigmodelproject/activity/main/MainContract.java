/*
 * Defines the three roles of the main screen. The Presenter's methods start requests, the Model
 * turns each one into an Rx Observable of a BaseResponse, and the View receives the unwrapped
 * result through the matching callback. Each request pairs one Model method with one View callback
 * of the same name, but all failures share getError. A Presenter is typed on this Model and View,
 * so an implementation works only against these contracts.
 */
package com.gardanex.bigmodelproject.activity.main;

import com.example.xu_mvp_library.base.BaseModel;
import com.example.xu_mvp_library.base.BasePresenter;
import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.base.BaseView;
import com.gardanex.bigmodelproject.bean.ExpertListBean;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;
import com.gardanex.bigmodelproject.bean.PageWithEventBean;
import com.gardanex.bigmodelproject.bean.UserBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface MainContract {
    interface View extends BaseView {
        void getUserInfo(UserBean userBean);
        /**
         * Shared failure callback for every request. The code is either the response status or the
         * error code raised by the observer.
         */
        void getError(String message, int code);
        void loginOut(String result);
        void getInfo(List<ModelTypeBean> modelTypeBean);
        void getInstruct(List<InstructBean> instructBeanList);
        void getList(List<ListAppBean> listAppBeanList);
        void getExpertList(List<ExpertListBean> expertListBeans);
        void page(PageWithEventBean pageWithEventBean);

    }

    interface Model extends BaseModel {
        Observable<BaseResponse<UserBean>> getUserInfo();
        Observable<BaseResponse<String>> loginOut();
        Observable<BaseResponse<List<ModelTypeBean>>> getInfo();
        Observable<BaseResponse<List<InstructBean>>> getInstruct(String id);
        Observable<BaseResponse<List<ListAppBean>>> getList(String id);
        Observable<BaseResponse<List<ExpertListBean>>> getExpertList();
        Observable<BaseResponse<PageWithEventBean>> page(RequestBody body);

    }

    abstract class Presenter extends BasePresenter<MainContract.Model, MainContract.View> {
        public abstract void getUserInfo();

        public abstract void loginOut();

        public abstract void getInfo();

        public abstract void getInstruct(String id);

        public abstract void getList(String id);

        public abstract void getExpertList();


        public abstract void page(RequestBody body);
    }
}
