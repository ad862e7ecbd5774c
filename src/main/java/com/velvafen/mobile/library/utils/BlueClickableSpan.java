/*
 * A clickable text span drawn in the shared blue text colour over a background colour the caller
 * chooses. Clicks are passed to an optional listener.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelbeza.commons.R;

public class BlueClickableSpan extends ClickableSpan {
    private String text;
    private View.OnClickListener listener;
    private Context context;
    private int bgColor;

    public BlueClickableSpan(Context context, String text, int bgColor, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
        this.context = context;
        this.bgColor = bgColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.blue));
        // bgColor must be a colour resource id, not a packed colour value, because it goes through
        // getColor.
        ds.bgColor = context.getResources().getColor(bgColor);
    }

    @Override
    public void onClick(View widget) {
        // With a null listener the span still takes clicks but does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }
}
