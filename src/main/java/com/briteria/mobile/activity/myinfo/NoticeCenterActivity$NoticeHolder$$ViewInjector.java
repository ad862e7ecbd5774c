/*
 * Fills a NoticeHolder's five views from the given source, which is the notice row, so each lookup
 * stays inside that row.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class NoticeCenterActivity$NoticeHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.myinfo.NoticeCenterActivity.NoticeHolder target, Object source) {
    View view;
    // Every id here is required; a row layout that lacks one makes injection fail with that
    // field's name in the message.
    view = finder.findRequiredView(source, R.id.notice_view, "field 'noticeView'");
    target.noticeView = view;
    view = finder.findRequiredView(source, R.id.tv_new, "field 'tvNew'");
    target.tvNew = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_notice_title, "field 'tvNoticeTitle'");
    target.tvNoticeTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_notice_preview, "field 'tvNoticePreview'");
    target.tvNoticePreview = (android.widget.TextView) view;
  }

  public static void reset(com.briteria.mobile.activity.myinfo.NoticeCenterActivity.NoticeHolder target) {
    target.noticeView = null;
    target.tvNew = null;
    target.tvNoticeTitle = null;
    target.tvTime = null;
    target.tvNoticePreview = null;
  }
}
