/*
 * Robolectric tests of the BuyOrderInfoActivity checkout screen. Each test opens the screen for an
 * order id and a type extra and lets its loading settle. It then drives the coupon picker, the
 * coins switch and the payment channels, and checks the shown price, the chosen channel, the order
 * and coin values in the stub server's JSON state, and the result code or next activity after
 * payment. Helpers edit server.state directly, so an order or the user's coins can be changed
 * before the screen opens.
 */
package com.valrira.mengrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrira.mengrammar.activity.BuyOrderInfoActivity;
import com.valrira.mengrammar.activity.MainActivity;
import com.valrira.mengrammar.activity.MyCouponActivity;
import com.valrira.mengrammar.activity.MyOndemandListActivity;
import com.valrira.mengrammar.activity.MyOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import bus.BusEvent;
import event.CourseBoughtEvent;

public class BuyOrderInfoActivityTest extends AppTestBase {
    /**
     * Bus events received while this instance is registered, in arrival order; only the purchase
     * test registers, so the list stays empty in the others.
     */
    private final List<BusEvent> events = new ArrayList<>();

    /**
     * EventBus calls this for each BusEvent posted to the default bus while this instance is
     * registered.
     */
    @Subscribe
    public void onBusEvent(BusEvent event) {
        events.add(event);
    }

