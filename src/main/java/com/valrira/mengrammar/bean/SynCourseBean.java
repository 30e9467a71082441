/*
 * Holds one row of the synchronized course tree. One of three constructors builds it, and each
 * fills only the fields its row kind uses: a chapter gets id and name, a section adds a node
 * count, and a video adds cid, pl_id, isfree and last_see. No constructor sets the exercise counts
 * or the five position flags. They start at 0 and false and change only through their setters.
 */
package com.valrira.mengrammar.bean;

/**
 * 同步课树中一行的数据：章、节或视频
 */
public class SynCourseBean {
    private String id;
    private String cid;
    private String pl_id;
    private String name;
    private int isfree;
    private int last_see;
    /**
     * Set only by the section constructor, so chapter and video rows keep 0.
     */
    private int count_node;
    /**
     * Exercise progress is never passed to a constructor. It stays 0 until setComplete_question
     * and setQuestion_num are called.
     */
    private int complete_question;
    private int question_num;
    /**
     * These flags default to false. A row counts as first or last only after the matching setter
     * is called with true.
     */
    private boolean firstChapterOneModule;
    private boolean lastChapterOneModule;
    private boolean lastChapterALLModule;
    private boolean lastModule;
    private boolean lastVideo;

    /** 章 */
    public SynCourseBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** 节 */
    public SynCourseBean(String id, String name, int count_node) {
        this(id, name);
        this.count_node = count_node;
    }

    /** 视频 */
    public SynCourseBean(String id, String cid, String pl_id, String name, int isfree, int last_see) {
        // Chains to the chapter constructor for id and name, so a video row's count_node stays 0.
        this(id, name);
        this.cid = cid;
        this.pl_id = pl_id;
        this.isfree = isfree;
        this.last_see = last_see;
    }

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getPl_id() {
        return pl_id;
    }

    public String getName() {
        return name;
    }

    public int getIsfree() {
        return isfree;
    }

    public int getLast_see() {
        return last_see;
    }

    public int getCount_node() {
        return count_node;
    }

    public int getComplete_question() {
        return complete_question;
    }

    public void setComplete_question(int complete_question) {
        this.complete_question = complete_question;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public void setQuestion_num(int question_num) {
        this.question_num = question_num;
    }

    public boolean isFirstChapterOneModule() {
        return firstChapterOneModule;
    }

    public void setFirstChapterOneModule(boolean firstChapterOneModule) {
        this.firstChapterOneModule = firstChapterOneModule;
    }

    public boolean isLastChapterOneModule() {
        return lastChapterOneModule;
    }

    public void setLastChapterOneModule(boolean lastChapterOneModule) {
        this.lastChapterOneModule = lastChapterOneModule;
    }

    public boolean isLastChapterALLModule() {
        return lastChapterALLModule;
    }

    public void setLastChapterALLModule(boolean lastChapterALLModule) {
        this.lastChapterALLModule = lastChapterALLModule;
    }

    public boolean isLastModule() {
        return lastModule;
    }

    public void setLastModule(boolean lastModule) {
        this.lastModule = lastModule;
    }

    public boolean isLastVideo() {
        return lastVideo;
    }

    public void setLastVideo(boolean lastVideo) {
        this.lastVideo = lastVideo;
    }
}
