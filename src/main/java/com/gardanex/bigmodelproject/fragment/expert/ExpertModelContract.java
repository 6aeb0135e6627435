package com.gardanex.bigmodelproject.fragment.expert;

import com.example.xu_mvp_library.base.BaseModel;
import com.example.xu_mvp_library.base.BasePresenter;
import com.example.xu_mvp_library.base.BaseResponse;
import com.example.xu_mvp_library.base.BaseView;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;

import java.util.List;

import rx.Observable;

/**
 * Ties together the expert-model list screen. The Model returns an Observable of the server
 * response, and the Presenter subscribes to it from getInfo(). The View then receives either the
 * list through getInfo(List) or a message and code through getError.
 */
public interface ExpertModelContract {

    interface Model extends BaseModel {


        Observable<BaseResponse<List<ModelTypeBean>>> getInfo();

    }

    interface View extends BaseView {


        void getInfo(List<ModelTypeBean> bean);

        void getError(String error,int code);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void getInfo();

    }

}
