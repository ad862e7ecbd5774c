/*
 * Lists the user's notices with the same paging scheme as the watch list, driven by the shared
 * `page` field and `loadData`. Tapping a notice that has a URL opens it in a web view and, if the
 * notice is unread, sends a mark-as-read request. Long-pressing offers a two-item menu to mark the
 * notice as read or to delete it. A row's read flag changes locally only after the server
 * confirms. A confirmed delete removes the row and then reloads from page 1. `NoticeHolder`
 * renders each row, styling it by its read flag.
 */
package com.briteria.mobile.activity.myinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Notice;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.WaitDialogs;
import com.briteria.mobile.view.RefreshLayout;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.ModelAdapter.ViewHolder;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

import retrofit.RetrofitError;

public class NoticeCenterActivity extends BaseToolBarActivity {

    @InjectView(R.id.lv_notice) ListView mListView;
    @InjectView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @InjectView(R.id.loading_layout) View loadingView;
    @InjectView(R.id.empty_text) TextView emptyTV;

    /**
     * Next page to request; it is advanced in `onBodyOk` only while more pages remain.
     */
    protected int page = 1;
    /**
     * Labels for the long-press menu; their order must match the `which` cases in
     * `onNoticeItemLongClick` (0 = mark read, 1 = delete).
     */
    private String[] menuItems;

    ModelAdapter<Notice> noticeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_center;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, NoticeCenterActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("通知中心");
        menuItems = new String[2];
        menuItems[0] = "标为已读";
        menuItems[1] = "删除通知";
        page = 1;

