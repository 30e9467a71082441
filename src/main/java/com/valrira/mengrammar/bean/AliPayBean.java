/*
 * Holds the payment order parameters returned by the server: merchant ids, trade number, subject,
 * body, total fee, notify URL and signature, all as strings with getters only.
 */
package com.valrira.mengrammar.bean;

public class AliPayBean {
    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String subject;
    private String body;
    private String total_fee;
    private String notify_url;
    /**
     * The signature is kept as received; nothing here computes or checks it.
     */
    private String sign;

    public String getPartner() {
        return partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign() {
        return sign;
    }
}
