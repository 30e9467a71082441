/*
 * Robolectric tests that drive SyncCourseFragment, the my-course tab, against server data edited
 * as JSON before each fragment opens. They cover loading a course by version and grade, the
 * version and grade drop-downs, chapter tabs that follow the list scroll, the buy panel and its
 * checkout result, opening and closing groups, the state of each video row, video taps under each
 * network type, and exercise taps that go to ExerciseOnlineActivity and back. Most steps that
 * change views are followed by settle() before the asserts read the result.
 */
package com.valrira.mengrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valrira.mengrammar.activity.BuyOrderInfoActivity;
import com.valrira.mengrammar.activity.ExerciseOnlineActivity;
import com.valrira.mengrammar.activity.SettingActivity;
import com.valrira.mengrammar.activity.VideoFullActivity;
import com.valrira.mengrammar.adapter.RvSynCourseAdapter2;
import com.valrira.mengrammar.fragment.SyncCourseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.PreferenceUtil;

public class SyncCourseFragmentTest extends AppTestBase {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Gives null when the row is not laid out, and throws ClassCastException when the row is a
     * chapter or group row rather than a video.
     */
    private static RvSynCourseAdapter2.VideoViewHolder video(SyncCourseFragment fragment, int row) {
        return (RvSynCourseAdapter2.VideoViewHolder) fragment.rvSynCourse.findViewHolderForAdapterPosition(row);
    }

    /** Taps the row at position in a laid-out RecyclerView (the drop-downs' rows). */
    private static void tapRow(RecyclerView recyclerView, int position) {
        // Gives null when the row has not been laid out yet, which would fail on the next line;
        // this is why callers run settle() after a popup opens and before they tap.
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        // The touch point is 5 px inside the row's top-left corner, so it always falls on that
        // row.
        float x = row.getLeft() + 5;
        float y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 10 ms apart, count as a tap rather than a drag.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void storedVersionAndGradeLoadTheirCourse() {
        // Moves the first version to the end of the list, so the test shows the version is found
        // by its id and not by its position in the list.
        JsonArray versions = server.state.getAsJsonObject("syn").getAsJsonArray("versions");
        versions.add(versions.remove(0));
        // Ids 1 and 8 are the ones that choosing 人教版 and 八年级 store in
        // versionThenGradeAreStoredAndReload.
        SyncCourseFragment fragment = openMyCourse(1, 8);
        assertEquals("人教版", text(fragment.tvSynVersionStr));
        // Opening the version drop-down leaves the shown version unchanged until a row is tapped.
        fragment.llSynVersion.performClick();
        assertEquals("人教版", text(fragment.tvSynVersionStr));
        assertEquals("八年级", text(fragment.tvSynGradeStr));
        assertEquals(1, fragment.tlSynModule.getTabCount());
        // The course is not bought, so the buy bar shows the default price, ¥98, and the panel
        // lists the other periods.
        assertEquals(View.VISIBLE, fragment.flSynGoBuy.getVisibility());
        assertEquals("¥98", text(fragment.tv_syn_price));
        assertEquals("2年", text(fragment.synchronize_money_text2));
        assertEquals("¥228", text(fragment.synchronize_money_money3));
    }

    @Test
    public void treeOpensTheLastSeenGroupAndHidesBuyWhenBought() {
        // The server counts course "500" as bought once its id is in purchases, and that course is
        // the one (-1, -1) loads.
        server.state.getAsJsonArray("purchases").add(new JsonPrimitive("500"));
        SyncCourseFragment fragment = openMyCourse(-1, -1);
        assertEquals(View.GONE, fragment.flSynGoBuy.getVisibility());
        assertEquals(3, fragment.tlSynModule.getTabCount());
        // chapter 名词, groups 可数名词 (closed) and 不可数名词 (open, holding the last-seen video), ...
        assertEquals(9, fragment.treeItems.size());
        // A video name at index 3 shows that the open group's videos come right after the group
        // row.
        assertEquals("不可数名词的用法", fragment.treeItems.get(3).getData().getName());
        assertTrue(fragment.treeItems.get(2).isExpand());
        assertFalse(fragment.treeItems.get(1).isExpand());
        assertEquals("第1节 名词", fragment.treeItems.get(0).getData().getName());
    }

    @Test
    public void unknownCourseToastsAndOffersNothingToBuy() {
        // No course has version 2 and grade 8, so the server answers with an error code. The
        // fragment then toasts and hides the buy bar.
        SyncCourseFragment fragment = openMyCourse(2, 8);
        assertEquals("暂时未匹配到课程", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fragment.flSynGoBuy.getVisibility());
    }

    @Test
    public void versionThenGradeAreStoredAndReload() {
        SyncCourseFragment fragment = openMyCourse(2, 7);
        fragment.llSynVersion.performClick();
        // Clicking the version row opens the popup at once. The settle() that follows lets its
        // list lay out so tapRow can find the row.
        assertTrue(fragment.versionPopup.isShowing());
        settle();
        // The row is looked up by name, so the test does not depend on the order of the versions.
        tapRow(fragment.versionRecycler, fragment.versionNames.indexOf("人教版"));
        // Picking a version opens the grade popup straight away.
        assertTrue(fragment.gradePopup.isShowing());
        android.content.SharedPreferences lock = RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0);
        assertEquals(1, lock.getInt("syn_version_id", 0));
        // The default of 0 sets an absent key apart from the -1 stored here: picking a version
        // resets the stored grade until a grade is chosen.
        assertEquals(-1, lock.getInt("syn_grade_id", 0));
        settle();
        // Row 1 of the grade list is 八年级, which is stored as grade 8.
        tapRow(fragment.gradeRecycler, 1);

        assertFalse(fragment.gradePopup.isShowing());
        assertEquals(8, lock.getInt("syn_grade_id", 0));
        assertEquals("八年级", text(fragment.tvSynGradeStr));
        // Version 1 with grade 8 is the same single-tab course as in the first test.
        assertEquals("Unit 1", fragment.tlSynModule.getTabAt(0).getText().toString());
        assertEquals(1, fragment.tlSynModule.getTabCount());
    }

