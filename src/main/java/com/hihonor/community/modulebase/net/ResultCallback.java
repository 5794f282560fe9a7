package com.hihonor.community.modulebase.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.LogUtil;

/**
 * An Observer for one server answer: only onNext must be written; a failure is logged unless
 * onError is overridden.
 */
public abstract class ResultCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.logError("ResultCallback", "request failed: " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
