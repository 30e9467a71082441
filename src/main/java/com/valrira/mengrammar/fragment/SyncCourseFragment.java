/*
 * Drives the synchronized-course screen. It loads course data for the current sync type, version
 * and grade, then turns the response into filter popups, chapter tabs and a flat three-level tree
 * for RvSynCourseAdapter2. It also offers a three-slot price panel that submits an order. Version
 * and grade picks are written to the "lock" preferences and trigger a reload through
 * loadCourseData, which calls bindCourseData on a non-null response to rebuild the screen. A video
 * download passes a storage-permission check, a network check and the SDK's video lookup, then
 * opens a bitrate dialog or starts directly; SDK callbacks become Messages that downloadHandler
 * applies to the database, the adapter and one reused notification. initPopups must have built the
 * popups and their adapters before setListener or bindCourseData runs.
 */
package com.valrira.mengrammar.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseFragment;

import bitrate.BitrateListAdapter;

import butterknife.BindView;

import com.valrira.mengrammar.R;
import com.valrira.mengrammar.activity.BuyOrderInfoActivity;
import com.valrira.mengrammar.activity.DownloadListActivity;
import com.valrira.mengrammar.activity.ExerciseOnlineActivity;
import com.valrira.mengrammar.activity.SettingActivity;
import com.valrira.mengrammar.adapter.RvPopAdapter;
import com.valrira.mengrammar.adapter.RvSynCourseAdapter2;
import com.valrira.mengrammar.baseclass.BaseResponse;
import com.valrira.mengrammar.bean.CJKTVideo;
import com.valrira.mengrammar.bean.SubmitSynCourseOrderBean;
import com.valrira.mengrammar.bean.SynCourseBean;
import com.valrira.mengrammar.bean.SynCourseInfoBean;
import com.valrira.mengrammar.bean.TreeItem;
import com.valrira.mengrammar.bean.VideoDownloadInfo;
import com.valrira.mengrammar.callback.HttpCallback;
import com.valrira.mengrammar.utils.dialog.MyDailogBuilder;
import com.valrira.mengrammar.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.umeng.socialize.utils.ContextUtil;

import db.DownloadDao;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import listener.RecyclerItemClickListener;

import util.NetworkUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import permission.SyncCourseFragmentPermissionsDispatcher;

import prefs.PreferenceUtil;

import retrofit2.Call;

import statusbar.StatusBarUtil;

import widget.DropDownPopupWindow;

import com.google.gson.Gson;

@RuntimePermissions
public class SyncCourseFragment extends BaseFragment implements RvSynCourseAdapter2.OnExerciseClickListener, RvSynCourseAdapter2.OnDownloadClickListener {
    /**
     * Used both to create the low-importance channel on API 26 and above and to build every
     * download notification, so progress, success and failure updates all land in this one
     * channel.
     */
    public static final String DOWNLOAD_CHANNEL_ID = "download_progress";
    public static final int REQUEST_CODE_UNUSED = 38;
    /**
     * Request code for SettingActivity, opened from the mobile-data prompt in prepareDownload.
     * onActivityResult has no case for it, so on return only a result code of 5024 causes a
     * reload.
     */
    public static final int REQUEST_CODE_SETTINGS = 39;
    /**
     * What-codes for downloadHandler. Progress carries current, total, vid and title in the
     * Bundle; success carries the Gson text of the VideoDownloadInfo in obj plus total and vid;
     * failure carries only vid.
     */
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_SUCCESS = 2;
    public static final int MSG_FAILURE = 3;
    /**
     * Editor over the private "lock" preferences opened in initData. The version and grade
     * listeners write syn_version_id and syn_grade_id through it and call apply(), and initData
     * reads both keys back on the next start.
     */
    public SharedPreferences.Editor prefsEditor;

    @BindView(R.id.ll_syn_grade)
    public LinearLayout llSynGrade;
    @BindView(R.id.ll_syn_version)
    public LinearLayout llSynVersion;
    @BindView(R.id.tv_syn_version_str)
    public TextView tvSynVersionStr;
    @BindView(R.id.iv_syn_version_flag)
    public ImageView ivSynVersionFlag;
    @BindView(R.id.tv_syn_grade_str)
    public TextView tvSynGradeStr;
    @BindView(R.id.iv_syn_grade_flag)
    public ImageView ivSynGradeFlag;
    @BindView(R.id.tl_syn_module)
    public TabLayout tlSynModule;
    @BindView(R.id.ll_version_grade)
    public LinearLayout llVersionGrade;
    /**
     * Buy button. bindCourseData hides it when is_buy is 1, and its click handler moves priceStep
     * between 0 and 1.
     */
    @BindView(R.id.fl_syn_go_buy)
    public FrameLayout flSynGoBuy;
    @BindView(R.id.rv_syn_course)
    public RecyclerView rvSynCourse;

    @BindView(R.id.ll_syn_layout)
    public LinearLayout llSynLayout;
    /**
     * The three price slots. Each reback layout is the tappable frame, its text view shows the
     * period in years and its money view the price. They are filled from price_list entries 0, 1
     * and 2 in that order.
     */
    @BindView(R.id.synchronize_money_reback1)
    public RelativeLayout synchronize_money_reback1;
    @BindView(R.id.synchronize_money_reback2)
    public RelativeLayout synchronize_money_reback2;
    @BindView(R.id.synchronize_money_reback3)
    public RelativeLayout synchronize_money_reback3;
    @BindView(R.id.synchronize_money_text1)
    public TextView synchronize_money_text1;
    @BindView(R.id.synchronize_money_text2)
    public TextView synchronize_money_text2;
    @BindView(R.id.synchronize_money_text3)
    public TextView synchronize_money_text3;
    @BindView(R.id.synchronize_money_money1)
    public TextView synchronize_money_money1;
    @BindView(R.id.synchronize_money_money2)
    public TextView synchronize_money_money2;
    @BindView(R.id.synchronize_money_money3)
    public TextView synchronize_money_money3;
    /**
     * Closing the panel also resets priceStep to 0, so the next buy tap reopens the panel instead
     * of submitting an order.
     */
    @BindView(R.id.synchronize_money_close)
    public ImageView synchronize_money_close;
    /**
     * Container of the price panel. It is made visible on the first buy tap and hidden on close or
     * on submit.
     */
    @BindView(R.id.synchronize_money_linback)
    public RelativeLayout synchronize_money_linback;
    /**
     * Shows the price of whichever slot is currently selected, prefixed with the ¥ sign.
     */
    @BindView(R.id.tv_syn_price)
    public TextView tv_syn_price;
    @BindView(R.id.tv_syn_name)
    public TextView tv_syn_name;
    @BindView(R.id.sync_kemu)
    public TextView sync_kemu;
    /**
     * 0 while the price panel is closed and 1 while it is open. The buy button toggles it and the
     * close icon forces it back to 0.
     */
    public int priceStep = 0;//区分是第几步
    public DropDownPopupWindow versionPopup;
    public DropDownPopupWindow gradePopup;
    public boolean initialized = false;
    /**
     * Position of the selected grade in grades and gradeNames, or -1 for none. The grade label
     * reads gradeNames.get(gradeIndex) whenever gradeId is not -1, so the two must be updated
     * together.
     */
    public int gradeIndex = -1;
    /**
     * Set by moveToPosition when the target row lies below the screen. The next scroll-state
     * change consumes the flag and calls moveToPosition again with scrollTarget, which puts the
     * row at the top.
     */
    public boolean isNeedScroll;
    /**
     * versionIndex indexes versionNames, versionIds and versionBeans, which share one order.
     */
    public int scrollTarget, versionIndex = 0;
    /**
     * Mirrors have_versions == 1 from the response and decides whether the version and grade bar
     * is shown.
     */
    public boolean hasVersions = false;//是否有版本或者年级
    public RvPopAdapter versionAdapter, gradeAdapter;
    /**
     * Tab titles in tab order: tab position i maps to chapterData.get(i). The tab and scroll
     * listeners match entries to level-1 rows by id.
     */
    public List<SynCourseInfoBean.ChapterDataBean> chapterData = new ArrayList<>();//课程模块 标题
    public RecyclerView versionRecycler, gradeRecycler;
    /**
     * versionNames, versionIds and versionBeans are parallel lists rebuilt by bindCourseData. Any
     * version whose id is -1 is moved to index 0, so a grid position, its id and its bean all line
     * up.
     */
    public List<String> versionNames = new ArrayList<>();
    public List<Integer> versionIds = new ArrayList<>();
    /**
     * The version list in the order the server sent it; versionBeans holds the same beans in popup
     * order.
     */
    public List<SynCourseInfoBean.VersionsBean> versions = new ArrayList<>();//课本版本列表
    public List<SynCourseInfoBean.VersionsBean> versionBeans = new ArrayList<>();

