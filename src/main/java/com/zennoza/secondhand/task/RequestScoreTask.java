/*
 * Performs one GET of a given URL into a ScroeDetailResponse after a fixed pause. The success flag
 * and the response go to a GetScoreCallBack in onPostExecute on the main thread.
 */
package com.zennoza.secondhand.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.ScroeDetailResponse;
import com.zennoza.common.framework.utils.LogUtil;

public class RequestScoreTask extends
        AsyncTask<Void, Integer, Boolean> {

    private Context mContext;

    private String mUrl;

    private GetScoreCallBack mCallback;

    /**
     * Filled on the worker thread and read in onPostExecute; it stays null if the request threw.
     */
    private ScroeDetailResponse response = null;

    public RequestScoreTask(Context context,
                            GetScoreCallBack callback, String url) {
        mContext = context;
        mCallback = callback;
        mUrl = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Waits 1500 ms before anything else; an interrupt only prints the trace, and the task
            // carries on.
            Thread.sleep(1500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // Called here rather than in onPreExecute, so the implementation runs on the worker thread
        // after the pause and must not touch views.
        if (mCallback != null) {
            mCallback.onPreExecute();
        }
        HttpManagerProxy httpManager = HttpManagerProxy.getInstance(mContext);

        if (isCancelled()) {
            return false;
        }

        try {
            response = httpManager.requestForPlainTextGet(mUrl, ScroeDetailResponse.class);
            // If the request yields null, this call throws, and the catch below logs it and
            // returns false.
            LogUtil.err(response.getDescription());
        } catch (Exception e) {
            LogUtil.err(e.toString() + "-------------异常");
            return false;
        }
        if (isCancelled()) {
            return false;
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (mCallback != null) {
            LogUtil.err("7777777778888888888888888888888888-----------------------------");
            mCallback.onPostExecute(result, response);
        } else {
            LogUtil.err("null-----mCallback------------------------");
        }

    }

    public interface GetScoreCallBack {

        public void onPostExecute(boolean success, ScroeDetailResponse response);

        public void onPreExecute();
    }
}
