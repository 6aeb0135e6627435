package com.example.xu_mvp_library.base;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands a reply to onSuccess and any failure to onServerError: an HTTP error with its status
 * code (401 for an expired session), anything else with -1.
 */
public abstract class BaseObserver<T> extends Subscriber<T> {
    /**
     * The view is the one the reply is for; nothing here needs it, not even its context.
     */
    public BaseObserver(BaseView view) {
    }

    public abstract void onSuccess(T t);

    public abstract void onServerError(String msg, int code);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onServerError(e.getMessage(), ((HttpException) e).code());
        } else {
            onServerError(String.valueOf(e.getMessage()), -1);
        }
    }

    @Override
    public void onCompleted() {
    }
}
