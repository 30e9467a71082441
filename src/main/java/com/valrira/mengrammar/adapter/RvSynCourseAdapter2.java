/*
 * Shows a course tree of modules, chapters and videos as one flat RecyclerView list, and each
 * row's TreeItem reports its own view type. Clicking a chapter splices its video items into items
 * right below it, or removes them. For chapters of the last module, expandedCount tracks how many
 * videos are open. From that count a dp height for the last module is estimated, and any space
 * left in the list goes into the bottom margin of the final visible row, which is the final
 * chapter or the final video. Video rows show exercise progress, download state and lock state,
 * and they start the player and pass exercise and download taps to optional listeners.
 */
package com.valrira.mengrammar.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.LinearSmoothScroller;

import image.ImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mengrammar.R;
import com.valrira.mengrammar.activity.SettingActivity;
import com.valrira.mengrammar.activity.VideoFullActivity;
import com.valrira.mengrammar.bean.SynCourseBean;
import com.valrira.mengrammar.bean.TreeItem;
import com.valrira.mengrammar.bean.VideoDownloadInfo;
import com.valrira.mengrammar.utils.dialog.MyDailogBuilder;
import com.easefun.polyvsdk.PolyvDownloaderManager;

import java.util.List;

import base.BaseRvAdapter;

import db.DownloadDao;

import prefs.PreferenceUtil;

import utils.DensityUtil;
import util.NetworkUtil;

public class RvSynCourseAdapter2 extends BaseRvAdapter<TreeItem<SynCourseBean>, RecyclerView.ViewHolder> {

    /**
     * View type codes that each TreeItem returns from getViewType. Both onCreateViewHolder and
     * onBindViewHolder branch on them.
     */
    public static final int TYPE_MODULE = 1;
    public static final int TYPE_CHAPTER = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * When true, every video row shows its exercise, download and play groups and hides the lock,
     * whatever the row's free flag is.
     */
    public boolean unlockAll;
    /**
     * Number of video rows currently inserted under chapters of the last module. The chapter click
     * handler raises and lowers it, and it feeds the height estimate for the filler margin.
     */
    public int expandedCount;
    /**
     * Set while binding the chapter flagged last of all modules. Its parent's child count enters
     * the height estimate, and its expand state decides whether that chapter or the final video
     * takes the filler margin.
     */
    public TreeItem<SynCourseBean> lastChapter;
    /**
     * The layout params object of the view that most recently bound the final chapter. Click
     * handlers change its margins in place.
     */
    public ViewGroup.MarginLayoutParams lastChapterParams;
    /**
     * The layout params object of the view that most recently bound the final video. Click
     * handlers move the filler margin here while the final chapter is expanded.
     */
    public ViewGroup.MarginLayoutParams lastVideoParams;

    /**
     * Used to read the list's measured height for the filler margin and to get a clicked chapter's
     * current adapter position.
     */
    public RecyclerView recyclerView;
    public OnExerciseClickListener exerciseListener;
    public OnDownloadClickListener downloadListener;
    /**
     * Asked on every video bind whether the row's video is downloaded or has a download record,
     * which picks the icon.
     */
    public final DownloadDao downloadDao;//缓存的帮助类

    /**
     * -1 stands for no selected row.
     */
    public int selectedPosition = -1;