    /**
     * Grades of the current version. grades and gradeNames share one order, so a popup position
     * maps directly to grades.get(position).getId().
     */
    public List<SynCourseInfoBean.VersionsBean.GradesBean> grades = new ArrayList<>();//年级列表
    public List<String> gradeNames = new ArrayList<>();
    /**
     * True from a version pick until the grade popup is next dismissed. The dismiss listener then
     * reloads once and clears it.
     */
    public boolean autoOpenGrade = false;
    public List<Integer> gradeIds = new ArrayList<>();
    public RvSynCourseAdapter2 courseAdapter;
    /**
     * Adapter position of the last exercise tap. It is kept so the 5023 result can update the
     * completion count for that row.
     */
    public int clickedPosition;
    /**
     * Id of the price plan to order. It is reset to slot 0's id on each load and each time the
     * panel opens, changed by slot taps, and sent by the second buy tap.
     */
    public String selectedPriceId;//选择套餐id
    public List<SynCourseInfoBean.Price_list> priceList;//价格套餐
    /**
     * prepareDownload does nothing while this is true. videoLoadedListener and the success message
     * in downloadHandler also branch on it.
     */
    public boolean isDownloading;
    /**
     * currentVid and currentCourse describe the row whose download was requested last. The bitrate
     * dialog reads them at the moment a bitrate is picked, so a second request before the pick
     * changes which course gets saved.
     */
    public String currentVid;
    /**
     * SDK download directory captured as text in initData. prepareDownload refuses to start when
     * it is null, and every VideoDownloadInfo stores it.
     */
    public String downloadDir;
    public SynCourseBean currentCourse;
    public DownloadDao downloadDao;
    public AlertDialog alertDialog;
    /**
     * Flat row list handed to the adapter. It holds every level-1 and level-2 row, and level-3
     * rows only for the group that contains the last-seen video. All other level-3 rows live only
     * in their parent's children list.
     */
    public List<TreeItem<SynCourseBean>> treeItems = new ArrayList<>();//课程层级数据
    /**
     * Raised while scanning a group's videos when one has last_see == 1. It is cleared once that
     * group is expanded, so only that group is expanded.
     */
    public boolean pendingExpand;//到达的时候要展开树
    /**
     * Index in treeItems recorded for the last-seen video. Video rows are added only after the
     * scan, so this is the index of the enclosing group row.
     */
    public int lastSeenIndex = -1;//上次看到的视频
    public boolean isBought = false;
    /**
     * A versionId or gradeId of -1 means nothing is chosen. syncType is replaced in initData
     * before the first request.
     */
    public int versionId = -1, gradeId = -1, syncType = 1;
    public boolean hasPendingDownload = false;
    public boolean hasPendingSelection = false;

    /**
     * Read from course_data before the tree is built and copied into each level-3 bean. It keeps
     * its previous value when a response has no course_data.
     */
    public String courseId;

