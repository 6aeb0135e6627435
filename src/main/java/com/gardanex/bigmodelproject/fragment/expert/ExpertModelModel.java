/*
 * Builds the expert-model type request from MyApi with the stored token and returns it as an
 * Observable for the presenter to subscribe to.
 */
package com.gardanex.bigmodelproject.fragment.expert;

import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.net.RxService;
import com.example.xu_mvp_library.utils.helper.RxUtil;
import com.gardanex.bigmodelproject.api.MyApi;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import java.util.List;

import rx.Observable;

public class ExpertModelModel implements ExpertModelContract.Model {
    @Override
    public Observable<BaseResponse<List<ModelTypeBean>>> getInfo() {
        // The token is read on every call, so a changed login takes effect on the next fetch. The
        // RxUtil transformer is applied before the presenter sees the stream.
        return RxService.createApi(MyApi.class)
                .getInfo(PrefsHelper.getToken())
                .compose(RxUtil.<BaseResponse<List<ModelTypeBean>>>rxSchedulerHelper());
    }
}
