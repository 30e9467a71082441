/*
 * Reply payload with a single string field, wx, exposed by a getter.
 */
package com.valrira.mengrammar.bean;

public class ContactBean {
    private String wx;

    public String getWx() {
        return wx;
    }
}
