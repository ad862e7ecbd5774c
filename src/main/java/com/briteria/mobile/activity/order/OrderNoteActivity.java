/*
 * Edits an order note. The starting text comes from the note extra. Confirming returns the trimmed
 * text as the note extra of an OK result and then finishes.
 */
package com.briteria.mobile.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.utils.PaiLogClient;

public class OrderNoteActivity extends BaseToolBarActivity {
  @InjectView(R.id.note) EditText mNoteEt;

  private String note;

  public static Intent createIntent(Activity activity, String note) {
    Intent intent = new Intent(activity, OrderNoteActivity.class);
    intent.putExtra("note", note);
    return intent;
  }

  @Override protected int getLayoutId() {
    return R.layout.oop_order_note_activity;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("订单备注");
    // A missing or null extra becomes empty text, so length() is safe. The cursor lands at the
    // end: for "abc" it sits at index 3.
    note = getIntentExtras().getString("note", "");
    mNoteEt.setText(note);
    mNoteEt.setSelection(note.length());
  }

  @OnClick(R.id.tv_ok) void onClickOk() {
    // Because of the trim, whitespace-only input comes back as an empty note.
    String note = mNoteEt.getText().toString().trim();

    Intent intent = new Intent();
    intent.putExtra("note", note);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override protected void onResume() {
    super.onResume();
    // Logs this action on every resume, not just the first.
    PaiLogClient.logAction("44009", "");
  }
}
