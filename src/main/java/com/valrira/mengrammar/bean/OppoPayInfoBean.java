/*
 * Payment request details from the server: order number, amount and signature, all kept as strings
 * with getters only.
 */
package com.valrira.mengrammar.bean;

public class OppoPayInfoBean {
    private String order_no;
    private String amount;
    private String sign;

    public String getOrder_no() {
        return order_no;
    }

    public String getAmount() {
        return amount;
    }

    public String getSign() {
        return sign;
    }
}
