package com.briteria.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteria.mobile.R;
import com.briteria.mobile.pojo.ShopCategory;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Category column adapter. It highlights the row whose position equals
 * CategoryView.selectedCategory.
 */
class CategoryView$CategoryAdapter extends ArrayAdapter<ShopCategory> {
    final CategoryView categoryView;
    protected Context context;
    /**
     * This is the same list ArrayAdapter was built on, so clearing or adding here changes what the
     * list shows.
     */
    protected List items;
    private int itemLayout;

    public CategoryView$CategoryAdapter(CategoryView categoryView, Context context, int itemLayout, List items) {
        super(context, itemLayout, items);
        this.categoryView = categoryView;
        this.context = context;
        this.itemLayout = itemLayout;
        this.items = items;
    }

    /**
     * Clears and then copies the new items. Passing this adapter's own list would leave it empty.
     */
    public void replaceItems(List<ShopCategory> items) {
        this.items.clear();
        addItems(items);
    }

    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopCategory item = (ShopCategory) getItem(position);
        CategoryView$CategoryAdapter$ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = View.inflate(this.context, this.itemLayout, null);
            viewHolder = new CategoryView$CategoryAdapter$ViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_current_category);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_col_icon);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CategoryView$CategoryAdapter$ViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(item.getName());
        // Compares positions, not ids. Both branches set a color so recycled rows lose an old
        // highlight.
        if (this.categoryView.selectedCategory == position) {
            viewHolder.nameView.setBackgroundColor(this.context.getResources().getColor(R.color.colorWhite));
        } else {
            viewHolder.nameView.setBackgroundColor(this.context.getResources().getColor(R.color.colorLightGrey));
        }
        // A null or empty URL hides the icon as INVISIBLE, which keeps its space so the names stay
        // aligned.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
        } else {
            Picasso.with(this.context).load(item.getImageUrl()).into(viewHolder.iconView);
            viewHolder.iconView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
