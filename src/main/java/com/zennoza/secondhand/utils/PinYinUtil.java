/*
 * Turns Chinese text into pinyin one char at a time: each public method walks the chars of its
 * input, asks toPinyin for a reading and keeps the char itself when none comes back. All calls
 * share the single static FORMAT, which the static block sets before any method can run, so the
 * same settings apply to every lookup.
 */
package com.zennoza.secondhand.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import com.zennoza.common.framework.utils.LogUtil;

/**
 * 汉字转拼音：小写、不带声调，ü 写作 v；非汉字原样保留。多音字取第一个读音。
 */
public class PinYinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 全拼，例如 "天朗园" 得到 "tianlangyuan"
     */
    public static String getPingYin(String src) {
        StringBuilder sb = new StringBuilder();
        // The input is read as UTF-16 chars, so a null src throws NullPointerException and an
        // empty one gives an empty result; mixed text such as "A天" gives "Atian".
        for (char c : src.toCharArray()) {
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                sb.append(pinyin);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 每个字拼音的首字母，例如 "天朗园" 得到 "tly"
     */
    public static String getPinYinHeadChar(String src) {
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                // Only the first letter of the reading is kept, while a non-Chinese char is kept
                // whole, so "A天" gives "At".
                sb.append(pinyin.charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 第一个字拼音的首字母，大写，例如 "天朗园" 得到 "T"；空串得到空串
     */
    public static String getPinYinOnlyOneHeadChar(String src) {
        if (src.length() == 0) {
            return "";
        }
        // Only the first char is converted, and toUpperCase also raises a kept non-Chinese letter,
        // so "a天" gives "A".
        return getPinYinHeadChar(src.substring(0, 1)).toUpperCase();
    }

    /**
     * @return 汉字的第一个读音，非汉字返回 null
     */
    private static String toPinyin(char c) {
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            LogUtil.e(e);
        }
        // Reached for a char with no reading and after a logged format error; callers then keep
        // the char itself.
        return null;
    }
}
