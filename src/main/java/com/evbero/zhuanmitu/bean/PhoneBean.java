/*
 * Contact row that holds a name, a number, an index letter and a selected flag that can change.
 */
package com.evbero.zhuanmitu.bean;

/**
 * One contact row; firstPinyin is the upper-cased first letter of its sort key, or "#".
 */
public class PhoneBean {

    private String name;
    private String number;
    private String firstPinyin;
    private boolean select;

    public PhoneBean(String name, String number, String pinyin) {
        this.name = name;
        this.number = number;
        // A null or empty key gives '#'. For example, "zhang" gives 'Z', while "9abc" gives '9',
        // which the next line turns into "#".
        char c = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        this.firstPinyin = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
