/*
 * Fills the thirteen public view fields of a video row from its layout: the title, the free and
 * lock markers, the exercise, download and play groups with their icons and status texts, the
 * length text and the last-learned flag. The constructor sets every field. unbind nulls the same
 * fields after dropping the holder reference, so calling it twice throws and clears nothing.
 */
package com.valrira.mengrammar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.mengrammar.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class RvSynCourseAdapter2$VideoViewHolder_ViewBinding implements Unbinder {
    public RvSynCourseAdapter2.VideoViewHolder holder;

    @UiThread
    public RvSynCourseAdapter2$VideoViewHolder_ViewBinding(RvSynCourseAdapter2.VideoViewHolder holder, View source) {
        // unbind reaches the holder through this field, and a null value marks the bindings as
        // released.
        this.holder = holder;

        // Each call throws with the quoted field description if the id is missing from this row or
        // names a view of another type. A layout must therefore provide all thirteen ids to be
        // bound.
        holder.ivFreeFlag = Utils.findRequiredViewAsType(source, R.id.iv_free_flag, "field 'ivFreeFlag'", ImageView.class);
        holder.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        holder.ivToExercise = Utils.findRequiredViewAsType(source, R.id.iv_to_exercise, "field 'ivToExercise'", ImageView.class);
        holder.tvExerciseStatus = Utils.findRequiredViewAsType(source, R.id.tv_exercise_status, "field 'tvExerciseStatus'", TextView.class);
        holder.llExercise = Utils.findRequiredViewAsType(source, R.id.ll_exercise, "field 'llExercise'", LinearLayout.class);
        holder.ivToDownload = Utils.findRequiredViewAsType(source, R.id.iv_to_download, "field 'ivToDownload'", ImageView.class);
        holder.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
        holder.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
        holder.ivToVideo = Utils.findRequiredViewAsType(source, R.id.iv_to_video, "field 'ivToVideo'", ImageView.class);
        holder.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
        holder.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
        holder.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
        holder.tvLastLearnedFlag = Utils.findRequiredViewAsType(source, R.id.tv_last_learned_flag, "field 'tvLastLearnedFlag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local so it can be nulled before the views are released.
        RvSynCourseAdapter2.VideoViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.ivFreeFlag = null;
        holder.tvVideo = null;
        holder.ivToExercise = null;
        holder.tvExerciseStatus = null;
        holder.llExercise = null;
        holder.ivToDownload = null;
        holder.tvDownloadStatus = null;
        holder.llDownload = null;
        holder.ivToVideo = null;
        holder.tvVideoLength = null;
        holder.ivLock = null;
        holder.llVideo = null;
        holder.tvLastLearnedFlag = null;
    }
}
