/*
 * Full-screen announcement page: a caller builds the launch intent with newIntent, onCreate shows
 * the passed text, and the close button ends the activity.
 */
package com.briteria.mobile.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseActivity;

/**
 * 公告页
 *
 */
public class AnnounceActivity extends BaseActivity {
    @InjectView(R.id.tvAnnounce)
    TextView tvAnnounce;

    /**
     * The text travels under the "announcement" extra, the same key onCreate reads back.
     */
    public static Intent newIntent(Context context, String text) {
        Intent intent = new Intent(context, AnnounceActivity.class);
        intent.putExtra("announcement", text);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_announce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows a fixed placeholder when the extra is absent; tvAnnounce must already be bound
        // once super.onCreate returns, or this call throws.
        tvAnnounce.setText(getIntentExtras().getString("announcement", "暂无"));
    }

    @OnClick(R.id.ibClose)
    void onCloseClicked() {
        finish();
    }
}
