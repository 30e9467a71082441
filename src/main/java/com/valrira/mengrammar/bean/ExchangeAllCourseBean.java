/*
 * Reply payload holding days as a string, not a number.
 */
package com.valrira.mengrammar.bean;

public class ExchangeAllCourseBean {
    private String days;

    public String getDays() {
        return days;
    }
}
