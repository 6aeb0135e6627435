/*
 * Fragment counterpart of BaseActivity. onCreateView inflates the layout without attaching it,
 * builds and joins the presenter and model from the type arguments, then runs initUI on the new
 * view followed by the optional initData hook. onDestroy ends the presenter's subscriptions.
 */
package com.example.xu_mvp_library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates the layout, joins the presenter and model named by the type arguments,
 * then calls initUI and initData.
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    public T mPresenter;
    public E mModel;
    protected Context mContext;

    public abstract int getLayoutId();

    public abstract void initUI(View view, Bundle savedInstanceState);

    public void initData() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mContext = getActivity();
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // The presenter's onStart runs here, before initUI, so it must not rely on views that
        // initUI finds.
        if (mPresenter != null && this instanceof BaseView) {
            mPresenter.setVM(this, mModel);
        }
        initUI(view, savedInstanceState);
        initData();
        return view;
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
