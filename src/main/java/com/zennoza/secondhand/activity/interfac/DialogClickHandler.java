/*
 * Confirm and cancel callbacks for a dialog; confirm receives an id string.
 */
package com.zennoza.secondhand.activity.interfac;

/***
 * Dialog的 handlerClick 接口
 *
 */
public interface DialogClickHandler {
    void dialog_ok(String unformSellHouseid);

    void dialog_cancle();
}
