/*
 * Binds AboutActivity's two view fields through the finder and routes the protocol view's clicks
 * to onClickProtocol; reset clears the fields again.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briteria.mobile.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    target.mVersionTv = (TextView) finder.findRequiredView(source, R.id.tv_version, "field 'mVersionTv'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_customer_protocol, "field 'tvCustomerProtocol' and method 'onClickProtocol'");
    target.tvCustomerProtocol = (TextView) view;
    // The listener holds target, so taps reach the same activity whose fields were just assigned.
    view.setOnClickListener(new AboutActivity$$ViewInjector$1(target));
  }

  /**
   * Nulls both bound fields; the click listener already set on the view is not removed here.
   */
  public static void reset(AboutActivity target) {
    target.mVersionTv = null;
    target.tvCustomerProtocol = null;
  }
}
