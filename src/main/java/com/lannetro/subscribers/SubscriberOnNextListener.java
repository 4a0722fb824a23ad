/*
 * Result callback pair, generic over T: onNext gets the value, onFail gets no details.
 */
package com.lannetro.subscribers;

public interface SubscriberOnNextListener<T> {
    /**
     * 请求返回如果成功，显示调用
     */
    void onNext(T t);

    public void onFail();
}
