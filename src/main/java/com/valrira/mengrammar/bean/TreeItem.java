/*
 * Wraps one node of a course tree together with its display state. Level, expand flag, view type
 * and id come from the constructor; data, parent and children are attached afterwards through
 * setters. Parent and child links are separate fields, so the caller has to keep both directions
 * consistent.
 */
package com.valrira.mengrammar.bean;

import java.util.List;

/**
 * 课程树的一个节点：章(1)、节(2)、视频(3)
 */
public class TreeItem<T> {
    private int level;
    private boolean expand;
    /**
     * Set only by the constructor and has no getter. It is not derived from childrenList.
     */
    private boolean hasChildren;
    private int viewType;
    private String id;
    private T data;
    private TreeItem<T> parentBean;
    /**
     * Null until setChildrenList is called, so callers must check it before iterating.
     */
    private List<TreeItem<T>> childrenList;

    public TreeItem(int level, boolean expand, boolean hasChildren, int viewType, String id) {
        this.level = level;
        this.expand = expand;
        this.hasChildren = hasChildren;
        this.viewType = viewType;
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getViewType() {
        return viewType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public TreeItem<T> getParentBean() {
        return parentBean;
    }

    public void setParentBean(TreeItem<T> parentBean) {
        this.parentBean = parentBean;
    }

    public List<TreeItem<T>> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<TreeItem<T>> childrenList) {
        this.childrenList = childrenList;
    }
}
