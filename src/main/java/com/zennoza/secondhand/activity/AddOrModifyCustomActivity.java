/*
 * Screen for creating a new customer record or editing an existing one. onCreate builds the views,
 * then reads a record id or a serialized record from the launching intent, with saved state taking
 * priority. loadData then uses the passed record, loads one by id on a background task, or starts
 * a blank one. initWithData fills the form from that record and only then wires the save, import
 * and chooser listeners. Saving validates the form, and InsertTask copies the field text into the
 * record and writes it with insertOrReplace. It then notifies DbCustomObervable and finishes; the
 * contact picker can pre-fill name and first phone.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.common.DbCustomObervable;
import com.zennoza.secondhand.common.DbCustomPageUtil;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbCustom;
import com.zennoza.secondhand.dao.DbCustomDao;
import com.zennoza.secondhand.model.response.CommonAuthorizeResponse;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.NotiUtil;
import com.zennoza.secondhand.utils.PinYinUtil;
import com.zennoza.secondhand.widgets.ChooseItemDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class AddOrModifyCustomActivity extends BaseActivity {
    /**
     * -1 means no id was given; loadData treats any value of 0 or more as a database id to load.
     */
    private long mCustomId = -1;
    public static final String EXTRA_KEY_CUSTOM_ID = "extraKeyCustomId";
    public static final String EXTRA_KEY_CUSTOM = "extraKeyCustom";
    /**
     * Views are looked up once in initUi and read or written through this holder for the life of
     * the activity.
     */
    private ViewHolder mViewHolder;
    private DbCustomDao mCustomDao;
    private LoadCustomTask mLoadDaoTask;
    /**
     * The record being edited. Chooser dialogs write into it directly, and InsertTask copies the
     * remaining fields before persisting it. It is null until loadData or LoadCustomTask resolves
     * it.
     */
    private DbCustom mCustom;
    private SettingManager mSettingManager;
    private ChooseItemDialog mChooseDialog;
    /**
     * Accepts one or more CJK ideographs in U+4E00–U+9FA5, underscores, ASCII letters, digits or
     * whitespace. For example "Li Wei 2" matches, while "Li-Wei" fails on the hyphen.
     */
    private static final String NAME_CITY_REG="^[\u4e00-\u9fa5_a-zA-Z0-9\\s]+$";
    /**
     * Accepts one or more digits, whitespace, hyphens or plus signs. For example "+86 138-0000"
     * matches, while "138(0)" fails on the parentheses.
     */
    private static final String PHONE_REG="^[\\d\\s\\-\\+]+$";
    private ProgressDialog mSavingDialog;
    /**
     * Matched in onActivityResult to recognise the contact picker's reply.
     */
    private static final int PICK_CONTACT_REQUEST_CODE = 0;

    /**
     * No extras are added, so mCustomId stays -1 and mCustom stays null, and loadData starts a
     * blank record.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, AddOrModifyCustomActivity.class);
        activity.startActivity(starter);
    }

    /**
     * Only the id is passed, so the record is read from the database by LoadCustomTask.
     */
    public static void start(Activity activity, long id) {
        Intent starter = new Intent(activity, AddOrModifyCustomActivity.class);
        starter.putExtra(EXTRA_KEY_CUSTOM_ID, id);
        activity.startActivity(starter);
    }

    /**
     * The whole record travels in the intent and is used as-is, with no database read.
     */
    public static void start(Activity activity, DbCustom custom) {
        Intent starter = new Intent(activity, AddOrModifyCustomActivity.class);
        starter.putExtra(EXTRA_KEY_CUSTOM, custom);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUi must run before loadData because initWithData writes into the views. The setting
        // manager and DAO must also exist before the default-city lookup and LoadCustomTask use
        // them.
        super.onCreate(savedInstanceState);
        initUi();
        mSettingManager=SettingManager.getInstance(this.getApplicationContext());
        mCustomDao = DaoManager.getInstance().getDao(DbCustomDao.class);
        initExtra(savedInstanceState);
        loadData();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCustomId >= 0) {
            outState.putLong(EXTRA_KEY_CUSTOM_ID, this.mCustomId);
        }
        if (null != mCustom) {
            outState.putSerializable(EXTRA_KEY_CUSTOM, mCustom);
        }
    }

    private void testJson() {
        ObjectMapper objectMapper = new ObjectMapper();
        String res = "{\"varifyPrinciple\":\"真房源认证规则：\n1、请上传\u201c房源委托书\u201d进行认证，审核通过即赠送200积分\n2、请您确保该房源真实有效，并且有房源封面图\n3、一个账户最多可同时存在3套提交过委托书的房源\n4、真房源有效期为30天，过期则不能再次认证\n5、重复认证将会导致认证失败，请您遵守规则\"}}";
        try {
            CommonAuthorizeResponse result = objectMapper.readValue(res, CommonAuthorizeResponse.class);
            if (null != result) {
                LogUtil.i(""+result.getCode());
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent values are read first, and saved-state values then overwrite them key by key. A
     * restored activity therefore keeps its own record rather than the one it was launched with.
     */
    private void initExtra(final Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        if (null != intent) {
            // If the extra is absent this yields -1, the "no id" marker.
            this.mCustomId = intent.getLongExtra(EXTRA_KEY_CUSTOM_ID, -1);
            this.mCustom = (DbCustom) intent.getSerializableExtra(EXTRA_KEY_CUSTOM);
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_KEY_CUSTOM_ID))
                this.mCustomId = savedInstanceState.getLong(EXTRA_KEY_CUSTOM_ID);
            if (savedInstanceState.containsKey(EXTRA_KEY_CUSTOM))
                this.mCustom = (DbCustom) savedInstanceState.getSerializable(EXTRA_KEY_CUSTOM);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onPostExecute from running, so a load finishing after destroy cannot
        // write into dead views.
        if (null != mLoadDaoTask) {
            mLoadDaoTask.cancel(true);
        }
        // dismissChooseDialog also closes the saving dialog, so neither window outlives the
        // activity.
        dismissChooseDialog();
        super.onDestroy();
    }

    /**
     * Precedence is passed record, then id, then new record. If both id 5 and a record were
     * passed, the record is used and no database read happens.
     */
    private void loadData() {
        if (null != mCustom) {
            initWithData();
        } else if (mCustomId >= 0) {
            mLoadDaoTask= new LoadCustomTask();
            // The id goes to the task as its single parameter and is read back as params[0].
            CommonUtil.execute(mLoadDaoTask, mCustomId);
        } else {
            // A fresh record has null fields, so initWithData fills in empty text and the default
            // city, intent and status.
            this.mCustom = new DbCustom();
            initWithData();
        }

    }

    private void initUi() {
        setContentView(R.layout.crm_add_modify);
        // Built once and reused by every InsertTask; it cannot be dismissed by tapping outside.
        mSavingDialog=new ProgressDialog(this);
        mSavingDialog.setIndeterminate(true);
        mSavingDialog.setCanceledOnTouchOutside(false);
        mSavingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mSavingDialog.setMessage(getString(R.string.crm_is_saving_data));
        mViewHolder = new ViewHolder();
        mViewHolder.mName = (EditText) findViewById(R.id.ed_1);
        mViewHolder.mPhone1 = (EditText) findViewById(R.id.ed_3);
        mViewHolder.mPhone2 = (EditText) findViewById(R.id.ed_4);
        mViewHolder.mCity = (EditText) findViewById(R.id.ed_5);
        mViewHolder.mAddon = (EditText) findViewById(R.id.ed_8);
        mViewHolder.mSexDesc = (TextView) findViewById(R.id.sex_content);
        mViewHolder.mIntent = (TextView) findViewById(R.id.intent_content);
        mViewHolder.mStatus = (TextView) findViewById(R.id.status_content);
        mViewHolder.mSexArrow = findViewById(R.id.arrow_2);
        mViewHolder.mIntentArrow = findViewById(R.id.arrow_6);
        mViewHolder.mStatusArrow = findViewById(R.id.arrow_7);
        mViewHolder.mBack = findViewById(R.id.back);
        mViewHolder.mSave = (TextView) findViewById(R.id.right_tv);
        mViewHolder.mTitle = (TextView) findViewById(R.id.title);
        mViewHolder.mImport=(TextView)findViewById(R.id.import_btn);
        mViewHolder.mTitle.setText(R.string.page_customer_manager_title);
        mViewHolder.mSave.setText(R.string.crm_modify_save);
        // Only back is wired here. The other clickable views get listeners in initListener once a
        // record exists, so taps during loading cannot reach a null mCustom.
        mViewHolder.mBack.setOnClickListener(mOnClickListener);
        mViewHolder.mSexWrapper=(ViewGroup)findViewById(R.id.item2);
        mViewHolder.mIntentWrapper=(ViewGroup)findViewById(R.id.item6);
        mViewHolder.mStatusWrapper=(ViewGroup)findViewById(R.id.item7);
    }

    private void initListener() {
        mViewHolder.mSave.setOnClickListener(mOnClickListener);
        mViewHolder.mImport.setOnClickListener(mOnClickListener);
        mViewHolder.mSexWrapper.setOnClickListener(mOnClickListener);
        mViewHolder.mIntentWrapper.setOnClickListener(mOnClickListener);
        mViewHolder.mStatusWrapper.setOnClickListener(mOnClickListener);
    }

    private void initWithData() {
        if (null != mCustom) {
            // Each null field is replaced for display: text fields become empty and city falls
            // back to the stored default. Intent falls back to the intent_buy label and status to
            // the status_valid label.
            String name = mCustom.getName() == null ? "" : mCustom.getName();
            String sex = DbCustomPageUtil.getStringFromDbCustomSex(this.getApplicationContext(),mCustom.getSex());
            String phone1 = mCustom.getPhone1() == null ? "" : mCustom.getPhone1();
            String phone2 = mCustom.getPhone2() == null ? "" : mCustom.getPhone2();
            String city = mCustom.getCity() == null ? getDefaultCity() : mCustom.getCity();
            String intent = mCustom.getIntent() == null ? getString(R.string.intent_buy) : DbCustomPageUtil.getStringFromDbCustomIntent(this.getApplicationContext(),mCustom.getIntent());
            String status = mCustom.getStatus() == null ? getString(R.string.status_valid) : DbCustomPageUtil.getStringFromDbCustomStatus(this.getApplicationContext(),mCustom.getStatus());
            String addOn=mCustom.getAddOn()==null?"":mCustom.getAddOn();
            mViewHolder.mName.setText(name);
            mViewHolder.mAddon.setText(addOn);
            mViewHolder.mCity.setText(city);
            mViewHolder.mIntent.setText(intent);
            mViewHolder.mPhone1.setText(phone1);
            mViewHolder.mPhone2.setText(phone2);
            mViewHolder.mSexDesc.setText(sex);
            mViewHolder.mStatus.setText(status);
            // Reached only when mCustom is non-null, so save, import and the chooser rows become
            // active only after a record is in place.
            initListener();
        }
    }

    private String getDefaultCity() {
        return mSettingManager.getDefaultCity();
    }

    @Override
    public void postOnClick(final View v) {
        super.postOnClick(v);
        // The three row wrappers item2, item6 and item7 open the sex, intent and status choosers.
        // The right-hand title text is the save button.
        switch (v.getId()) {
            case R.id.import_btn:
                performWhenImportOnClick();
                break;
            case R.id.item2:
                performWhenSexArrowOnClick();
                break;
            case R.id.item6:
                performWhenIntentArrowOnClick();
                break;
            case R.id.item7:
                performWhenStatusArrowOnClick();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right_tv:
                // The analytics event fires before validation, so it counts every save tap,
                // including ones that fail the checks.
                MobclickAgent.onEvent(getApplicationContext(),"crm_add_save");
                performWhenSaveOnClick();
                break;
        }
    }

    private void performWhenImportOnClick() {
        // Asks the system contact picker for one contact; the chosen contact URI arrives in
        // onActivityResult.
        Intent intent=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST_CODE);
    }

    private void performWhenSaveOnClick() {
        // Validation runs on the UI thread, and the save task is started only when every check
        // passes.
        if(checkRequiredParams()){
            CommonUtil.execute(new InsertTask());
        }
    }

    /**
     * Checks name, city, phone1 and phone2 in that order, stopping at the first failure with a
     * toast and focus on that field. Phone2 is optional: empty passes, but non-empty text must
     * match PHONE_REG. With both name and city empty, only the name toast appears.
     */
    private boolean checkRequiredParams() {
        String userName=mViewHolder.mName.getText().toString().trim();
        String phone1=mViewHolder.mPhone1.getText().toString().trim();
        String city=mViewHolder.mCity.getText().toString().trim();
        String phone2=mViewHolder.mPhone2.getText().toString().trim();

        if(TextUtils.isEmpty(userName)){
            NotiUtil.showCustomToast(R.string.name_should_not_be_null);
            mViewHolder.mName.requestFocus();
            return false;
        }else if(userName.matches(NAME_CITY_REG)==false){
            NotiUtil.showCustomToast(R.string.name_should_without_special);
            mViewHolder.mName.requestFocus();
            return false;
        }else if(TextUtils.isEmpty(city)){
            NotiUtil.showCustomToast(R.string.city_should_not_be_null);
            mViewHolder.mCity.requestFocus();
            return false;
        }else if(city.matches(NAME_CITY_REG)==false){
            NotiUtil.showCustomToast(R.string.city_should_without_special);
            mViewHolder.mCity.requestFocus();
            return false;
        }else if(TextUtils.isEmpty(phone1)){
            NotiUtil.showCustomToast(R.string.phone1_should_not_be_null);
            mViewHolder.mPhone1.requestFocus();
            return false;
        }else if(phone1.matches(PHONE_REG)==false){
            NotiUtil.showCustomToast(R.string.phone_should_inclue_digit_only);
            mViewHolder.mPhone1.requestFocus();
            return false;
        }else if((TextUtils.isEmpty(phone2)==false)&&(phone2.matches(PHONE_REG)==false)){
            NotiUtil.showCustomToast(R.string.phone_should_inclue_digit_only);
            mViewHolder.mPhone2.requestFocus();
            return false;
        }else{
            return true;
        }
    }

    private void performWhenSexArrowOnClick() {
        // Closing any open dialog first keeps at most one chooser on screen.
        dismissChooseDialog();
        mChooseDialog = new ChooseItemDialog(this, getString(R.string.choose_custom_sex), new String[]{getString(R.string.male_desc), getString(R.string.female_desc)}, new ChooseItemDialog.DialogItemSelectedListener() {
            @Override
            public void onItemClick(final int position, final String data) {
                // The chosen label is converted back to the stored value through DbCustomPageUtil,
                // so the list labels must match what that converter recognises.
                mCustom.setSex(DbCustomPageUtil.getDbCustomSexFromString(getApplication(),data));
                mViewHolder.mSexDesc.setText(data);
            }
        });
        mChooseDialog.show();
    }

    private void performWhenIntentArrowOnClick() {
        dismissChooseDialog();
        mChooseDialog = new ChooseItemDialog(this, getString(R.string.choose_custom_intent),
                new String[]{
                        getString(R.string.intent_buy),
                        getString(R.string.intent_rent),
                        getString(R.string.intent_to_rent),
                        getString(R.string.intent_to_sale)},
                new ChooseItemDialog.DialogItemSelectedListener() {
                    @Override
                    public void onItemClick(final int position, final String data) {
                        // Same label-to-value conversion as the sex chooser, using the four intent
                        // labels listed above.
                        mCustom.setIntent(DbCustomPageUtil.getDbCustomIntentFromString(getApplication(),data));
                        mViewHolder.mIntent.setText(data);
                    }
                });
        mChooseDialog.show();
    }

    private void performWhenStatusArrowOnClick() {
        dismissChooseDialog();
        mChooseDialog = new ChooseItemDialog(this, getString(R.string.choose_status_title),
                new String[]{
                        getString(R.string.status_valid),
                        getString(R.string.status_suspend),
                        getString(R.string.status_invalid),
                        getString(R.string.status_deal)
                },
                new ChooseItemDialog.DialogItemSelectedListener() {
                    @Override
                    public void onItemClick(final int position, final String data) {
                        // Same label-to-value conversion, using the four status labels listed
                        // above.
                        mCustom.setStatus(DbCustomPageUtil.getDbCustomStatusFromString(getApplication(),data));
                        mViewHolder.mStatus.setText(data);
                    }
                });
        mChooseDialog.show();
    }

    private void dismissChooseDialog() {
        if (null != mChooseDialog && mChooseDialog.isShowing()) {
            mChooseDialog.dismiss();
        }
        if(null!=mSavingDialog&&mSavingDialog.isShowing()){
            mSavingDialog.dismiss();
        }
    }

    /**
     * Reads the record by id off the UI thread. A null result, meaning no row was loaded, leaves
     * mCustom null and the listeners unattached.
     */
    class LoadCustomTask extends AsyncTask<Long, Void, DbCustom> {

        @Override
        protected DbCustom doInBackground(Long... params) {
            Long id = params[0];
            return mCustomDao.load(id);
        }

        @Override
        protected void onPostExecute(DbCustom result) {
            super.onPostExecute(result);
            if (null != result) {
                mCustom = result;
                initWithData();
            }
        }
    }


    static class ViewHolder {
        EditText mName;
        TextView mSexDesc;
        EditText mPhone1;
        EditText mPhone2;
        EditText mCity;
        EditText mAddon;
        TextView mIntent;
        TextView mStatus;
        View mSexArrow;
        View mIntentArrow;
        View mStatusArrow;
        View mBack;
        TextView mSave;
        TextView mTitle;
        TextView mImport;
        ViewGroup mSexWrapper;
        ViewGroup mIntentWrapper;
        ViewGroup mStatusWrapper;
    }

    /**
     * Handles both new and existing records through insertOrReplace, deciding which was saved from
     * the id the record had before the write.
     */
    class InsertTask extends AsyncTask<Void, Void, Long> {
        private long mStartTime;
        /**
         * Captured before the write; null or a value of 0 or less marks a new record.
         */
        private Long preciousId=null;

        @Override
        protected void onPreExecute() {
            // The dialog is shown and the start time taken on the UI thread, before doInBackground
            // begins.
            mSavingDialog.show();
            mStartTime = System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... params) {
            String name = mViewHolder.mName.getText().toString().trim();
            preciousId=mCustom.get_id();
            mCustom.setName(name);
                        // Sex, intent and status are re-derived from the displayed labels, so the
                        // on-screen text decides the saved values even when a chooser already set
                        // them.
                        mCustom.setSex(DbCustomPageUtil.getDbCustomSexFromString(getApplication(),mViewHolder.mSexDesc.getText().toString().trim()));
            mCustom.setPhone1(mViewHolder.mPhone1.getText().toString().trim());
            mCustom.setPhone2(mViewHolder.mPhone2.getText().toString().trim());
            String city=(mViewHolder.mCity.getText().toString().trim());
            mCustom.setCity(city);
            // A non-empty city becomes the default that initWithData shows for the next new
            // record.
            if(TextUtils.isEmpty(city)==false) {
                mSettingManager.setDefaultCity(city);
            }
            mCustom.setIntent(DbCustomPageUtil.getDbCustomIntentFromString(getApplication(),mViewHolder.mIntent.getText().toString().trim()));
            mCustom.setStatus(DbCustomPageUtil.getDbCustomStatusFromString(getApplication(),mViewHolder.mStatus.getText().toString().trim()));
            mCustom.setAddOn(mViewHolder.mAddon.getText().toString().trim());
            mCustom.setUpdateTime(System.currentTimeMillis());
            // The pinyin-derived fields are recomputed from the trimmed name on every save, so
            // they follow any rename.
            mCustom.setFirstChar(PinYinUtil.getPinYinOnlyOneHeadChar(name));
            mCustom.setPinyinString(PinYinUtil.getPingYin(name));
            mCustom.setHeadCharShort(PinYinUtil.getPinYinHeadChar(name));

            //busy-wait so the saving dialog stays visible for at least one second
            while (System.currentTimeMillis() - mStartTime < 1000) ;
            // If the task was cancelled during the wait, the database write is skipped and null is
            // returned.
            return isCancelled() ? null : mCustomDao.insertOrReplace(mCustom);
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // Only a non-null positive row id counts as success; anything else shows no toast and
            // does not finish.
            if(null!=result&&result>0) {
                if(null == preciousId||preciousId<=0) {
                    if (result > 0) {
                        // The new row id is copied into the record before observers are notified,
                        // so they receive the stored id.
                        mCustom.set_id(result);
                        DbCustomObervable.notifyOnInserted(mCustom.get_id(),mCustom);
                        NotiUtil.showCustomToast(R.string.crm_add_success);
                        mSavingDialog.dismiss();
                        finish();
                    } else {
                        NotiUtil.showCustomToast(R.string.crm_add_fail);
                    }
                }else{
                    if(result>0){
                        // For an existing record the observers get an update notification carrying
                        // the unchanged id.
                        DbCustomObervable.notifyOnUpdated(mCustom.get_id(),mCustom);
                        NotiUtil.showCustomToast(R.string.crm_modify_success);
                        mSavingDialog.dismiss();
                        finish();
                    }else{
                        NotiUtil.showCustomToast(R.string.crm_modify_fail);
                    }
                }
            }
        }

        @Override
        protected void onCancelled(Long result) {
            mSavingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==PICK_CONTACT_REQUEST_CODE&&resultCode== Activity.RESULT_OK){
            Cursor cursor=null;
            ContentResolver contentResolver=getContentResolver();
            Uri contactData=data.getData();
            if(contactData!=null){
                String username="";
                String phoneNumber="";
                cursor = contentResolver.query(contactData, null, null, null, null);
                if(cursor!=null){
                    if(cursor.moveToFirst()){
                        username=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // The selection is built by appending the contact id to the CONTACT_ID
                        // column name, and no selection arguments are passed.
                        Cursor phone=contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                        if((phone!=null)&&(phone.moveToFirst())){
                            // Only the first phone row returned is used, so for a contact with
                            // several numbers the provider's ordering decides which one fills
                            // phone1.
                            phoneNumber=phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        phone.close();
                        cursor.close();
                    }
                    if(TextUtils.isEmpty(username)==false){
                        mViewHolder.mName.setText(username);
                    }
                    if(TextUtils.isEmpty(phoneNumber)==false){
                        mViewHolder.mPhone1.setText(phoneNumber);
                    }
                }
            }

        }
    }
}
