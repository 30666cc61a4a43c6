/*
 * Shows a caller-supplied view as a full-width dialog anchored to the bottom of the screen, using
 * the bottom_up_dialog_animation window animation. The cancelable flag controls both back-key and
 * outside-touch cancelling, and all setup runs in the constructor, before the dialog is shown.
 */
package com.zennoza.secondhand.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.UiUtil;

public class BottomUpDialog extends Dialog {

    private boolean mCancelable;

    public BottomUpDialog(Context context, boolean cancelable, View view) {
        super(context, R.style.dialog);

        mCancelable = cancelable;

        init(view);
    }

    private void init(View rootView) {

        // Must come before setContentView, because it requests the no-title window feature.
        UiUtil.initCustomDialog(this, Gravity.BOTTOM);

        super.setCancelable(mCancelable);
        super.setCanceledOnTouchOutside(mCancelable);

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(CommonUtil.getDisplayMetrix().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView, param);

        UiUtil.equipDialogWithAnimation(BottomUpDialog.this, R.style.bottom_up_dialog_animation);

    }

}
