/*
 * Runs one exercise session for the video named by the pl_id extra. onCreate builds a progress
 * label and a done button in code, then asks the server for the current exercise state. Each
 * button press posts a completion, and that reply goes through the same show method. Every
 * successful reply updates the result, so the caller receives the count done so far, and the
 * screen closes once the completed count reaches the total.
 */
package com.valrira.mengrammar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.mengrammar.baseclass.BaseResponse;
import com.valrira.mengrammar.bean.SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean;
import com.valrira.mengrammar.callback.HttpCallback;
import com.valrira.mengrammar.net.APIService;
import com.valrira.mengrammar.net.RetrofitClient;

import retrofit2.Call;

/**
 * 在线做题：显示该视频（pl_id）的下一题（第 k 题 / 共 n 题），“完成本题”在服务器上记下这一题。
 * 返回时和做完最后一题后，以结果码5047带回本次做完的题数 complete_q_num
 */
public class ExerciseOnlineActivity extends Activity {
    public TextView progressText;
    public Button doneButton;
    /**
     * Questions completed in this session only, counted from successful completion replies; it
     * starts at 0 on every launch.
     */
    private int doneCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        progressText = new TextView(this);
        doneButton = new Button(this);
        doneButton.setText("完成本题");
        layout.addView(progressText);
        layout.addView(doneButton);
        setContentView(layout);

        final String plId = getIntent().getStringExtra("pl_id");
        final APIService apiService = RetrofitClient.getAPIService();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(apiService.postExerciseDone(plId), true);
            }
        });
        show(apiService.getExercise(plId), false);
    }

    /** Shows the next question of the video the server answers with, or finishes after the last. */
    private void show(Call<BaseResponse<NodeListBean>> call, final boolean done) {
        call.enqueue(new HttpCallback<BaseResponse<NodeListBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<NodeListBean>> call, BaseResponse<NodeListBean> response) {
                // Only completion replies count, because the first load passes done as false and
                // adds nothing.
                if (done) {
                    doneCount++;
                }
                // The result is set before any finish, so leaving early and finishing after the
                // last question both return the latest count; for example, two completions give
                // complete_q_num 2.
                setResult(5047, new Intent().putExtra("complete_q_num", doneCount));
                NodeListBean node = response.getData();
                // With 3 of 5 completed the label shows question 4 of 5; with 5 of 5 the activity
                // closes.
                if (node.getComplete_question() < node.getQuestion_num()) {
                    progressText.setText("第 " + (node.getComplete_question() + 1) + " 题 / 共 " + node.getQuestion_num() + " 题");
                } else {
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(ExerciseOnlineActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
