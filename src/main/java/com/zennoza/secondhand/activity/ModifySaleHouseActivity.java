/*
 * Edits an existing sale listing using the form inherited from SalePublishActivity. onCreate
 * starts LoadDataByIdTask, which reads the record into mPublish from the local database for
 * HOUSE_STATE_LOCAL and from the sale-detail URL for the other states. It then calls initData and
 * initUi again, so the base form and initUiWithData run only once mPublish exists. On save, a
 * valid form goes to ModifyTask, which updates the local row or uploads with SaleModifyTask and
 * returns the record under RESULT_EXTRA_DATA. mRecordId and mHouseState are written to the saved
 * state and read back by initData.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;
import com.zennoza.secondhand.model.response.HouseSaleDetail;
import com.zennoza.secondhand.model.response.HouseSaleDetailResponse;
import com.zennoza.secondhand.model.response.SalePublishResponse;
import com.zennoza.secondhand.task.SaleModifyTask;
import com.zennoza.secondhand.task.TaskMethods;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.NotiUtil;
import com.zennoza.secondhand.utils.UiUtil;

public class ModifySaleHouseActivity extends SalePublishActivity {
    /**
     * Key for the record id in the intent and the saved state; for HOUSE_STATE_LOCAL it is a
     * database id, and otherwise it is sent to the server as resourceId.
     */
    private static final String EXTRA_HOUSE_SALE_ID = "extraHouseSaleData";
    private static final String EXTRA_HOUSE_STATE_TYPE = "extraHouseStateType";
    public static final String RESULT_EXTRA_DATA = "extraResultData";

    /**
     * These values select the load source in LoadDataByIdTask and the save branch in ModifyTask;
     * any other value makes saving report failure.
     */
    public static final int HOUSE_STATE_LOCAL = 1;
    public static final int HOUSE_STATE_KUCUN = 2;
    public static final int HOUSE_STATE_ONLINE = 3;

    /**
     * Null until LoadDataByIdTask succeeds; while it is null, initData and initUi do only their
     * own bookkeeping and skip the base setup.
     */
    private DbHouseSalePublish mPublish;
    private long mRecordId;

    private ProgressDialog mLoadingDataDialog;
    private DbHouseSalePublishDao mDao;
    /**
     * Remembers the last saved state given to initData, so the replay after loading uses the same
     * state.
     */
    private Bundle mSavedInstance;
    private int mHouseState = HOUSE_STATE_LOCAL;

    /**
     * Whether contentId is read as a local row id or a server listing id depends on houseState;
     * the result intent carries the edited record under RESULT_EXTRA_DATA.
     */
    public static void startForResult(Activity activity, long contentId, int requestCode, int houseState) {
        Intent intent = new Intent(activity, ModifySaleHouseActivity.class);
        intent.putExtra(EXTRA_HOUSE_SALE_ID, contentId);
        intent.putExtra(EXTRA_HOUSE_STATE_TYPE, houseState);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is created before the load task starts, because LoadDataByIdTask.onPreExecute
        // shows it.
        mLoadingDataDialog = new ProgressDialog(this);
        mLoadingDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDao = mDaoManager.getDao(DbHouseSalePublishDao.class);

        // 开始在后台加载数据
        CommonUtil.execute(new LoadDataByIdTask());
    }

    @Override
    protected void initData(Bundle savedInstance) {
        Intent intent = getIntent();
        // Intent extras give the defaults and saved state overrides them; a missing id gives -1,
        // and with that value LoadDataByIdTask loads nothing.
        mRecordId = intent.getLongExtra(EXTRA_HOUSE_SALE_ID, -1);
        mHouseState = intent.getIntExtra(EXTRA_HOUSE_STATE_TYPE, HOUSE_STATE_LOCAL);

        if (savedInstance != null) {
            if (savedInstance.containsKey(EXTRA_HOUSE_SALE_ID)) {
                mRecordId = savedInstance.getLong(EXTRA_HOUSE_SALE_ID);
            }

            if (savedInstance.containsKey(EXTRA_HOUSE_STATE_TYPE)) {
                mHouseState = savedInstance.getInt(EXTRA_HOUSE_STATE_TYPE);
            }
        }
        // Captured here rather than in onCreate; when LoadDataByIdTask.onPostExecute passes it
        // back in, the same value is simply stored again.
        mSavedInstance = savedInstance;

        // 如果已经载入数据就立即进行初始化数据和Ui操作
        if (mPublish != null) {
            super.initData(savedInstance);
        }

    }

    @Override
    protected void initUi() {
        // 如果已经载入数据就立即进行初始化数据和Ui操作
        if (mPublish != null) {
            super.initUi();
            initUiWithData();
        }
    }

    /**
     * Runs only from initUi after super.initUi and with mPublish set; mRecordId keeps the value
     * that came from the intent or saved state.
     */
    private void initUiWithData() {
        mProgressingDialog.setMessage(getString(R.string.ps_is_saving));

        restoreUiFromData(mPublish);
        if (mHouseState != HOUSE_STATE_LOCAL) {
            // 不是从本地编辑，该功能点击则提示
            mMiaoShuTv.setFocusable(false);
            // For non-local listings the description view cannot take focus and only reacts to
            // clicks, which postOnClick answers with a toast.
            mMiaoShuTv.setOnClickListener(mOnClickListener);
        }
        mSave.setText(R.string.mh_save);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the loading dialog through UiUtil when the activity is destroyed, for example
        // while LoadDataByIdTask is still showing it.
        UiUtil.dismissDialog(mLoadingDataDialog);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the keys initData reads, so a recreated activity reloads the same record
        // in the same state.
        outState.putLong(EXTRA_HOUSE_SALE_ID, mRecordId);
        outState.putInt(EXTRA_HOUSE_STATE_TYPE, mHouseState);
    }

    @Override
    public int getCityId() {
        // Reads the loaded record, so it relies on mPublish being set; getHouseId and getHouseName
        // below share this precondition.
        return mPublish.getCityId();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.modify_house);
    }

    @Override
    public void postOnClick(View v) {
        LogUtil.i("有东西被点击了    postOnClick...");
        switch (v.getId()) {
            case R.id.hsp2_content_ms:
                LogUtil.i("描述的wrapper被点击了");
                // Only non-local listings get this toast; for a local listing, a tap on the
                // description does nothing here.
                if (mHouseState != HOUSE_STATE_LOCAL) {
                    // 非本地编辑房源时将描述提示用户不能修改描述
                    NotiUtil.showCustomToast(R.string.ps_ms_should_not_be_modifyed);
                }
                break;

            case R.id.save:
                // An invalid form is not saved; only a toast is shown.
                if (checkDataValidation()) {
                    CommonUtil.execute(new ModifyTask());
                } else {
                    // 数据验证错误
                    NotiUtil.showCustomToast(R.string.ps_red_item_alert);
                }
                break;

            default:
                super.postOnClick(v);
        }
    }

    @Override
    protected long getHouseId() {
        return mPublish.getHouseId();
    }

    @Override
    protected String getHouseName() {
        return mPublish.getHouseName();
    }

    /**
     * Loads the record on a background thread, then replays initData and initUi on the main
     * thread.
     */
    class LoadDataByIdTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mLoadingDataDialog.setMessage(getString(R.string.mh_is_loading_data));
            mLoadingDataDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 从本地数据库或服务器加载编辑内容
            if (mRecordId >= 0) {
                // Local records are loaded by primary key through the DAO; other states fetch the
                // sale detail from the server and convert it into a DbHouseSalePublish.
                if (mHouseState == HOUSE_STATE_LOCAL) {
                    mPublish = mDao.load(mRecordId);
                } else {
                    Bundle parameters = new Bundle();
                    parameters.putString("resourceId", Long.toString(mRecordId));
                    String url = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_DETAIL, parameters);

                    try {
                        HouseSaleDetailResponse response = mHttpManager.requestForPlainTextGet(url,
                                HouseSaleDetailResponse.class);
                        // An empty response leaves mPublish null, the same as a NetWorkException.
                        if (response != null && response.getResponse() != null) {
                            mPublish = DbHouseSalePublish.getHouseSaleDataFromHouseSaleDeatail(response.getResponse());
                        }
                    } catch (NetWorkException e) {
                        // mPublish stays null; onPostExecute tells the user.
                        LogUtil.e(e);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismissed first so the dialog closes on both success and failure.
            mLoadingDataDialog.dismiss();
            // A server listing that could not be loaded is reported, not left as an empty form.
            if (mHouseState != HOUSE_STATE_LOCAL && mPublish == null) {
                NotiUtil.showCustomToast(R.string.list_net_fail);
            }

            // 初始化数据和Ui
            initData(mSavedInstance);
            initUi();
        }

        @Override
        protected void onCancelled(Void result) {
            // After cancellation, initData and initUi are not replayed, so the form stays
            // unfilled.
            mLoadingDataDialog.dismiss();
        }
    }

    /**
     * Saves the edited form on a background thread; mErrorDesc passes any server message from
     * doInBackground to onPostExecute.
     */
    class ModifyTask extends AsyncTask<Void, Void, Boolean> {
        private String mErrorDesc;
        /**
         * Start time of the save, used by onPostExecute to keep the dialog visible for at least
         * 2000 ms.
         */
        private long mStartTime = 0;
        private DbHouseSalePublish mData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mStartTime = System.currentTimeMillis();

            mProgressingDialog.show();
        }

        private boolean modifyLocal(DbHouseSalePublish data) {
            // The modification time is set before the update; any DAO exception is logged and
            // reported as a failed save.
            data.setModifyTime(System.currentTimeMillis());
            DbHouseSalePublishDao dao = mDaoManager.getDao(DbHouseSalePublishDao.class);

            try {
                dao.update(data);
                return true;

            } catch (Exception e) {
                LogUtil.e(e);
                return false;
            }
        }

        private boolean modifyOnLine(DbHouseSalePublish data) {
            // On failure, the response description, when there is one, becomes the toast text; on
            // success, refreshData updates the picture lists on mData.
            SaleModifyTask task = new SaleModifyTask(data, 1);
            boolean result = task.upload();

            if (!result) {
                SalePublishResponse response = task.getResponse();

                if (response != null) {
                    mErrorDesc = response.getDescription();
                }

            } else {
                refreshData(task);
            }

            return result;
        }

        private boolean modifyOnKuCun(DbHouseSalePublish data) {
            // Same flow as modifyOnLine, with a different second SaleModifyTask argument.
            SaleModifyTask task = new SaleModifyTask(data, 2);
            boolean result = task.upload();
            if (!result) {
                SalePublishResponse response = task.getResponse();

                if (response != null) {
                    mErrorDesc = response.getDescription();
                }

            } else {
                refreshData(task);

            }

            return result;
        }

        private void refreshData(SaleModifyTask task) {
            // Fetches the listing again by mRecordId so that mData carries the server's picture
            // lists; without a response, the lists are rebuilt from the uploads recorded by
            // SaleModifyTask.
            HouseSaleDetailResponse response = TaskMethods.getHouseDataById(mData.get_id(), true);
            if (response != null && response.getResponse() != null) {
                HouseSaleDetail detail = response.getResponse();
                mData.setRootPicList(detail.getRootPicList());
                mData.setLayoutPicList(detail.getLayoutPicList());
                mData.setFacadePicList(detail.getFacadePicList());

            } else {
                // 人为恢复上传成功后照片信息
                mData.setRootPicList(convertDetailPictures(task.getmShiNeiResponses()));
                mData.setLayoutPicList(convertDetailPictures(task.getmHuXingResponses()));
                mData.setFacadePicList(convertDetailPictures(task.getmWaiJingResponses()));
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts from the form contents, then sets the original id so the save updates the
            // existing record.
            mData = gatherPublishData();

            // 使用原始数据记录Id
            mData.set_id(mRecordId);

            // 保持原来的照片列表信息
            if (mPublish != null) {
                // Picture lists come from the loaded record rather than the form; refreshData
                // replaces them after a successful upload.
                mData.setRootPicList(mPublish.getRootPicList());
                mData.setFacadePicList(mPublish.getFacadePicList());
                mData.setLayoutPicList(mPublish.getLayoutPicList());
            }

            // Any mHouseState other than the three constants yields false without saving.
            return mHouseState == HOUSE_STATE_LOCAL ? modifyLocal(mData)
                    : mHouseState == HOUSE_STATE_ONLINE ? modifyOnLine(mData)
                    : mHouseState == HOUSE_STATE_KUCUN ? modifyOnKuCun(mData) : false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                final int showTime = 2000;
                // Holds the dialog until at least 2000 ms after onPreExecute: a save done in 500
                // ms waits about 1500 ms more, while a 2500 ms save does not wait.
                while (System.currentTimeMillis() - mStartTime < showTime) {
                }

                mProgressingDialog.dismiss();
                NotiUtil.showCustomToast(R.string.ps_saving_success);

                Intent intent = new Intent();
                // mData goes back to the caller of startForResult, including pictures refreshed
                // after a server save.
                intent.putExtra(RESULT_EXTRA_DATA, mData);
                setResult(RESULT_OK, intent);

                finish();

            } else {
                mProgressingDialog.dismiss();

                // A server description is shown when present; otherwise the generic failure text
                // is shown, which also covers DAO errors.
                if (TextUtils.isEmpty(mErrorDesc)) {
                    NotiUtil.showCustomToast(R.string.ps_saving_fail);

                } else {
                    NotiUtil.showCustomToast(mErrorDesc);
                }
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            // Cancelling closes the dialog without setting a result or finishing.
            mProgressingDialog.dismiss();
        }
    }


}
