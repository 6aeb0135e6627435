/*
 * Turns the model's Observables into view callbacks. Each request subscribes with a BaseObserver
 * bound to the view, passes result.getResult() to the matching view method on success, and passes
 * the server error description and status code to getError. Each Subscription goes into
 * mRxManager, held by the base presenter.
 */
package com.gardanex.bigmodelproject.activity.instruct;

import com.example.xu_mvp_library.base.BaseObserver;
import com.example.xu_mvp_library.base.BaseResponse;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;

import java.util.List;

import rx.Subscription;

public class InstructPresenter extends InstructContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void getList(String modelInstructId) {
        Subscription subscription = mModel.getList(modelInstructId)
                .subscribe(new BaseObserver<BaseResponse<List<ListAppBean>>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<List<ListAppBean>> result) {
                        // The activity reads the first entry of this list, so a successful
                        // response must carry at least one category.
                        mView.getList(result.getResult());
                    }

                    @Override
                    public void onServerError(String desc, int statusCode) {
                        mView.getError(desc,statusCode);
                    }
                });
        mRxManager.add(subscription);
    }

    @Override
    public void getInstruct(String instructionClassifiId) {
        Subscription subscription = mModel.getInstruct(instructionClassifiId)
                .subscribe(new BaseObserver<BaseResponse<List<InstructBean>>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<List<InstructBean>> result) {
                        mView.getInstruct(result.getResult());
                    }

                    @Override
                    public void onServerError(String desc, int statusCode) {
                        mView.getError(desc,statusCode);
                    }
                });
        mRxManager.add(subscription);
    }
}
