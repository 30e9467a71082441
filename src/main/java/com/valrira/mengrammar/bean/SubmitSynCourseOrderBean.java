/*
 * Carries the order id that the syn_course/buy request returns.
 */
package com.valrira.mengrammar.bean;

public class SubmitSynCourseOrderBean {
    private int orderid;

    public int getOrderid() {
        return orderid;
    }
}
