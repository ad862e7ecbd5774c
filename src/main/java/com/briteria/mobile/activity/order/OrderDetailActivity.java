/*
 * Shows one order across a tabbed pager. When the server returns a coupon-share red envelope with
 * a URL, it either pops a share dialog or reveals a red-envelope icon, depending on the launch
 * channel. onCreate reads order_id and channel from the intent and builds the pager. onResume
 * keeps fetching the envelope until one with a URL is held. The envelope, its lazily built QR
 * bitmap and the channel are shared by the dialog, share and favorite paths, and onDestroy
 * broadcasts update_order unless channel is 2, then recycles the bitmap.
 */
package com.briteria.mobile.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.adapter.OrderPagerAdapter;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.RedEnvelop;
import com.briteria.mobile.utils.ShareUtils;
import com.briteria.mobile.utils.Utils;

import retrofit.RetrofitError;

public class OrderDetailActivity extends BaseToolBarActivity implements
    ViewPager.OnPageChangeListener {
  @InjectView(R.id.pager) ViewPagerFixed mPager;
  @InjectView(R.id.tabs) PagerSlidingTabStrip mSlidingTabs;
  @InjectView(R.id.red_envelop_iv) ImageView redEnvelopIV;

  private OrderPagerAdapter pagerAdapter;

  private int orderId;

  /**
   * Set by requestCouponShare. showShareDialog, share and addFavorite read it without a null
   * check, so they rely on it having been set.
   */
  RedEnvelop redEnvelop;

  /**
   * Built on the first share and reused after that; onDestroy recycles and clears it.
   */
  Bitmap shareBitmap;

  /**
   * Launch source. A value of 1 opens the share dialog when the envelope arrives, and 2 suppresses
   * the update_order broadcast on destroy. The default 0 shows only the icon.
   */
  int channel;

  public static Intent createIntent(Context context, int orderId) {
    return createIntent(context, orderId, 0);
  }

  public static Intent createIntent(Context context, int orderId, int channel) {
    Intent intent = new Intent(context, OrderDetailActivity.class);
    intent.putExtra("order_id", orderId);
    intent.putExtra("channel", channel);
    // If a detail page is already in the task, the activities above it are cleared rather than
    // stacking another copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  @Override protected int getLayoutId() {
    return R.layout.oop_order_detail_page;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("订单详情");
    Bundle extras = getIntentExtras();
    orderId = extras.getInt("order_id");
    // A missing channel extra falls back to 0.
    channel = extras.getInt("channel", 0);
    setupViewPager();
  }

  private void setupViewPager() {
    pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), orderId);
    mPager.setAdapter(pagerAdapter);
    mSlidingTabs.setUnderlineHeight(1);
    mSlidingTabs.setViewPager(mPager);
    mSlidingTabs.setOnPageChangeListener(this);
    // onPageSelected only recolors tabs on later changes, so the first tab is highlighted here.
    updateTabColor(0);
  }

  /**
   * onCreate has already rebuilt the pager from the intent extras, so nothing here depends on the
   * bundle.
   */
  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Saved view state is intentionally not restored.
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    updateTabColor(position);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * Colors the tab at position blue and gives the other tabs the default tab color.
   */
  private void updateTabColor(int position) {
    Utils.setTabTextColors(mSlidingTabs, position, R.color.blue, R.color.tab_default);
  }

  private void requestCouponShare() {
    BriteriaApi.getRestClientV1_0().getCouponShare(orderId, new BriteriaCallback(this) {
      @Override public void onBodyOk(ResponseBody responseBody) {
        redEnvelop = responseBody.getContentAs(RedEnvelop.class);
        // An envelope without a URL is ignored. redEnvelop is then non-null but has an empty URL,
        // so the next onResume asks again.
        if (redEnvelop != null && !TextUtils.isEmpty(redEnvelop.getUrl())) {
          if (1 == channel) {
            showShareDialog();
          } else {
            showRedEnvelopIcon();
          }
        }
      }

      // Failures are ignored. The check in onResume still fails, so the next resume retries the
      // request.
      @Override public void handleError(ResponseBody body) {

      }

      @Override protected void onError(RetrofitError e) {

      }
    });
  }

  final void showShareDialog() {
    View contentView = View.inflate(this, R.layout.pop_coupon_share, null);
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(contentView);
    // However the dialog closes (close button, share, back or outside tap), the icon appears so
    // the envelope can still be shared later.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        showRedEnvelopIcon();
      }
    });
    contentView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    TextView title = (TextView) contentView.findViewById(R.id.title_tv);
    // Without a showTitle, the title from the layout stays.
    if (!TextUtils.isEmpty(redEnvelop.getShowTitle())) {
      title.setText(redEnvelop.getShowTitle());
    }

    final CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.favorite_cb);

    contentView.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Favoriting is fired before dismiss and share, and its result is not awaited.
        if (checkBox.isChecked()) {
          addFavorite();
        }
        dialog.dismiss();
        share();
      }
    });
    dialog.show();
    // The dialog window is resized to the coupon_share_init_width dimension after show().
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.width = getResources().getDimensionPixelOffset(R.dimen.coupon_share_init_width);
    dialog.getWindow().setAttributes(lp);
  }

  final void share() {
    // Does nothing once the activity is finishing or contentView is null.
    if (!isFinishing() && contentView != null) {
      // The QR bitmap is composed from the envelope URL only when it is absent or recycled, so
      // repeat shares reuse it.
      if (shareBitmap == null || shareBitmap.isRecycled()) {
        shareBitmap =
            ShareUtils.composeQrBitmap(this, redEnvelop.getUrl(), R.drawable.share_img_qrcode, 266, 186, 537);
      }
      // A session share sends the envelope as a webpage link with its title and description. A
      // timeline share posts the composed QR image.
      ShareUtils.showShareDialog(this, new ShareUtils.ShareListener() {
        @Override public void onSessionShare() {
          ShareUtils.shareWebpage(OrderDetailActivity.this, redEnvelop.getUrl(), redEnvelop.getTitle(),
              redEnvelop.getDesc());
        }

        @Override public void onTimelineShare() {
          ShareUtils.shareImage(OrderDetailActivity.this, shareBitmap);
        }
      });
    }
  }

  final void addFavorite() {
    // Favorites the envelope's supplier; every callback outcome is ignored.
    BriteriaApi.getRestClientV1_0().addFavorite(redEnvelop.getSupplierId(), new BriteriaCallback(this) {
      @Override public void onBodyOk(ResponseBody responseBody) {

      }

      @Override public void handleError(ResponseBody body) {

      }

      @Override protected void onError(RetrofitError e) {

      }
    });
  }

  /**
   * Clicking the icon goes straight to the share sheet, skipping the dialog and its favorite
   * checkbox.
   */
  @OnClick(R.id.red_envelop_iv) void clickShareRedEnvelop() {
    share();
  }

  final void showRedEnvelopIcon() {
    redEnvelopIV.setVisibility(View.VISIBLE);
  }

  @Override protected void onResume() {
    super.onResume();
    // Fetches on each resume until an envelope with a URL is held, so returning to the page
    // retries after failures or an empty URL.
    if (redEnvelop == null || TextUtils.isEmpty(redEnvelop.getUrl())) {
      requestCouponShare();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Tells local listeners to refresh orders unless the page was launched with channel 2.
    if (channel != 2) {
      LocalBroadcastManager.getInstance(getActivity())
          .sendBroadcast(new Intent("update_order"));
    }
    // Recycles the bitmap and drops the reference, so a later share() would rebuild it.
    if (shareBitmap != null && !shareBitmap.isRecycled()) {
      shareBitmap.recycle();
    }
    shareBitmap = null;
  }
}
