/*
 * Binds AnnounceActivity's announcement text view and wires the close button for a ButterKnife
 * Finder; inject must run after the activity's views exist, and reset clears the text view
 * reference.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class AnnounceActivity$$ViewInjector {
  public static void inject(Finder finder, final AnnounceActivity target, Object source) {
    target.tvAnnounce = (TextView) finder.findRequiredView(source, R.id.tvAnnounce, "field 'tvAnnounce'");
    View view;
    view = finder.findRequiredView(source, R.id.ibClose, "method 'closeActivity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onCloseClicked();
        }
      });
  }

  /**
   * Drops the text view reference so the activity no longer holds it.
   */
  public static void reset(AnnounceActivity target) {
    target.tvAnnounce = null;
  }
}
