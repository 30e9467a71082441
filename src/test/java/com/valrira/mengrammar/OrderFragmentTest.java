/*
 * Exercises the order list in MyOrderActivity against the stub server's orders array: opening it
 * from the mine tab, paging with pull gestures, the empty-state texts for each order type, and the
 * row buttons that change an order's state. open builds the activity with a type extra and
 * settles; tap clicks a button inside a bound row and settles, so the server call and the reload
 * finish before the assertions run. pull synthesizes a down, move and up gesture on the refresh
 * layout, and the drag direction decides between refresh and load more. state reads an order's
 * state back from the server JSON and returns -1 when the order is gone.
 */
package com.valrira.mengrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.valrira.mengrammar.activity.BuyOrderInfoActivity;
import com.valrira.mengrammar.activity.MainActivity;
import com.valrira.mengrammar.activity.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderFragmentTest extends AppTestBase {

    private MyOrderActivity open(int type) {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("type", type)).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView list(MyOrderActivity activity) {
        return activity.findViewById(R.id.can_content_view);
    }

    private static String blankText(MyOrderActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_blank_des)).getText().toString();
    }

    private static int blankVisibility(MyOrderActivity activity) {
        return activity.findViewById(R.id.layout_blank).getVisibility();
    }

    /** Drags on the refresh layout from y1 to y2. */
    private static void pull(MyOrderActivity activity, float y1, float y2) {
        View layout = activity.findViewById(R.id.crl_refresh);
        // All three events share one down time and are spaced 50 ms apart, so the layout sees a
        // single continuous drag.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y2, 0));
        settle();
    }

    private int state(String id) {
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("state").getAsInt();
            }
        }
        // -1 also means the order was deleted, which the delete test relies on.
        return -1;
    }

    private static void tap(MyOrderActivity activity, int row, int button) {
        // Assumes the row is bound; an unbound row gives a null holder and this line would throw.
        list(activity).findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
        settle();
    }

    @Test
    public void mineTabOpensTheFirstPageOfOrders() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.llMine.performClick();
        settle();
        ViewGroup entries = (ViewGroup) main.fragmentSwitcher.getCurrentFragment().getView();
        // The fifth entry is compared in height with the first to catch it being clipped, and it
        // must open the list with type 4.
        View refunds = entries.getChildAt(4);
        assertEquals("the last entry is cut off", entries.getChildAt(0).getHeight(), refunds.getHeight());
        refunds.performClick();
        assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        entries.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());

        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        settle();
        // The first page holds five orders, and the loading dialog is hidden once they arrive.
        assertEquals(5, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, blankVisibility(activity));
        assertFalse(activity.orderFragment.loadingDialog.isShowing());
    }

    private static void loadMore(MyOrderActivity activity) {
        // Scrolling to the last of the five rows first makes the upward drag from 400 to 100 count
        // as load more rather than a scroll.
        list(activity).scrollToPosition(4);
        settle();
        pull(activity, 400, 100);
    }

    @Test
    public void loadMoreAppendsAndRefreshOrAnActionReplaces() {
        MyOrderActivity activity = open(0);
        loadMore(activity);
        // 5 + 2 = 7: the second page appends two orders.
        assertEquals(7, list(activity).getAdapter().getItemCount());

        list(activity).scrollToPosition(0);
        settle();
        // A downward drag at the top refreshes and replaces the list with the first page again.
        pull(activity, 100, 400);
        assertEquals(5, list(activity).getAdapter().getItemCount());

        loadMore(activity);
        list(activity).scrollToPosition(0);
        settle();
        // A row action also reloads from page one, so the appended page is dropped and the count
        // returns to 5.
        tap(activity, 0, R.id.btn_cancel_order);
        assertEquals(5, list(activity).getAdapter().getItemCount());

        // Removing the orders array makes load more fail while the list keeps its five rows; once
        // the array is restored, the next load more appends again to reach 7.
        JsonElement orders = server.state.remove("orders");
        loadMore(activity);
        assertEquals(5, list(activity).getAdapter().getItemCount());
        server.state.add("orders", orders);
        loadMore(activity);
        assertEquals(7, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void emptyTextsPerTypeAndTheBlankView() {
        MyOrderActivity cancelled = open(3);
        assertEquals("您没有取消的订单哦", blankText(cancelled));
        // Type 3 has orders, so its empty text is set but the blank layout stays hidden; type 5
        // has none and shows it.
        assertEquals(View.GONE, blankVisibility(cancelled));
        assertEquals("您没有退款的订单哦", blankText(open(4)));
        MyOrderActivity none = open(5);
        assertEquals("居然空空的，快去下单吧", blankText(none));
        assertEquals(View.VISIBLE, blankVisibility(none));
    }

    @Test
    public void deleteCancelRefundAndCancelReachTheServerAndReload() {
        MyOrderActivity activity = open(3);
        // Deleting removes order 1004 from the server, so state returns -1 and the reloaded list
        // drops to one row.
        tap(activity, 0, R.id.btn_delete_order);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, state("1004"));
        assertEquals(1, list(activity).getAdapter().getItemCount());

        activity = open(4);
        tap(activity, 0, R.id.btn_cancel_refund);
        // Cancelling the refund moves order 1005 to state 2, which leaves the type 4 list empty
        // with the blank view shown.
        assertEquals(2, state("1005"));
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, blankVisibility(activity));

        activity = open(1);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        tap(activity, 0, R.id.btn_cancel_order);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Cancelling order 1001 sets its state to 3, and the reloaded list shrinks from 2 rows to
        // 1.
        assertEquals(3, state("1001"));
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertFalse(activity.orderFragment.loadingDialog.isShowing());
    }

    @Test
    public void rebuyOpensCheckoutWithTheId() {
        MyOrderActivity activity = open(3);
        tap(activity, 0, R.id.btn_rebuy);
        // Rebuy sets order 1004 back to state 1 on the server and starts BuyOrderInfoActivity for
        // a result, carrying the id.
        assertEquals(1, state("1004"));
        Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BuyOrderInfoActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("1004", checkout.getStringExtra("id"));
    }

    @Test
    public void serverErrorKeepsTheListAndHidesTheLoader() {
        MyOrderActivity activity = open(1);
        // Changing the first order's state on the server behind the list gets the cancel request
        // refused, and the list keeps both rows.
        server.state.getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("state", 2);
        tap(activity, 0, R.id.btn_cancel_order);
        assertEquals("订单状态已变化", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertFalse(activity.orderFragment.loadingDialog.isShowing());
    }
}
