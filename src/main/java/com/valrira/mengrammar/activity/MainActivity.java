/*
 * Hosts the app's four tab fragments and layers launch-time prompts on top: a coupon offer for new
 * users, a server check for a held coupon, a daily login-streak tip and a phone-state permission
 * request. initViews builds the FragmentSwitcher and opens the first tab. loadData then reads the
 * launch extras to decide which dialogs to show, reports device info and caches contact info.
 * onNewIntent applies the same extras when the activity is reused. exchangeAllCourse ties the
 * offer dialog to the my-course tab and the success dialog through the shared days field, and the
 * three coupon dialogs are built once and reshown from their fields.
 */
package com.valrira.mengrammar.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cache.CacheUtil;

import com.valrira.mengrammar.R;
import com.valrira.mengrammar.application.MyApplication;
import com.valrira.mengrammar.baseclass.BaseActivity;
import com.valrira.mengrammar.baseclass.BaseResponse;
import com.valrira.mengrammar.bean.ContactBean;
import com.valrira.mengrammar.bean.CouponCheckBean;
import com.valrira.mengrammar.bean.ExchangeAllCourseBean;
import com.valrira.mengrammar.callback.HttpCallback;
import com.valrira.mengrammar.fragment.HostFragment;
import com.valrira.mengrammar.fragment.MineFragment;
import com.valrira.mengrammar.fragment.OrbitFragment;
import com.valrira.mengrammar.fragment.SyncCourseFragment;
import com.valrira.mengrammar.utils.dialog.MyDailogBuilder;
import com.valrira.mengrammar.view.IconTextView;

import android.support.annotation.NonNull;

import java.util.Calendar;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import permissions.MainActivityPermissionsDispatcher;

import retrofit2.Call;

import utils.DateUtil;
import utils.DeviceUtil;
import utils.FragmentSwitcher;
import utils.SPUtil;

