/*
 * Declares the three roles of the dialogue screen's MVP split. A Model returns rx Observables that
 * wrap BaseResponse results. A View has a success callback for each request and, for most
 * requests, an error callback. A Presenter's abstract methods mirror the Model's requests. Each
 * presenter method takes the same arguments as its Model counterpart and reports back through the
 * matching View callback, so adding a request means adding a member to all three.
 */
package com.gardanex.bigmodelproject.activity.dialogue;

import com.example.xu_mvp_library.base.BaseModel;
import com.example.xu_mvp_library.base.BasePresenter;
import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.base.BaseView;
import com.gardanex.bigmodelproject.bean.EmptyBean;
import com.gardanex.bigmodelproject.bean.FeedBack;
import com.gardanex.bigmodelproject.bean.HistoryList;
import com.gardanex.bigmodelproject.bean.ListAppBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface DialogueContract {

    /**
     * Each request yields an Observable of BaseResponse. Bodies arrive as prepared okhttp
     * RequestBody objects, so the caller builds the payload before calling.
     */
    interface Model extends BaseModel {
        Observable<BaseResponse<List<ListAppBean>>> getList(String modelTypeId);
        Observable<BaseResponse<List<FeedBack>>> getFeedBackList();
        Observable<BaseResponse<String>> feedback(RequestBody body);
        Observable<BaseResponse<HistoryList>> loadQuestionInfoAdapter(RequestBody body);
        Observable<BaseResponse<HistoryList>> loadQuestionsByExpert(RequestBody body);
        Observable<BaseResponse<String[]>> getCommonProblem(String modelTypeId, String num);
        /**
         * Takes the id of the generation to stop, and the response payload type is EmptyBean.
         */
        Observable<BaseResponse<EmptyBean>> stopGeneration(String id);
    }

    /**
     * Callbacks are named after the request they answer. feedback has no error callback of its
     * own.
     */
    interface View extends BaseView {

        void getList(List<ListAppBean> list);
        /**
         * This is the error callback for getList, despite its name.
         */
        void getInstructCategorysError(String msg, int code);
        void getFeedBackList(List<FeedBack> list);
        void getFeedBackListError(String msg, int code);
        void feedback(String msg);
        void loadQuestionInfoAdapter(HistoryList historyList);
        void loadQuestionInfoAdapterError(String msg, int code);
        void loadQuestionsByExpert(HistoryList historyList);
        void loadQuestionsByExpertError(String msg, int code);

        void getCommonProblem(String[] problems);
        void getCommonProblemError(String msg, int code);
        void stopGeneration(EmptyBean emptyBean);
        void stopGenerationError(String msg, int code);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void getList(String modelTypeId);
        public abstract void getFeedBackList();
        public abstract void feedback(RequestBody body);
        public abstract void loadQuestionInfoAdapter(RequestBody body);
        public abstract void loadQuestionsByExpert(RequestBody body);
        /**
         * num is how many questions to ask for. DialogueModel sends it with the stored token.
         */
        public abstract void getCommonProblem(String modelTypeId, String num);
        public abstract void stopGeneration(String id);

    }
}
