/*
 * Copies the views that SyncCourseFragment reads from its layout into that fragment's fields when
 * the binding is built, and unbind sets each of them back to null. The constructor runs on the UI
 * thread, with the inflated view as source. Each lookup by ID throws if the view is absent or has
 * a different type, and the message names the field. After unbind the binding holds no fragment,
 * so it cannot be used again.
 */
package com.valrira.mengrammar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mengrammar.R;
import com.valrira.mengrammar.view.TabLayout.TabLayout;

public class SyncCourseFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards marks the binding as
   * cleared.
   */
  private SyncCourseFragment target;

  @UiThread
  public SyncCourseFragment_ViewBinding(SyncCourseFragment target, View source) {
    this.target = target;

    // The version and grade selectors are each a LinearLayout with a TextView and an ImageView
    // flag. llVersionGrade is bound as a separate LinearLayout.
    target.tvSynVersionStr = Utils.findRequiredViewAsType(source, R.id.tv_syn_version_str, "field 'tvSynVersionStr'", TextView.class);
    target.ivSynVersionFlag = Utils.findRequiredViewAsType(source, R.id.iv_syn_version_flag, "field 'ivSynVersionFlag'", ImageView.class);
    target.llSynVersion = Utils.findRequiredViewAsType(source, R.id.ll_syn_version, "field 'llSynVersion'", LinearLayout.class);
    target.tvSynGradeStr = Utils.findRequiredViewAsType(source, R.id.tv_syn_grade_str, "field 'tvSynGradeStr'", TextView.class);
    target.ivSynGradeFlag = Utils.findRequiredViewAsType(source, R.id.iv_syn_grade_flag, "field 'ivSynGradeFlag'", ImageView.class);
    target.llSynGrade = Utils.findRequiredViewAsType(source, R.id.ll_syn_grade, "field 'llSynGrade'", LinearLayout.class);
    target.llVersionGrade = Utils.findRequiredViewAsType(source, R.id.ll_version_grade, "field 'llVersionGrade'", LinearLayout.class);
    // The cast checks against the app's own com.valrira.mengrammar.view.TabLayout.TabLayout, so
    // the layout must use that class and not another TabLayout.
    target.tlSynModule = Utils.findRequiredViewAsType(source, R.id.tl_syn_module, "field 'tlSynModule'", TabLayout.class);
    target.rvSynCourse = Utils.findRequiredViewAsType(source, R.id.rv_syn_course, "field 'rvSynCourse'", RecyclerView.class);
    target.llSynLayout = Utils.findRequiredViewAsType(source, R.id.ll_syn_layout, "field 'llSynLayout'", LinearLayout.class);
    target.flSynGoBuy = Utils.findRequiredViewAsType(source, R.id.fl_syn_go_buy, "field 'flSynGoBuy'", FrameLayout.class);
    target.tv_syn_price = Utils.findRequiredViewAsType(source, R.id.tv_syn_price, "field 'tv_syn_price'", TextView.class);
    target.tv_syn_name = Utils.findRequiredViewAsType(source, R.id.tv_syn_name, "field 'tv_syn_name'", TextView.class);
    // The synchronize_money views form three numbered groups, 1 to 3, each made of a
    // RelativeLayout, a text TextView and a money TextView. There is also one linback
    // RelativeLayout and one close ImageView for the whole set. Adding an option means adding a
    // binding here and a null reset in unbind for each new view.
    target.synchronize_money_linback = Utils.findRequiredViewAsType(source, R.id.synchronize_money_linback, "field 'synchronize_money_linback'", RelativeLayout.class);
    target.synchronize_money_reback1 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_reback1, "field 'synchronize_money_reback1'", RelativeLayout.class);
    target.synchronize_money_reback2 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_reback2, "field 'synchronize_money_reback2'", RelativeLayout.class);
    target.synchronize_money_reback3 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_reback3, "field 'synchronize_money_reback3'", RelativeLayout.class);
    target.synchronize_money_close = Utils.findRequiredViewAsType(source, R.id.synchronize_money_close, "field 'synchronize_money_close'", ImageView.class);
    target.synchronize_money_text1 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_text1, "field 'synchronize_money_text1'", TextView.class);
    target.synchronize_money_text2 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_text2, "field 'synchronize_money_text2'", TextView.class);
    target.synchronize_money_text3 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_text3, "field 'synchronize_money_text3'", TextView.class);
    target.synchronize_money_money1 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_money1, "field 'synchronize_money_money1'", TextView.class);
    target.synchronize_money_money2 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_money2, "field 'synchronize_money_money2'", TextView.class);
    target.synchronize_money_money3 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_money3, "field 'synchronize_money_money3'", TextView.class);
    target.sync_kemu = Utils.findRequiredViewAsType(source, R.id.sync_kemu, "field 'sync_kemu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncCourseFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here in the same order, so the fragment
    // keeps no view references after unbind. A field bound above but left out here would keep its
    // view.
    target.tvSynVersionStr = null;
    target.ivSynVersionFlag = null;
    target.llSynVersion = null;
    target.tvSynGradeStr = null;
    target.ivSynGradeFlag = null;
    target.llSynGrade = null;
    target.llVersionGrade = null;
    target.tlSynModule = null;
    target.rvSynCourse = null;
    target.llSynLayout = null;
    target.flSynGoBuy = null;
    target.tv_syn_price = null;
    target.tv_syn_name = null;
    target.synchronize_money_linback=null;
    target.synchronize_money_reback1=null;
    target.synchronize_money_reback2=null;
    target.synchronize_money_reback3=null;
    target.synchronize_money_close=null;
    target.synchronize_money_text1=null;
    target.synchronize_money_text2=null;
    target.synchronize_money_text3=null;
    target.synchronize_money_money1=null;
    target.synchronize_money_money2=null;
    target.synchronize_money_money3=null;
    target.sync_kemu=null;
  }
}
