/*
 * Declares an activity that only runs the base class onCreate and adds no behavior of its own.
 */
package com.zennoza.secondhand.activity;

import android.os.Bundle;

import com.zennoza.secondhand.base.BaseActivity;

public class ModifyPictureActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
}
