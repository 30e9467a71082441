/*
 * Runs a confirm-order screen: it loads an order from the server, turns the response into a list
 * of order items shown in a ListView with a footer, and lets the user settle the order with coins,
 * a coupon and one of three payment channels. Either loadOrderInfo or loadLookOrder fills
 * orderItems and sets coins, amount, couponValue, payPrice and payType. The click handlers then
 * change useCoins, payType and the price texts. submitOrder posts the order. When the server
 * answers 50001, it fetches the chosen channel's pay info and launches the WeChat, Alipay or OPPO
 * SDK. Alipay and OPPO results come back through payHandler on the main thread. Success leads to a
 * result code and finish, or to MainActivity with a posted CourseBoughtEvent. The adapter is built
 * with the orderItems reference, so initData must create that list before initViews runs.
 */
package com.valrira.mengrammar.activity;

import prefs.PreferenceUtil;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import bus.BusEvent;
import bus.EventDispatcher;

import com.alipay.sdk.app.PayTask;
import com.oppo.pay.OppoPayTask;
import com.valrira.mengrammar.R;
import com.valrira.mengrammar.adapter.ListViewConfirmOrderAdapter;
import com.valrira.mengrammar.baseclass.BaseActivity;
import com.valrira.mengrammar.baseclass.BaseResponse;
import com.valrira.mengrammar.bean.AliPayBean;
import com.valrira.mengrammar.bean.OppoPayInfoBean;
import com.valrira.mengrammar.bean.OrderInfoBean;
import com.valrira.mengrammar.bean.WXPayBean;
import com.valrira.mengrammar.callback.HttpCallback;
import com.valrira.mengrammar.net.RetrofitClient;
import com.valrira.mengrammar.view.SwitchButton;
import com.valrira.mengrammar.view.TopBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.CourseBoughtEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import coupon.CouponChooseAdapter;

import retrofit2.Call;

import pay.PayResult;

/**
 * Keeps all order and payment state in public fields that the loaders, the listeners, the network
 * callbacks and payHandler read and write in turn.
 */
public class BuyOrderInfoActivity extends BaseActivity {

