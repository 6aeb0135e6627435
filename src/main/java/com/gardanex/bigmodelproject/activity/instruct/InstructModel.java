/*
 * Fetches the category and instruction lists from MyApi. Each call creates the API through
 * RxService, sends the token stored in PrefsHelper together with the given id, and applies
 * RxUtil's scheduler helper before returning the Observable for the presenter to subscribe to.
 */
package com.gardanex.bigmodelproject.activity.instruct;

import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.net.RxService;
import com.example.xu_mvp_library.utils.helper.RxUtil;
import com.gardanex.bigmodelproject.api.MyApi;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import java.util.List;

import rx.Observable;

public class InstructModel implements InstructContract.Model {

    @Override
    public Observable<BaseResponse<List<ListAppBean>>> getList(String modelInstructId) {
        return RxService.createApi(MyApi.class).getList(PrefsHelper.getToken(),modelInstructId)
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Observable<BaseResponse<List<InstructBean>>> getInstruct(String instructionClassifiId) {
        return RxService.createApi(MyApi.class).getInstruct(PrefsHelper.getToken(),instructionClassifiId)
                .compose(RxUtil.rxSchedulerHelper());
    }
}
