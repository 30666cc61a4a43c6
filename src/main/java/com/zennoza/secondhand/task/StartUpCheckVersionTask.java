/*
 * Shows an upgrade prompt at startup when the version check reports a newer build. The callback
 * returned by getUpdateCheckCallback acts only on a response with error code 0 whose data has
 * isNewVersion set. In that case it stores the download URL and the description in fields, then
 * builds the dialog and shows it. The confirm button starts DownLoadUpgradeFileTask with the
 * stored URL. The owner calls onDestory to close a dialog that is still on screen.
 */
package com.zennoza.secondhand.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zennoza.common.framework.loader.TaskCallback;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.response.CheckVersionDataResponse;
import com.zennoza.secondhand.model.response.CheckVersionResponse;
import com.zennoza.secondhand.utils.UiUtil;

/**
 * 启动时检查新版本
 */
public class StartUpCheckVersionTask extends AbsCheckVersionTask {

    private String mNewVersionUrl;
    private String mDescription;
    /**
     * The most recently shown upgrade dialog, kept so onDestory can reach it; each successful
     * check replaces it.
     */
    private Dialog mUpGradeDialog;

    public StartUpCheckVersionTask(Context context) {
        super(context);
    }

    /**
     * Does nothing when no dialog was ever created or the last one is already closed.
     */
    public void onDestory() {
        if (mUpGradeDialog != null && mUpGradeDialog.isShowing()) {
            mUpGradeDialog.dismiss();
        }
    }

    @Override
    protected TaskCallback<CheckVersionResponse> getUpdateCheckCallback() {
        return new UpdateCheckCallback();
    }

    class UpdateCheckCallback implements
            TaskCallback<CheckVersionResponse> {

        public void onPreExecute() {
        }

        public void onLoadSuccess(CheckVersionResponse response) {
            // A null response or a non-zero error code ends the check silently, with no dialog.
            if (response == null || response.getErrorCode() != 0) {
                return;
            }
            CheckVersionDataResponse datas = response.getData();
            if (datas == null || !datas.isNewVersion()) {
                return;// 不需要升级
            }
            // The fields are set before the dialog is built because the builder reads mDescription
            // now, and the click listener reads mNewVersionUrl later, when the button is pressed.
            mNewVersionUrl = datas.getUrl();
            mDescription = datas.getDescription();
            mUpGradeDialog = createUpgradeDialog();
            mUpGradeDialog.show();
        }

        public void onLoadCanceled(CheckVersionResponse response) {
        }
    }

    private Dialog createUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.new_version_title);
        builder.setMessage(mDescription);
        builder.setPositiveButton(R.string.login_dialog_confirm,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the application context, not mContext, together with the stored
                        // URL.
                        DownLoadUpgradeFileTask.selfExecute(
                                mContext.getApplicationContext(),
                                mNewVersionUrl, false, null);
                        dialog.dismiss();
                    }
                });
        // A null listener means the cancel button only closes the dialog, which AlertDialog does
        // for any button.
        builder.setNegativeButton(R.string.login_dialog_cancel, null);
        AlertDialog alertDialog = builder.create();
        UiUtil.makeDialogSystem(alertDialog);
        return alertDialog;
    }
}