    @Test
    public void gradeBeforeVersionToasts() {
        SyncCourseFragment fragment = openMyCourse(-1, -1);
        fragment.llSynGrade.performClick();
        // With no version stored (-1), the grade row only toasts and opens no popup.
        assertEquals("请先选择教材版本", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.gradePopup.isShowing());
    }

    @Test
    @Config(qualifiers = "w320dp-h380dp")
    public void chapterTabsAndListScrollFollowEachOther() {
        SyncCourseFragment fragment = openMyCourse(-1, -1);
        LinearLayoutManager layout = (LinearLayoutManager) fragment.rvSynCourse.getLayoutManager();
        // tab 冠词 is the chapter at row 6, below the screen at first
        assertTrue(layout.findLastVisibleItemPosition() < 6);
        // Selecting the third tab must scroll the list far enough to bring that chapter's row 6
        // into view.
        fragment.tlSynModule.getTabAt(2).select();
        settle();
        assertTrue(layout.findLastVisibleItemPosition() >= 6);

        // Row 4 lies below the second chapter's header and above the third chapter's row 6. With
        // row 4 at the top, the second tab (index 1) should be the selected one.
        layout.scrollToPositionWithOffset(4, 0);
        settle();
        // The 1 px scrollBy makes a real scroll, which is what the tab syncing is checked against.
        fragment.rvSynCourse.scrollBy(0, 1);
        settle();
        // The TabLayout's first child holds one view per tab, so isSelected can be read tab by
        // tab.
        ViewGroup tabStrip = (ViewGroup) fragment.tlSynModule.getChildAt(0);
        assertTrue(tabStrip.getChildAt(1).isSelected());
        assertFalse(tabStrip.getChildAt(2).isSelected());
    }

