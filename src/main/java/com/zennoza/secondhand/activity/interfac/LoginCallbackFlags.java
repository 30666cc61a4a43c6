/*
 * Three int flag constants, valued 1 to 3, and one no-argument finishActivity callback.
 */
package com.zennoza.secondhand.activity.interfac;

public interface LoginCallbackFlags {
    int FLAGS_LISTVIEW_NO_NATIVE_CLICK = 1;//ListviewItem 没有点击
    int FLAGS_LISTVIEW_NATIVEW_DIALOGVIEW_CLICK = 2;//ListviewItem 点击了下架和删除
    int FLAGS_MAIN_BUTTON_CLICKITEM = 3;//点击了底部的主按钮
    void finishActivity();
   }
