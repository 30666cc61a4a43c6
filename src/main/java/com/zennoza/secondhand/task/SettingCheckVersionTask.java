/*
 * Checks for an app update through the inherited version-check flow. When the server reports a new
 * version, it stores the URL and description, builds an upgrade dialog and makes mView visible.
 * The dialog is built but not shown here; its confirm button starts DownLoadUpgradeFileTask for
 * the stored URL. onDestory dismisses the dialog if it is showing.
 */
package com.zennoza.secondhand.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zennoza.common.framework.loader.TaskCallback;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.response.CheckVersionDataResponse;
import com.zennoza.secondhand.model.response.CheckVersionResponse;

public class SettingCheckVersionTask extends AbsCheckVersionTask implements View.OnClickListener {

    public SettingCheckVersionTask(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestory() {
        if (this.mUpGradeDialog != null && this.mUpGradeDialog.isShowing()) {
            this.mUpGradeDialog.dismiss();
        }
    }

    class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling a dialog that uses this listener also cancels the inherited update check.
            SettingCheckVersionTask.this.mCheckUpdateTask.cancel(true);
        }

    }

    @Override
    protected TaskCallback<CheckVersionResponse> getUpdateCheckCallback() {
        return new UpdateCheckCallback();
    }

    class UpdateCheckCallback implements TaskCallback<CheckVersionResponse> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onLoadSuccess(CheckVersionResponse result) {
            // Acts only when the error code is 0 and the data reports a new version; any other
            // reply leaves the fields and mView unchanged.
            if (result != null && result.getErrorCode() == 0) {
                CheckVersionDataResponse data = result.getData();
                if (data != null && data.isNewVersion()) {
                    // The URL and description are stored before the dialog is built, because
                    // createUpgradeDialog reads mDescription at build time.
                    mNewVersionUrl = data.getUrl();
                    mDescription = data.getDescription();
                    mUpGradeDialog = createUpgradeDialog();
                    if(mView != null){
                        mView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onLoadCanceled(CheckVersionResponse result) {
        }

    }

    private Dialog createUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.new_version_title);
        builder.setMessage(mDescription);
        builder.setPositiveButton(R.string.login_dialog_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mNewVersionUrl is read when the button is clicked, not when the dialog is built.
                DownLoadUpgradeFileTask.selfExecute(SettingCheckVersionTask.this.mContext.getApplicationContext(),
                        mNewVersionUrl, false, mView);
                dialog.dismiss();
            }

        });
        // Even with a null listener, the negative button still dismisses the dialog.
        builder.setNegativeButton(R.string.login_dialog_cancel, null);
        return builder.create();
    }

}
