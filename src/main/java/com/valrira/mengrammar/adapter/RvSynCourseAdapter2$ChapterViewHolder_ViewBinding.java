/*
 * Finds the three views of a chapter row by id, stores them in the holder's public fields, and
 * clears them again on unbind. The constructor fills the fields. unbind drops the holder reference
 * before nulling them, so a second call throws.
 */
package com.valrira.mengrammar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.mengrammar.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class RvSynCourseAdapter2$ChapterViewHolder_ViewBinding implements Unbinder {
    public RvSynCourseAdapter2.ChapterViewHolder holder;

    @UiThread
    public RvSynCourseAdapter2$ChapterViewHolder_ViewBinding(RvSynCourseAdapter2.ChapterViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup fails with the quoted field description if the row has no view with this id
        // or the view has another type.
        holder.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
        holder.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
        holder.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvSynCourseAdapter2.ChapterViewHolder holder = this.holder;
        // A null holder means unbind already ran on this binding.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.tvChapter = null;
        holder.tvVideoNum = null;
        holder.ivArrow = null;
    }
}
