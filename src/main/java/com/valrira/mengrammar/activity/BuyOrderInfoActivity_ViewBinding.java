/*
 * Connects the order confirmation screen's view fields to their layout views and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument one
 * fills six fields on the target, each looked up by id and expected type, and fails when a view is
 * missing or has the wrong class. unbind nulls the same fields and may run only once.
 */
package com.valrira.mengrammar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mengrammar.R;
import com.valrira.mengrammar.view.TopBar;

public class BuyOrderInfoActivity_ViewBinding implements Unbinder {
  private BuyOrderInfoActivity target;

  @UiThread
  public BuyOrderInfoActivity_ViewBinding(BuyOrderInfoActivity target) {
    // The window's decor view is the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyOrderInfoActivity_ViewBinding(BuyOrderInfoActivity target, View source) {
    this.target = target;

    target.lvConfirmorder = Utils.findRequiredViewAsType(source, R.id.lv_confirmorder, "field 'lvConfirmorder'", ListView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_priceTotal, "field 'tvPriceTotal'", TextView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottomBar, "field 'rlBottomBar'", RelativeLayout.class);
    target.tvSubmitOrder = Utils.findRequiredViewAsType(source, R.id.tv_submitOrder, "field 'tvSubmitOrder'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyOrderInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvConfirmorder = null;
    target.tvPrice = null;
    target.tvPriceTotal = null;
    target.rlBottomBar = null;
    target.tvSubmitOrder = null;
    target.topbar = null;
  }
}