    @Test
    public void buyPanelOrdersTheChosenPeriodAndReloadsAfterPurchase() {
        SyncCourseFragment fragment = openMyCourse(-1, -1);
        // With the course not bought, the first click on the buy bar only opens the price panel.
        fragment.flSynGoBuy.performClick();
        assertEquals(View.VISIBLE, fragment.synchronize_money_linback.getVisibility());
        fragment.synchronize_money_reback2.performClick();
        assertEquals("¥168", text(fragment.tv_syn_price));
        // Closing the panel and opening it again brings the price back to ¥98, so a chosen period
        // is not kept from one opening to the next.
        fragment.synchronize_money_close.performClick();
        fragment.flSynGoBuy.performClick();
        assertEquals("¥98", text(fragment.tv_syn_price));
        fragment.synchronize_money_reback2.performClick();
        // A click on the buy bar while the panel is open places the order for the chosen period
        // and hides the panel.
        fragment.flSynGoBuy.performClick();
        settle();
        assertEquals(View.GONE, fragment.synchronize_money_linback.getVisibility());

        // The checkout screen is started for a result, so its answer comes back to the fragment.
        Intent checkout = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(BuyOrderInfoActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("syn_course", checkout.getStringExtra("type"));
        // "2001" is the first order id a fresh server hands out.
        assertEquals("2001", checkout.getStringExtra("id"));
        // The new order comes after the seed orders, at index 7. Its amount is the chosen period's
        // price, 168.
        assertEquals("168", server.state.getAsJsonArray("orders").get(7).getAsJsonObject().get("amount").getAsString());

        server.state.getAsJsonArray("purchases").add(new JsonPrimitive("500"));
        // Delivering result code 5045 makes the fragment load again. The server now counts the
        // course as bought, so the buy bar goes away.
        shadowOf(fragment.getActivity()).receiveResult(checkout, 5045, null);
        settle();
        assertEquals(View.GONE, fragment.flSynGoBuy.getVisibility());
    }

    @Test
    public void groupsExpandAndCollapse() {
        JsonObject pronouns = server.state.getAsJsonObject("syn").getAsJsonArray("courses").get(0).getAsJsonObject()
                .getAsJsonArray("chapter_list").get(1).getAsJsonObject();
        // Adds a group with no videos to the second chapter. Its count of videos comes out as 0.
        pronouns.getAsJsonArray("father_list").add(JsonParser.parseString("{id:'111',father_name:'指示代词',node_list:[]}"));
        SyncCourseFragment fragment = openMyCourse(-1, -1);
        RecyclerView.Adapter adapter = fragment.rvSynCourse.getAdapter();
        // Row 1 is the closed group 可数名词. Before the click the list has 10 rows: the 9 of the
        // unchanged tree plus the added group.
        fragment.rvSynCourse.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        // 10 rows plus the group's 2 videos make 12, and closing it again takes the list back to
        // 10.
        assertEquals(12, adapter.getItemCount());
        assertEquals("可数名词的复数", fragment.courseAdapter.getItemList().get(2).getData().getName());
        fragment.rvSynCourse.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals(10, adapter.getItemCount());
        // a group without videos shows no arrow and opens nothing
        fragment.rvSynCourse.findViewHolderForAdapterPosition(6).itemView.performClick();
        settle();
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void videoRowsShowLockFreeLastLearnedAndExerciseState() {
        SyncCourseFragment fragment = openMyCourse(-1, -1);
        // Opens the group at row 1, which puts its 2 videos at rows 2 and 3.
        fragment.rvSynCourse.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        RvSynCourseAdapter2.VideoViewHolder free = video(fragment, 2);
        assertEquals(View.VISIBLE, free.ivFreeFlag.getVisibility());
        assertEquals(View.GONE, free.ivLock.getVisibility());
        // A free video with no exercise done shows a fixed text instead of a count.
        assertEquals("暂未做题", text(free.tvExerciseStatus));
        RvSynCourseAdapter2.VideoViewHolder locked = video(fragment, 3);
        assertEquals(View.VISIBLE, locked.ivLock.getVisibility());
        assertEquals(View.GONE, locked.llVideo.getVisibility());
        // The count is done over total questions of that video: 2 of 5.
        assertEquals("习题：2 / 5", text(locked.tvExerciseStatus));
        assertEquals(View.GONE, locked.tvLastLearnedFlag.getVisibility());
        locked.ivLock.performClick();
        assertEquals("解锁课程后才能学习哦", ShadowToast.getTextOfLatestToast());
        // The last-learned video was at row 3 in the closed tree. Opening the group above it adds
        // 2 rows, so it is now at row 5.
        assertEquals(View.VISIBLE, video(fragment, 5).tvLastLearnedFlag.getVisibility());
    }

    @Test
    public void videoTapFollowsTheNetwork() {
        // Version 1, grade 7 opens a course whose row 2 is video v2001.
        SyncCourseFragment fragment = openMyCourse(1, 7);
        View play = video(fragment, 2).ivToVideo;

        // With no network, the tap only toasts and starts nothing.
        network(null);
        play.performClick();
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());

        network(ConnectivityManager.TYPE_WIFI);
        play.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(VideoFullActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v2001", intent.getStringExtra("pl_id"));

        // On mobile data, with the data switch off, the tap asks first. The dialog has no negative
        // button, and its positive button opens the settings screen without waiting for a result.
        network(ConnectivityManager.TYPE_MOBILE);
        play.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前无wifi，是否允许用流量播放", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // A separate SettingActivity turns on CARD_NET_SWITCH in the preferences. The fragment's
        // next tap reads the same preferences, so it now toasts and plays.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.cardNetSwitch.performClick();
        assertTrue(PreferenceUtil.getBoolean(settings, "CARD_NET_SWITCH"));
        play.performClick();
        assertEquals("您正在使用流量观看", ShadowToast.getTextOfLatestToast());
        assertEquals(VideoFullActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exerciseTapRulesAndTheCountDoneOnTheExerciseScreen() {
        // The course is bought, so no row is locked and only the exercise state decides what a tap
        // does.
        server.state.getAsJsonArray("purchases").add(new JsonPrimitive("500"));
        SyncCourseFragment fragment = openMyCourse(-1, -1);
        fragment.rvSynCourse.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        // the row of v1003 (no questions) was bound at row 3, before the group above opened
        video(fragment, 5).ivToExercise.performClick();
        assertEquals("本课程暂未提供习题", ShadowToast.getTextOfLatestToast());
        // A video with no questions starts no screen.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivityForResult());

        video(fragment, 3).ivToExercise.performClick();
        Intent exercise = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ExerciseOnlineActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals("v1002", exercise.getStringExtra("pl_id"));
        // The exercise screen gets the video's pl_id and the course id of the loaded course.
        assertEquals("500", exercise.getStringExtra("course_id"));
        ExerciseOnlineActivity screen = Robolectric.buildActivity(ExerciseOnlineActivity.class, exercise).setup().get();
        settle();
        // The server records 2 of 5 questions as done for v1002, so the screen opens at question
        // 3.
        assertEquals("第 3 题 / 共 5 题", text(screen.progressText));
        // Each done press makes the server record one more question as done, up to question_num.
        screen.doneButton.performClick();
        settle();
        assertEquals("第 4 题 / 共 5 题", text(screen.progressText));
        screen.onBackPressed();
        // The screen's result goes back to the fragment, which then shows the new count on the
        // row.
        shadowOf(fragment.getActivity()).receiveResult(exercise, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
        assertEquals("习题：3 / 5", text(video(fragment, 3).tvExerciseStatus));

        video(fragment, 3).ivToExercise.performClick();
        exercise = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(ExerciseOnlineActivity.class, exercise).setup().get();
        settle();
        screen.doneButton.performClick();
        settle();
        // This is the fifth and last question, so the screen finishes by itself.
        screen.doneButton.performClick();
        settle();
        assertTrue(screen.isFinishing());
        shadowOf(fragment.getActivity()).receiveResult(exercise, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
        assertEquals("习题：5 / 5", text(video(fragment, 3).tvExerciseStatus));
        video(fragment, 3).ivToExercise.performClick();
        // With all 5 questions done, tapping the exercise icon starts nothing.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivityForResult());
    }
}