    /**
     * chapterList goes to the base adapter. This class reads and splices rows through items.
     */
    public RvSynCourseAdapter2(Context context, RecyclerView recyclerView, List<TreeItem<SynCourseBean>> chapterList, boolean unlockAll) {
        super(context, chapterList);
        this.recyclerView = recyclerView;
        this.unlockAll = unlockAll;
        downloadDao = new DownloadDao(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data, so each TreeItem must report one of the three codes above.
        return items.get(position).getViewType();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 做题页返回后，把新完成的题数加到该行（经由带payload的局部刷新）
     */
    public void updateCompleteQuestion(int position, int count) {
        // Passing the count as a payload sends this row through the partial path of
        // onBindViewHolder. The position must belong to a video row. Example: a count of 2 on a
        // row at 3 completed questions makes it 5.
        notifyItemChanged(position, count);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Payloads come only from updateCompleteQuestion, so the holder is taken to be a video
            // row.
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            TreeItem<SynCourseBean> videoTreeItemBean = items.get(position);
            SynCourseBean videoBean = videoTreeItemBean.getData();
            Integer addValue = (Integer) payloads.get(0);
            // The sum is written back into the bean, so later full binds show the new total as
            // well.
            int complete_question = videoBean.getComplete_question() + addValue;
            videoBean.setComplete_question(complete_question);
            // The prefix 习题： is three characters long, so the span from index 3 covers exactly the
            // digits of the completed count. Example: 5 of 12 gives 习题：5 / 12 and colours index 3
            // up to 4.
            SpannableStringBuilder SS = new SpannableStringBuilder("习题：" + complete_question + " / " + videoBean.getQuestion_num());
            SS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_blue)), 3, 3 + String.valueOf(complete_question).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            videoHolder.tvExerciseStatus.setText(SS);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The default branch handles TYPE_MODULE and any code that is not listed.
        switch (viewType) {
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_module, parent, false);
                holder = new ModuleViewHolder(view);
                break;
            case TYPE_CHAPTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_chapter, parent, false);
                holder = new ChapterViewHolder(view);
                break;
            case TYPE_VIDEO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_video2, parent, false);
                holder = new VideoViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any type that is neither module nor chapter is bound as a video row.
        if (getItemViewType(position) == TYPE_MODULE) {
            bindModule(position, (ModuleViewHolder) holder);
        } else if (getItemViewType(position) == TYPE_CHAPTER) {
            bindChapter(position, (ChapterViewHolder) holder);
        } else {
            bindVideo(position, (VideoViewHolder) holder);
        }
    }

    /**
     * A null item or null data skips the update, and the recycled row keeps its earlier text.
     */
    private void bindModule(int position, ModuleViewHolder holder) {
        TreeItem<SynCourseBean> moduleItem = items.get(position);
        if (moduleItem != null) {
            SynCourseBean moduleBean = moduleItem.getData();
            if (moduleBean != null) {
                holder.tvModule.setText(moduleBean.getName());
            }
        }
    }

    private void bindChapter(final int position, final ChapterViewHolder holder) {
        final TreeItem<SynCourseBean> chapterTreeItemBean = items.get(position);
        final SynCourseBean catalogBean = chapterTreeItemBean.getData();
        if (catalogBean != null) {
            // This is the row's own params object, so the later click handler edits the same
            // instance.
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // The gaps and background depend on where the chapter sits in the tree. The first
            // chapter of a module gets no gaps and the top background. Other chapters get a 1 dp
            // top gap, and the last chapter of a module or of the whole list picks a closing
            // background.
            if (catalogBean.isFirstChapterOneModule()) {
                params.topMargin = DensityUtil.dp2px(context, 0);
                params.bottomMargin = DensityUtil.dp2px(context, 0);
                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
            } else if (catalogBean.isLastChapterALLModule()) {
                // Records the final chapter and its params so the click handler and bindVideo can
                // reuse them.
                lastChapter = items.get(position);
                lastChapterParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (chapterTreeItemBean.isExpand()) {
                    // When expanded, videos follow this chapter, so it takes no filler margin. A
                    // module whose only chapter is this one keeps the top background because the
                    // chapter is also its first.
                    if (chapterTreeItemBean.getParentBean().getChildrenList().size() == 1) {
                        lastChapterParams.bottomMargin = DensityUtil.dp2px(context, 0);
                        lastChapterParams.topMargin = DensityUtil.dp2px(context, 0);
                        holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                    } else {
                        lastChapterParams.bottomMargin = DensityUtil.dp2px(context, 0);
                        lastChapterParams.topMargin = DensityUtil.dp2px(context, 1);
                        holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                    }
                } else {
                    // Estimate in dp: 28, plus 54 per chapter of the last module, plus 59.5 per
                    // open video, plus 1 per chapter and per open video. Example: 3 chapters and
                    // no open videos give 28 + 162 + 0 + 3 = 193. With 2 open videos the estimate
                    // is 28 + 162 + 119 + 5 = 314.
                    float heightDp = (28 + (chapterTreeItemBean.getParentBean().getChildrenList().size() * (44 + 10)) + expandedCount * (44 + 15.5f) + (chapterTreeItemBean.getParentBean().getChildrenList().size() + expandedCount) * 1);
                    int height = DensityUtil.dp2px(context, heightDp);
                    // If the list is taller than the estimate in pixels, the difference becomes
                    // the bottom margin, so the last module's rows plus the margin reach the
                    // list's full height. Otherwise a fixed 15 dp margin is used.
                    if (recyclerView.getMeasuredHeight() > height) {
                        lastChapterParams.bottomMargin = recyclerView.getMeasuredHeight() - height;
                    } else {
                        lastChapterParams.bottomMargin = DensityUtil.dp2px(context, 15);
                    }
                    if (chapterTreeItemBean.getParentBean().getChildrenList().size() == 1) {
                        lastChapterParams.topMargin = DensityUtil.dp2px(context, 0);
                        holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bottom_bg);
                    } else {
                        lastChapterParams.topMargin = DensityUtil.dp2px(context, 1);
                        holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                    }
                }
            } else if (catalogBean.isLastChapterOneModule()) {
                params.bottomMargin = DensityUtil.dp2px(context, 0);
                params.topMargin = DensityUtil.dp2px(context, 1);
                if (chapterTreeItemBean.isExpand()) {
                    holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                }
            } else {
                params.bottomMargin = DensityUtil.dp2px(context, 0);
                params.topMargin = DensityUtil.dp2px(context, 1);
                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
            }
            // The arrow is shown only when there are videos to open. A null or empty child list
            // hides it.
            if (chapterTreeItemBean.getChildrenList() != null && chapterTreeItemBean.getChildrenList().size() != 0) {
                holder.ivArrow.setVisibility(View.VISIBLE);
            } else {
                holder.ivArrow.setVisibility(View.GONE);
            }
            // A zero duration sets the angle at once on binding, so a recycled arrow matches this
            // chapter's state without animating.
            if (chapterTreeItemBean.isExpand()) {
                holder.ivArrow.animate().rotation(180).setDuration(0);
            } else {
                holder.ivArrow.animate().rotation(0).setDuration(0);
            }
            holder.tvChapter.setText(catalogBean.getName());
            // The number shown comes from the bean's own count, not from the size of the child
            // list.
            holder.tvVideoNum.setText(String.valueOf(catalogBean.getCount_node()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group without videos has nothing to open or close.
                    if (chapterTreeItemBean.getChildrenList() == null) {
                        return;
                    }
                    // The position is read at click time because rows above may have been inserted
                    // or removed since binding, which would make the bound position wrong.
                    int pos = recyclerView.getChildAdapterPosition(holder.itemView);
                    // Collapsing restores this chapter's closed look and removes its videos.
                    // Expanding does the reverse.
                    if (chapterTreeItemBean.isExpand()) {
                        chapterTreeItemBean.setExpand(false);
                        // Only chapters of the last module change expandedCount. The filler margin
                        // is then recalculated and moved to whichever row is now last: the final
                        // chapter while it is collapsed, otherwise the final video.
                        if (chapterTreeItemBean.getParentBean().getData().isLastModule()) {
                            expandedCount -= chapterTreeItemBean.getChildrenList().size();
                            int height = DensityUtil.dp2px(context, (28 + (chapterTreeItemBean.getParentBean().getChildrenList().size() * (44 + 10)) + expandedCount * (44 + 15.5f) + (chapterTreeItemBean.getParentBean().getChildrenList().size() + expandedCount) * 1));
                            if (lastChapter != null && !lastChapter.isExpand()) {
                                if (lastChapterParams != null) {
                                    if (recyclerView.getMeasuredHeight() > height) {
                                        lastChapterParams.bottomMargin = recyclerView.getMeasuredHeight() - height;
                                    } else {
                                        lastChapterParams.bottomMargin = DensityUtil.dp2px(context, 15);
                                    }
                                    lastChapterParams.topMargin = DensityUtil.dp2px(context, 1);
                                }
                            } else if (lastVideoParams != null) {
                                if (recyclerView.getMeasuredHeight() > height) {
                                    lastVideoParams.bottomMargin = recyclerView.getMeasuredHeight() - height;
                                } else {
                                    lastVideoParams.bottomMargin = DensityUtil.dp2px(context, 15);
                                }
                                lastVideoParams.topMargin = DensityUtil.dp2px(context, 1);
                            }
                        }
                        // These are the same four position cases as in bindChapter, using the
                        // collapsed backgrounds.
                        if (catalogBean.isLastChapterALLModule()) {
                            if (chapterTreeItemBean.getParentBean().getChildrenList().size() == 1) {
                                lastChapterParams.topMargin = DensityUtil.dp2px(context, 0);
                                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bottom_bg);
                            } else {
                                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                            }
                        } else if (catalogBean.isFirstChapterOneModule()) {
                            params.topMargin = DensityUtil.dp2px(context, 0);
                            params.bottomMargin = DensityUtil.dp2px(context, 0);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                        } else if (catalogBean.isLastChapterOneModule()) {
                            params.bottomMargin = DensityUtil.dp2px(context, 0);
                            params.topMargin = DensityUtil.dp2px(context, 1);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                        } else {
                            params.bottomMargin = DensityUtil.dp2px(context, 0);
                            params.topMargin = DensityUtil.dp2px(context, 1);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                        }
                        // With no explicit duration the animator's default duration applies, so
                        // the arrow turns visibly, unlike the binding path.
                        holder.ivArrow.animate().rotation(0);
                        // While expanded, a chapter's videos sit in the rows directly below it, so
                        // removing that many rows after pos undoes the expansion. Example: a
                        // chapter at row 4 with 3 videos removes rows 5 to 7 and reports 3
                        // removals starting at 5.
                        items.subList(pos + 1, pos + chapterTreeItemBean.getChildrenList().size() + 1).clear();
                        notifyItemRangeRemoved(pos + 1, chapterTreeItemBean.getChildrenList().size());
                    } else {
                        chapterTreeItemBean.setExpand(true);
                        if (chapterTreeItemBean.getParentBean().getData().isLastModule()) {
                            // Added before the height is computed, so the estimate already
                            // includes the videos being opened.
                            expandedCount += chapterTreeItemBean.getChildrenList().size();
                            int height = DensityUtil.dp2px(context, (28 + (chapterTreeItemBean.getParentBean().getChildrenList().size() * (44 + 10)) + expandedCount * (44 + 15.5f) + (chapterTreeItemBean.getParentBean().getChildrenList().size() + expandedCount) * 1));
                            if (lastChapter != null && !lastChapter.isExpand()) {
                                if (lastChapterParams != null) {
                                    if (recyclerView.getMeasuredHeight() > height) {
                                        lastChapterParams.bottomMargin = recyclerView.getMeasuredHeight() - height;
                                    } else {
                                        lastChapterParams.bottomMargin = DensityUtil.dp2px(context, 15);
                                    }
                                    lastChapterParams.topMargin = DensityUtil.dp2px(context, 1);
                                }
                            } else if (lastVideoParams != null) {
                                if (recyclerView.getMeasuredHeight() > height) {
                                    lastVideoParams.bottomMargin = recyclerView.getMeasuredHeight() - height;
                                } else {
                                    lastVideoParams.bottomMargin = DensityUtil.dp2px(context, 15);
                                }
                                lastVideoParams.topMargin = DensityUtil.dp2px(context, 1);
                            }
                        }
                        holder.ivArrow.animate().rotation(180);
                        // The sublist spans the whole child list. Its items are inserted right
                        // after the chapter, which keeps the layout that collapsing relies on.
                        List<TreeItem<SynCourseBean>> videoItems = chapterTreeItemBean.getChildrenList().subList(0, chapterTreeItemBean.getChildrenList().size());
                        items.addAll(pos + 1, videoItems);
                        notifyItemRangeInserted(pos + 1, videoItems.size());
                        if (catalogBean.isFirstChapterOneModule()) {
                            params.topMargin = DensityUtil.dp2px(context, 0);
                            params.bottomMargin = DensityUtil.dp2px(context, 0);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                        } else if (catalogBean.isLastChapterALLModule()) {
                            // Expanding the final chapter scrolls to the new last row, so its
                            // videos come into view.
                            recyclerView.smoothScrollToPosition(items.size() - 1);
                            params.bottomMargin = DensityUtil.dp2px(context, 0);
                            // A module whose only chapter is this one makes it also the first
                            // chapter, so it keeps the top background and no top gap.
                            if (chapterTreeItemBean.getParentBean().getChildrenList().size() == 1) {
                                lastChapterParams.topMargin = DensityUtil.dp2px(context, 0);
                                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                            } else {
                                params.topMargin = DensityUtil.dp2px(context, 1);
                                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                            }
                        } else {
                            params.bottomMargin = DensityUtil.dp2px(context, 0);
                            params.topMargin = DensityUtil.dp2px(context, 1);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                        }
                    }
                }
            });
        }
    }

    private void bindVideo(final int position, final VideoViewHolder holder) {
        final SynCourseBean bean = items.get(position).getData();
        if (bean != null) {

            // The final video carries the filler margin, using the same height estimate as the
            // chapter code. lastChapter must already be set by binding the final chapter, which
            // sits above this row.
            if (bean.isLastVideo()) {
                lastVideoParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                float heightDp = (28 + (lastChapter.getParentBean().getChildrenList().size() * (44 + 10)) + expandedCount * (44 + 15.5f) + (lastChapter.getParentBean().getChildrenList().size() + expandedCount) * 1);
                int height = DensityUtil.dp2px(context, heightDp);
                if (recyclerView.getMeasuredHeight() > height) {
                    lastVideoParams.bottomMargin = recyclerView.getMeasuredHeight() - height;
                } else {
                    lastVideoParams.bottomMargin = DensityUtil.dp2px(context, 15);
                }
                lastVideoParams.topMargin = DensityUtil.dp2px(context, 1);
            } else {
                // A recycled view may still carry a filler margin, so every other video row is
                // reset to no bottom gap and a 1 dp top gap.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                params.bottomMargin = DensityUtil.dp2px(context, 0);
                params.topMargin = DensityUtil.dp2px(context, 1);
            }
            holder.tvVideo.setText(bean.getName());
            // With zero completed questions a placeholder text replaces the count.
            if (bean.getComplete_question() == 0) {
                holder.tvExerciseStatus.setText("暂未做题");
            } else {
                SpannableStringBuilder SS = new SpannableStringBuilder("习题：" + bean.getComplete_question() + " / " + bean.getQuestion_num());
                SS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_blue)), 3, 3 + String.valueOf(bean.getComplete_question()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvExerciseStatus.setText(SS);
            }
            // The flag appears only when last_see equals 1.
            if (bean.getLast_see() == 1) { // 最后点击 1是 0否
                holder.tvLastLearnedFlag.setVisibility(View.VISIBLE);
            } else {
                holder.tvLastLearnedFlag.setVisibility(View.GONE);
            }
            // 根据购买情况改变item行为
            if (unlockAll) {
                holder.ivLock.setVisibility(View.GONE);
                holder.llExercise.setVisibility(View.VISIBLE);
                holder.llDownload.setVisibility(View.VISIBLE);
                holder.llVideo.setVisibility(View.VISIBLE);
            } else {
                // Without unlockAll, only rows whose isfree equals 1 get the free marker and the
                // three action groups. Every other row shows just the lock.
                if (bean.getIsfree() == 1) {
                    holder.ivFreeFlag.setVisibility(View.VISIBLE);
                    holder.ivLock.setVisibility(View.GONE);
                    holder.llExercise.setVisibility(View.VISIBLE);
                    holder.llDownload.setVisibility(View.VISIBLE);
                    holder.llVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.ivFreeFlag.setVisibility(View.GONE);
                    holder.ivLock.setVisibility(View.VISIBLE);
                    holder.llExercise.setVisibility(View.GONE);
                    holder.llDownload.setVisibility(View.GONE);
                    holder.llVideo.setVisibility(View.GONE);
                }
            }

            // A download record that is not finished is checked against the Polyv downloader for
            // its stored vid and bitrate. A paused task and a video with no record both show
            // btn_download1.
            if (downloadDao.isDownloaded(bean.getPl_id())) {
                // 此视频已下载
                holder.ivToDownload.setImageResource(R.mipmap.btn_download3);
            } else if (downloadDao.hasDownload(bean.getPl_id())) {
                VideoDownloadInfo downloadInfo = downloadDao.getDownloadInfo(bean.getPl_id());
                if (PolyvDownloaderManager.getPolyvDownloader(downloadInfo.getVid(), downloadInfo.getBitrate()).isDownloading()) {
                    // 正在下载
                    ImageLoader.with(context).load(R.mipmap.btn_download2).into(holder.ivToDownload);
                } else {
                    // 等待下载（暂停）
                    holder.ivToDownload.setImageResource(R.mipmap.btn_download1);
                }
            } else {
                // 无下载信息，则显示可下载
                holder.ivToDownload.setImageResource(R.mipmap.btn_download1);
            }
            // 视频点击事件
            holder.ivToVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // node_id and vid both carry the row's id. canShare and type are fixed values.
                    Intent intent = new Intent();
                    intent.setClass(context, VideoFullActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("course_id", bean.getCid());
                    bundle.putString("node_id", bean.getId());
                    bundle.putString("pl_id", bean.getPl_id());
                    bundle.putString("vid", bean.getId());
                    bundle.putString("title", bean.getName());
                    bundle.putBoolean("canShare", false);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    // Type -1 only shows a toast. Type 1 starts the player for a result, which
                    // requires context to be an Activity. Any other type plays only if the stored
                    // CARD_NET_SWITCH flag is true. Otherwise a dialog offers to open settings and
                    // does not start playback.
                    int type = NetworkUtil.getNetworkType(context);
                    boolean switch_flag = PreferenceUtil.getBoolean(context, "CARD_NET_SWITCH");
                    switch (type) {
                        case -1:
                            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            ((Activity) context).startActivityForResult(intent, 5024);
                            break;
                        default:
                            if (switch_flag) {
                                // This branch uses startActivity, so no result comes back, unlike
                                // the type 1 branch.
                                context.startActivity(intent);
                                Toast.makeText(context, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                            } else {
                                new MyDailogBuilder(context)
                                        .setTitle("提示")
                                        .setContent("当前无wifi，是否允许用流量播放").setSingleButton().setPositiveButton("前往设置", new MyDailogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onClick(AlertDialog alertDialog) {
                                        Intent intent = new Intent(context, SettingActivity.class);
                                        context.startActivity(intent);
                                        alertDialog.dismiss();
                                    }
                                }).create().show();
                            }
                            break;
                    }
                }
            });
            // 巩固习题
            holder.ivToExercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional. It receives the row's current adapter position.
                    if (exerciseListener != null) {
                        // The position captured at bind time can be wrong after chapters expand or
                        // collapse. getAdapterPosition may also return RecyclerView.NO_POSITION
                        // (-1) during a pending update, and that value is passed on unchanged.
                        exerciseListener.onExerciseClick(holder.getAdapterPosition());
                    }
                }
            });
            // 视频下载
            holder.ivToDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadListener != null) {
                        // Passes the bean captured when this row was bound, together with its
                        // pl_id and download details.
                        downloadListener.onDownloadClick(bean);
                    }
                }
            });
            // 锁
            holder.ivLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A locked row only shows this hint and opens nothing.
                    Toast.makeText(context, "解锁课程后才能学习哦", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // ============================= ViewHolder ========================================

    public static class ModuleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_module)
        public TextView tvModule;

        public ModuleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the chapter title, the video count and the expand arrow that bindChapter updates and
     * rotates.
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chapter)
        public TextView tvChapter;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.iv_arrow)
        public ImageView ivArrow;

        public ChapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds every view of a video row. bindVideo toggles the exercise, download and play groups as
     * a whole and sets click handlers on their icons.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        // exercise
        @BindView(R.id.iv_free_flag)
        public ImageView ivFreeFlag;
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.iv_to_exercise)
        public ImageView ivToExercise;
        @BindView(R.id.tv_exercise_status)
        public TextView tvExerciseStatus;
        @BindView(R.id.ll_exercise)
        public LinearLayout llExercise;
        // download
        @BindView(R.id.iv_to_download)
        public ImageView ivToDownload;
        @BindView(R.id.tv_download_status)
        public TextView tvDownloadStatus;
        @BindView(R.id.ll_download)
        public LinearLayout llDownload;
        // video
        @BindView(R.id.iv_to_video)
        public ImageView ivToVideo;
        @BindView(R.id.tv_video_length)
        public TextView tvVideoLength;
        @BindView(R.id.iv_lock)
        public ImageView ivLock;
        @BindView(R.id.ll_video)
        public LinearLayout llVideo;
        @BindView(R.id.tv_last_learned_flag)
        public TextView tvLastLearnedFlag;

        public VideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Receives the adapter position of the video row whose exercise icon was tapped.
     */
    public static interface OnExerciseClickListener {
        public void onExerciseClick(int position);
    }

    /**
     * Receives the bean of the video row whose download icon was tapped.
     */
    public static interface OnDownloadClickListener {
        public void onDownloadClick(SynCourseBean chapterBean);
    }

    /**
     * A scroller whose time per pixel is 2 ms divided by screen density, about 0.67 ms at density
     * 3. It needs a layout manager on recyclerView to start.
     */
    private void smoothScrollTo(int position) {
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 2f / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(scroller);
    }

    /**
     * A null listener turns exercise taps into no-ops, because the click handler checks for null.
     */
    public void setExerciseListener(OnExerciseClickListener exerciseListener) {
        this.exerciseListener = exerciseListener;
    }

    /**
     * A null listener turns download taps into no-ops, because the click handler checks for null.
     */
    public void setDownloadListener(OnDownloadClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
