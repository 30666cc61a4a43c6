/*
 * One-method callback that hands an int request code to its implementer.
 */
package com.zennoza.secondhand.activity.interfac;

public interface IconClickListener {
    /**
     * 点击了Icon后的处理
     */
    void iconClick(int requestCode);
}
