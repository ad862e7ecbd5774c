/*
 * Binds the views of EvaluateOrderFragment's layout into its fields and wires two click listeners;
 * reset nulls those fields again. inject needs the fragment's view to exist, since each lookup is
 * required. reset clears only the field references and leaves the listeners on the views.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.view.CircleImageView;
import com.briteria.mobile.R;

public class EvaluateOrderFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final EvaluateOrderFragment target, Object source) {
        View view;
        target.logo = (CircleImageView) finder.findRequiredView(source, R.id.logo_iv, "field 'logo'");
        target.tvGoodsName = (TextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
        target.tvNotice = (TextView) finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
        target.ratingBar = (RatingBar) finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
        target.edtEvaluate = (EditText) finder.findRequiredView(source, R.id.edt_evaluate, "field 'edtEvaluate'");
        // tv_bottom is both stored in tvBottom and given a listener that calls onSubmitClick,
        // which either moves to the next page or submits.
        view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'clickBottomTV'");
        target.tvBottom = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onSubmitClick();
            }
        });
        target.pageTV = (TextView) finder.findRequiredView(source, R.id.page_number, "field 'pageTV'");
        target.tipIV = (ImageView) finder.findRequiredView(source, R.id.tip_iv, "field 'tipIV'");
        // close_keyboard gets no field; its view is used only to attach the listener that hides
        // the soft keyboard through onCloseKeyboardClick.
        view = finder.findRequiredView(source, R.id.close_keyboard, "method 'closeSoftInput'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onCloseKeyboardClick();
            }
        });
    }

    public static void reset(EvaluateOrderFragment target) {
        // Nulling the fields lets the views be released when the fragment's view is destroyed
        // while the fragment itself lives on.
        target.logo = null;
        target.tvGoodsName = null;
        target.tvNotice = null;
        target.ratingBar = null;
        target.edtEvaluate = null;
        target.tvBottom = null;
        target.pageTV = null;
        target.tipIV = null;
    }
}
