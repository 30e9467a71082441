/*
 * One order in the order list: id, name, a price string and a numeric state that RvOrderAdapter
 * maps to a label and a set of buttons.
 */
package com.valrira.mengrammar.bean;

public class OrderBean {
    private String id;
    private String name;
    private String price;
    private int state;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }
}