    /**
     * SyncCourseFragment返回监听
     *
     * @param requestCode 发出的请求码
     * @param resultCode  返回的请求码
     * @param data        传递的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case checks the request code it started and a matching result code. Returning from
        // the order screen (5021) with 5045 reloads. 5022 with 5046 takes version_id and grade_id
        // from the extras and then reloads. 5023 with 5047 passes complete_q_num to the adapter
        // for clickedPosition.
        switch (requestCode) {
            case 5021:
                if (resultCode == 5045) {
                    loadCourseData();
                }
                break;
            case 5022:
                // The intent and its extras can each be null on return, so both are checked.
                // getInt returns 0 for a missing key.
                if (resultCode == 5046 && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        versionId = bundle.getInt("version_id");
                        gradeId = bundle.getInt("grade_id");
                        loadCourseData();
                    }
                }
                break;
            case 5023://从同步课跳到在线做题
                if (resultCode == 5047 && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int completeNum = bundle.getInt("complete_q_num");
                        //更新章节练习的完成数据
                        courseAdapter.updateCompleteQuestion(clickedPosition, completeNum);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 5024 reloads whatever the request code was, after super has received
        // the result.
        if (resultCode == 5024) {
            loadCourseData();
        }
    }

    /**
     * 年级列表从服务器获取数据后更新界面
     */
    private void loadCourseData() {
        // Fetches the course tree for the current syncType, versionId and gradeId. The arguments
        // are read when the call is built, so fields changed after enqueue do not affect this
        // request. A null data payload only hides the loading indicator and leaves the previous
        // tree and prices on screen.
        showLoading("正在加载中....");
        Call<BaseResponse<SynCourseInfoBean>> call = apiService.getSynCourseData(syncType, versionId, gradeId);
        call.enqueue(new HttpCallback<BaseResponse<SynCourseInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SynCourseInfoBean>> call, BaseResponse<SynCourseInfoBean> response) {
                SynCourseInfoBean data = response.getData();
                if (data != null) {
                    bindCourseData(data);
                    tv_syn_name.setText("解锁同步课");
                    // Expects at least three price entries, one per slot. Slot 0 becomes both the
                    // shown price and selectedPriceId, so each successful load starts from the
                    // first plan.
                    priceList = data.getPrice_list();
                    tv_syn_price.setText("¥" + priceList.get(0).getPrice());//设置金额
                    // Slot text is the period followed by the year character; for example, a
                    // period of 2 reads as 2 and then that character.
                    synchronize_money_text1.setText(priceList.get(0).getPeriod() + "年");
                    synchronize_money_text2.setText(priceList.get(1).getPeriod() + "年");
                    synchronize_money_text3.setText(priceList.get(2).getPeriod() + "年");
                    synchronize_money_money1.setText("¥" + priceList.get(0).getPrice());
                    synchronize_money_money2.setText("¥" + priceList.get(1).getPrice());
                    synchronize_money_money3.setText("¥" + priceList.get(2).getPrice());
                    tv_syn_price.setText("¥" + priceList.get(0).getPrice());
                    selectedPriceId = priceList.get(0).getId();
                }
                hideLoading();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors only show a toast; the list and the filters keep whatever the previous
                // load bound.
                hideLoading();
                Toast.makeText(context, "暂时未匹配到课程", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Restores the last version and grade from the "lock" preferences, using -1 when a key is
     * absent. It then resolves the SDK download directory and opens the download database before
     * the first load, because bindCourseData and the download path rely on them.
     */
    @Override
    public void initData() {
        SharedPreferences mPrefs = this.context.getSharedPreferences(
                "lock", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit(); //获取编辑器
        syncType = 22;
        versionId = mPrefs.getInt("syn_version_id", -1);
        gradeId = mPrefs.getInt("syn_grade_id", -1);

        downloadDir = PolyvSDKClient.getInstance().getDownloadDir().toString();
        downloadDao = new DownloadDao(context);
        loadCourseData();
    }

    /**
     * Wires the filter popups, the sync between tabs and list, the price slots and the buy button.
     * versionPopup and gradePopup are dereferenced directly, so initPopups must run first.
     */
    @Override
    public void setListener() {
        llSynVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the version bar toggles its popup. Opening closes any grade popup,
                // highlights the bar in theme blue and drops the popup under llVersionGrade. A
                // second tap closes it and restores the grey style. The label falls back to the
                // placeholder while versionId is -1.
                if (!versionPopup.isShowing()) {
                    if (versionId == -1) {
                        tvSynVersionStr.setText("教材版本");
                    } else {
                        tvSynVersionStr.setText(versionNames.get(versionIndex));
                    }

                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    tvSynVersionStr.setTextColor(ContextCompat.getColor(context, R.color.theme_blue));
                    ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom_blue);
                    versionPopup.showAsDropDown(llVersionGrade);
                } else {
                    if (versionId == -1) {
                        tvSynVersionStr.setText("教材版本");
                        ivSynVersionFlag.setVisibility(View.VISIBLE);
                    }
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                    tvSynVersionStr.setTextColor(ContextCompat.getColor(context, R.color.font_666666));
                    ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
                }
            }
        });
        llSynGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grade popup opens only after a version id above -1 is chosen; otherwise a
                // toast asks for a version first. performClick after a version pick takes this
                // same path.
                if (!gradePopup.isShowing()) {
                    boolean hasSelectedVersion;
                    if (versionId > -1) {
                        hasSelectedVersion = true;
                    } else {
                        hasSelectedVersion = false;
                    }
                    if (!hasSelectedVersion) {
                        Toast.makeText(context, "请先选择教材版本", Toast.LENGTH_SHORT).show();
                    } else {
                        if (versionPopup != null && versionPopup.isShowing()) {
                            //如果课本版本窗口已经显示则隐藏它
                            versionPopup.dismiss();
                        }
                        if (gradeId == -1) {
                            tvSynGradeStr.setText("年级");
                        } else {
                            // gradeIndex must be valid whenever gradeId is set. bindCourseData and
                            // the grade listener keep the two in step.
                            tvSynGradeStr.setText(gradeNames.get(gradeIndex));
                        }
                        tvSynGradeStr.setTextColor(ContextCompat.getColor(context, R.color.theme_blue));
                        ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom_blue);
                        gradePopup.showAsDropDown(llVersionGrade);
                    }
                } else {
                    if (gradeId == -1) {
                        tvSynGradeStr.setText("年级");
                    } else {
                        tvSynGradeStr.setText(gradeNames.get(gradeIndex));
                    }

                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    tvSynGradeStr.setTextColor(ContextCompat.getColor(context, R.color.font_666666));
                    ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
                }
            }
        });
        // A dismissal can come from a bar tap, a tap on the popup's blank area or from code, so
        // the style reset lives here to cover every case.
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSynVersionStr.setTextColor(ContextCompat.getColor(context, R.color.font_666666));
                ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
            }
        });
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reloads once when the grade popup opened by a version pick closes, whether a
                // grade was chosen or the blank area was tapped, and then clears the flag.
                if (autoOpenGrade) {
                    loadCourseData();
                    autoOpenGrade = !autoOpenGrade;
                }
                tvSynGradeStr.setTextColor(ContextCompat.getColor(context, R.color.font_666666));
                ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
            }
        });

        versionRecycler.addOnItemTouchListener(new RecyclerItemClickListener(versionRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The tapped position is used as an index into the parallel version lists, which
                // bindCourseData built in the same order as the popup adapter.
                versionIndex = vh.getAdapterPosition();
                versionId = versionIds.get(versionIndex);
                //重新设置版本id后存入SP
                prefsEditor.putInt("syn_version_id", versionId);
                // The old grade is dropped below, so none is stored with the new version.
                prefsEditor.putInt("syn_grade_id", -1);
                prefsEditor.apply();

                // The new version's grades replace the old grade lists. The grade selection is
                // cleared both in memory and in the preferences above, so a grade id from another
                // version is not sent.
                versionAdapter.setSelectedPosition(versionIndex);
                versionPopup.dismiss();
                SynCourseInfoBean.VersionsBean versionBean = versionBeans.get(versionIndex);
                grades = versionBean.getGrades();
                gradeNames.clear();
                for (SynCourseInfoBean.VersionsBean.GradesBean gradesBean : grades) {
                    gradeNames.add(gradesBean.getName());
                }
                gradeAdapter.setData(gradeNames);
                gradeIndex = -1;
                gradeId = -1;
                gradeAdapter.setSelectedPosition(gradeIndex);
                tvSynGradeStr.setText("年级");
                //更新版本
                tvSynVersionStr.setText(versionNames.get(versionIndex));
                // Choosing the version whose id is -1 reloads at once with no grade. Any other
                // version opens the grade popup and leaves the reload to its dismissal.
                if (versionId == -1) {
                    loadCourseData();
                } else {
                    // 选择版本后自动弹出年级列表，关闭时刷新课程
                    autoOpenGrade = true;
                    llSynGrade.performClick();
                }
            }
        });

        gradeRecycler.addOnItemTouchListener(new RecyclerItemClickListener(gradeRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //更新年级
                gradeIndex = vh.getAdapterPosition();
                // The position indexes grades, which shares order with the gradeNames shown in the
                // popup. The id is saved before the reload. The dismiss that follows runs the
                // dismiss listener, which reloads again only if autoOpenGrade is still set.
                gradeId = grades.get(gradeIndex).getId();

                prefsEditor.putInt("syn_grade_id", gradeId);
                prefsEditor.apply();

                gradeAdapter.setSelectedPosition(gradeIndex);
                loadCourseData();
                gradePopup.dismiss();
            }
        });

        tlSynModule.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls the list to the chapter header for the chosen tab. That is the first
                // level-1 row whose data id equals the tab's chapter id, or row 0 when none
                // matches. Ids are compared with equals, so the row's id must be non-null.
                if (rvSynCourse.getLayoutManager() != null) {
                    int position = tab.getPosition();       //获得当前选中页的position
                    SynCourseInfoBean.ChapterDataBean chapterDataBean = chapterData.get(position);
                    int firstPosition = 0; //模块View最初级的 rv中的position值
                    for (int i = 0; i < courseAdapter.getItemList().size(); i++) {
                        TreeItem<SynCourseBean> rvItem = courseAdapter.getItemList().get(i);
                        if (rvItem.getLevel() == 1) {
                            //模块级别的item 对比id
                            SynCourseBean currentData = rvItem.getData();
                            if (currentData.getId().equals(chapterDataBean.getId())) {
                                firstPosition = i;
                                break;
                            }
                        }
                    }
                    moveToPosition((LinearLayoutManager) rvSynCourse.getLayoutManager(), firstPosition);
                }
            }
        });

        rvSynCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Finishes a two-step move started by moveToPosition. The first scrollToPosition
                // only brings a far row into view; when scrolling changes state, the flag is
                // cleared first and moveToPosition runs again to align the row to the top.
                if (isNeedScroll) {
                    isNeedScroll = !isNeedScroll;
                    //跳转到标位置  第二个参数是数据放入的idx
                    moveToPosition((LinearLayoutManager) rvSynCourse.getLayoutManager(), scrollTarget);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取当前可见第一个可见条目的position
                int position = ((LinearLayoutManager) rvSynCourse.getLayoutManager()).findFirstVisibleItemPosition();
                TreeItem<SynCourseBean> treeItem = courseAdapter.getItemList().get(position);
                if (treeItem.getLevel() == 1) {
                    //对比id
                    for (int i = 0; i < chapterData.size(); i++) {
                        SynCourseInfoBean.ChapterDataBean chapterDataBean = chapterData.get(i);
                        String id = treeItem.getData().getId();
                        if (id.equals(chapterDataBean.getId())) {
                            tlSynModule.setScrollPosition(i, 0, true);
                            break;
                        }
                    }
                }
            }

        });

        // Each slot tap selects its price entry, shows that price and restyles all three slots, so
        // only the tapped slot has the highlighted background and orange text.
        synchronize_money_reback1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPriceId = priceList.get(0).getId();//选择套餐
                tv_syn_price.setText("¥" + priceList.get(0).getPrice());
                synchronize_money_reback1.setBackgroundResource(R.drawable.synchronize_lesson_layout_onclick);
                synchronize_money_reback2.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_reback3.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_text1.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_text2.setTextColor(Color.parseColor("#333333"));
                synchronize_money_text3.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money1.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_money2.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money3.setTextColor(Color.parseColor("#333333"));
            }
        });
        // Same as the first slot, for price entry 1.
        synchronize_money_reback2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPriceId = priceList.get(1).getId();//选择套餐
                tv_syn_price.setText("¥" + priceList.get(1).getPrice());
                synchronize_money_reback1.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_reback2.setBackgroundResource(R.drawable.synchronize_lesson_layout_onclick);
                synchronize_money_reback3.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_text1.setTextColor(Color.parseColor("#333333"));
                synchronize_money_text2.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_text3.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money1.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money2.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_money3.setTextColor(Color.parseColor("#333333"));
            }
        });
        // Same as the first slot, for price entry 2.
        synchronize_money_reback3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPriceId = priceList.get(2).getId();//选择套餐
                tv_syn_price.setText("¥" + priceList.get(2).getPrice());
                synchronize_money_reback1.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_reback2.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_reback3.setBackgroundResource(R.drawable.synchronize_lesson_layout_onclick);
                synchronize_money_text1.setTextColor(Color.parseColor("#333333"));
                synchronize_money_text2.setTextColor(Color.parseColor("#333333"));
                synchronize_money_text3.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_money1.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money2.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money3.setTextColor(Color.parseColor("#FF8400"));
            }
        });
        synchronize_money_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceStep = 0;
                synchronize_money_linback.setVisibility(View.GONE);
            }
        });
        flSynGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens the price panel with slot 1 selected and highlighted. The
                // second tap closes it and submits an order with selectedPriceId.
                if (priceStep == 0) {
                    priceStep = 1;
                    selectedPriceId = priceList.get(0).getId();
                    tv_syn_price.setText("¥" + priceList.get(0).getPrice());
                    synchronize_money_linback.setVisibility(View.VISIBLE);
                    synchronize_money_reback1.setBackgroundResource(R.drawable.synchronize_lesson_layout_onclick);
                    synchronize_money_reback2.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                    synchronize_money_reback3.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                    synchronize_money_text1.setTextColor(Color.parseColor("#FF8400"));
                    synchronize_money_text2.setTextColor(Color.parseColor("#333333"));
                    synchronize_money_text3.setTextColor(Color.parseColor("#333333"));
                    synchronize_money_money1.setTextColor(Color.parseColor("#FF8400"));
                    synchronize_money_money2.setTextColor(Color.parseColor("#333333"));
                    synchronize_money_money3.setTextColor(Color.parseColor("#333333"));
                } else if (priceStep == 1) {
                    priceStep = 0;
                    synchronize_money_linback.setVisibility(View.GONE);
                    // The panel is closed and priceStep reset before the request, so after a
                    // failed order the next tap reopens the panel. On success the order id goes to
                    // BuyOrderInfoActivity under request 5021, and a 5045 result from it reloads
                    // the course data.
                    Call<BaseResponse<SubmitSynCourseOrderBean>> call = apiService.submitPostStepBuy(selectedPriceId);
                    call.enqueue(new HttpCallback<BaseResponse<SubmitSynCourseOrderBean>>() {
                        @Override
                        public void onSuccess(Call<BaseResponse<SubmitSynCourseOrderBean>> call, BaseResponse<SubmitSynCourseOrderBean> response) {
                            Intent intent = new Intent(context, BuyOrderInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", String.valueOf(response.getData().getOrderid()));
                            bundle.putString("type", "syn_course");
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 5021);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    /**
     * Creates the NotificationManager and one shared builder. Channels exist only from API 26, so
     * older devices skip creating one, and NotificationCompat ignores the channel id given to the
     * builder there.
     */
    private void initNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(DOWNLOAD_CHANNEL_ID, "视频下载进度通知", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        notificationBuilder = new NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID);
    }

    /**
     * Builds two drop-down popups from the same layout, each with a three-column grid; the grade
     * adapter starts from gradeIndex. Both are touchable but neither focusable nor
     * outside-touchable, so taps outside do not close them; the blank view in the layout and the
     * bar taps dismiss them instead.
     */
    private void initPopups() {
        // 版本弹出框
        View versionView = LayoutInflater.from(context).inflate(R.layout.popupwindow_courseversions, null);
        versionRecycler = versionView.findViewById(R.id.recyclerView_courseversion);
        versionView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionPopup != null && versionPopup.isShowing()) {
                    versionPopup.dismiss();
                }
            }
        });
        versionRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        versionAdapter = new RvPopAdapter(context, versionNames, 0);
        versionRecycler.setAdapter(versionAdapter);
        versionPopup = new DropDownPopupWindow(versionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setBackgroundDrawable(new BitmapDrawable());
        versionPopup.setTouchable(true);
        versionPopup.setFocusable(false);
        versionPopup.setOutsideTouchable(false);
        // 年级弹出框
        View gradeView = LayoutInflater.from(context).inflate(R.layout.popupwindow_courseversions, null);
        gradeRecycler = gradeView.findViewById(R.id.recyclerView_courseversion);
        gradeView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradePopup != null && gradePopup.isShowing()) {
                    gradePopup.dismiss();
                }
            }
        });
        gradeRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        gradeAdapter = new RvPopAdapter(context, gradeNames, gradeIndex);
        gradeRecycler.setAdapter(gradeAdapter);
        gradePopup = new DropDownPopupWindow(gradeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setTouchable(true);
        gradePopup.setFocusable(false);
        gradePopup.setOutsideTouchable(false);
    }

    /**
     * Applies one response to the whole screen: buy button and filter bar visibility, version and
     * grade lists and selections, courseId, chapter tabs, and a new tree and adapter. Each call
     * clears and refills the shared lists and builds a new RvSynCourseAdapter2, so state held only
     * in the old adapter does not survive a reload.
     */
    private void bindCourseData(SynCourseInfoBean synCourseInfoBean) {
        //是否购买全部课程
        isBought = synCourseInfoBean.getIs_buy() == 1;
        if (isBought) {
            flSynGoBuy.setVisibility(View.GONE);
        } else {
            flSynGoBuy.setVisibility(View.VISIBLE);
        }

        //是否有可筛选项 有多个年级或version
        hasVersions = synCourseInfoBean.getHave_versions() == 1;
        if (!hasVersions) {
            llVersionGrade.setVisibility(View.GONE);
        } else {
            llVersionGrade.setVisibility(View.VISIBLE);
        }

        // Versions are copied into the parallel lists, and an id of -1 is inserted at index 0
        // instead of appended. For example, server order A(3), X(-1), B(5) gives ids [-1, 3, 5],
        // with names and beans in the same order.
        versions = synCourseInfoBean.getVersions();
        versionNames.clear();
        versionIds.clear();
        versionBeans.clear();
        if (versions != null) {
            for (SynCourseInfoBean.VersionsBean version : versions) {
                if (version.getId() == -1) {
                    versionIds.add(0, version.getId());
                    versionNames.add(0, version.getName());
                    versionBeans.add(0, version);
                } else {
                    versionIds.add(version.getId());
                    versionNames.add(version.getName());
                    versionBeans.add(version);
                }
                // For the version the server reports as current, versionId is adopted and its
                // grades fill gradeNames. The grade whose id matches the reported grade becomes
                // gradeIndex and gradeId. If no grade matches, both keep their previous values.
                if (synCourseInfoBean.getVersion() == version.getId()) {
                    tvSynVersionStr.setText(version.getName());
                    versionId = version.getId();
                    grades = version.getGrades();
                    gradeNames.clear();
                    for (SynCourseInfoBean.VersionsBean.GradesBean grade : grades) {
                        gradeNames.add(grade.getName());
                        if (synCourseInfoBean.getGrade() == grade.getId()) {
                            tvSynGradeStr.setText(grade.getName());
                            gradeIndex = grades.indexOf(grade);
                            gradeId = grade.getId();
                            gradeAdapter.setSelectedPosition(gradeIndex);
                        }
                    }
                    gradeAdapter.setData(gradeNames);
                }
            }
            // The chosen version's index is read once the -1 entry has moved to the front.
            if (versionIds.contains(versionId)) {
                versionIndex = versionIds.indexOf(versionId);
                versionAdapter.setSelectedPosition(versionIndex);
            }
            versionAdapter.setData(versionNames);
        }

        //获取courseID
        SynCourseInfoBean.CourseDataBean courseData = synCourseInfoBean.getCourse_data();
        // courseId must be set here, before the tree loop, because each video bean captures it
        // when it is built.
        if (courseData != null) {
            courseId = courseData.getCourse_id();
        }

        // Tabs are rebuilt from chapter_data in order, so tab position i is chapterData index i;
        // the tab and scroll listeners rely on this.
        chapterData = synCourseInfoBean.getChapter_data();
        tlSynModule.removeAllTabs();
        for (int i = 0; i < chapterData.size(); i++) {
            SynCourseInfoBean.ChapterDataBean chapter = chapterData.get(i);
            tlSynModule.addTab(tlSynModule.newTab().setText(chapter.getName()));
        }

        // Builds one level-1 row per chapter_list entry, titled from its sort and name, one
        // level-2 row per father_list entry and one level-3 video row per node. Level-1 and
        // level-2 rows always enter treeItems. Each parent holds its children through
        // setChildrenList, and each child points back through setParentBean.
        treeItems.clear();
        List<SynCourseInfoBean.ChapterListBean> chapterList = synCourseInfoBean.getChapter_list();
        for (SynCourseInfoBean.ChapterListBean chapterListBean : chapterList) {
            TreeItem<SynCourseBean> level1 = new TreeItem<>(1, false, true, 1, UUID.randomUUID().toString());
            SynCourseBean synCourseBean = new SynCourseBean(chapterListBean.getId(), "第" + chapterListBean.getSort() + "节 " + chapterListBean.getName());
            level1.setData(synCourseBean);
            treeItems.add(level1);
            List<SynCourseInfoBean.ChapterListBean.FatherListBean> fatherListBeanList = chapterListBean.getFather_list();
            if (fatherListBeanList != null && fatherListBeanList.size() != 0) {
                List<TreeItem<SynCourseBean>> level2List = new ArrayList<>();
                for (int k = 0; k < fatherListBeanList.size(); k++) {
                    SynCourseInfoBean.ChapterListBean.FatherListBean fatherListBean = fatherListBeanList.get(k);
                    TreeItem<SynCourseBean> level2 = new TreeItem<>(2, false, true, 2, UUID.randomUUID().toString());
                    SynCourseBean synCourseBean2 = new SynCourseBean(fatherListBean.getId(), fatherListBean.getFather_name(), fatherListBean.getCount_node());
                    // Marks each group's place in its chapter for the adapter. A lone group is
                    // only marked last; otherwise the first is marked first and the final one
                    // last. With three groups: k=0 is first, k=1 is neither and k=2 is last.
                    if (fatherListBeanList.size() == 1) {
                        synCourseBean2.setLastChapterOneModule(true);
                    } else {
                        if (k == 0) {
                            synCourseBean2.setFirstChapterOneModule(true);
                        } else if (k == fatherListBeanList.size() - 1) {
                            synCourseBean2.setLastChapterOneModule(true);
                        }
                    }
                    level2.setData(synCourseBean2);
                    level2.setParentBean(level1);
                    level2List.add(level2);
                    treeItems.add(level2);

                    List<SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean> nodeListBeanList = fatherListBean.getNode_list();
                    // A group with no videos skips the rest of the loop body, so it gets no
                    // children list and is never expanded.
                    if (nodeListBeanList == null || nodeListBeanList.size() == 0) {
                        continue;
                    }
                    List<TreeItem<SynCourseBean>> level3List = new ArrayList<>();
                    for (SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean nodeListBean : nodeListBeanList) {
                        TreeItem<SynCourseBean> level3 = new TreeItem<>(3, false, false, 3, UUID.randomUUID().toString());
                        SynCourseBean synCourseBean3 = new SynCourseBean(nodeListBean.getId(), courseId, nodeListBean.getPl_id(), nodeListBean.getNode_name(), nodeListBean.getIsfree(), nodeListBean.getLast_see());
                        synCourseBean3.setComplete_question(nodeListBean.getComplete_question());
                        synCourseBean3.setQuestion_num(nodeListBean.getQuestion_num());
                        level3.setData(synCourseBean3);
                        level3.setParentBean(level2);
                        level3List.add(level3);

                        if (nodeListBean.getLast_see() == 1) {
                            //上次看到的视频
                            lastSeenIndex = treeItems.size() - 1;
                            pendingExpand = true;
                        }

                    }
                    // Only the group holding the last-seen video is expanded. Its video rows go
                    // into treeItems right after the group row and the flag is cleared, so later
                    // groups stay collapsed and their videos are reachable only through their
                    // parent.
                    if (pendingExpand) {
                        //展开父节点
                        level2.setExpand(true);
                        //将 懒加载 改为 立即加载
                        treeItems.addAll(level3List);
                        pendingExpand = false;
                    }
                    level2.setChildrenList(level3List);

                }
                level1.setChildrenList(level2List);
            }

            // The final chapter is found by index. It is flagged as the last module, its final
            // group as the last of all modules, and that group's final video as the last video. A
            // final chapter with no groups gets only the first flag.
            if (synCourseInfoBean.getChapter_list().indexOf(chapterListBean) == synCourseInfoBean.getChapter_list().size() - 1) {
                //是最后一个模块
                level1.getData().setLastModule(true);
                List<TreeItem<SynCourseBean>> children = level1.getChildrenList();
                if (children != null && children.size() != 0) {
                    children.get(children.size() - 1).getData().setLastChapterALLModule(true);

                    List<TreeItem<SynCourseBean>> childList = children.get(children.size() - 1).getChildrenList();
                    if (childList != null && childList.size() != 0) {
                        childList.get(childList.size() - 1).getData().setLastVideo(true);
                    }
                }

            }
        }

        // The adapter is replaced on every bind and receives isBought, so the purchase state shown
        // in rows follows the latest response. It also takes this fragment as its exercise and
        // download listener.
        courseAdapter = new RvSynCourseAdapter2(context, rvSynCourse, treeItems, isBought);
        courseAdapter.setExerciseListener(this);
        courseAdapter.setDownloadListener(this);
        rvSynCourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSynCourse.setAdapter(courseAdapter);
    }

    /**
     * Called by the generated dispatcher after storage was denied with never-ask-again. The dialog
     * offers this app's system settings page, reached through a package: URI.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        new MyDailogBuilder(context).setTitle("温馨提示").setContent("文件存储权限被拒绝，请前往设置页面手动为APP开启权限。").setPositiveButton("去开启", new MyDailogBuilder.OnButtonClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                Uri packageUri = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                startActivity(intent);
                alertDialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 申请存储权限后下载
     */
    @TargetApi(23)
    private void requestDownload(SynCourseBean synCourseBean) {
        // Goes through the generated dispatcher, which calls downloadVideo at once when storage is
        // already granted and asks for it first otherwise. Runtime permissions exist from API 23,
        // which @TargetApi(23) matches.
        SyncCourseFragmentPermissionsDispatcher.downloadVideoWithPermissionCheck(this, synCourseBean);
    }

    /**
     * Target of the permission check; it is public so the generated dispatcher can call it.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void downloadVideo(SynCourseBean synCourseBean) {
        prepareDownload(synCourseBean);
    }

    /**
     * A download needs the course to be bought, no download flagged in progress and a known
     * download directory. Network type -1 shows a no-connection toast, and 1 loads the video info.
     * Any other type loads only when CARD_NET_SWITCH is on, with a toast about mobile data;
     * otherwise a dialog links to SettingActivity. currentVid and currentCourse are set before the
     * network branches, so they change even when nothing loads.
     */
    private void prepareDownload(SynCourseBean synCourseBean) {
        if (isBought) {
            if (!isDownloading) {
                if (downloadDir != null) {
                    int netWorkState = NetworkUtil.getNetworkType(context);
                    boolean cardSwitch = PreferenceUtil.getBoolean(context, "CARD_NET_SWITCH");
                    currentVid = synCourseBean.getPl_id();
                    currentCourse = synCourseBean;

                    // -1 无网络，1 wifi
                    if (netWorkState != -1) {
                        if (netWorkState != 1) {
                            if (cardSwitch) {
                                // The SDK looks up currentVid and reports the Video to
                                // videoLoadedListener, which chooses between stopping, resuming,
                                // asking for a bitrate and starting directly.
                                PolyvVideoVO.loadVideo(currentVid, videoLoadedListener);
                                Toast.makeText(context, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                            } else {
                                new MyDailogBuilder(context).setTitle("提示").setContent("当前无wifi，是否允许用流量下载").showCancelButton().setPositiveButton("前往设置", new MyDailogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onClick(AlertDialog alertDialog) {
                                        Intent intent = new Intent(context, SettingActivity.class);
                                        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                                        alertDialog.dismiss();
                                    }
                                }).create().show();
                            }

                        } else {
                            PolyvVideoVO.loadVideo(currentVid, videoLoadedListener);
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();

                }
            }
        } else {
            Toast.makeText(context, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a single-choice list of bitrate names; picking row i starts a download at bitrate i +
     * 1, so row 0 is bitrate 1 and row 2 is bitrate 3. The local alertDialog hides the field of
     * the same name.
     */
    private void showBitrateDialog(final Video video, List<CJKTVideo> videoList) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        Window updateDialog = alertDialog.getWindow();
        // show() comes before setContentView because the dialog installs its own content when
        // first shown, which would replace a layout set earlier.
        alertDialog.show();
        updateDialog.setContentView(R.layout.alertdialog_singlechoice);
        updateDialog.setBackgroundDrawableResource(android.R.color.transparent);
        Display d = getActivity().getWindowManager().getDefaultDisplay();//获取屏幕
        WindowManager.LayoutParams p = updateDialog.getAttributes();  //获取对话框当前的参数值
        // The width is 80% of the display width, truncated to int; a 1080-pixel display gives 864.
        p.width = (int) (d.getWidth() * 0.8);  //宽度设置为屏幕的0.8
        updateDialog.setAttributes(p);
        ListView listView = updateDialog.findViewById(R.id.list_bitrate);
        listView.setAdapter(new BitrateListAdapter(context, videoList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int bitrate = i + 1;
                // The record uses currentVid and currentCourse as they stand at tap time, plus the
                // video's duration and its file size at the chosen bitrate. It is added to the
                // database only when that vid has no record yet.
                final VideoDownloadInfo info = new VideoDownloadInfo(currentVid, video.getDuration(), video.getFileSize(bitrate), currentCourse.getQuestion_num(), bitrate, downloadDir, "", "");
                info.setTitle(currentCourse.getName());
                //操作数据库
                if (!downloadDao.hasDownload(video.getVid())) {
                    downloadDao.addDownloadFile(info);
                }
                final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(currentCourse.getPl_id(), bitrate);
                // The progress listener is attached before start(). The course id must be a
                // numeric string, since Integer.parseInt throws NumberFormatException otherwise;
                // the parsed id is the vid carried in every handler message.
                bindDownloadProgress(downloader, info, Integer.parseInt(currentCourse.getId()));
                //开启下载
                downloader.start(context.getApplicationContext());
                //刷新界面
                courseAdapter.notifyDataSetChanged();
                //提示
                Toast.makeText(context, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                //通知栏进度
                Intent intent = new Intent(context, DownloadListActivity.class);
                // A new PendingIntent to DownloadListActivity is stored in notifyIntent, so later
                // progress, success and failure notifications open the same screen. Every notify
                // call reuses notificationId, so each download replaces the one download
                // notification.
                notifyIntent = PendingIntent.getActivity(context, 0, intent, 0);
                RemoteViews remoteViews = new RemoteViews(ContextUtil.getPackageName(), R.layout.notification_layout);
                remoteViews.setTextViewText(R.id.tv_title, currentCourse.getName());
                remoteViews.setTextViewText(R.id.tv_percent, "0%");
                remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
                notificationBuilder.setCustomContentView(remoteViews)
                        .setSmallIcon(R.mipmap.icon_logo)
                        .setTicker("正在下载")
                        .setContentIntent(notifyIntent)
                        .setAutoCancel(true);
                notificationManager.notify(notificationId, notificationBuilder.build());
                alertDialog.dismiss();
            }
        });
    }

    /**
     * SDK callbacks do not touch views. Each one packs its data into a Message for
     * downloadHandler, so notification and adapter updates run on the thread that created the
     * handler.
     */
    private void bindDownloadProgress(final PolyvDownloader downloader, final VideoDownloadInfo info, final int vid) {
        downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
            // The latest total from onDownload is kept on the listener so the success message can
            // report it. It stays 0 if success arrives before any progress call.
            public long total;

            @Override
            public void onDownload(long current, long total) {
                this.total = total;
                //进度更新
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                Bundle bundle = new Bundle();
                bundle.putLong("current", current);
                bundle.putLong("total", total);
                bundle.putInt("vid", vid);
                bundle.putString("title", info.getTitle());
                msg.setData(bundle);
                downloadHandler.sendMessage(msg);
            }

            @Override
            public void onDownloadSuccess() {
                Message msg = new Message();
                msg.what = MSG_SUCCESS;
                Gson gson = new Gson();
                // The info object travels as a string produced by Gson and is read back with the
                // same class in MSG_SUCCESS.
                msg.obj = gson.toJson(info);
                Bundle bundle = new Bundle();
                bundle.putLong("total", total);
                bundle.putInt("vid", vid);
                msg.setData(bundle);
                downloadHandler.sendMessage(msg);
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason polyvDownloaderErrorReason) {
                Message msg = new Message();
                msg.what = MSG_FAILURE;
                Bundle bundle = new Bundle();
                bundle.putInt("vid", vid);
                msg.setData(bundle);
                downloadHandler.sendMessage(msg);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            long current, total;
            int vid;
            switch (msg.what) {
                // Progress is a whole percentage from integer division: current 250 of total 1000
                // gives 25. A total of 0 shows 0 instead of dividing by zero. The progress bar
                // gets total as its maximum and current as its progress, both cast to int.
                case MSG_PROGRESS:
                    bundle = msg.getData();
                    current = bundle.getLong("current");
                    total = bundle.getLong("total");
                    long progress;
                    if (total != 0) {
                        progress = current * 100 / total;
                    } else {
                        progress = 0;
                    }
                    vid = msg.getData().getInt("vid");
                    String title = msg.getData().getString("title");
                    //更新通知栏下载进度
                    RemoteViews remoteViews = new RemoteViews(ContextUtil.getPackageName(), R.layout.notification_layout);
                    remoteViews.setTextViewText(R.id.tv_title, title);
                    remoteViews.setTextViewText(R.id.tv_percent, progress + "%");
                    remoteViews.setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    notificationBuilder.setCustomContentView(remoteViews)
                            .setSmallIcon(R.mipmap.icon_logo)
                            .setTicker("正在下载")
                            .setContentIntent(notifyIntent)
                            .setAutoCancel(true);
                    notificationManager.notify(notificationId, notificationBuilder.build());

                    break;
                // On success the record is rebuilt from its Gson text, given the last known total
                // and marked finished, and added to the downloaded table only once. The adapter is
                // then redrawn so the row shows its new state.
                case MSG_SUCCESS:
                    Gson gson = new Gson();
                    VideoDownloadInfo info = gson.fromJson((String) msg.obj, VideoDownloadInfo.class);
                    bundle = msg.getData();
                    total = bundle.getLong("total");
                    //更新数据库
                    downloadDao.updateTotal(info, total);
                    downloadDao.markFinished(info.getVid());

                    if (!downloadDao.isDownloaded(info.getVid())) {
                        downloadDao.addDownloaded(info);
                    }

                    // The success notification replaces the progress one only while isDownloading
                    // is false.
                    if (!isDownloading) {
                        RemoteViews successViews = new RemoteViews(ContextUtil.getPackageName(), R.layout.notification_layout);
                        successViews.setTextViewText(R.id.tv_title, "视频下载成功");
                        successViews.setTextViewText(R.id.tv_percent, "100%");
                        successViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
                        notificationBuilder.setCustomContentView(successViews)
                                .setSmallIcon(R.mipmap.icon_logo)
                                .setTicker("视频下载成功")
                                .setContentIntent(notifyIntent)
                                .setAutoCancel(true);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    courseAdapter.notifyDataSetChanged();
                    break;
                case MSG_FAILURE:
                    // A failure only updates the notification. The database record added at start
                    // stays, so a later tap on that video finds an unfinished record and restarts
                    // it at the stored bitrate.
                    RemoteViews failureViews = new RemoteViews(ContextUtil.getPackageName(), R.layout.notification_layout);
                    failureViews.setTextViewText(R.id.tv_title, "视频下载失败");
                    failureViews.setTextViewText(R.id.tv_percent, "0%");
                    failureViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    notificationBuilder.setCustomContentView(failureViews)
                            .setSmallIcon(R.mipmap.icon_logo)
                            .setTicker("视频下载失败")
                            .setContentIntent(notifyIntent)
                            .setAutoCancel(true);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    break;
            }
        }
    };
    /**
     * notifyIntent, notificationBuilder and notificationManager are shared by every download.
     * notificationId is fixed, so each notify call updates one entry instead of adding another.
     */
    public PendingIntent notifyIntent;
    public NotificationCompat.Builder notificationBuilder;
    public int notificationId = 291;
    public NotificationManager notificationManager;

    /**
     * 视频信息加载后：停止正在进行的下载，或开始下载、选择码率
     */
    public Video.OnVideoLoaded videoLoadedListener = new Video.OnVideoLoaded() {

        // A null video ends the callback. The bitrate names come from the video's definition
        // count, and each name becomes one CJKTVideo for the dialog.
        @Override
        public void onloaded(Video video) {
            if (video == null)
                return;
            String[] bitRate = BitRateEnum.getBitRateNameArray(video.getDfNum());
            List<CJKTVideo> bitrateList = new ArrayList<>();
            for (int i = 0; i < bitRate.length; i++) {
                CJKTVideo videoBean = new CJKTVideo();
                videoBean.title = bitRate[i];
                bitrateList.add(videoBean);
            }
            String videoVid = video.getVid();
            // An already downloaded vid is ignored. An unfinished vid with a record toggles: if
            // its downloader for the stored bitrate is running and isDownloading is false, it is
            // stopped; otherwise it restarts at the stored bitrate. A vid with no record starts at
            // the last listed bitrate when isDownloading is set, and otherwise shows the bitrate
            // dialog.
            if (!downloadDao.isDownloaded(videoVid)) {
                if (downloadDao.hasDownload(videoVid)) {
                    //在数据库：正在下载或等待下载
                    VideoDownloadInfo info = downloadDao.getDownloadInfo(videoVid);
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(info.getVid(), info.getBitrate());
                    //下载器不为空，处于下载中
                    if (downloader != null && downloadDao != null && downloader.isDownloading() && !isDownloading) {
                        //点击后停止
                        downloader.stop();
                        //刷新界面
                        courseAdapter.notifyDataSetChanged();
                    } else {
                        startVideoDownload(video, info.getBitrate());

                    }
                } else {

                    if (isDownloading) {
                        // bitrateList.size() equals the last dialog row plus one, so three names
                        // give bitrate 3, the same value as picking the last row.
                        startVideoDownload(video, bitrateList.size());
                    } else {
                        showBitrateDialog(video, bitrateList);
                    }

                }
            }
        }
    };

    /**
     * Finds the course bean for the loaded video by its pl_id. View-type-3 rows in treeItems match
     * directly; for view-type-2 rows the children are searched, which reaches videos under
     * collapsed groups that are not in the flat list. With no match it returns without starting
     * anything.
     */
    private void startVideoDownload(final Video video, int bitrate) {
        SynCourseBean synCourseBean = null;
        for (TreeItem<SynCourseBean> treeItem : treeItems) {
            if (treeItem.getViewType() == 3 && treeItem.getData().getPl_id().equals(video.getVid())) {
                synCourseBean = treeItem.getData();
                break;
            } else if (treeItem.getViewType() == 2) {
                List<TreeItem<SynCourseBean>> childList = treeItem.getChildrenList();
                for (TreeItem<SynCourseBean> childItem : childList) {
                    if (childItem.getData().getPl_id().equals(video.getVid())) {
                        synCourseBean = childItem.getData();
                        break;
                    }
                }
                if (synCourseBean != null) {
                    break;
                }
            }
        }
        if (synCourseBean == null) {
            return;
        }
        // The record is built the same way as in the bitrate dialog, but here start() runs before
        // the progress listener is attached, and the adapter is refreshed after the notification
        // is posted.
        final VideoDownloadInfo info = new VideoDownloadInfo(synCourseBean.getPl_id(), video.getDuration(), video.getFileSize(bitrate), synCourseBean.getQuestion_num(), bitrate, downloadDir, "", "");
        info.setTitle(synCourseBean.getName());
        if (!downloadDao.hasDownload(synCourseBean.getPl_id())) {
            downloadDao.addDownloadFile(info);
        }
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(synCourseBean.getPl_id(), bitrate);
        downloader.start(context.getApplicationContext());
        bindDownloadProgress(downloader, info, Integer.parseInt(synCourseBean.getId()));
        Intent intent = new Intent(context, DownloadListActivity.class);
        notifyIntent = PendingIntent.getActivity(context, 0, intent, 0);
        RemoteViews remoteViews = new RemoteViews(ContextUtil.getPackageName(), R.layout.notification_layout);
        remoteViews.setTextViewText(R.id.tv_title, synCourseBean.getName());
        remoteViews.setTextViewText(R.id.tv_percent, "0%");
        remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
        notificationBuilder.setCustomContentView(remoteViews)
                .setSmallIcon(R.mipmap.icon_logo)
                .setTicker("正在下载")
                .setContentIntent(notifyIntent)
                .setAutoCancel(true);
        notificationManager.notify(notificationId, notificationBuilder.build());
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * Maps completion to a state. 3 of 5 done gives 1, which opens ExerciseOnlineActivity for
     * result 5023. 5 of 5 gives 0 and does nothing. 0 of 0 fails the first test, since 0 < 0 is
     * false, then meets the zero check and shows a toast saying there are no exercises.
     */
    @Override
    public void onExerciseClick(int position) {
        clickedPosition = position;
        SynCourseBean synCourseBean = courseAdapter.getItemList().get(clickedPosition).getData();
        int state = -1;
        int sumQuestion = synCourseBean.getQuestion_num();
        if (synCourseBean.getComplete_question() < sumQuestion) {
            //未完成
            state = 1;
        } else if (sumQuestion == 0) {
            //无题目
            state = -1;
        } else {
            //已完成
            state = 0;
        }

        switch (state) {
            case -1:
                Toast.makeText(context, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                break;
            case 1:
                //未开始 或者已经开始状态 直接跳转
                Intent intent = new Intent(context, ExerciseOnlineActivity.class);
                // The exercise screen receives the video's pl_id, a source marker and the course
                // id stored in the bean.
                intent.putExtra("pl_id", synCourseBean.getPl_id());
                intent.putExtra("from", "视频");
                intent.putExtra("course_id", synCourseBean.getCid());

                startActivityForResult(intent, 5023);
                break;
        }
    }

    /**
     * A download tap from the adapter enters the permission flow through requestDownload.
     */
    @Override
    public void onDownloadClick(SynCourseBean noteBean) {
        requestDownload(noteBean);
    }

    /**
     * Sets a white status bar each time the view is created; onHiddenChanged does the same when
     * the fragment is shown again after being hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        StatusBarUtil.setStatusBarColor(this.getActivity(), Color.WHITE);
        return inflater.inflate(R.layout.fragment_sync_course, container, false);
    }

    /**
     * Sets up the notification objects and both popups. setListener and bindCourseData use them
     * later, so this must run before either one.
     */
    @Override
    public void initViews(View view) {
        initNotification();
        initPopups();
        tlSynModule.setIndicatorAutoFitText(true);
    }


    /**
     * Brings row n to the top of the list in up to two steps. With rows 10 to 20 visible: n = 5
     * uses scrollToPosition alone, which places it at the top. n = 15 scrolls by the top offset of
     * child 5. n = 30 becomes visible only at the bottom, so scrollTarget and isNeedScroll have
     * the scroll listener call again, which then takes the middle branch.
     */
    public void moveToPosition(LinearLayoutManager linearLayoutManager, int n) {
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstVisibleItem) {
            rvSynCourse.scrollToPosition(n);
        } else if (n <= lastVisibleItem) {
            // getChildAt takes an index among the attached children, so subtracting the first
            // visible position turns the adapter position into that index.
            int top = rvSynCourse.getChildAt(n - firstVisibleItem).getTop();//滑动到第N个
            rvSynCourse.scrollBy(0, top);
        } else {
            rvSynCourse.scrollToPosition(n);
            scrollTarget = n;
            isNeedScroll = true;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {//fragment显示和隐藏监听
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //当前Fragment是show的状态
            StatusBarUtil.setStatusBarColor(this.getActivity(), Color.WHITE);
        }
    }

    /**
     * 动态权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results must reach the generated dispatcher, which calls downloadVideo on a grant or
        // onStorageDenied when the user chose never ask again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SyncCourseFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
