package com.briteria.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteria.mobile.R;
import com.briteria.mobile.pojo.ShopFilter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Filter list adapter. It checks the row whose item id equals CategoryView.selectedFilter.
 */
class CategoryView$FilterAdapter extends ArrayAdapter<ShopFilter> {
    final CategoryView categoryView;
    protected Context context;
    /**
     * This is the same list ArrayAdapter was built on, so changes here show directly.
     */
    protected List items;
    private int itemLayout;

    public CategoryView$FilterAdapter(CategoryView categoryView, Context context, int itemLayout, List items) {
        super(context, itemLayout, items);
        this.categoryView = categoryView;
        this.context = context;
        this.itemLayout = itemLayout;
        this.items = items;
    }

    /**
     * Clears and then copies the new items. Passing this adapter's own list would leave it empty.
     */
    public void replaceItems(List<ShopFilter> items) {
        this.items.clear();
        addItems(items);
    }

    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopFilter item = (ShopFilter) getItem(position);
        CategoryView$FilterAdapter$ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = View.inflate(this.context, this.itemLayout, null);
            viewHolder = new CategoryView$FilterAdapter$ViewHolder(this);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_filter_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_filter_name);
            // The check mark lives in the view with id btn_close.
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.btn_close);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CategoryView$FilterAdapter$ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(item.getName());
        // GONE collapses the image space when there is no URL.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            Picasso.with(this.context).load(item.getImageUrl()).into(viewHolder.imageView);
            viewHolder.imageView.setVisibility(View.VISIBLE);
        }
        // After a reset to 0, a row is checked only if an item has id 0. Both branches run so
        // recycled rows do not keep a stale check.
        if (this.categoryView.selectedFilter == item.getId()) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