/**
 * Marks the class for PermissionsDispatcher, whose MainActivityPermissionsDispatcher routes the
 * READ_PHONE_STATE request and its outcome to the annotated callbacks further down.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity {
    /**
     * The four tab containers are passed to FragmentSwitcher in initViews in host, my-course,
     * orbit, mine order, which must match the fragment order given there.
     */
    @BindView(R.id.ll_host)
    public LinearLayout llHost;
    @BindView(R.id.ll_my_course)
    public LinearLayout llMyCourse;
    @BindView(R.id.ll_orbit)
    public LinearLayout llOrbit;
    @BindView(R.id.ll_mine)
    public LinearLayout llMine;
    @BindView(R.id.view_read)
    public View viewRead;

    /**
     * Created in initViews; onNewIntent and onActivityResult use it without a null check, so they
     * rely on initViews having already run.
     */
    public FragmentSwitcher fragmentSwitcher;
    /**
     * Starting at 0 makes the first back press always fall outside the two-second window, so it
     * only shows the toast.
     */
    public long pressTime = 0;//上次按返回键的时间

    public AlertDialog couponDialog;//新用户优惠券dialog
    public AlertDialog loginTipDialog;//用户登录提示（天数变化）
    public AlertDialog eightyCouponDialog;
    public AlertDialog couponSuccessDialog;

    public String extraText;
    /**
     * Assigned in exchangeAllCourse just before the success dialog is shown, which writes it into
     * the day label.
     */
    public String days;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void setListener() {

    }

    /**
     * 显示80元优惠券的dialog
     */
    private void showEightyCouponDialog() {
        // The view and its listeners are built only on the first call; later calls reshow the same
        // dialog instead of inflating again.
        if(eightyCouponDialog == null) {
            View couponView = LayoutInflater.from(mContext).inflate(R.layout.layout_eighty_coupon_dialog, null, false);

            ImageView ivCancel = couponView.findViewById(R.id.iv_eighty_coupon_dialog_cancel);
            IconTextView itvEnter = couponView.findViewById(R.id.itv_eighty_coupon_dialog_enter);

            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eightyCouponDialog.dismiss();
                }
            });

            itvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eightyCouponDialog.dismiss();
                    Intent intent = new Intent(mContext,UseCouponActivity.class);
                    startActivity(intent);
                    eightyCouponDialog.dismiss();

                }
            });

            // The listeners above reach the dialog through this field, which holds the result of
            // the builder chain; clicks are handled on the UI thread after this assignment has
            // completed.
            eightyCouponDialog = new MyDailogBuilder(mContext)
                    .setView(couponView,true)
                    .setWidthScale(1f)
                    .setCancelable(false)
                    .create()
                    .show();
        }else {
            eightyCouponDialog.show();
        }

    }

    /**
     * 使用优惠券成功的dialog
     */
    private void showCouponSuccessDialog() {
        if(couponSuccessDialog == null) {
            View couponSuccessDialog_View = LayoutInflater.from(mContext).inflate(R.layout
                    .layout_coupon_dialog_success, null, false);

            ImageView ivCancel = couponSuccessDialog_View.findViewById(R.id
                    .iv_coupon_dialog_success_cancel);

            TextView tvTime = couponSuccessDialog_View.findViewById(R.id
                    .tv_coupon_dialog_success_time);

            // The label joins days with the day suffix, so days "30" shows as 30天.
            tvTime.setText(days +"天");
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponSuccessDialog.dismiss();
                }
            });

            couponSuccessDialog = new MyDailogBuilder(mContext)
                    .setView(couponSuccessDialog_View,true)
                    .setWidthScale(1f)
                    .setCancelable(false)
                    .create()
                    .show();
        }else {
            // The reused dialog shows the day count of this exchange.
            ((TextView) couponSuccessDialog.findViewById(R.id.tv_coupon_dialog_success_time)).setText(days + "天");
            couponSuccessDialog.show();
        }

    }

    /**
     * 设置打开应用告诉用户有优惠券的dialog
     */
    private void showCouponDialog() {
        // The enter button starts the exchange instead of closing the dialog; the dialog is closed
        // only after a successful exchange, so on failure it stays open for another try beside the
        // error toast.
        if(couponDialog == null) {
            View couponView = LayoutInflater.from(mContext).inflate(R.layout.coupon_dialog_layout, null,
                    false);

            ImageView ivCancel = couponView.findViewById(R.id.iv_coupon_dialog_cancel);
            ImageView ivEnter = couponView.findViewById(R.id.iv_coupon_dialog_enter);

            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponDialog.dismiss();
                }
            });

            ivEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchangeAllCourse();
                }
            });

            // Built at 0.78 width scale, narrower than the two other coupon dialogs, which use 1.
            couponDialog = new MyDailogBuilder(mContext)
                    .setView(couponView,true)
                    .setWidthScale(0.78f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            couponDialog.show();
        }
    }

    /**
     * 判断用户是否含有80元优惠券
     */
    private void checkCoupon() {
        // A non-zero coupon value in the response data shows the coupon dialog; zero or null data
        // shows nothing, and an error shows the server's message as a toast.
        mAPIService.checkHaveCoupon().enqueue(new HttpCallback<BaseResponse<CouponCheckBean>>() {
            @Override
            public void onError(int code, String error) {
                Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<CouponCheckBean>> call, BaseResponse<CouponCheckBean> response) {
                CouponCheckBean data = response.getData();

                if(data != null && data.getCoupon() != 0) {
                    showEightyCouponDialog();
                }
            }
        });
    }

    /**
     * 兑换全部课程
     */
    private void exchangeAllCourse() {
        // Sends the fixed argument "318"; an error only shows a retry toast and leaves the offer
        // dialog open.
        mAPIService.exchangeAllCouese("318").enqueue(new HttpCallback<BaseResponse<ExchangeAllCourseBean>>() {
            @Override
            public void onError(int code, String error) {
                Toast.makeText(mContext, "兑换失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<ExchangeAllCourseBean>> call, BaseResponse<ExchangeAllCourseBean> response) {
                ExchangeAllCourseBean data = response.getData();
                // Null data ends the callback silently, leaving the offer dialog open with no
                // message.
                if (data != null){
                    // days must be set before showCouponSuccessDialog reads it; the my-course tab
                    // is selected next, and the offer dialog is closed last.
                    days = data.getDays();
                    refreshMyCourseTab();
                    showCouponSuccessDialog();
                    couponDialog.dismiss();
                }
            }
        });
    }
    /**
     * 处理其他activity 返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the current fragment only when it is a SyncCourseFragment; on any other tab this
        // is null and nothing is forwarded.
        SyncCourseFragment myCourseFragment = fragmentSwitcher.getCurrentFragment() instanceof SyncCourseFragment
                ? (SyncCourseFragment) fragmentSwitcher.getCurrentFragment() : null;
        // Only results with code 5029 are forwarded, and only to the my-course tab while it is
        // current. super gets every result.
        if (myCourseFragment != null && resultCode == 5029) {
            myCourseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 切换到我的课程tab
     */
    public void refreshMyCourseTab() {
        // fragmentSwitcher is null until initViews runs, so an earlier call does nothing.
        if (fragmentSwitcher != null) {
            fragmentSwitcher.selectTab(llMyCourse);
        }
    }

    /**
     * 2秒内按两次返回键
     */
    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 with pressTime 0 gives a gap of 10000, above 2000, so it
        // toasts and stores 10000; a press at 11500 gives 1500 and exits. A gap of exactly 2000
        // also exits.
        if (System.currentTimeMillis() - pressTime > 2000) {
            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            pressTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any TabFragment value other than -1 opens the my-course tab; a missing extra reads as
        // -1, so only the presence of a real value matters.
        if (intent.getIntExtra("TabFragment", -1) != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("subject", intent.getIntExtra("subject", 0));//科目
            bundle.putBoolean("needSelect", intent.getBooleanExtra("needSelect", false));
            // The bundle goes in the second position, the same position SyncCourseFragment holds
            // in setFragments, with subject defaulting to 0 and needSelect to false.
            fragmentSwitcher.setBundles(null, bundle, null, null);
            fragmentSwitcher.selectTab(llMyCourse);
        }

        // These checks run on each new intent. showEightyCoupon starts a server check rather than
        // showing the dialog directly.
        Boolean isNewUser = intent.getBooleanExtra("newUser", false);
        if(isNewUser) {
            showCouponDialog();
        }

        Boolean showEightyCoupon = intent.getBooleanExtra("showEightyCoupon",false);
        if(showEightyCoupon) {
            checkCoupon();
        }
    }

    /**
     * 在这里处理权限返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给权限分发类处理
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void loadData() {
        // Null when the launching intent carried no extras; then every dialog check is skipped,
        // but the two requests below are still sent.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            Boolean isNewUser = bundle.getBoolean("newUser",false);
            if(isNewUser) {
                showCouponDialog();
            }
        }
        //跳转过来的
        if (bundle != null && bundle.getString("from") != null) {
            String from = bundle.getString("from");
            // Only a launch from SplashActivity with loginCode 0 reaches the streak tip; a missing
            // loginCode reads as -1.
            if (from != null && from.equals("SplashActivity")) {
                //登录状态
                if (bundle.getInt("loginCode", -1) == 0) {
                    // This local days hides the field of the same name; the field is left
                    // unchanged here.
                    int days = bundle.getInt("days");
                    int credits = bundle.getInt("credits");
                    //连续登录超过一天显示
                    if (days > 1) {
                        //每天只显示一次
                        int lastTipsShowTime = CacheUtil.getInt(mContext, "LAST_TIPS_SHOW_TIME");
                        // Only the day of the month is stored and compared. Example: a tip shown
                        // on the 14th stores 14; a later launch on the 14th skips it, while one on
                        // the 15th shows it and stores 15.
                        int todayTime = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        if (todayTime != lastTipsShowTime) {
                            showLoginTip(days, credits);
                            CacheUtil.put(mContext, "LAST_TIPS_SHOW_TIME", todayTime);
                        }
                    }
                }
            }
        }
        //上报设备信息
        mAPIService.commitDeviceInfo(
                "android",
                DeviceUtil.getDeviceId(mContext),
                Build.MODEL,
                (String) SPUtil.get(this, "CHANNEL_NAME", ""),
                DeviceUtil.getVersionName(mContext),
                getPackageName(),
                "",
                DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        ).enqueue(new HttpCallback<BaseResponse>() {
            // Both outcomes are ignored, so a failed report is not retried; the report goes out on
            // each loadData.
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
            }
            @Override
            public void onError(int code, String error) {
            }
        });

        //获取联系方式
        mAPIService.getContactInfo().enqueue(new HttpCallback<BaseResponse<ContactBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ContactBean>> call, BaseResponse<ContactBean> response) {
                ContactBean contactBean=response.getData();
                if (contactBean!=null){
                    // Only the wx field is cached, under wx_id; null data or an error leaves any
                    // earlier cached value in place.
                    CacheUtil.put(mContext,"wx_id",contactBean.getWx());
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });

    }

    @Override
    public void initViews() {
        // Asks for the permission once the stored denial time plus 172,800,000 ms (two days) is in
        // the past. While that wait is still running, the SDK is set up directly without asking.
        if(CacheUtil.getLong(mContext,"READ_PHONE_STATE")+2*24*60*60*1000<System.currentTimeMillis()){
            MainActivityPermissionsDispatcher.onPhoneStateGrantedWithPermissionCheck(this);
        }else{
            MyApplication.getInstance().initThirdPartySdk();
        }
        // Tab views and fragment classes are paired by position, so the two lists must stay in the
        // same order; selecting llHost opens HostFragment first.
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.flContainer);
        fragmentSwitcher.setTabViews(llHost, llMyCourse, llOrbit, llMine);
        fragmentSwitcher.setFragments(HostFragment.class,SyncCourseFragment.class,OrbitFragment.class, MineFragment.class);
        fragmentSwitcher.selectTab(llHost);
    }

    @NeedsPermission(android.Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStateGranted() {
        MyApplication.getInstance().initThirdPartySdk();
    }

    /**
     * A permanent refusal stores no time, unlike onPhoneStateDenied, so initViews keeps going
     * through the permission check on later launches.
     */
    @OnNeverAskAgain(android.Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStateNeverAskAgain() {
        MyApplication.getInstance().initThirdPartySdk();
    }

    /**
     * 记录拒绝时间，两天内不再申请
     */
    @OnPermissionDenied(android.Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStateDenied() {
        // This stores the denial time that initViews checks, so the request is skipped for the next
        // two days. The SDK is still set up, as it is in every permission outcome.
        CacheUtil.put(mContext, "READ_PHONE_STATE", System.currentTimeMillis());
        MyApplication.getInstance().initThirdPartySdk();
    }

    /**
     * A new dialog is built on each call, replacing the field. Its layout is set on the window
     * after show(), and the two labels are looked up from that window.
     */
    private void showLoginTip(int days, int credits) {
        loginTipDialog =
                new AlertDialog.Builder(MainActivity.this, R.style.dialog_center).create();
        Window window = loginTipDialog.getWindow();
        loginTipDialog.show();
        window.setContentView(R.layout.alertdialog_logintip);
        TextView tv_days = window.findViewById(R.id.tv_days);
        TextView tv_cridits = window.findViewById(R.id.tv_cridits);
        tv_days.setText(days + "");
        tv_cridits.setText(credits + "");
        // Closes the tip 3500 ms after it appears; the Handler posts to the looper of the thread
        // that creates it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginTipDialog.dismiss();
            }
        }, 3500);
    }

    @OnShowRationale(android.Manifest.permission.READ_PHONE_STATE)
    public void showRationaleForPhoneState(PermissionRequest request) {
        // Continues the request right away without showing any explanation first.
        request.proceed();
    }

    public void showReadPoint() {
    }

    public void hideReadPoint() {
    }

}