    /**
     * The confirm-order list; initViews attaches the footer that holds the coin balance, coupon
     * and payment-channel rows.
     */
    @BindView(R.id.lv_confirmorder)
    public ListView lvConfirmorder;
    /**
     * Bottom-bar price, rewritten by the loaders, the balance switch and updatePrice; it ends in 元
     * when cash is due and 超级币 when coins are spent.
     */
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_priceTotal)
    public TextView tvPriceTotal;
    @BindView(R.id.rl_bottomBar)
    public RelativeLayout rlBottomBar;
    /**
     * Tapping it either submits at once or first opens the coin confirmation dialog.
     */
    @BindView(R.id.tv_submitOrder)
    public TextView tvSubmitOrder;
    @BindView(R.id.topbar)
    public TopBar topbar;

    /**
     * Holds the same list object as orderItems, so the loaders only need notifyDataSetChanged
     * after adding items.
     */
    public ListViewConfirmOrderAdapter confirmOrderAdapter;
    public TextView coinsText;
    public TextView payNumText;
    /**
     * A channel counts as selected when its check text is rgb(0, 183, 238); rgb(232, 232, 232)
     * greys it out.
     */
    public TextView alipayCheck, wechatCheck, oppoCheck;
    /**
     * Shows the coupon state: 立减N元 for a chosen coupon, or a message when none is available or
     * chosen.
     */
    public TextView couponValueText;
    public TextView expireDayText;
    public RelativeLayout couponLayout, alipayLayout, wechatLayout, oppoLayout;
    /**
     * Toggles useCoins; its listener reads the old value of useCoins before flipping it.
     */
    public SwitchButton balanceSwitch;

    /**
     * WeChat API handle, registered in initViews and used to check that the app is installed and
     * to send the PayReq.
     */
    public IWXAPI wxApi;     //微信
    /**
     * Filled by a loader; item 0 carries the order's coins, amount and order id, which all later
     * price and submit logic read.
     */
    public List<OrderInfoBean.OrderCommonBean> orderItems;

    /**
     * PAY_NONE means no third-party channel is chosen because coins cover the order; submitOrder's
     * 50001 handler then only shows the server message.
     */
    public static final int PAY_NONE = 0;
    public static final int PAY_WECHAT = 1;
    public static final int PAY_ALIPAY = 2;
    public static final int PAY_OPPO = 3;
    public static final int DEFAULT_PAY_TYPE = PAY_WECHAT;

    /**
     * Overwritten by the loaders (PAY_ALIPAY when cash is due, PAY_NONE otherwise) and by the
     * channel and balance-switch handlers.
     */
    public int payType = PAY_ALIPAY;
    /**
     * Sent to the server as coinsTag 1 or 0, and decides whether the coin confirmation dialog
     * opens before submitting.
     */
    public boolean useCoins = true;
    /**
     * amount - coins - couponValue; a positive value is the cash still due, and zero or below
     * means coins cover the order.
     */
    public int payPrice;     //实际支付金额

    public AlertDialog payDialog;
    public AlertDialog couponDialog;
    public CouponChooseAdapter couponAdapter;

    /**
     * Read from the "id" extra; passed to getOrderInfo and getLookOrder, and also sent as
     * "orderId" to MyCouponActivity.
     */
    public String courseId;//传递过来的课程ID

    /**
     * Both are parsed from item 0's string fields after loading and again on every submit tap, so
     * they stay 0 if the order has no coins or amount.
     */
    public int coins; // 总金币数
    public int amount; // 支付现金

    /**
     * Coupons returned with the order; the loader keeps only the largest usable one as the initial
     * choice, but the whole list backs the coupon dialog.
     */
    public List<OrderInfoBean.TicketsBean> tickets;

    /**
     * Starts as " ", which matches no branch; it becomes the "type" extra (or "" when that key is
     * absent) and selects the loader, the footer layout and the post-purchase routing.
     */
    public String orderType = " ";
    /**
     * Filled in reverse item order by loadOrderInfo with -1 sentinels, so their last entries come
     * from item 0; they are carried in CourseBoughtEvent and as the MainActivity extras.
     */
    public List<Integer> subjectIds = new ArrayList<Integer>();
    public List<Integer> moduleIds = new ArrayList<Integer>();
    /**
     * Set to item 0's order id after loading and recorded as "Pay_number" in onPurchaseDone.
     */
    public String couponUtId; // 订单号
    public String tradeName; // 商品名称
    /**
     * Empty means no coupon; the value is sent to postPayOrder, but submitLook ignores it.
     */
    public String selectedCouponId = "";
    /**
     * Becomes true once any loaded item has is_package 1; its negation is passed as the
     * "needSelect" extra.
     */
    public boolean packageOrder = false;
    public boolean firstBuy; // 是否是首次购买
    /**
     * When true, the balance switch selects or greys the OPPO check instead of the Alipay and
     * WeChat checks.
     */
    public boolean coinsOnly;
    /**
     * Sent with every pay-info request; initViews sets it to "step_order" for syn_course orders
     * and "order" otherwise.
     */
    public String orderScene="order"; //订单来源

    /**
     * Coupon discount in whole units, subtracted in every price formula; it stays 0 until a coupon
     * is picked or preselected.
     */
    public int couponValue = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5005 rebuilds the whole screen, so the order is loaded once into fresh views.
        if (resultCode == 5005) {
            recreate();
        }
        // Result code 26 carries the coupon picked in MyCouponActivity, which was opened with
        // request code 16. "value" must be a numeric string or parseInt throws. For example, value
        // "5" shows 立减5元, and updatePrice then recomputes payPrice with couponValue 5.
        if (resultCode == 26) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                selectedCouponId = extras.getString("checkedId");
                couponValue = Integer.parseInt(extras.getString("value"));
                if (couponValue == 0) {
                    couponValueText.setText("暂不使用优惠券");
                } else {
                    couponValueText.setText("立减" + couponValue + "元");
                }
                updatePrice();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_corder_info;
    }

    /**
     * Builds the footer and adapter and then starts exactly one loader. On-demand orders hide the
     * footer's content section, get a fixed one-day expiry text and build the adapter with false
     * instead of true.
     */
    @Override
    public void initViews() {
        wxApi = WXAPIFactory.createWXAPI(BuyOrderInfoActivity.this, "WECHAT_APP_ID_PLACEHOLDER", true);
        // Registering the app id with WeChat lets the later sendReq in requestWeChatPayInfo reach
        // the WeChat app.
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        Bundle extras = getIntent().getExtras();
        // Without extras, courseId stays null and orderType stays " ", so loadOrderInfo runs with
        // a null id.
        if (extras != null) {
            courseId = extras.getString("id", "");
            orderType = extras.getString("type", "");
        }
        tickets = new ArrayList<>();
        // Inflated with a null parent; the ListView supplies the layout params once the footer is
        // added.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer_confirmorder, null);
        LinearLayout linearLayout = footerView.findViewById(R.id.linearLayout_footer_content);
        expireDayText = footerView.findViewById(R.id.tv_expire_day);
        descText = footerView.findViewById(R.id.tv_desc);
        coinsText = footerView.findViewById(R.id.tv_havecoin);
        payNumText = footerView.findViewById(R.id.tv_paynum);
        couponValueText = footerView.findViewById(R.id.tv_coupon_value);
        alipayCheck = footerView.findViewById(R.id.icon_alipay_check);
        wechatCheck = footerView.findViewById(R.id.icon_wechatpay_check);

        couponLayout = footerView.findViewById(R.id.layout_coupon);
        alipayLayout = footerView.findViewById(R.id.layout_alipay);
        wechatLayout = footerView.findViewById(R.id.layout_wechatpay);
        balanceSwitch = footerView.findViewById(R.id.sb_net_set);

        oppoCheck = footerView.findViewById(R.id.icon_oppopay_check);
        oppoLayout = footerView.findViewById(R.id.layout_oppopay);

        // "onDemand" and "goOndemandList" share this layout; loadOrderInfo checks the same pair so
        // that a package's validity doesn't overwrite the one-day text.
        if (orderType.equals("onDemand") || orderType.equals("goOndemandList")) {
            linearLayout.setVisibility(View.GONE);
            expireDayText.setText("一天有效期");
            descText.setText("在有效期内，可重复观看该视频，错过有效期则需要重新点播。");
            confirmOrderAdapter = new ListViewConfirmOrderAdapter(this, orderItems, false);
        } else {
            confirmOrderAdapter = new ListViewConfirmOrderAdapter(this, orderItems, true);
        }
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        lvConfirmorder.addFooterView(footerView);
        lvConfirmorder.setAdapter(confirmOrderAdapter);

        // Follow-course orders use the look-order endpoint and the "step_order" scene; every other
        // type uses the general order endpoint.
        if (orderType.equals("syn_course")) {
            orderScene="step_order";
            loadLookOrder();
        } else {
            orderScene="order";
            loadOrderInfo();
        }


    }

    @Override
    public void setListener() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coins and amount are parsed again from the first item on each tap. Without a loaded
                // order there is nothing to submit.
                if (orderItems.size() == 0) {
                    return;
                }
                coins = Integer.parseInt(orderItems.get(0).getCoins());
                amount = Integer.parseInt(orderItems.get(0).getAmount());
                // The dialog opens only when coins exceed the full price and coin payment is on;
                // the coupon is not subtracted here. For example, coins 50 and amount 30 open the
                // dialog, while coins 20 and amount 30 submit directly.
                if (amount < coins && useCoins) {
                    showPayDialog();
                } else {
                    submitOrder();
                }
            }
        });

        // Turning coins off (useCoins still true here) shows the full price minus the coupon in 元
        // and picks a default channel if none is set. Turning coins on keeps the cash remainder
        // when payPrice > 0; otherwise it shows the price in coins and clears the channel. For
        // example, amount 30, coupon 5 and coins 40 give "25元" with Alipay when off and "25超级币"
        // with PAY_NONE when on.
        balanceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (useCoins) {
                    tvPrice.setText((amount - couponValue) + "元");
                    if (payType == PAY_NONE) {
                        if (!coinsOnly) {
                            alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                            wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                            payType = PAY_ALIPAY;
                        } else {
                            oppoCheck.setTextColor(Color.rgb(0, 183, 238));
                            payType = PAY_OPPO;
                        }

                    }
                } else {
                    if (payPrice > 0) {
                        tvPrice.setText(payPrice + "元");
                    } else {
                        tvPrice.setText((amount - couponValue) + "超级币");
                        if (!coinsOnly) {
                            alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                            wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                        } else {
                            oppoCheck.setTextColor(Color.rgb(232, 232, 232));
                        }
                        payType = PAY_NONE;
                    }
                }
                // Flipped last so that both branches above act on the state before the tap.
                useCoins = !useCoins;
            }
        });
        // With cash due, Alipay can always be chosen; when coins cover the order, it can be chosen
        // only after coin payment is turned off, and otherwise a toast explains this. Only the
        // Alipay and WeChat checks are swapped.
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payPrice > 0) {
                    alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                    wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                    payType = PAY_ALIPAY;
                } else {
                    if (useCoins) {
                        Toast.makeText(mContext, "您的账户余额足够支付，若需第三方支付，请先关闭超级币支付", Toast.LENGTH_SHORT).show();
                    } else {
                        alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                        wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                        payType = PAY_ALIPAY;
                    }
                }

            }
        });
        // Mirrors the Alipay handler with the two check colours reversed and PAY_WECHAT as the
        // result.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payPrice > 0) {
                    alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                    wechatCheck.setTextColor(Color.rgb(0, 183, 238));
                    payType = PAY_WECHAT;
                } else {
                    if (useCoins) {
                        Toast.makeText(mContext, "您的账户余额足够支付，若需第三方支付，请先关闭超级币支付", Toast.LENGTH_SHORT).show();
                    } else {
                        alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                        wechatCheck.setTextColor(Color.rgb(0, 183, 238));
                        payType = PAY_WECHAT;
                    }
                }

            }
        });
        // Follows the same payPrice and useCoins rules, but only recolours the OPPO check and
        // leaves the Alipay and WeChat checks as they are.
        oppoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payPrice > 0) {
                    oppoCheck.setTextColor(Color.rgb(0, 183, 238));
                    payType = PAY_OPPO;
                } else {
                    if (useCoins) {
                        Toast.makeText(mContext, "您的账户余额足够支付，若需第三方支付，请先关闭超级币支付", Toast.LENGTH_SHORT).show();
                    } else {
                        oppoCheck.setTextColor(Color.rgb(0, 183, 238));
                        payType = PAY_OPPO;
                    }
                }

            }
        });
    }

    /**
     * Returns result code 5024 with the launching intent and finishes directly instead of calling
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        setResult(5024, getIntent());
        finish();
    }

    @Override
    public void initData() {
        // Must exist before initViews hands it to the adapter and before any listener calls size()
        // on it.
        orderItems = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from leaking its window when the
        // activity is destroyed.
        if (payDialog != null) {
            payDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 提交订单
    public void submitOrder() {
        // Every outcome of this method hides this dialog again: the early WeChat return, both
        // server callbacks, or the pay-info request callbacks reached through code 50001.
        showLoadingDialog("正在加载中...");
        // Relies on the caller's check that orderItems is not empty.
        final String orderId = orderItems.get(0).getOrderid();
        int coinsTag = useCoins ? 1 : 0;

        // Checked before any network call, so a missing WeChat app never creates a server-side
        // submission.
        if (payType == PAY_WECHAT && !wxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
            return;
        }

        // Follow-course orders go to submitLook, which takes no coupon id; all other types post
        // the selected coupon through postPayOrder.
        if(orderType.equals("syn_course")){
            mAPIService.submitLook(orderId, String.valueOf(coinsTag)).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onError(int code, String msg) {
                    // Code 50001 means coins and coupon didn't settle the order. The loading
                    // dialog stays up while the chosen channel's pay info is fetched; with no
                    // channel chosen the message is shown instead.
                    if (code == 50001) {
                        switch (payType) {
                            case PAY_WECHAT:
                                requestWeChatPayInfo(orderId);
                                break;
                            case PAY_ALIPAY:
                                requestAliPayInfo(orderId);
                                break;
                            case PAY_OPPO:
                                requestOppoPayInfo(orderId);
                                break;
                            default:
                                hideLoadingDialog();
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        hideLoadingDialog();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                    if (!firstBuy) {
                        PreferenceUtil.putBoolean(BuyOrderInfoActivity.this, "firstBuy", true);
                    }
                    onPurchaseDone();
                    hideLoadingDialog();
                }
            });
        }
        else {
            // Same flow as submitLook, but the coupon id is sent, so the server can apply the
            // chosen discount.
            mAPIService.postPayOrder(orderId, coinsTag, selectedCouponId).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onError(int code, String msg) {
                    if (code == 50001) {
                        switch (payType) {
                            case PAY_WECHAT:
                                requestWeChatPayInfo(orderId);
                                break;
                            case PAY_ALIPAY:
                                requestAliPayInfo(orderId);
                                break;
                            case PAY_OPPO:
                                requestOppoPayInfo(orderId);
                                break;
                            default:
                                hideLoadingDialog();
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        hideLoadingDialog();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                    if (!firstBuy) {
                        PreferenceUtil.putBoolean(BuyOrderInfoActivity.this, "firstBuy", true);
                    }
                    onPurchaseDone();
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * 购买完成后的通用操作
     */
    private void onPurchaseDone() {
        // The price is recorded only when it is positive. For example, amount 30 and coupon 5 give
        // Pay_price 25, while a coupon of 30 or more leaves Pay_price out.
        int pay_price = amount - couponValue;
        Map<String, Object> kbMap = new HashMap<>();
        if (pay_price > 0) {
            kbMap.put("Pay_price", pay_price);
            kbMap.put("Pay_number", couponUtId);
            kbMap.put("Trade_name", tradeName);
        } else {
            kbMap.put("Pay_number", couponUtId);
            kbMap.put("Trade_name", tradeName);
        }


        // Routes by order type: "web" returns 30, "onDemand" returns 5026, "goOndemandList" also
        // opens MyOndemandListActivity, and "syn_course" returns 5045. Any other type posts
        // CourseBoughtEvent and opens MainActivity on tab 1. payHandler repeats this routing for
        // Alipay and OPPO results.
        if (orderType != null) {
            if (orderType.equals("web")) {
                Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();
                setResult(30, new Intent());
                finish();
            } else if (orderType.equals("onDemand")) {
                setResult(5026);
                finish();
            } else if (orderType.equals("goOndemandList")) {
                Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(BuyOrderInfoActivity.this, MyOndemandListActivity.class);
                startActivity(intent);
                setResult(5026);
                finish();
            } else if (orderType.equals("syn_course")) { // 如果是跟课的订单
                setResult(5045);
                finish();
            } else {
                // Every order item records ids in subjectIds and moduleIds, so get(size - 1) finds
                // an entry. The last entries come from the first order item.
                Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();
                BusEvent<CourseBoughtEvent> event = new BusEvent(new CourseBoughtEvent(subjectIds, moduleIds, packageOrder));
                EventDispatcher.getInstance().post(event);
                Intent intent = new Intent(BuyOrderInfoActivity.this, MainActivity.class);
                intent.putExtra("TabFragment", 1);
                intent.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
                intent.putExtra("module", moduleIds.get(moduleIds.size() - 1));
                // needSelect is true only when no package item was loaded.
                intent.putExtra("needSelect", !packageOrder);
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();
            BusEvent<CourseBoughtEvent> event = new BusEvent(new CourseBoughtEvent(subjectIds, moduleIds, packageOrder));
            EventDispatcher.getInstance().post(event);
            Intent intent = new Intent(BuyOrderInfoActivity.this, MainActivity.class);
            intent.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
            intent.putExtra("module", moduleIds.get(moduleIds.size() - 1));
            intent.putExtra("needSelect", !packageOrder);
            intent.putExtra("TabFragment", 1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Fetches the order for courseId with the fixed argument "1". It converts one list from the
     * response into order items, derives the id lists, coins, amount and coupon, and then settles
     * payPrice, payType and the price texts.
     */
    private void loadOrderInfo() {
        showLoadingDialog("正在加载中...");
        mAPIService.getOrderInfo(courseId, "1").enqueue(new HttpCallback<BaseResponse<OrderInfoBean>>() {
            @Override
            public void onError(int code, String msg) {

                hideLoadingDialog();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<OrderInfoBean>> call, BaseResponse<OrderInfoBean> baseResponse) {
                OrderInfoBean data = baseResponse.getData();
                // Only the first non-empty list is used, in the order chapters, packages, videos;
                // the other lists are ignored.
                if (data.getChapters().size() != 0) {
                    List<OrderInfoBean.ChaptersBean> chapters = data.getChapters();
                    for (OrderInfoBean.ChaptersBean item : chapters) {
                        OrderInfoBean.OrderCommonBean orderCommonBean = new OrderInfoBean.OrderCommonBean();
                        // The order's coins, amount and id are copied into every item, but later
                        // code reads them from item 0 only.
                        if(data.getOrder()!=null) {
                            orderCommonBean.setCoins(data.getOrder().getCoins());
                            orderCommonBean.setAmount(data.getOrder().getAmount());
                            orderCommonBean.setOrderid(data.getOrder().getId());
                        }
                        orderCommonBean.setSid(item.getSid());
                        orderCommonBean.setMid(item.getMid());
                        orderCommonBean.setImg(item.getImg());
                        orderCommonBean.setName(item.getName());
                        orderCommonBean.setIs_package(item.getIs_package());
                        orderCommonBean.setValidity(item.getValidity());
                        orderCommonBean.setPrice(item.getPrice());
                        orderCommonBean.setYprice(item.getYprice());
                        orderCommonBean.setVideos(item.getVideos());
                        orderCommonBean.setQ_num(item.getQ_num());
                        orderItems.add(orderCommonBean);
                    }
                } else if (data.getPackages().size() != 0) {
                    List<OrderInfoBean.PackagesBean> packages = data.getPackages();
                    for (OrderInfoBean.PackagesBean item : packages) {
                        OrderInfoBean.OrderCommonBean orderCommonBean = new OrderInfoBean.OrderCommonBean();
                        if(data.getOrder()!=null) {
                            orderCommonBean.setCoins(data.getOrder().getCoins());
                            orderCommonBean.setAmount(data.getOrder().getAmount());
                            orderCommonBean.setOrderid(data.getOrder().getId());
                        }
                        orderCommonBean.setImg(item.getImg());
                        orderCommonBean.setName(item.getName());
                        orderCommonBean.setIs_package(item.getIs_package());
                        orderCommonBean.setValidity(item.getValidity());
                        orderCommonBean.setPrice(item.getPrice());
                        orderCommonBean.setYprice(item.getYprice());
                        // Package counts come back as numbers and are stored as strings to fit the
                        // common bean.
                        orderCommonBean.setVideos(String.valueOf(item.getVideos()));
                        orderCommonBean.setQ_num(String.valueOf(item.getQ_num()));
                        orderCommonBean.setCount(item.getCount());
                        orderCommonBean.setChapters(item.getChapters());
                        orderItems.add(orderCommonBean);
                    }
                } else if (data.getVideos().size() != 0) {
                    List<OrderInfoBean.VideosBean> videos = data.getVideos();
                    for (OrderInfoBean.VideosBean item : videos) {
                        OrderInfoBean.OrderCommonBean orderCommonBean = new OrderInfoBean.OrderCommonBean();
                        if(data.getOrder()!=null) {
                            orderCommonBean.setCoins(data.getOrder().getCoins());
                            orderCommonBean.setAmount(data.getOrder().getAmount());
                            orderCommonBean.setOrderid(data.getOrder().getId());
                        }
                        orderCommonBean.setImg(item.getImg());
                        orderCommonBean.setName(item.getName());
                        orderCommonBean.setIs_package(item.getIs_package());
                        orderCommonBean.setPrice(String.valueOf(item.getPrice()));
                        orderCommonBean.setYprice(String.valueOf(item.getYprice()));
                        orderCommonBean.setQ_num(String.valueOf(item.getQ_num()));
                        orderItems.add(orderCommonBean);
                    }
                }
                confirmOrderAdapter.notifyDataSetChanged();
                // Walks from the last item to the first. A single item adds one -1 to subjectIds
                // the first time and then its sid; moduleIds gets -1 only while empty, then the
                // mid or -1. For example, item 0 (sid 7, mid 11) and item 1 (sid 3, mid null) give
                // subjectIds [-1, 3, 7] and moduleIds [-1, -1, 11].
                for (int i = orderItems.size() - 1; i >= 0; i--) {
                    if (orderItems.get(i).getIs_package() == 0) {
                        int sid = Integer.parseInt(orderItems.get(i).getSid());
                        if (!subjectIds.contains(-1)) {
                            subjectIds.add(-1);
                        }
                        subjectIds.add(sid);
                        //商品属于单个模块
                        String mid = orderItems.get(i).getMid();
                        if (moduleIds.size() == 0) {
                            moduleIds.add(-1);
                        }
                        if (mid != null) {
                            moduleIds.add(Integer.parseInt(mid));
                        } else {
                            moduleIds.add(-1);
                        }
                    } else if (orderItems.get(i).getIs_package() == 1) {
                        //商品属于套餐
                        packageOrder = true;
                        subjectIds.add(-1);
                        moduleIds.add(-1);
                        // Because the loop runs backwards, the validity of the package with the
                        // lowest index is written last and stays on screen.
                        if (!orderType.equals("onDemand") && !orderType.equals("goOndemandList")) {
                            expireDayText.setText(orderItems.get(i).getValidity() + "有效期");
                        }

                    } else {
                        // An item that is neither single nor package (a video) records -1 in both lists.
                        subjectIds.add(-1);
                        moduleIds.add(-1);
                    }
                }
                // coins and amount keep their previous values (0 at first) when item 0 lacks them.
                if (orderItems.size() != 0) {
                    OrderInfoBean.OrderCommonBean firstItem = orderItems.get(0);
                    if (firstItem.getCoins() != null) {
                        coins = Integer.parseInt(orderItems.get(0).getCoins());
                    }
                    if (firstItem.getAmount() != null) {
                        amount = Integer.parseInt(orderItems.get(0).getAmount());
                    }
                }
                // Coupons are only considered for a non-zero amount; otherwise the coupon row
                // keeps its layout text and has no click listener.
                if (amount != 0) {
                    // 获取优惠券列表
                    List<OrderInfoBean.TicketsBean> tickets = data.getTickets();
                    if (tickets != null) {
                        if (tickets.size() != 0) {
                            // The local list shadows the field, so the field is named through
                            // BuyOrderInfoActivity.this, and the local couponValue likewise only
                            // tracks the running maximum.
                            BuyOrderInfoActivity.this.tickets.addAll(tickets);
                            int couponValue = 0;
                            int currentPosition = 0;
                            boolean isCoupon = false;
                            // Only types 1 and 6 compete, and the highest val wins; a tie keeps
                            // the earlier ticket. For example, (1,"5"), (3,"20"), (6,"8") picks
                            // index 2 with 8. If no ticket has type 1 or 6, nothing is preselected
                            // and the row just invites the user to pick one.
                            for (int i = 0; i < BuyOrderInfoActivity.this.tickets.size(); i++) {
                                if (BuyOrderInfoActivity.this.tickets.get(i).getType() == 1 || BuyOrderInfoActivity.this.tickets.get(i).getType() == 6) {
                                    int val = Integer.parseInt(BuyOrderInfoActivity.this.tickets.get(i).getVal());
                                    if (val > couponValue) {
                                        couponValue = val;
                                        currentPosition = i;
                                    }
                                    isCoupon = true;
                                }
                            }
                            if (isCoupon) {
                                couponValueText.setText("立减" + BuyOrderInfoActivity.this.tickets.get(currentPosition).getVal() + "元");
                                couponValueText.setTextColor(ContextCompat.getColor(mContext, R.color.font_red));
                                selectedCouponId = BuyOrderInfoActivity.this.tickets.get(currentPosition).getUt_id();
                                BuyOrderInfoActivity.this.couponValue = Integer.parseInt(BuyOrderInfoActivity.this.tickets.get(currentPosition).getVal());
                            } else {
                                couponValueText.setTextColor(ContextCompat.getColor(mContext, R.color.font_red));
                                couponValueText.setText("您有优惠券可以使用");
                            }
                            // The row becomes clickable only when tickets exist; MyCouponActivity
                            // answers with result code 26, which onActivityResult turns into a new
                            // coupon and price.
                            couponLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(BuyOrderInfoActivity.this, MyCouponActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "order");
                                    bundle.putString("orderId", courseId);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 16);
                                }
                            });
                        } else {
                            couponValueText.setText("无可用优惠券");
                        }
                    }
                }
                if (orderItems.size() != 0) {
                    couponUtId = orderItems.get(0).getOrderid();
                    tradeName = orderItems.get(0).getName();
                }

                // Worked cases: amount 30, coins 10 and coupon 5 give 15, so Alipay is set and
                // "15元" is shown. With coins 40, the result is -15, so PAY_NONE is set and "25超级币"
                // is shown.
                payPrice = amount - coins - couponValue;
                if (payPrice > 0) {
                    payType = PAY_ALIPAY;
                    payNumText.setText(payPrice + "");
                    tvPrice.setText(payPrice + "元");
                } else {
                    payType = PAY_NONE;
                    payNumText.setText(0 + "");
                    if (orderItems.size() == 0) {
                        tvPrice.setText("0超级币");
                    } else {
                        tvPrice.setText((amount - couponValue) + "超级币");
                    }
                    alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                    oppoCheck.setTextColor(Color.rgb(232, 232, 232));
                }

                // The footer shows the balance from item 0, or the earlier value when item 0 has
                // none.
                coinsText.setText(coins + "");
                hideLoadingDialog();
            }
        });

    }

    /**
     * Loads a follow-course order as exactly one item built from course_data. Coupons are not
     * offered, so couponValue keeps its current value, and the price settles the same way as in
     * loadOrderInfo.
     */
    private void loadLookOrder() {
        showLoadingDialog("正在加载中...");
        mAPIService.getLookOrder(courseId).enqueue(new HttpCallback<BaseResponse<OrderInfoBean>>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<OrderInfoBean>> call, BaseResponse<OrderInfoBean> baseResponse) {
                OrderInfoBean orderInfoBean = baseResponse.getData();
                if (orderInfoBean != null) {
                    OrderInfoBean.CourseDataBean courseDataBean = orderInfoBean.getCourse_data();
                    if (courseDataBean != null) {
                        OrderInfoBean.OrderCommonBean orderCommonBean = new OrderInfoBean.OrderCommonBean();
                        if(orderInfoBean.getOrder()!=null) {
                            orderCommonBean.setCoins(orderInfoBean.getOrder().getCoins());
                            orderCommonBean.setAmount(orderInfoBean.getOrder().getAmount());
                            orderCommonBean.setOrderid(orderInfoBean.getOrder().getId());
                        }
                        orderCommonBean.setImg(courseDataBean.getImg());
                        orderCommonBean.setName(courseDataBean.getName());
                        orderCommonBean.setValidity(courseDataBean.getValidity());
                        orderCommonBean.setPrice(courseDataBean.getPrice());
                        orderCommonBean.setVideos(String.valueOf(courseDataBean.getVideos()));
                        orderCommonBean.setQ_num(String.valueOf(courseDataBean.getQ_num()));
                        // The count is the number of chapters, and each chapter name is wrapped in
                        // its own one-element list to match the List<List<String>> shape that
                        // setChapters takes.
                        orderCommonBean.setCount(courseDataBean.getChapters().size());
                        orderCommonBean.setIs_package(courseDataBean.getIs_package());
                        List<List<String>> chapters = new ArrayList<>();
                        List<OrderInfoBean.CourseDataBean.ChaptersBean> chapterNames = courseDataBean.getChapters();
                        for (OrderInfoBean.CourseDataBean.ChaptersBean item : chapterNames) {
                            List<String> chapterName = new ArrayList<>();
                            chapterName.add(item.getName());
                            chapters.add(chapterName);
                        }
                        orderCommonBean.setChapters(chapters);
                        orderItems.add(orderCommonBean);
                    }
                    confirmOrderAdapter.notifyDataSetChanged();
                    if (orderItems != null && orderItems.size() != 0) {
                        // The expiry text is taken from the single item's validity, since this
                        // path has no package loop.
                        expireDayText.setText(orderItems.get(0).getValidity() + "有效期");
                        OrderInfoBean.OrderCommonBean firstItem = orderItems.get(0);
                        if (firstItem.getCoins() != null) {
                            coins = Integer.parseInt(orderItems.get(0).getCoins());
                        }
                        if (firstItem.getAmount() != null) {
                            amount = Integer.parseInt(orderItems.get(0).getAmount());
                        }
                    }
                    couponValueText.setText("无可用优惠券");
                    if (orderItems.size() != 0) {
                        couponUtId = orderItems.get(0).getOrderid();
                        tradeName = orderItems.get(0).getName();
                    }

                    // Same formula and branches as in loadOrderInfo; for example, amount 20 with
                    // coins 5 leaves 15 to pay by Alipay.
                    payPrice = amount - coins - couponValue;
                    if (payPrice > 0) {
                        payType = PAY_ALIPAY;
                        payNumText.setText(payPrice + "");
                        tvPrice.setText(payPrice + "元");
                    } else {
                        payType = PAY_NONE;
                        payNumText.setText(0 + "");
                        if (orderItems.size() == 0) {
                            tvPrice.setText("0超级币");
                        } else {
                            tvPrice.setText((amount - couponValue) + "超级币");
                        }
                        alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                        oppoCheck.setTextColor(Color.rgb(232, 232, 232));
                    }

                    coinsText.setText(coins + "");
                    hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Reuses one dialog and one adapter across openings, so the highlighted position survives
     * between calls. Picking a row sets selectedCouponId, couponValue and the coupon text, and the
     * confirm button only dismisses.
     */
    private void showCouponDialog() {
        if (couponDialog == null) {
            couponDialog = new AlertDialog.Builder(this).create();
        }
        Window window = couponDialog.getWindow();
        // setContentView is called after show() because show() installs the AlertDialog's default
        // content, which this layout then replaces.
        couponDialog.show();
        window.setContentView(R.layout.alertdialog_coupon_chose);
        // 设置窗口宽度为充满全屏
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置窗口从底部弹出
        window.setGravity(Gravity.BOTTOM);

        ListView myListView = window.findViewById(R.id.myListView_coupon);
        if (couponAdapter == null) {
            couponAdapter = new CouponChooseAdapter(this, tickets);
        }
        myListView.setAdapter(couponAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                couponAdapter.setSelectedPosition(position);
                selectedCouponId = tickets.get(position).getUt_id();
                couponValue = Integer.parseInt(tickets.get(position).getVal());
                couponValueText.setText("立减" + couponValue + "元");
            }
        });
        Button btn_confirm = window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponDialog.dismiss();
            }
        });
    }

    /**
     * Footer description, filled only for on-demand orders.
     */
    public TextView descText;

    /**
     * Recomputes the price after a coupon change without touching payType or payNumText. For
     * example, amount 30, coins 10 and coupon 5 show "15元". With coins 40, it shows "25超级币" while
     * coins are on, or "25元" while they are off. A coupon above the amount is clamped to 0.
     */
    private void updatePrice() {
        payPrice = amount - coins - couponValue;
        if (payPrice > 0) {
            tvPrice.setText(payPrice + "元");
        } else {
            int totalPrice = amount - couponValue;
            if (totalPrice < 0) {
                totalPrice = 0;
            }
            if (useCoins) {
                tvPrice.setText(totalPrice + "超级币");
            } else {
                tvPrice.setText(totalPrice + "元");
            }
        }
    }


    /**
     * Asks for Alipay parameters ("alipay", "app"). It hides the loading dialog before building
     * the signed string, so the SDK's own screen takes over.
     */
    private void requestAliPayInfo(final String orderId) {
        mAPIService.getAliPayInfo(orderId, orderScene, "alipay", "app").enqueue(new HttpCallback<BaseResponse<AliPayBean>>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<AliPayBean>> call, BaseResponse<AliPayBean> baseResponse) {
                hideLoadingDialog();
                AliPayBean aliPayBean = baseResponse.getData();
                buildAliPayParams(aliPayBean);
            }
        });
    }

    /**
     * Uses RetrofitClient's service directly with the "kbpay" channel; success hands the order
     * number, amount and sign to handleOppoPayInfo.
     */
    private void requestOppoPayInfo(final String orderId) {
        RetrofitClient.getAPIService().getOppoPayInfo(orderId, orderScene, "kbpay", "app").enqueue(new HttpCallback<BaseResponse<OppoPayInfoBean>>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<OppoPayInfoBean>> call, BaseResponse<OppoPayInfoBean> baseResponse) {
                hideLoadingDialog();
                OppoPayInfoBean oppoPayInfoBean = baseResponse.getData();
                handleOppoPayInfo(oppoPayInfoBean);
            }
        });
    }

    private void handleOppoPayInfo(final OppoPayInfoBean oppoPayInfoBean){
        // The OPPO pay call blocks like payV2, so it runs on a worker thread and its result map
        // goes through payHandler with what = 1, the same way as Alipay's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                // payHandler casts msg.obj to Map<String, String>, so the pay result must be such
                // a map, or the cast throws.
                msg.obj = new OppoPayTask(BuyOrderInfoActivity.this).pay(oppoPayInfoBean.getOrder_no(), oppoPayInfoBean.getAmount(), oppoPayInfoBean.getSign());
                payHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 构造支付宝支付参数
     */
    private void buildAliPayParams(AliPayBean alipayInfoBean) {
        String orderInfo = "partner=" + "\"" + alipayInfoBean.getPartner() + "\"";
        orderInfo += "&seller_id=" + "\"" + alipayInfoBean.getSeller_id() + "\"";
        orderInfo += "&out_trade_no=" + "\"" + alipayInfoBean.getOut_trade_no() + "\"";
        orderInfo += "&subject=" + "\"" + alipayInfoBean.getSubject() + "\"";
        orderInfo += "&body=" + "\"" + alipayInfoBean.getBody() + "\"";
        orderInfo += "&total_fee=" + "\"" + alipayInfoBean.getTotal_fee() + "\"";
        orderInfo += "&notify_url=" + "\"" + alipayInfoBean.getNotify_url() + "\"";
        // 固定
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        payWithSignedInfo(orderInfo, alipayInfoBean.getSign());
    }

    /**
     * URL-encodes the sign so that characters reserved in the parameter string survive. UTF-8 is
     * always available in Java, so the catch is not reached in practice.
     */
    public void payWithSignedInfo(String orderInfo, String sign) {
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final form is orderInfo&sign="…"&sign_type="RSA"; sign_type must match how the
        // server signed.
        final String paramsWithSign = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignTypeParam()
                ;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyOrderInfoActivity.this);
                // payV2 blocks until the user finishes in Alipay, which is why it runs on its own
                // thread; its result map goes to the handler with what = 1.
                Map<String, String> result = alipay.payV2(paramsWithSign, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns the fixed RSA sign-type pair appended after the sign.
     */
    private String getSignTypeParam() {
        return "sign_type=\"RSA\"";
    }

    //接收支付宝支付接口返回来的结果的回调handler
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {


                        // Same routing by orderType as onPurchaseDone, reached after a 9000 status
                        // from the channel instead of a server success.
                        if (orderType != null) {
                            if (orderType.equals("web")) {
                                Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();
                                setResult(30, new Intent());
                                finish();
                            } else if (orderType.equals("onDemand")) {
                                setResult(5026);
                                finish();
                            } else if (orderType.equals("goOndemandList")) {
                                Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(BuyOrderInfoActivity.this, MyOndemandListActivity.class);
                                startActivity(intent);

                                setResult(5026);
                                finish();
                            } else if (orderType.equals("syn_course")) {
                                setResult(5045);
                                finish();
                            } else {
                                Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();
                                BusEvent<CourseBoughtEvent> event = new BusEvent(new CourseBoughtEvent(subjectIds, moduleIds, packageOrder));
                                EventDispatcher.getInstance().post(event);
                                Intent intent = new Intent(BuyOrderInfoActivity.this, MainActivity.class);
                                intent.putExtra("TabFragment", 1);
                                intent.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
                                intent.putExtra("module", moduleIds.get(moduleIds.size() - 1));
                                intent.putExtra("needSelect", !packageOrder);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();
                            BusEvent<CourseBoughtEvent> event = new BusEvent(new CourseBoughtEvent(subjectIds, moduleIds, packageOrder));
                            EventDispatcher.getInstance().post(event);
                            Intent intent = new Intent(BuyOrderInfoActivity.this, MainActivity.class);
                            intent.putExtra("TabFragment", 1);
                            intent.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
                            intent.putExtra("module", moduleIds.get(moduleIds.size() - 1));
                            intent.putExtra("needSelect", !packageOrder);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(mContext, "支付失败!", Toast.LENGTH_SHORT).show();

                        }

                    }
                    break;
            }
        }
    };

    /**
     * 弹出带确定与取消按钮对话框
     */
    private void showPayDialog() {
        payDialog = new AlertDialog.Builder(BuyOrderInfoActivity.this, R.style.dialog_center).create();
        Window window = payDialog.getWindow();
        payDialog.show();
        // Set after show() so that this layout replaces the AlertDialog's default content.
        window.setContentView(R.layout.alertdialog_pay);
        TextView dialogBuyNum = window.findViewById(R.id.tv_havenum);
        TextView dialogPayNum = window.findViewById(R.id.tv_paynum);
        Button btn_sure = window.findViewById(R.id.btn_sure);
        Button btn_cancel = window.findViewById(R.id.btn_cancel);

        btn_sure.setText("支付");
        btn_cancel.setText("取消");
        dialogBuyNum.setText(coins + "");
        dialogPayNum.setText((amount - couponValue) + "");
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
    }

    /**
     * 微信支付
     */
    private void requestWeChatPayInfo(String orderId) {
        mAPIService.getWeChatPayInfo(orderId, orderScene, "wxpay", "APP").enqueue(new HttpCallback<BaseResponse<WXPayBean>>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<WXPayBean>> call, BaseResponse<WXPayBean> baseResponse) {
                hideLoadingDialog();
                WXPayBean wxPayBean = baseResponse.getData();
                PayReq request = new PayReq();
                request.appId = wxPayBean.getAppid();
                request.partnerId = wxPayBean.getPartnerid();
                request.prepayId = wxPayBean.getPrepayid();
                request.packageValue = wxPayBean.getPackageX();
                request.nonceStr = wxPayBean.getNoncestr();
                // PayReq wants the timestamp as a string, so the numeric value is concatenated
                // into one.
                request.timeStamp = wxPayBean.getTimestamp() + "";
                request.sign = wxPayBean.getSign();
                // The transaction tag is echoed back with WeChat's response, so the receiver of
                // that response can tell a course purchase apart.
                request.transaction = "buyCourse";
                wxApi.sendReq(request);
                if (orderType.equals("syn_course")) {
                    setResult(5045);
                }
                finish();
            }
        });
    }
}
