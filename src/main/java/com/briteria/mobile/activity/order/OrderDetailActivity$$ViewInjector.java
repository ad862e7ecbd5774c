/*
 * Binds OrderDetailActivity's pager, tab strip and red-envelope image to their views, and routes
 * clicks on the image to clickShareRedEnvelop. inject must run before the activity touches these
 * fields. reset nulls the same three fields so the activity stops holding the views.
 */
package com.briteria.mobile.activity.order;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.astuetz.PagerSlidingTabStrip;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.briteria.mobile.R;

public class OrderDetailActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.order.OrderDetailActivity target, Object source) {
    target.mPager = (ViewPagerFixed) finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mSlidingTabs = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.tabs, "field 'mSlidingTabs'");
    View view;
    // One lookup both fills redEnvelopIV and hosts the click listener, so the description names
    // the field and the method. A missing view makes findRequiredView fail here.
    view = finder.findRequiredView(source, R.id.red_envelop_iv, "field 'redEnvelopIV' and method 'clickShareRedEnvelop'");
    target.redEnvelopIV = (ImageView) view;
    // The listener captures target, which is why it is final, and forwards each click to the
    // activity's package-private handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickShareRedEnvelop();
        }
      });
  }

  public static void reset(com.briteria.mobile.activity.order.OrderDetailActivity target) {
    target.mPager = null;
    target.mSlidingTabs = null;
    target.redEnvelopIV = null;
  }
}
