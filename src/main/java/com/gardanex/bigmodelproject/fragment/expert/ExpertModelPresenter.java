/*
 * Runs the expert-model request and forwards its outcome to the fragment. A successful response's
 * result list goes to getInfo, and a server error's message and code go to getError.
 */
package com.gardanex.bigmodelproject.fragment.expert;

import com.example.xu_mvp_library.base.BaseObserver;
import com.example.xu_mvp_library.base.BaseResponse;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;

import java.util.List;

import rx.Subscription;

public class ExpertModelPresenter extends ExpertModelContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void getInfo() {
        Subscription subscription = mModel.getInfo().subscribe(new BaseObserver<BaseResponse<List<ModelTypeBean>>>(mView) {
            @Override
            public void onSuccess(BaseResponse<List<ModelTypeBean>> response) {
                mView.getInfo(response.getResult());
            }

            @Override
            public void onServerError(String message, int code) {
                mView.getError(message, code);

            }
        });

        // Every call adds another subscription to mRxManager, so each reload the fragment triggers
        // is held there as well.
        mRxManager.add(subscription);
    }
}
