/*
 * Adapts a list of items to rows built from one layout resource, with the row logic supplied as a
 * ViewHolder subclass. The same list object is handed to ArrayAdapter, so the item methods here
 * change what getCount and getItem report. For a new row, getView inflates the layout and creates
 * the holder through its zero-argument constructor. It then binds the holder's views with
 * ButterKnife and keeps the holder in the row's tag. On each call, recycled or new, the holder's
 * update receives the item and this adapter.
 */
package com.pelbeza.commons.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelAdapter<T> extends ArrayAdapter<T> {
    protected List<T> items;
    protected Context context;

    private int itemResId;
    private Class<? extends ViewHolder<T>> viewHolderClass;
    /**
     * Free slot for any extra value; holders can read it through the adapter passed to update.
     */
    private Object object;

    public ModelAdapter(Context context, List<T> objects, int resource, Class<? extends ViewHolder<T>> holderClass) {
        super(context, resource, objects);
        this.items = objects;
        this.context = context;
        this.viewHolderClass = holderClass;
        itemResId = resource;
    }

    public ModelAdapter(Context context, T[] objects, int resource, Class<? extends ViewHolder<T>> holderClass) {
        // The array is copied into an ArrayList because Arrays.asList alone is fixed-size, and
        // clear or addAll in setItems and addItems would then throw.
        this(context, new ArrayList<T>(Arrays.asList(objects)), resource, holderClass);
    }

    public ModelAdapter(Context context, List<T> objects, Class<? extends ViewHolder<T>> holderClass) {
        // The holder class must carry ItemViewId; without it getAnnotation returns null and
        // construction fails with a NullPointerException.
        this(context, objects, holderClass.getAnnotation(ItemViewId.class).value(), holderClass);
    }

    public ModelAdapter(Context context, T[] objects, Class<? extends ViewHolder<T>> holderClass) {
        this(context, new ArrayList<T>(Arrays.asList(objects)), holderClass.getAnnotation(ItemViewId.class).value(), holderClass);
    }

    public ModelAdapter(Context context, Class<? extends ViewHolder<T>> holderClass) {
        this(context, new ArrayList<T>(), holderClass.getAnnotation(ItemViewId.class).value(), holderClass);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Clearing first and then calling addItems means one notifyDataSetChanged covers both the
        // removal and the addition.
        this.items.clear();
        addItems(items);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        // Does not notify, so the new item shows only after a later notifyDataSetChanged.
        this.items.add(item);
    }

    public void setItems(T... items) {
        setItems(Arrays.asList(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, itemResId, null);
            try {
                // Fails for an abstract holder class or one without an accessible no-argument
                // constructor.
                holder = viewHolderClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("ViewHolder must has a default (that is, zero-argument) constructor");
            }
            ButterKnife.inject(holder, convertView);
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was stored when it was first
            // inflated.
            holder = (ViewHolder<T>) convertView.getTag();
        }

        holder.update(getItem(position), this);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        DevUtil.d("zqt", "ModelAdapter notifyDataSetChanged");
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Subclasses declare their view fields for ButterKnife and fill them from the item in update.
     */
    public abstract static class ViewHolder<T> {
        protected View convertView;

        public void init(View convertView) {
            this.convertView = convertView;
        }

        public abstract void update(T data, ModelAdapter<T> adapter);
    }
}
