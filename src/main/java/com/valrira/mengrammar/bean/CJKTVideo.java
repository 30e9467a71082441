/*
 * One bitrate option; BitrateListAdapter displays only its title.
 */
package com.valrira.mengrammar.bean;

/**
 * 码率选择列表的一行
 */
public class CJKTVideo {
    public String title;
}
