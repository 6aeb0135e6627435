/*
 * Carries out the dialogue screen's requests by subscribing to the matching DialogueModel
 * Observable and routing the outcome to the View. onSuccess passes response.getResult() to the
 * success callback, and onServerError passes the message and code to an error callback. Every
 * Subscription is added to mRxManager. mModel and mView come from BasePresenter, so they must be
 * attached before a request is made. Four methods silently skip the request when mModel is null.
 */
package com.gardanex.bigmodelproject.activity.dialogue;

import com.example.xu_mvp_library.base.BaseObserver;
import com.example.xu_mvp_library.base.BaseResponse;
import com.gardanex.bigmodelproject.bean.EmptyBean;
import com.gardanex.bigmodelproject.bean.FeedBack;
import com.gardanex.bigmodelproject.bean.HistoryList;
import com.gardanex.bigmodelproject.bean.ListAppBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Subscription;

public class DialoguePresenter extends DialogueContract.Presenter {



    /**
     * Does no work at start, so no request runs until one of the methods below is called.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void getList(String modelTypeId) {
        // With no model attached the call does nothing, and the view gets neither callback.
        if(mModel!=null){
            Subscription subscription=mModel.getList(modelTypeId)
                    .subscribe(new BaseObserver<BaseResponse<List<ListAppBean>>>(mView) {
                        @Override
                        public void onSuccess(BaseResponse<List<ListAppBean>> response) {
                            // getResult() is handed over as is, so a null or empty list reaches
                            // the view unchanged.
                            mView.getList(response.getResult());
                        }

                        @Override
                        public void onServerError(String msg, int code) {
                            mView.getInstructCategorysError(msg, code);
                        }
                    });
            // Adding to mRxManager puts this subscription in the presenter's shared set instead of
            // leaving it untracked.
            mRxManager.add(subscription);
        }
    }
    @Override
    public void getFeedBackList() {
        if(mModel!=null){
            Subscription subscription=mModel.getFeedBackList()
                    .subscribe(new BaseObserver<BaseResponse<List<FeedBack>>>(mView) {
                        @Override
                        public void onSuccess(BaseResponse<List<FeedBack>> response) {
                            mView.getFeedBackList(response.getResult());
                        }

                        @Override
                        public void onServerError(String msg, int code) {
                            mView.getFeedBackListError(msg, code);
                        }
                    });
            mRxManager.add(subscription);
        }
    }
    @Override
    public void feedback(RequestBody body) {
        // Unlike getList, this reads mModel without a null check, so the model must be attached
        // before calling.
        Subscription subscription=mModel.feedback(body)
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        mView.feedback(response.getResult());
                    }

                    @Override
                    public void onServerError(String msg, int code) {
                        // Feedback failures reuse getFeedBackListError, so the view cannot tell
                        // from the callback alone whether fetching the list or submitting feedback
                        // failed.
                        mView.getFeedBackListError(msg, code);
                    }
                });
        mRxManager.add(subscription);
    }

    @Override
    public void loadQuestionInfoAdapter(RequestBody body) {
        // Uses the same HistoryList result type as loadQuestionsByExpert, but each reports to its
        // own pair of callbacks so the view can tell the two sources apart.
        Subscription subscription=mModel.loadQuestionInfoAdapter(body)
                .subscribe(new BaseObserver<BaseResponse<HistoryList>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<HistoryList> response) {
                        mView.loadQuestionInfoAdapter(response.getResult());
                    }

                    @Override
                    public void onServerError(String msg, int code) {
                        mView.loadQuestionInfoAdapterError(msg, code);
                    }
                });
        mRxManager.add(subscription);
    }

    @Override
    public void loadQuestionsByExpert(RequestBody body) {
        Subscription subscription=mModel.loadQuestionsByExpert(body)
                .subscribe(new BaseObserver<BaseResponse<HistoryList>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<HistoryList> response) {
                        mView.loadQuestionsByExpert(response.getResult());
                    }

                    @Override
                    public void onServerError(String msg, int code) {
                        mView.loadQuestionsByExpertError(msg, code);
                    }
                });
        mRxManager.add(subscription);
    }

    @Override
    public void getCommonProblem(String modelTypeId, String num) {
        if(mModel!=null){
            Subscription subscription=mModel.getCommonProblem(modelTypeId,num)
                    .subscribe(new BaseObserver<BaseResponse<String[]>>(mView) {
                        @Override
                        public void onSuccess(BaseResponse<String[]> response) {
                            // The String[] from the server goes straight to the view, and its
                            // length is not compared with num here.
                            mView.getCommonProblem(response.getResult());
                        }

                        @Override
                        public void onServerError(String msg, int code) {
                            mView.getCommonProblemError(msg, code);
                        }
                    });
            mRxManager.add(subscription);
        }
    }

    @Override
    public void stopGeneration(String id) {
        if(mModel!=null){
            Subscription subscription=mModel.stopGeneration(id)
                    .subscribe(new BaseObserver<BaseResponse<EmptyBean>>(mView) {
                        @Override
                        public void onSuccess(BaseResponse<EmptyBean> response) {
                            // The view learns of the stop through this callback, while failures
                            // arrive through stopGenerationError instead.
                            mView.stopGeneration(response.getResult());
                        }

                        @Override
                        public void onServerError(String msg, int code) {
                            mView.stopGenerationError(msg, code);
                        }
                    });
            mRxManager.add(subscription);
        }
    }


}
