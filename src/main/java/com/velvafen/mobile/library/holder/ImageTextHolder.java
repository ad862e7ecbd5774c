/*
 * Binds an ImageText model into a list row: init looks up the image and text views once from the
 * row view, and each update pushes the model's image resource and text into them.
 */
package com.velvafen.mobile.library.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.holder.pojo.ImageText;
import com.pelbeza.commons.R;
import com.pelbeza.commons.adapter.ModelAdapter;

public class ImageTextHolder extends ModelAdapter.ViewHolder<ImageText>{

    ImageView imageView;
    TextView textView;

    @Override
    public void update(ImageText imageText, ModelAdapter<ImageText> itemAdapter) {
        bindData(imageText, itemAdapter);
    }

    @Override
    public void init(View initializeView) {
        super.init(initializeView);
        imageView = ButterKnife.findById(initializeView, R.id.image_iv);
        textView = ButterKnife.findById(initializeView, R.id.text_tv);
    }

    /**
     * Relies on init having run first, since both view fields stay null until then; the adapter
     * argument is not used.
     */
    public void bindData(ImageText imageText, ModelAdapter<ImageText> itemAdapter) {
        imageView.setImageResource(imageText.getImageRes());
        textView.setText(imageText.getText());
    }
}
