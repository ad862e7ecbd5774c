package com.briteria.mobile.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briteria.mobile.R;
import com.briteria.mobile.pojo.ShopCategory.SubCategory;

import java.util.List;

/**
 * Sub-category adapter. It puts a check on the row whose item id equals
 * CategoryView.selectedSubCategory.
 */
class CategoryView$SubCategoryAdapter extends ArrayAdapter<SubCategory> {
    final CategoryView categoryView;
    protected Context context;
    /**
     * This is the same list ArrayAdapter was built on, so changes here show directly.
     */
    protected List items;
    private int itemLayout;

    public CategoryView$SubCategoryAdapter(CategoryView categoryView, Context context, int itemLayout, List items) {
        super(context, itemLayout, items);
        this.categoryView = categoryView;
        this.context = context;
        this.itemLayout = itemLayout;
        this.items = items;
    }

    /**
     * Clears and then copies the new items. Passing this adapter's own list would leave it empty.
     */
    public void replaceItems(List items) {
        this.items.clear();
        addItems(items);
    }

    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubCategory item = (SubCategory) getItem(position);
        CategoryView$SubCategoryAdapter$ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = View.inflate(this.context, this.itemLayout, null);
            viewHolder = new CategoryView$SubCategoryAdapter$ViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_col_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CategoryView$SubCategoryAdapter$ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(item.getName());
        // Both branches set the drawables so a recycled row never keeps an old check.
        if (this.categoryView.selectedSubCategory == item.getId()) {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);
        } else {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }
}
