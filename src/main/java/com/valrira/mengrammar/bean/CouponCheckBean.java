/*
 * Reply payload holding one int, coupon, which stays 0 unless set.
 */
package com.valrira.mengrammar.bean;

public class CouponCheckBean {
    private int coupon;

    public int getCoupon() {
        return coupon;
    }
}
