/*
 * Binds OrderNoteActivity's note field and wires clicks on tv_ok to onClickOk. That view is not
 * kept in a field, so reset clears only mNoteEt. inject fails if either id is missing.
 */
package com.briteria.mobile.activity.order;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class OrderNoteActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.order.OrderNoteActivity target, Object source) {
    target.mNoteEt = (EditText) finder.findRequiredView(source, R.id.note, "field 'mNoteEt'");
    finder.findRequiredView(source, R.id.tv_ok, "method 'onClickOk'")
    .setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View v
      ) {
        target.onClickOk();
      }
    });
  }

  public static void reset(com.briteria.mobile.activity.order.OrderNoteActivity target) {
    target.mNoteEt = null;
  }
}
