/*
 * Puts the module row's title view into the holder when constructed and nulls it again on unbind.
 * The holder reference is cleared first, so a second unbind throws IllegalStateException.
 */
package com.valrira.mengrammar.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.mengrammar.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.internal.Utils;

public class RvSynCourseAdapter2$ModuleViewHolder_ViewBinding implements Unbinder {
    public RvSynCourseAdapter2.ModuleViewHolder holder;

    @UiThread
    public RvSynCourseAdapter2$ModuleViewHolder_ViewBinding(RvSynCourseAdapter2.ModuleViewHolder holder, View source) {
        this.holder = holder;

        // Fails with the quoted field description if the inflated row has no TextView with this
        // id.
        holder.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvSynCourseAdapter2.ModuleViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.tvModule = null;
    }
}
