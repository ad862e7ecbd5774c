/*
 * A filter bar with three drop-down panels (a two-column category picker, a filter list and a sort
 * menu) that share one shade overlay and one slide animation. Opening a panel through its button
 * closes the other two, and tapping the shade closes all of them. Selection state is kept in
 * package-private int fields, and the three nested adapters read those fields while drawing rows,
 * so a change to a field shows only after notifyDataSetChanged. The adapters are created only by
 * resetWithFilter or resetSelection, which therefore must run before the lists have rows. Each
 * final choice is reported through OnSelectListener.
 */
package com.briteria.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briteria.mobile.R;
import com.briteria.mobile.entity.ShopCategoryEnum;
import com.briteria.mobile.pojo.ShopCategory;
import com.briteria.mobile.pojo.ShopFilter;
import com.briteria.mobile.pojo.ShopCategory.SubCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryView extends FrameLayout {

    private FrameLayout shadeLayout;
    private View emptyView;
    private View categoryButton;
    private TextView categoryLabel;
    private ImageView categoryArrow;
    ListView categoryList;
    ListView subCategoryList;
    View categoryPanel;
    private View filterButton;
    View filterPanel;
    private TextView filterLabel;
    private ImageView filterArrow;
    private ListView filterList;
    private TextView sortLabel;
    private ImageView sortArrow;
    private View sortButton;
    View sortPanel;
    private FrameLayout allSortOption;
    private FrameLayout distanceSortOption;
    private FrameLayout deliverySortOption;
    ImageView allSortCheck;
    ImageView distanceSortCheck;
    ImageView deliverySortCheck;

    /**
     * One Animation instance is shared by all three panels, so each show method sets its duration
     * right before starting it: 300 ms for the category panel and 200 ms for the other two.
     */
    private Animation slideAnimation;
    private Context context;
    /**
     * Name of the last category or sub-category reported as selected; it is the text shown on
     * categoryLabel.
     */
    private String selectedTitle;
    CategoryAdapter categoryAdapter;
    SubCategoryAdapter subCategoryAdapter;
    FilterAdapter filterAdapter;
    private OnSelectListener listener;
    /**
     * Null for the default order, or "distance" or "delivery"; passed unchanged to onSortSelected.
     */
    private String sortKey;
    /**
     * Filter id, not a list index; FilterAdapter compares each row's getId() with it to decide
     * which row gets the check mark.
     */
    int selectedFilter;
    /**
     * Row index in categoryAdapter, not an id; CategoryAdapter paints the row whose position
     * equals it white.
     */
    int selectedCategory;
    /**
     * Id of the chosen sub-category, or 0 when an id-0 top-level category was picked directly;
     * SubCategoryAdapter matches it against item ids.
     */
    int selectedSubCategory;
    /**
     * Index that was committed before the user started browsing other top-level rows, or -1 when
     * no browse is in progress; hideCategoryPanel uses it to roll back a browse that ended without
     * a pick.
     */
    int pendingCategory;

    /**
     * Inflates no layout and binds no listeners, so every view field stays null; only the
     * two-argument constructor yields a working bar.
     */
    public CategoryView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates shop_filter_layout into this FrameLayout and looks up every child view, but creates
     * no adapters.
     */
    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View root = View.inflate(context, R.layout.shop_filter_layout, this);
        shadeLayout = ButterKnife.findById(root, R.id.filter_shade);
        emptyView = ButterKnife.findById(root, R.id.tv_empty);
        categoryButton = ButterKnife.findById(root, R.id.filter_category);
        categoryLabel = ButterKnife.findById(root, R.id.tv_current_category);
        categoryArrow = ButterKnife.findById(root, R.id.iv_current_category_arrow);
        categoryList = ButterKnife.findById(root, R.id.lv_shop_category);
        subCategoryList = ButterKnife.findById(root, R.id.lv_shop_subcategory);
        categoryPanel = ButterKnife.findById(root, R.id.filter_category_panel);

        filterButton = ButterKnife.findById(root, R.id.filter_filter);
        filterPanel = ButterKnife.findById(root, R.id.filter_filter_panel);
        filterLabel = ButterKnife.findById(root, R.id.tv_current_filter);
        filterArrow = ButterKnife.findById(root, R.id.iv_current_filter_arrow);
        filterList = ButterKnife.findById(root, R.id.lv_shop_filter);

        sortLabel = ButterKnife.findById(root, R.id.tv_current_sort);
        sortArrow = ButterKnife.findById(root, R.id.iv_current_sort_arrow);
        sortButton = ButterKnife.findById(root, R.id.filter_sort);
        sortPanel = ButterKnife.findById(root, R.id.filter_sort_panel);
        allSortOption = ButterKnife.findById(root, R.id.filter_sort_option_all);
        distanceSortOption = ButterKnife.findById(root, R.id.filter_sort_option_distance);
        deliverySortOption = ButterKnife.findById(root, R.id.filter_sort_option_shipping);
        allSortCheck = ButterKnife.findById(root, R.id.iv_sort_option_all_check);
        distanceSortCheck = ButterKnife.findById(root, R.id.iv_sort_option_distance_check);
        deliverySortCheck = ButterKnife.findById(root, R.id.iv_sort_option_shipping_check);
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.full_screen_slide);
        bindListeners();
    }

    /**
     * Adapters are read when a click happens, not when the listener is bound, so the adapters
     * created later by initAdapters are the ones used.
     */
    private void bindListeners() {
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift positions, so the header count is subtracted to get the
                // adapter index; with one header, position 3 maps to index 2.
                int index = position - categoryList.getHeaderViewsCount();
                if (index >= 0 && index < categoryAdapter.getCount() && (categoryAdapter.getItem(index) != null)) {
                    // A repeat click on the highlighted row is ignored, except at index 0, which
                    // always goes through updateSubCategories again.
                    if (index != 0 && (selectedCategory == index)) {
                        // do nothing on click selected category
                    } else {
                        // The committed index is saved only on the first browse click, so later
                        // clicks cannot overwrite it; for example, with 2 committed, clicking 4
                        // and then 5 leaves pendingCategory at 2.
                        if (pendingCategory < 0) {
                            pendingCategory = selectedCategory;
                        }
                        selectedCategory = index;
                        updateSubCategories(categoryAdapter.getItem(index));
                    }
                }
            }
        });

        subCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - subCategoryList.getHeaderViewsCount();
                if (index >= 0 && index < subCategoryAdapter.getCount() && subCategoryAdapter.getItem(index) != null) {
                    // The sub-category's id, not its index, is passed on, so selectedSubCategory
                    // ends up holding an id.
                    selectCategory(subCategoryAdapter.getItem(index).getId(), subCategoryAdapter.getItem(index).getName());
                }
            }
        });

        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is used directly as the adapter index, without the header offset that
                // the two category lists subtract.
                if (position >= 0 && position < filterAdapter.getCount() && filterAdapter.getItem(position) != null) {
                    selectFilter(filterAdapter.getItem(position).getId(), filterAdapter.getItem(position).getName());
                }
            }
        });

        shadeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
            }
        });

        // When the panel is already open, it and the shade are hidden. Otherwise only the other
        // panels are closed, and the shade is left as it is. If the shade is already showing,
        // showCategoryPanel skips its entrance animation, so switching straight from one panel to
        // another does not animate.
        categoryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryPanel.getVisibility() == View.VISIBLE) {
                    hideCategoryPanel();
                    hideShade();
                } else {
                    hideFilterPanel();
                    hideSortPanel();
                    showCategoryPanel();
                }
            }
        });

        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPanel.getVisibility() == View.VISIBLE) {
                    hideFilterPanel();
                    hideShade();
                } else {
                    hideCategoryPanel();
                    hideSortPanel();
                    showFilterPanel();
                }
            }
        });

        sortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortPanel.getVisibility() == View.VISIBLE) {
                    hideSortPanel();
                    hideShade();
                } else {
                    hideCategoryPanel();
                    hideFilterPanel();
                    showSortPanel();
                }
            }
        });

        // Each of the three sort options leaves exactly one check mark visible and hides the other
        // two before applySort records the key.
        allSortOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                allSortCheck.setVisibility(View.VISIBLE);
                distanceSortCheck.setVisibility(View.GONE);
                deliverySortCheck.setVisibility(View.GONE);
                applySort(null);
            }
        });

        distanceSortOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                allSortCheck.setVisibility(View.GONE);
                distanceSortCheck.setVisibility(View.VISIBLE);
                deliverySortCheck.setVisibility(View.GONE);
                applySort("distance");
            }
        });

        deliverySortOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                allSortCheck.setVisibility(View.GONE);
                distanceSortCheck.setVisibility(View.GONE);
                deliverySortCheck.setVisibility(View.VISIBLE);
                applySort("delivery");
            }
        });
    }

    /**
     * Same as resetWithFilter with filter id 0, which leaves the filter label text unchanged.
     */
    public void resetSelection() {
        resetWithFilter(0, null);
    }

    /**
     * Clears the selection state and builds new adapters in place of any existing ones. filterName
     * is shown only when filterId is positive. The category and sort labels and the sort check
     * marks are not changed here.
     */
    public void resetWithFilter(int filterId, String filterName) {
        selectedTitle = "";
        selectedFilter = filterId;
        sortKey = null;
        selectedCategory = 0;
        selectedSubCategory = 0;
        // -1 means no category browse is in progress, so hideCategoryPanel will not roll anything
        // back.
        pendingCategory = -1;

        initAdapters();

        if (filterId > 0) {
            filterLabel.setText(filterName);
        }
    }

    /**
     * Tests only the two category adapters; initAdapters creates all three at the same time.
     */
    public boolean isInitialized() {
        return categoryAdapter != null && subCategoryAdapter != null;
    }

    /**
     * Restores the placeholder labels and zeroes the selection. It reuses the existing adapters
     * rather than creating new ones, so an earlier resetWithFilter or resetSelection is required.
     */
    public void resetToDefaults() {
        categoryLabel.setText("分类");
        filterLabel.setText("筛选");
        sortLabel.setText("排序");
        selectedFilter = 0;
        selectedCategory = 0;
        selectedSubCategory = 0;
        pendingCategory = -1;

        categoryAdapter.replaceItems(ShopCategoryEnum.instance.getCategories());
        subCategoryAdapter.clear();
        filterAdapter.replaceItems(ShopCategoryEnum.instance.getFilters());
    }

    /**
     * Category and filter rows come from ShopCategoryEnum; the sub-category column starts empty
     * and is filled when a top-level row is clicked.
     */
    private void initAdapters() {
        categoryAdapter = new CategoryAdapter(this, context, R.layout.list_category_layout,
                ShopCategoryEnum.instance.getCategories());
        categoryList.setAdapter(categoryAdapter);

        subCategoryAdapter = new SubCategoryAdapter(this, context, R.layout.list_simple_field_layout,
                new ArrayList<SubCategory>());
        subCategoryList.setAdapter(subCategoryAdapter);

        filterAdapter = new FilterAdapter(this, context, R.layout.list_filter_layout,
                ShopCategoryEnum.instance.getFilters());
        filterList.setAdapter(filterAdapter);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. Every select path sets the empty view back to GONE.
     */
    public void setEmptyViewVisible(int visibility) {
        emptyView.setVisibility(visibility);
    }

    /**
     * Redraws the category list first so the new highlight shows. A category whose id is 0 has no
     * second level: it is selected at once, which closes the panel. Any other category fills the
     * right column with its getSub() list and leaves the panel open until a sub-category is
     * picked.
     */
    private void updateSubCategories(final ShopCategory category) {
        categoryAdapter.notifyDataSetChanged();
        if (category.getId() == 0) {
            subCategoryAdapter.clear();
            selectCategory(0, category.getName());
            return;
        }

        subCategoryAdapter.replaceItems(category.getSub());
        subCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * The shade fade-in and the panel slide-in run only when the shade was GONE, which means no
     * other panel was open; in every case the panel ends up visible.
     */
    public void showCategoryPanel() {
        categoryArrow.setImageResource(R.drawable.arrow_up);

        if (View.GONE == shadeLayout.getVisibility()) {
            shadeLayout.setVisibility(View.VISIBLE);
            shadeLayout.animate().setDuration(300).alpha(1.f).start();
            slideAnimation.setDuration(300);
            categoryPanel.startAnimation(slideAnimation);
        }
        categoryPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early before the adapters exist, so the buttons and the shade can be tapped before
     * any reset. If a browse is pending, closing the panel without a pick restores the committed
     * row and its sub-list. For example, with 2 committed and 5 browsed, tapping the shade sets
     * selectedCategory back to 2 and reloads that category's sub-categories. selectCategory clears
     * pendingCategory before it calls this method, so a real pick keeps the new index.
     */
    final void hideCategoryPanel() {
        if (categoryAdapter == null || subCategoryAdapter == null) return;
        if (pendingCategory >= 0) {
            selectedCategory = pendingCategory;
            pendingCategory = -1;
            categoryAdapter.notifyDataSetChanged();
            // Index 0 empties the right column instead of loading a getSub() list.
            if (selectedCategory == 0) {
                subCategoryAdapter.clear();
            } else {
                subCategoryAdapter.replaceItems(categoryAdapter.getItem(selectedCategory).getSub());
            }
        }
        categoryArrow.setImageResource(R.drawable.arrow_down);
        categoryPanel.setVisibility(View.GONE);
    }

    /**
     * Resetting alpha to 0 lets the next show method fade the shade in from fully transparent.
     */
    final void hideShade() {
        shadeLayout.setVisibility(View.GONE);
        shadeLayout.setAlpha(0.f);
    }

    public void showFilterPanel() {
        filterArrow.setImageResource(R.drawable.arrow_up);

        if (View.GONE == shadeLayout.getVisibility()) {
            shadeLayout.setVisibility(View.VISIBLE);
            shadeLayout.animate().setDuration(200).alpha(1.f).start();
            slideAnimation.setDuration(200);
            filterPanel.startAnimation(slideAnimation);
        }
        filterPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Does not touch the shade; callers hide it separately when needed. The notify call redraws
     * the check marks from selectedFilter.
     */
    final void hideFilterPanel() {
        if (filterAdapter == null) return;
        filterAdapter.notifyDataSetChanged();
        filterArrow.setImageResource(R.drawable.arrow_down);
        filterPanel.setVisibility(View.GONE);
    }

    public void showSortPanel() {
        sortArrow.setImageResource(R.drawable.arrow_up);

        if (View.GONE == shadeLayout.getVisibility()) {
            shadeLayout.setVisibility(View.VISIBLE);
            shadeLayout.animate().setDuration(200).alpha(1.f).start();
            slideAnimation.setDuration(200);
            sortPanel.startAnimation(slideAnimation);
        }
        sortPanel.setVisibility(View.VISIBLE);
    }

    final void hideSortPanel() {
        sortArrow.setImageResource(R.drawable.arrow_down);
        sortPanel.setVisibility(View.GONE);
    }

    /**
     * Only panels that are visible are hidden, so the category rollback runs only if that panel
     * was open; the shade is hidden in every case.
     */
    public void hideAllPanels() {
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            hideCategoryPanel();
        }
        if (filterPanel.getVisibility() == View.VISIBLE) {
            hideFilterPanel();
        }
        if (sortPanel.getVisibility() == View.VISIBLE) {
            hideSortPanel();
        }
        hideShade();
    }

    /**
     * pendingCategory must be cleared before hideCategoryPanel runs; otherwise that method would
     * roll selectedCategory back and discard this pick. The listener receives the sub-category id,
     * or 0 when the pick came from an id-0 top-level row.
     */
    final void selectCategory(int id, String name) {
        pendingCategory = -1;
        selectedSubCategory = id;
        subCategoryAdapter.notifyDataSetChanged();

        selectedTitle = name;
        categoryLabel.setText(this.selectedTitle);
        emptyView.setVisibility(View.GONE);
        hideCategoryPanel();
        hideShade();

        if (listener != null) {
            listener.onCategorySelected(selectedSubCategory, selectedTitle);
        }
    }

    /**
     * Stores the id before hideFilterPanel, whose notify call then moves the check mark to the new
     * row.
     */
    final void selectFilter(int id, String name) {
        selectedFilter = id;
        filterLabel.setText(name);
        emptyView.setVisibility(View.GONE);
        hideFilterPanel();
        hideShade();

        if (listener != null) {
            listener.onFilterSelected(id, name);
        }
    }

    /**
     * Any non-null key other than "distance", such as "delivery", gets the third label.
     */
    private void applySort(String sort) {
        sortKey = sort;
        if (sort == null) {
            sortLabel.setText("综合排序");
        } else if ("distance".equals(sort)) {
            sortLabel.setText("距离最近");
        } else {
            sortLabel.setText("起送价最低");
        }
        emptyView.setVisibility(View.GONE);
        hideSortPanel();
        hideShade();

        if (listener != null) {
            listener.onSortSelected(sortKey);
        }
    }

    /**
     * Holds a single listener; null is accepted because every notifying method checks for it.
     */
    public void setOnSelectedListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onSortSelected receives null, "distance" or "delivery", the keys passed by the three sort
     * options.
     */
    public interface OnSelectListener {

        void onCategorySelected(int categoryId, String categoryName);

        void onFilterSelected(int filterId, String filterName);

        void onSortSelected(String str);
    }

    /**
     * Keeps its own reference to the list it hands to ArrayAdapter, so replaceItems clears and
     * refills the same list that the adapter reads.
     */
    static class CategoryAdapter extends ArrayAdapter<ShopCategory> {
        final CategoryView categoryView;
        protected Context context;
        protected List items;
        private int itemLayout;

        public CategoryAdapter(CategoryView categoryView, Context context, int itemLayout, List items) {
            super(context, itemLayout, items);
            this.categoryView = categoryView;
            this.context = context;
            this.itemLayout = itemLayout;
            this.items = items;
        }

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
            ShopCategory item = getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {

                convertView = View.inflate(this.context, this.itemLayout, null);
                viewHolder = new ViewHolder(this);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_current_category);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_col_icon);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nameView.setText(item.getName());
            // Compares the row position with selectedCategory, which is an index, and paints the
            // selected row white and all others light grey.
            if (this.categoryView.selectedCategory == position) {
                viewHolder.nameView.setBackgroundColor(this.context.getResources().getColor(R.color.colorWhite));
            } else {
                viewHolder.nameView.setBackgroundColor(this.context.getResources().getColor(R.color.colorLightGrey));
            }
            // With no image URL the icon becomes INVISIBLE, which keeps its space so the names
            // stay aligned; FilterAdapter uses GONE instead. Both branches set the visibility
            // because rows are recycled.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                viewHolder.iconView.setVisibility(View.INVISIBLE);
            } else {
                Picasso.with(this.context).load(item.getImageUrl()).into(viewHolder.iconView);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Stored as the row's tag so a recycled row reuses its looked-up views instead of calling
         * findViewById again.
         */
        static class ViewHolder {
            final CategoryAdapter adapter;
            TextView nameView;
            ImageView iconView;

            ViewHolder(CategoryAdapter adapter) {
                this.adapter = adapter;
            }
        }
    }

    /**
     * Its list is replaced on each top-level click, and the check drawable marks the row whose id
     * equals selectedSubCategory.
     */
    static class SubCategoryAdapter extends ArrayAdapter<SubCategory> {
        final CategoryView categoryView;
        protected Context context;
        protected List items;
        private int itemLayout;

        public SubCategoryAdapter(CategoryView categoryView, Context context, int itemLayout, List items) {
            super(context, itemLayout, items);
            this.categoryView = categoryView;
            this.context = context;
            this.itemLayout = itemLayout;
            this.items = items;
        }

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
            SubCategory item = getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {

                convertView = View.inflate(this.context, this.itemLayout, null);
                viewHolder = new ViewHolder(this);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_col_name);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(item.getName());
            // Matches by id because selectedSubCategory stores ids. The else branch clears the
            // drawable, since a recycled row may still carry the check.
            if (this.categoryView.selectedSubCategory == item.getId()) {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);
            } else {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return convertView;
        }

        static class ViewHolder {
            final SubCategoryAdapter adapter;
            TextView nameView;

            ViewHolder(SubCategoryAdapter categoryAdapter) {
                this.adapter = categoryAdapter;
            }
        }
    }

    /**
     * Rows show an optional image, the filter name and a check mark for the row whose id equals
     * selectedFilter.
     */
    static class FilterAdapter extends ArrayAdapter<ShopFilter> {
        final CategoryView categoryView;
        protected Context context;
        protected List items;
        private int itemLayout;

        public FilterAdapter(CategoryView categoryView, Context context, int itemLayout, List items) {
            super(context, itemLayout, items);
            this.categoryView = categoryView;
            this.context = context;
            this.itemLayout = itemLayout;
            this.items = items;
        }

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
            ShopFilter item = getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {

                convertView = View.inflate(this.context, this.itemLayout, null);
                viewHolder = new ViewHolder(this);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_filter_image);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_filter_name);
                viewHolder.checkView = (ImageView) convertView.findViewById(R.id.btn_close);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(item.getName());
            if (TextUtils.isEmpty(item.getImageUrl())) {
                viewHolder.imageView.setVisibility(View.GONE);
            } else {
                Picasso.with(this.context).load(item.getImageUrl()).into(viewHolder.imageView);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
            // Both branches set the visibility because a recycled row may still show an old check
            // mark.
            if (this.categoryView.selectedFilter == item.getId()) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
            }
            return convertView;
        }

        static class ViewHolder {
            final FilterAdapter adapter;
            ImageView checkView;
            ImageView imageView;
            TextView nameView;

            ViewHolder(FilterAdapter filterAdapter) {
                this.adapter = filterAdapter;
            }
        }
    }
}