        // Created before `initRefreshLayout`, which attaches it to the list view.
        noticeAdapter = new ModelAdapter<>(this, NoticeHolder.class);
        initRefreshLayout();
        loadData();
    }


    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                page = 1;
                loadData();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                loadData();
            }
        });

        refreshLayout.attachListView(mListView, noticeAdapter);
        // Load-more stays off until a response reports more than one page.
        refreshLayout.setEnableLoadMore(false);
    }


    final void loadData() {
        BriteriaApi.getRestClientV1_0().getNoticeList(page, new BriteriaCallback(this) {
            @Override
            public void onBodyOk(ResponseBody body) {
                List<Notice> currentList = body.getContentChildsAs("messages", Notice.class);
                // Worked example with pageAmount 2: page 1 replaces the list, `page` becomes 2 and
                // load-more turns on; page 2 appends and load-more turns off.
                int pageAmount = body.getContentAsObject().optInt("pageAmount");

                // Page 1 replaces the list; later pages append, and an empty later page changes
                // nothing.
                if (1 == page) {
                    noticeAdapter.setItems(currentList);
                } else {
                    if (!Arrays.isEmpty(currentList)) {
                        noticeAdapter.addItems(currentList);
                    }
                }

                if (page < pageAmount) {
                    refreshLayout.setEnableLoadMore(true);
                    page++;
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }

                // Emptiness is checked on the whole adapter after merging.
                emptyTV.setVisibility(noticeAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                finishRefresh();
            }


            @Override
            public void handleError(ResponseBody body) {
                // Failures keep `page` unchanged so the next attempt asks for the same page, and
                // they still stop the indicators.
                super.handleError(body);
                finishRefresh();
            }


            @Override
            protected void onError(RetrofitError e) {
                super.onError(e);
                finishRefresh();
            }
        });
    }


    final void finishRefresh() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoading();
    }


    @OnItemClick(R.id.lv_notice) void onNoticeItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position is used as the adapter index as is.
        Notice notice = noticeAdapter.getItem(position);
        // A notice without a URL ignores taps entirely, including the mark-as-read step.
        if (!TextUtils.isEmpty(notice.getUrl())) {
            // A read flag of 0 means unread. The quiet variant is used so no wait dialog appears
            // while the web view opens.
            if (notice.getRead() == 0) {
                markAsRead(notice, position, false);
            }
            PaiLogClient.logAction("46003", String.valueOf(notice.getId()));
            startActivity(WebViewActivity.newIntent(NoticeCenterActivity.this, notice.getUrl()));
        }
    }

    @OnItemLongClick(R.id.lv_notice) boolean onNoticeItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        // The notice and position are captured when the long-press happens; the dialog listener
        // acts on them later.
        final Notice notice = noticeAdapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(menuItems, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Already-read notices skip the server call.
                        if (notice.getRead() == 0) {
                            markAsRead(notice, position, true);
                        }
                        break;
                    case 1:
                        deleteNotice(notice);
                        break;
                }
            }
        });
        builder.show();
        return true;
    }


    /**
     * Both branches handle success identically and differ only in whether a `WaitDialogs` dialog
     * is passed to the callback. The notice is flagged read only in `onBodyOk`, so a failed
     * request leaves the row unread. Writing the notice back at `position` and calling
     * `notifyDataSetChanged` makes `NoticeHolder.bind` redraw the row with read styling.
     */
    final void markAsRead(final Notice notice, final int position, boolean withProgressDialog) {
        if (withProgressDialog) {
            BriteriaApi.getRestClientV1_0().updateNotice(notice.getId(),
                    new BriteriaCallback(this, WaitDialogs.create(this), true) {
                        @Override
                        public void onBodyOk(ResponseBody body) {
                            notice.setRead(1);
                            noticeAdapter.getItems().set(position, notice);
                            noticeAdapter.notifyDataSetChanged();
                        }
                    });
        } else {
            BriteriaApi.getRestClientV1_0().updateNotice(notice.getId(), new BriteriaCallback(this) {
                @Override
                public void onBodyOk(ResponseBody body) {
                    notice.setRead(1);
                    noticeAdapter.getItems().set(position, notice);
                    noticeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Runs only on server success; a failed delete leaves the list untouched.
     */
    private void deleteNotice(final Notice notice) {
        BriteriaApi.getRestClientV1_0().deleteNotice(notice.getId(),
                new BriteriaCallback(this, WaitDialogs.create(this), true) {
                    @Override
                    public void onBodyOk(ResponseBody body) {
                        // update UI; the pages after it have moved up on the server, so the
                        // list loads again from the first page
                        page = 1;
                        // Removing locally first makes the row vanish at once, before the reload
                        // from page 1 replaces the list.
                        noticeAdapter.remove(notice);
                        loadData();

                        // Checked right after the local removal; `loadData`'s own response sets
                        // the empty text again when it arrives.
                        if (noticeAdapter.isEmpty()) {
                            emptyTV.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override protected void onResume() {
        super.onResume();
        PaiLogClient.logAction("46002", "");
    }


    /**
     * Row view holder passed to the adapter by class; the annotation names its row layout.
     */
    @ItemViewId(R.layout.item_notice_center) public static class NoticeHolder extends ViewHolder<Notice> {

        @InjectView(R.id.notice_view) View noticeView;
        @InjectView(R.id.tv_new) TextView tvNew;
        @InjectView(R.id.tv_notice_title) TextView tvNoticeTitle;
        @InjectView(R.id.tv_time) TextView tvTime;
        @InjectView(R.id.tv_notice_preview) TextView tvNoticePreview;

        /**
         * Captured in `init` for the color lookups in `bind`, so `init` must run before any
         * `bind`.
         */
        private Context context;

        @Override public void update(Notice value, ModelAdapter<Notice> adapter) {
            bind(value, adapter);
        }


        @Override public void init(View view) {
            super.init(view);
            context = view.getContext();
        }


        public void bind(Notice notice, ModelAdapter<Notice> adapter) {
            // Unread rows get a visible "new" marker, a white background and dark text. Read rows
            // use `INVISIBLE` rather than `GONE`, so the marker keeps its space and the row layout
            // does not shift, plus a grey background and grey text.
            if (notice.getRead() == 0) {
                tvNew.setVisibility(View.VISIBLE);
                noticeView.setBackgroundColor(
                        context.getResources().getColor(R.color.md_white_1000));
                tvNoticeTitle.setTextColor(context.getResources().getColor(R.color.md_black_1000));
                tvNoticePreview.setTextColor(
                        context.getResources().getColor(R.color.md_grey_500));
                tvTime.setTextColor(context.getResources().getColor(R.color.md_grey_500));
            } else {
                tvNew.setVisibility(View.INVISIBLE);
                noticeView.setBackgroundColor(
                        context.getResources().getColor(R.color.md_grey_200));
                tvNoticeTitle.setTextColor(context.getResources().getColor(R.color.md_grey_300));
                tvNoticePreview.setTextColor(context.getResources().getColor(R.color.md_grey_300));
                tvTime.setTextColor(context.getResources().getColor(R.color.md_grey_300));
            }
            // Text fields are filled the same way for both read states.
            tvNoticeTitle.setText(notice.getTitle());
            tvNoticePreview.setText(notice.getPreview());
            tvTime.setText(notice.getCreateTime());
        }
    }
}
