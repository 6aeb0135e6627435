/*
 * Drives the main screen's requests by having each public method subscribe to the matching
 * MainModel Observable and route the outcome to the View. A BaseObserver wraps each call. Its
 * onSuccess forwards the result only when the response status is 0 and otherwise reports the
 * server message and status through getError. Its onServerError reports the failures the observer
 * itself raises. mModel, mView and mRxManager come from BasePresenter and must be set before any
 * request method is called, and each subscription is handed to mRxManager.
 */
package com.gardanex.bigmodelproject.activity.main;

import com.example.xu_mvp_library.base.BaseObserver;
import com.example.xu_mvp_library.base.BaseResponse;
import com.gardanex.bigmodelproject.bean.ExpertListBean;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;
import com.gardanex.bigmodelproject.bean.PageWithEventBean;
import com.gardanex.bigmodelproject.bean.UserBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Subscription;

public class MainPresenter extends MainContract.Presenter {
    /**
     * This method is empty, so nothing is requested automatically and the screen must call each
     * request method itself.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void getUserInfo() {
        Subscription subscription = mModel.getUserInfo().subscribe(new BaseObserver<BaseResponse<UserBean>>(mView) {
            @Override
            public void onSuccess(BaseResponse<UserBean> userBeanBaseResponse) {
                // Status 0 is the only success value. For example, a response with status 1 and
                // msg "expired" reaches the view as getError("expired", 1), and getResult is not
                // read.
                if (userBeanBaseResponse.getStatus() == 0) {
                    mView.getUserInfo(userBeanBaseResponse.getResult());
                } else {
                    mView.getError(userBeanBaseResponse.getMsg(), userBeanBaseResponse.getStatus());
                }
            }

            @Override
            public void onServerError(String message, int errorCode) {
                // Failures without a usable response also land in getError, so the view can tell a
                // server status from an observer error code only by its value.
                mView.getError(message, errorCode);
            }
        });
        // Handing the subscription to mRxManager keeps it in the presenter's shared manager after
        // this method returns.
        mRxManager.add(subscription);
    }

    @Override
    public void loginOut() {
        Subscription subscription = mModel.loginOut().subscribe(new BaseObserver<BaseResponse<String>>(mView) {
            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                if (stringBaseResponse.getStatus() == 0) {
                    // On success the view gets whatever string the server put in result, and any
                    // local cleanup after logout is left to the view's loginOut callback.
                    mView.loginOut(stringBaseResponse.getResult());
                } else {
                    mView.getError(stringBaseResponse.getMsg(), stringBaseResponse.getStatus());
                }
            }

            @Override
            public void onServerError(String message, int errorCode) {
                mView.getError(message, errorCode);
            }
        });
        mRxManager.add(subscription);
    }

    @Override
    public void getInfo() {
        Subscription subscription = mModel.getInfo().subscribe(new BaseObserver<BaseResponse<List<ModelTypeBean>>>(mView) {
            @Override
            public void onSuccess(BaseResponse<List<ModelTypeBean>> response) {
                if (response.getStatus() == 0) {
                    // The list is passed on as received, with no copying or null check here.
                    mView.getInfo(response.getResult());
                } else {
                    mView.getError(response.getMsg(), response.getStatus());
                }

            }

            @Override
            public void onServerError(String message, int errorCode) {
                mView.getError(message, errorCode);
            }
        });
        mRxManager.add(subscription);
    }

    @Override
    public void getInstruct(String id) {
        // The id is forwarded unchanged to the model, which sends it along with the token, and the
        // result goes to getInstruct.
        Subscription subscription = mModel.getInstruct(id).subscribe(new BaseObserver<BaseResponse<List<InstructBean>>>(mView) {
            @Override
            public void onSuccess(BaseResponse<List<InstructBean>> response) {
                if (response.getStatus() == 0) {
                    mView.getInstruct(response.getResult());
                } else {
                    mView.getError(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onServerError(String message, int errorCode) {
                mView.getError(message, errorCode);
            }
        });
        mRxManager.add(subscription);
    }

    @Override
    public void getList(String id) {
        // This follows the same flow as getInstruct with its own id and callback, so the two
        // requests can run at once and finish in either order.
        Subscription subscription = mModel.getList(id).subscribe(new BaseObserver<BaseResponse<List<ListAppBean>>>(mView) {
            @Override
            public void onSuccess(BaseResponse<List<ListAppBean>> listBaseResponse) {
                if (listBaseResponse.getStatus() == 0) {
                    mView.getList(listBaseResponse.getResult());
                } else {
                    mView.getError(listBaseResponse.getMsg(), listBaseResponse.getStatus());
                }
            }

            @Override
            public void onServerError(String message, int errorCode) {
                mView.getError(message, errorCode);
            }
        });
        mRxManager.add(subscription);
    }

    @Override
    public void getExpertList() {
        Subscription subscription = mModel.getExpertList().subscribe(new BaseObserver<BaseResponse<List<ExpertListBean>>>(mView) {
            @Override
            public void onSuccess(BaseResponse<List<ExpertListBean>> response) {
                if (response.getStatus() == 0) {
                    mView.getExpertList(response.getResult());
                } else {
                    mView.getError(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onServerError(String message, int errorCode) {
                mView.getError(message, errorCode);
            }

        });
        mRxManager.add(subscription);

    }

    @Override
    public void page(RequestBody body) {
        Subscription subscription = mModel.page(body).subscribe(new BaseObserver<BaseResponse<PageWithEventBean>>(mView) {
            @Override
            public void onSuccess(BaseResponse<PageWithEventBean> pageWithEventBeanBaseResponse) {
                // Only status 0 delivers the page data. Any other status, even on a successful
                // HTTP call, is reported through getError.
                if (pageWithEventBeanBaseResponse.getStatus()==0){
                    mView.page(pageWithEventBeanBaseResponse.getResult());
                }else {
                    mView.getError(pageWithEventBeanBaseResponse.getMsg(),pageWithEventBeanBaseResponse.getStatus());
                }
            }

            @Override
            public void onServerError(String message, int errorCode) {
                mView.getError(message, errorCode);
            }
        });
        // Nothing here cancels an earlier page call, so two quick calls each deliver their own
        // page callback.
        mRxManager.add(subscription);

    }

}
