package com.valrira.mengrammar.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.valrira.mengrammar.R;

import h.i_2;
import h.u0_2;

import v0.e_2;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @u0_2
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is used as the root, so every bound id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @u0_2
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.llHost = e_2.c(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);
    target.llMyCourse = e_2.c(source, R.id.ll_my_course, "field 'llMyCourse'", LinearLayout.class);
    target.llOrbit = e_2.c(source, R.id.ll_orbit, "field 'llOrbit'", LinearLayout.class);
    target.llMine = e_2.c(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    target.viewRead = e_2.a(source, R.id.view_read, "field 'viewRead'");
  }

  @Override
  @i_2
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws an exception. The target is cleared before its fields so that this
    // check catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the activity no longer holds references to them after
    // unbinding.
    target.llHost = null;
    target.llMyCourse = null;
    target.llOrbit = null;
    target.llMine = null;
    target.viewRead = null;
  }
}