    /**
     * The default bus outlives a single test, so a registered instance is removed here to stop it
     * receiving later tests' events; tests that never registered are skipped by the check.
     */
    @After
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the checkout screen through create, start and resume with the id and type extras,
     * then settles so the returned screen already shows the loaded order.
     */
    private BuyOrderInfoActivity open(String id, String type) {
        Intent intent = new Intent().putExtra("id", id).putExtra("type", type);
        BuyOrderInfoActivity activity = Robolectric.buildActivity(BuyOrderInfoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Returns the order's live object inside the stub server's state, so edits to it reach later
     * requests; an id missing from the orders array fails the test, naming the id.
     */
    private JsonObject order(String id) {
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private void addSynOrder() {
        // Adds order 2001 in state 1 for course 500 with amount 98; Gson's lenient parser accepts
        // the unquoted keys and single quotes.
        server.state.getAsJsonArray("orders").add(JsonParser.parseString(
                "{id:'2001',name:'通用版同步课',state:1,amount:'98',kind:'syn',course_id:'500',validity:'1年'}"));
    }

    private void untilToast(final String text) {
        // settle waits only for network calls and an idle main looper, so it may return before a
        // payment answer is shown; this polls the latest toast until it matches, failing after
        // about 10 seconds.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Submits an order the coins cover: the confirm dialog, then pay. */
    private static void submitWithCoins(BuyOrderInfoActivity activity) {
        activity.tvSubmitOrder.performClick();
        assertTrue(activity.payDialog.isShowing());
        // Confirming sends the payment, and settle waits for the server's answer and the screen's
        // reaction to it.
        activity.payDialog.findViewById(R.id.btn_sure).performClick();
        settle();
    }

    @Test
    public void regularOrderPicksTheBestTypeOneOrSixCoupon() {
        BuyOrderInfoActivity activity = open("1001", "");
        assertEquals(2, activity.confirmOrderAdapter.getCount());
        // The prices asserted across these tests fit a total of 100 and 10 coins held: coupon 801
        // takes 80 and the coins 10, leaving 100 − 80 − 10 = 10 owed in cash, so Alipay is
        // preselected and its mark turns blue.
        assertEquals("立减80元", text(activity.couponValueText));
        assertEquals("801", activity.selectedCouponId);
        assertEquals("10", text(activity.coinsText));
        assertEquals("10元", text(activity.tvPrice));
        assertEquals("10", text(activity.payNumText));
        assertEquals(BuyOrderInfoActivity.PAY_ALIPAY, activity.payType);
        assertEquals(Color.rgb(0, 183, 238), activity.alipayCheck.getCurrentTextColor());
        assertEquals(Arrays.asList(-1, 5, 3), activity.subjectIds);
        assertEquals(Arrays.asList(-1, -1, 31), activity.moduleIds);
        View row = activity.lvConfirmorder.getAdapter().getView(0, null, activity.lvConfirmorder);
        // A regular order shows each row's details line; the onDemand test expects it hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_details).getVisibility());
    }

    @Test
    public void packageOrderCoveredByCoinsShowsCoinsAndNoChannel() {
        BuyOrderInfoActivity activity = open("1002", "");
        // Order 1002 is covered by coins: a coupon is on offer but none is applied, the price
        // reads 8 coins and no channel is chosen.
        assertEquals("您有优惠券可以使用", text(activity.couponValueText));
        assertEquals("8超级币", text(activity.tvPrice));
        assertEquals(BuyOrderInfoActivity.PAY_NONE, activity.payType);
        assertEquals("半年有效期", text(activity.expireDayText));
        assertTrue(activity.packageOrder);
    }

    @Test
    public void synCourseLookOrderHasOneItemAndNoCoupon() {
        addSynOrder();
        // The syn_course type shows the course as one item counting 3 and offers no coupon; 88 is
        // the amount of 98 less 10 coins.
        BuyOrderInfoActivity activity = open("2001", "syn_course");
        assertEquals(1, activity.orderItems.size());
        assertEquals(3, activity.orderItems.get(0).getCount());
        assertEquals("1年有效期", text(activity.expireDayText));
        assertEquals("无可用优惠券", text(activity.couponValueText));
        assertEquals("88元", text(activity.tvPrice));
    }

    @Test
    public void onDemandOrderHidesDetailsWithOneDayValidity() {
        // State 1, the value the added orders use, makes 1006 payable before the screen opens; the
        // onDemand type then hides the footer and every row's details line.
        order("1006").addProperty("state", 1);
        BuyOrderInfoActivity activity = open("1006", "onDemand");
        assertEquals("一天有效期", text(activity.expireDayText));
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_footer_content).getVisibility());
        View row = activity.lvConfirmorder.getAdapter().getView(0, null, activity.lvConfirmorder);
        assertEquals(View.GONE, row.findViewById(R.id.tv_order_details).getVisibility());
    }

    @Test
    public void channelsAndCoinsSwitchWhileCashIsOwed() {
        BuyOrderInfoActivity activity = open("1001", "");
        // Choosing WeChat greys the Alipay mark. Turning coins off raises the cash owed from 10 to
        // 100 − 80 = 20 but keeps WeChat, and turning them on again brings it back to 10.
        activity.wechatLayout.performClick();
        assertEquals(BuyOrderInfoActivity.PAY_WECHAT, activity.payType);
        assertEquals(Color.rgb(232, 232, 232), activity.alipayCheck.getCurrentTextColor());
        activity.balanceSwitch.performClick();
        assertFalse(activity.useCoins);
        assertEquals("20元", text(activity.tvPrice));
        assertEquals(BuyOrderInfoActivity.PAY_WECHAT, activity.payType);
        activity.balanceSwitch.performClick();
        assertEquals("10元", text(activity.tvPrice));
    }

    @Test
    public void channelsNeedCoinsOffWhenCoinsCoverTheOrder() {
        BuyOrderInfoActivity activity = open("1002", "");
        // While coins cover 1002, a channel tap is refused with a toast asking to turn coins off
        // first, and no channel is set.
        activity.alipayLayout.performClick();
        assertEquals("您的账户余额足够支付，若需第三方支付，请先关闭超级币支付", ShadowToast.getTextOfLatestToast());
        assertEquals(BuyOrderInfoActivity.PAY_NONE, activity.payType);

        // With coins off the 8 is owed in cash and Alipay is chosen; Oppo can then be picked, and
        // turning coins back on clears the channel again.
        activity.balanceSwitch.performClick();
        assertEquals("8元", text(activity.tvPrice));
        assertEquals(BuyOrderInfoActivity.PAY_ALIPAY, activity.payType);
        activity.oppoLayout.performClick();
        assertEquals(BuyOrderInfoActivity.PAY_OPPO, activity.payType);

        activity.balanceSwitch.performClick();
        assertEquals("8超级币", text(activity.tvPrice));
        assertEquals(BuyOrderInfoActivity.PAY_NONE, activity.payType);
    }

    /** Opens the coupon picker from the activity, taps a row and hands its result back. */
    private static void pickCoupon(BuyOrderInfoActivity activity, String ticketId) {
        activity.couponLayout.performClick();
        // Robolectric records started activities without launching them, so the picker is built
        // here from the captured intent, which carries type order and the order id; only order
        // 1001 passes the id check.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCouponActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("order", picker.getStringExtra("type"));
        assertEquals("1001", picker.getStringExtra("orderId"));

        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, picker).setup().get();
        settle();
        // Row 0 stands for using no coupon, so ticket i sits at row i + 1; the first ticket, for
        // example, is row 1.
        int row = ticketId == null ? 0 : 1 + coupons.tickets.indexOf(findTicket(coupons, ticketId));
        coupons.listView.performItemClick(coupons.listView.getChildAt(row), row, row);
        // 26 is the picker's result for a chosen row; receiveResult delivers it to the checkout
        // screen as onActivityResult.
        assertEquals(26, shadowOf(coupons).getResultCode());
        shadowOf(activity).receiveResult(picker, 26, shadowOf(coupons).getResultIntent());
    }

    @Test
    public void couponPickerReturnsTheChosenCoupon() {
        BuyOrderInfoActivity activity = open("1001", "");
        pickCoupon(activity, "802");
        // Coupon 802 takes 10: 100 − 10 − 10 coins = 80; with no coupon, 100 − 10 = 90.
        assertEquals("802", activity.selectedCouponId);
        assertEquals("立减10元", text(activity.couponValueText));
        assertEquals("80元", text(activity.tvPrice));

        pickCoupon(activity, null);
        assertEquals("暂不使用优惠券", text(activity.couponValueText));
        assertEquals("90元", text(activity.tvPrice));
    }

    private static Object findTicket(MyCouponActivity coupons, String id) {
        for (int i = 0; i < coupons.tickets.size(); i++) {
            if (coupons.tickets.get(i).getUt_id().equals(id)) {
                return coupons.tickets.get(i);
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void paidRegularOrderGoesToMyCourseTabWithTheEvent() {
        // Registered before opening so the bus event posted on success is caught.
        EventBus.getDefault().register(this);
        BuyOrderInfoActivity activity = open("1002", "");
        submitWithCoins(activity);
        assertEquals("8", text((TextView) activity.payDialog.findViewById(R.id.tv_paynum)));

        // Success opens MainActivity on tab 1 with needSelect false, posts a CourseBoughtEvent
        // flagged as a package order and finishes the screen; the server marks the order state 2,
        // and 10 − 8 = 2 coins remain.
        assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("TabFragment", -1));
        assertFalse(main.getBooleanExtra("needSelect", true));
        assertTrue(((CourseBoughtEvent) events.get(0).getData()).packageOrder);
        assertTrue(activity.isFinishing());
        assertEquals(2, order("1002").get("state").getAsInt());
        assertEquals(2, server.state.getAsJsonObject("user").get("coins").getAsInt());
    }

    @Test
    public void paidOrdersRouteByType() {
        BuyOrderInfoActivity web = open("1002", "web");
        submitWithCoins(web);
        // The web type ends the screen with result 30.
        assertEquals(30, shadowOf(web).getResultCode());

        // Order 1006 is made payable and coins are reset to 10, since the payment above spent
        // them.
        order("1006").addProperty("state", 1);
        server.state.getAsJsonObject("user").addProperty("coins", 10);
        BuyOrderInfoActivity onDemand = open("1006", "goOndemandList");
        submitWithCoins(onDemand);
        // goOndemandList gives 5026 and opens the on-demand list.
        assertEquals(5026, shadowOf(onDemand).getResultCode());
        assertEquals(MyOndemandListActivity.class.getName(), shadowOf(onDemand).getNextStartedActivity().getComponent().getClassName());

        addSynOrder();
        // syn_course with 100 coins gives 5045, and the server then lists course 500 among the
        // purchases.
        server.state.getAsJsonObject("user").addProperty("coins", 100);
        BuyOrderInfoActivity syn = open("2001", "syn_course");
        submitWithCoins(syn);
        assertEquals(5045, shadowOf(syn).getResultCode());
        assertTrue(server.state.getAsJsonArray("purchases").toString().contains("500"));
    }

    @Test
    public void paidRebuyOfVideosGoesToMyCourseTab() {
        // The order list of type 3 starts checkout for a result from the rebuy button on adapter
        // row 1; that intent is replayed into a new checkout screen.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("type", 3)).setup().get();
        settle();
        RecyclerView list = orders.findViewById(R.id.can_content_view);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_rebuy).performClick();
        settle();
        Intent checkout = shadowOf(orders).getNextStartedActivityForResult().intent;
        BuyOrderInfoActivity activity = Robolectric.buildActivity(BuyOrderInfoActivity.class, checkout).setup().get();
        settle();
        // The rebought order shows its row as 4 exercises.
        assertEquals("4道习题", text((TextView) activity.lvConfirmorder.getAdapter().getView(0, null, activity.lvConfirmorder).findViewById(R.id.tv_order_details)));
        submitWithCoins(activity);

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Paying the rebuy opens MainActivity with subject -1, and order 1006, the one rebought,
        // is marked state 2.
        assertEquals(-1, main.getSerializableExtra("subject"));
        assertEquals(2, order("1006").get("state").getAsInt());
    }

    @Test
    public void wechatNotInstalledStopsBeforeTheServer() {
        BuyOrderInfoActivity activity = open("1001", "");
        // The WeChat check fails here, so submit stops with a toast asking to install WeChat: no
        // cash is recorded on 1001 and no loading dialog shows.
        activity.wechatLayout.performClick();
        activity.tvSubmitOrder.performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        assertFalse(order("1001").has("cash"));
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void alipayAnswersRouteByStatus() {
        BuyOrderInfoActivity activity = open("1001", "");
        // With no status set, the first submit fails and the screen stays open, though the server
        // has already recorded 10 cash on 1001.
        activity.tvSubmitOrder.performClick();
        untilToast("支付失败!");
        assertEquals(10, order("1001").get("cash").getAsInt());
        assertFalse(activity.isFinishing());

        // Each answerNextWith status decides the next submit: 8000 toasts that the result is being
        // confirmed, while 9000 toasts success, opens MainActivity and finishes.
        PayTask.answerNextWith("8000");
        activity.tvSubmitOrder.performClick();
        untilToast("支付结果确认中");

        PayTask.answerNextWith("9000");
        activity.tvSubmitOrder.performClick();
        untilToast("购买成功!");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oppoPayUnpaidToastsFailure() {
        BuyOrderInfoActivity activity = open("1001", "");
        // An unpaid Oppo payment toasts failure and keeps the screen open.
        activity.oppoLayout.performClick();
        activity.tvSubmitOrder.performClick();
        untilToast("支付失败!");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherSubmitErrorsShowTheServerMessage() {
        BuyOrderInfoActivity activity = open("1001", "");
        // Setting state 3 after loading makes the submit fail; the server's text is toasted and
        // the loading dialog closed.
        order("1001").addProperty("state", 3);
        activity.tvSubmitOrder.performClick();
        settle();
        assertEquals("订单状态不可支付", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void removedCouponLeavesCashOwedWithNoChannel() {
        // With 20 coins, the 80 coupon leaves nothing owed (100 − 80 − 20 = 0), so no channel is
        // chosen. After the coupon is dropped, 80 is owed with still no channel, and submit only
        // toasts the amount due.
        server.state.getAsJsonObject("user").addProperty("coins", 20);
        BuyOrderInfoActivity activity = open("1001", "");
        assertEquals(BuyOrderInfoActivity.PAY_NONE, activity.payType);
        pickCoupon(activity, null);
        assertEquals("80元", text(activity.tvPrice));
        activity.tvSubmitOrder.performClick();
        settle();
        assertEquals("还需支付80元", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void ordersWithoutItemsShowNothingToPayAndSubmitNothing() {
        // An unknown id toasts that the order doesn't exist or can't be paid, and submit then does
        // nothing.
        BuyOrderInfoActivity failed = open("9999", "");
        assertEquals("订单不存在或不可支付", ShadowToast.getTextOfLatestToast());
        failed.tvSubmitOrder.performClick();
        assertFalse(failed.loadingDialog.isShowing());

        // Course 599 yields no items, so the syn order shows 0 coins and submit again opens no
        // loading dialog.
        server.state.getAsJsonArray("orders").add(JsonParser.parseString(
                "{id:'2002',name:'已下架课程',state:1,amount:'98',kind:'syn',course_id:'599',validity:'1年'}"));
        BuyOrderInfoActivity look = open("2002", "syn_course");
        assertEquals(0, look.orderItems.size());
        assertEquals("0超级币", text(look.tvPrice));
        look.tvSubmitOrder.performClick();
        assertFalse(look.loadingDialog.isShowing());
    }

    @Test
    public void result5005ReloadsTheOrderOnce() {
        // Opened without a type. A 5005 result reloads the order, and the items, the single footer
        // and the subject ids must match the first load instead of piling up, with channels still
        // working.
        ActivityController<BuyOrderInfoActivity> controller = Robolectric.buildActivity(BuyOrderInfoActivity.class, new Intent().putExtra("id", "1001")).setup();
        settle();
        controller.get().onActivityResult(0, 5005, null);
        settle();
        BuyOrderInfoActivity activity = controller.get();
        assertEquals(2, activity.orderItems.size());
        assertEquals(1, activity.lvConfirmorder.getFooterViewsCount());
        assertEquals(Arrays.asList(-1, 5, 3), activity.subjectIds);
        activity.wechatLayout.performClick();
        assertEquals(BuyOrderInfoActivity.PAY_WECHAT, activity.payType);
    }

    @Test
    public void backReturns5024() {
        BuyOrderInfoActivity activity = open("1001", "");
        // Back returns 5024 and finishes the screen.
        activity.onBackPressed();
        assertEquals(5024, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
