/*
 * Performs one GET of a given URL into an FScroeDetailResponse and hands the outcome to a
 * GetFScoreCallBack. The callback's onPreExecute runs on the main thread before any work starts.
 * Its onPostExecute gets a success flag plus the response field that doInBackground filled in.
 */
package com.zennoza.secondhand.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.FScroeDetailResponse;
import com.zennoza.common.framework.utils.LogUtil;

public class RequestGetFScoreTask extends
        AsyncTask<Void, Integer, Boolean> {

    private Context mContext;

    private String mUrl;

    private GetFScoreCallBack mCallback;

    /**
     * Written on the worker thread and passed to the callback in onPostExecute; it stays null when
     * the request throws before returning.
     */
    private FScroeDetailResponse response = null;

    public RequestGetFScoreTask(Context context,
                                GetFScoreCallBack callback, String url) {
        mContext = context;
        mCallback = callback;
        mUrl = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCallback != null) {
            mCallback.onPreExecute();
        }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpManagerProxy httpManager = HttpManagerProxy.getInstance(mContext);

        if (isCancelled()) {
            return false;
        }

        try {
            response = httpManager.requestForPlainTextGet(mUrl, FScroeDetailResponse.class);
            // If the request yields null, this call throws and the catch below returns false.
            LogUtil.err(response.getDescription());
        } catch (Exception e) {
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

    /**
     * Both methods run on the main thread, called from this task's own onPreExecute and
     * onPostExecute, and only when mCallback is not null.
     */
    public interface GetFScoreCallBack {

        public void onPostExecute(boolean success, FScroeDetailResponse response);

        public void onPreExecute();
    }
}
