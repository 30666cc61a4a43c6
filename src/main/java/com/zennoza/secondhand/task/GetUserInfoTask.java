/*
 * Fetches the logged-in agent's profile off the main thread, then on the main thread stores it in
 * AccountManager and tells BaseLoginActivity it has arrived. doInBackground yields the parsed
 * response, or null on a network error. onPostExecute acts only when both the response and its
 * payload are present, so a failed request changes nothing.
 */
package com.zennoza.secondhand.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.activity.BaseLoginActivity;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.response.AgentGetUserInfoData;
import com.zennoza.secondhand.model.response.AgentGetUserInfoResponse;
import com.zennoza.secondhand.utils.NetUtil;

public class GetUserInfoTask extends AsyncTask<Void, Void, AgentGetUserInfoResponse> {

    private Context mContext;

    public GetUserInfoTask(Context context) {
        // Only the application context is kept, so the task holds no reference to a passed
        // Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected AgentGetUserInfoResponse doInBackground(Void... params) {
        HttpManagerProxy httpManager = HttpManagerProxy.getInstance(mContext);
        AgentGetUserInfoResponse response = null;
        try {
            response = httpManager.requestForPlainTextGet(NetUtil.createHttpGetUrlWithLoginedParams(
                    Constants.URL_AGENT_GET_USER_INFO, null), AgentGetUserInfoResponse.class);
        } catch (NetWorkException e) {
            LogUtil.e(e);
        }
        return response;
    }

    @Override
    protected void onPostExecute(AgentGetUserInfoResponse result) {
        super.onPostExecute(result);
        if (result != null && result.getResponse() != null) {
            AgentGetUserInfoData data = result.getResponse();
            // initUserInfo runs before notifyUserInfoGot, so the notice is sent only after the
            // data is stored.
            AccountManager.initUserInfo(data);
            BaseLoginActivity.notifyUserInfoGot();
        }
    }
}
