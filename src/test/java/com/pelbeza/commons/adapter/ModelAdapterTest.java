/*
 * Robolectric tests of ModelAdapter. It inflates rows from the layout named in a holder class's
 * ItemViewId annotation, keeps the holder as the row's tag so a recycled row reuses it, and takes
 * its items either as a list or as an array or varargs.
 */
package com.pelbeza.commons.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.library.holder.ImageTextHolder;
import com.velvafen.mobile.library.holder.pojo.ImageText;
import com.pelbeza.commons.R;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModelAdapterTest {

    /**
     * The annotation supplies the row layout; the subclass adds nothing to ImageTextHolder.
     */
    @ItemViewId(R.layout.item_image_text)
    public static class Holder extends ImageTextHolder {
    }

    @Test
    public void rowsComeFromTheAnnotatedLayoutAndReuseTheirHolder() {
        ModelAdapter<ImageText> adapter = new ModelAdapter<>(RuntimeEnvironment.getApplication(), Holder.class);
        adapter.setItems(Arrays.asList(new ImageText(R.drawable.image, "相册"), new ImageText(R.drawable.upload, "上传")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        Object holder = row.getTag();
        assertEquals("相册", ((TextView) row.findViewById(R.id.text_tv)).getText().toString());

        // Passing the earlier row as convertView must return that same view, with the same holder
        // tag, rebound to item 1's text.
        assertSame(row, adapter.getView(1, row, parent));
        assertSame(holder, row.getTag());
        assertEquals("上传", ((TextView) row.findViewById(R.id.text_tv)).getText().toString());
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void itemsGivenAsAnArrayCanBeReplaced() {
        ModelAdapter<ImageText> adapter = new ModelAdapter<>(RuntimeEnvironment.getApplication(),
                new ImageText[]{new ImageText(R.drawable.image, "相册")}, Holder.class);

        // setItems replaces the array given at construction rather than adding to it: the result
        // is two items, not three, with the new first item first.
        adapter.setItems(new ImageText(R.drawable.upload, "上传"), new ImageText(R.drawable.image, "相册"));

        assertEquals(2, adapter.getCount());
        assertEquals("上传", adapter.getItem(0).getText());
    }
}
