/*
 * Receives RequestTask's UI-thread events: before it runs, when it finishes with a possibly null
 * result, and when it is cancelled.
 */
package com.zennoza.common.framework.loader;

public interface TaskCallback<T> {

    /**
     * {@link RequestTask} 任务在执行之前该方法将会被调用，该方法运行在UI线程，通常用来对UI进行初始化操作。
     */
    void onPreExecute();

    /**
     * {@link RequestTask} 任务加载成功后,该方法将会被调用，该方法运行在UI线程。
     */
    void onLoadSuccess(T result);

    void onLoadCanceled(T result);
}
