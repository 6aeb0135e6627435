/*
 * Declares the MVP contract for the instruction screen. The Model returns Rx Observables of
 * BaseResponse-wrapped category and instruction lists, the Presenter exposes one request for each
 * list, and the View receives each list or an error description with its status code.
 */
package com.gardanex.bigmodelproject.activity.instruct;

import com.example.xu_mvp_library.base.BaseModel;
import com.example.xu_mvp_library.base.BasePresenter;
import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.base.BaseView;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;

import java.util.List;

import rx.Observable;

public interface InstructContract {

    interface Model extends BaseModel {

        Observable<BaseResponse<List<ListAppBean>>> getList(String modelInstructId);

        Observable<BaseResponse<List<InstructBean>>> getInstruct(String instructionClassifiId);
    }

    interface View extends BaseView {
        void getList(List<ListAppBean> result);
        void getInstruct(List<InstructBean> result);
        /**
         * The activity checks statusCode for 401 to send the user back to login.
         */
        void getError(String desc,int statusCode);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getList(String modelInstructId);
        public abstract void getInstruct(String instructionClassifiId);
    }
}
