/*
 * RxJava subscriber that wraps one request. onStart shows a cancelable dialog and onNext hands
 * each value to the listener. onCompleted or onError dismisses the dialog, and onError also toasts
 * a message and calls onFail. Canceling the dialog unsubscribes this subscriber.
 */
package com.lannetro.subscribers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lannetro.progress.ProgressCancelListener;

import java.io.IOException;

import rx.Subscriber;

/**
 * 请求期间显示可取消的进度框, 结果交给 SubscriberOnNextListener, 出错时提示并回调 onFail
 */
public class ProgressSubscriber<T> extends Subscriber implements ProgressCancelListener {

    private SubscriberOnNextListener<T> mSubscriberOnNextListener;
    private Context context;
    /**
     * Non-null only while shown; dismissProgressDialog resets it, so a later completion or error
     * skips the dismiss.
     */
    private ProgressDialog mProgressDialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onStart() {
        // A dialog needs an activity window, so non-activity contexts and finishing activities run
        // without one.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelProgress();
                }
            });
            mProgressDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        if (context != null) {
            // An IOException is reported as a dropped network; other errors show their own
            // message.
            Toast.makeText(context, e instanceof IOException ? "网络中断，请检查您的网络状态" : e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        mSubscriberOnNextListener.onFail();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object t) {
        // Unchecked cast: if the observable emits something other than T, a ClassCastException
        // surfaces where the listener uses the value.
        mSubscriberOnNextListener.onNext((T) t);
    }

    @Override
    public void onCancelProgress() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
