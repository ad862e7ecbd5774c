/*
 * Shows a supplier's goods as one flat list beside a list of their categories and keeps the two in
 * step. Scrolling the goods list highlights the category of the top row, and tapping a category
 * jumps the goods list to that category's first goods. buildCategoryIndex flattens the supplier's
 * grouped goods into goodsList, categories and a map from type id to start index, then
 * bindAdapters sets the order state and the adapters. Row holders read the static fields canOrder,
 * closedMessage, selectedTypeId and selectedGoodsId, so these are shared by all holders and
 * instances. Cart counts live in the host SupplierInfoActivity, which each goods row reads and
 * updates.
 */
package com.briteria.mobile.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.pojo.FormatGoods;
import com.briteria.mobile.pojo.Goods;
import com.briteria.mobile.pojo.GoodsCategory;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.pojo.SupplierInfo;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.Utils;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

public class SupplierGoodsFragment extends BaseFragment {
	@InjectView(R.id.category_tv)
	TextView goodCategoryTV;
	@InjectView(R.id.category_list)
	ListView categoryLstv;
	@InjectView(R.id.goods_list)
	ListView goodsLstv;
	/**
	 * Flat goods of every non-empty category, in category order; list positions and the indexes in
	 * categoryPositions point into it.
	 */
	List<Goods> goodsList;
	private List<GoodsCategory> categories;
	/**
	 * Maps a category type id to the index of its first goods in goodsList.
	 */
	private SparseIntArray categoryPositions;
	ModelAdapter<GoodsCategory> categoryAdapter;
	private ModelAdapter<Goods> goodsAdapter;
	private SupplierInfo supplierInfo;
	/**
	 * Set to false while scrollToCategory moves the list, so onScroll does not redraw the category
	 * list during the jump.
	 */
	private boolean categoryLinkEnabled;
	/**
	 * Toast text that goods rows show when ordering is off; static so the static holder classes
	 * can read it.
	 */
	static String closedMessage;
	private String appLog;

	/**
	 * Type id of the highlighted category; each CategoryHolder compares its row against it, and
	 * onScroll and scrollToCategory change it.
	 */
	static int selectedTypeId;
	/**
	 * Goods id to tint and scroll to; 0 turns off the tint in FormatGoodsHolder.bind.
	 */
	static int selectedGoodsId;

	/**
	 * Packs the supplier, the goods id to focus and the log payload into the arguments;
	 * onViewCreated and the log calls read them back.
	 */
	public static SupplierGoodsFragment newInstance(SupplierInfo supplierInfo,
			int goodsId, String appLog) {
		SupplierGoodsFragment fragment = new SupplierGoodsFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("supplier_info", supplierInfo);
		bundle.putInt("goods_id", goodsId);
		bundle.putString("app_log", appLog);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Whether the shop takes orders. buildCategoryIndex resets it to true, and bindAdapters sets
	 * it from the operate status.
	 */
	static boolean canOrder;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_supplier_detail_bottom;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three collections are made once here and are later only cleared and refilled by
		// buildCategoryIndex.
		goodsList = new ArrayList<Goods>();
		categories = new ArrayList<GoodsCategory>();
		categoryPositions = new SparseIntArray();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		supplierInfo = getArguments().getParcelable("supplier_info");
		appLog = getArguments().getString("app_log", "");
		// The index must be built before the adapters bind, and canOrder has its final value only
		// after bindAdapters.
		buildCategoryIndex();
		bindAdapters();
		// The focused goods is taken only when the shop takes orders; otherwise 0 turns off the
		// row tint and no scroll happens.
		if (canOrder) {
			selectedGoodsId = getArguments().getInt("goods_id");
			scrollToSelectedGoods();
		} else {
			selectedGoodsId = 0;
		}
	}

	/**
	 * Resets the shared static state, then walks the supplier's category groups in order and skips
	 * any group with no goods.
	 */
	private void buildCategoryIndex() {
		closedMessage = "";
		categoryLinkEnabled = true;
		canOrder = true;
		selectedTypeId = 0;

		goodsList.clear();
		categories.clear();
		categoryPositions.clear();

		int idx = 0;
		for (FormatGoods formatGoods : supplierInfo.getFormatGoodsList()) {
			if (!formatGoods.getGoods().isEmpty()) {
				categories.add(new GoodsCategory(formatGoods.getTypeId(),
						formatGoods.getName(), formatGoods.getPosition()));
				goodsList.addAll(formatGoods.getGoods());
				categoryPositions.put(formatGoods.getTypeId(), idx);
				// idx is the running start index. Example: groups with type ids 7 and 9 holding 3
				// and 2 goods give goodsList 5 items, with 7 mapped to 0 and 9 mapped to 3.
				idx += (formatGoods.getGoods().size());
			}

		}
		// With no goods at all, a toast says so and the host activity is finished; bindAdapters
		// then returns early on the empty list.
		if (goodsList.isEmpty()) {
			Toasts.shortToast(getActivity(), "商家暂无可选商品");
			getActivity().finish();
		}
	}

	private void bindAdapters() {
		if (supplierInfo == null || Arrays.isEmpty(goodsList)) {
			return;
		}

		// Operate status 0 allows ordering; 1 and every other value turn it off, each with its own
		// toast text.
		if (supplierInfo.getOperateStatus() == 0) {
			canOrder = true;
		} else {
			canOrder = false;
			if (1 == supplierInfo.getOperateStatus()) {
				closedMessage = "店铺正忙，暂不接单";
			} else {
				closedMessage = "店铺休息了，请稍后再来";
			}
		}

		// The first goods sets the starting highlight and header text, so they match the top row
		// before any scroll.
		selectedTypeId = goodsList.get(0).getTypeId();
		goodCategoryTV.setText(goodsList.get(0).getTypeName());
		goodsAdapter = new ModelAdapter<Goods>(getActivity(),
				FormatGoodsHolder.class);
		goodsAdapter.setItems(goodsList);
		categoryAdapter = new ModelAdapter<GoodsCategory>(getActivity(),
				CategoryHolder.class);
		categoryAdapter.setItems(categories);

		goodsLstv.setAdapter(goodsAdapter);
		categoryLstv.setAdapter(categoryAdapter);
		// Keeps the floating header and the category highlight on the type of the top visible row.
		goodsLstv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Work is done only when the top row's type differs from the current one, so an
				// ordinary scroll inside a category changes nothing.
				if (selectedTypeId != goodsList.get(firstVisibleItem)
						.getTypeId()) {
					selectedTypeId = goodsList.get(firstVisibleItem)
							.getTypeId();
					goodCategoryTV.setText(goodsList.get(firstVisibleItem)
							.getTypeName());
					// During a jump, selectedTypeId may still change here, but the category list
					// is redrawn only by the delayed task in scrollToCategory.
					if (categoryLinkEnabled) {
						categoryAdapter.notifyDataSetChanged();
					}

				}
			}
		});
	}

	/**
	 * Linear search for selectedGoodsId; stops at the first match and leaves the list where it is
	 * when nothing matches.
	 */
	private void scrollToSelectedGoods() {
		if (selectedGoodsId > 0 && !Arrays.isEmpty(goodsList)) {
			int index = 0;
			for (Goods goods : goodsList) {
				if (goods.getGoodsId() == selectedGoodsId) {
					goodsLstv.setSelection(index);
					break;
				}
				index++;
			}
		}
	}

	@OnItemClick(R.id.goods_list)
	void onGoodsItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts header rows so the tap position maps onto an adapter index. The host must be a
		// SupplierInfoActivity for the cast to work.
		int realPos = position - goodsLstv.getHeaderViewsCount();
		if (realPos >= 0 && realPos < goodsLstv.getCount()) {
			if (goodsAdapter.getItem(realPos) != null) {
				((SupplierInfoActivity) getActivity())
						.openGoodsDetail(goodsAdapter.getItem(realPos)
								.getGoodsId());
			}
		}
	}

	@OnItemClick(R.id.category_list)
	void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same header correction as for goods taps; the tapped category's type id picks the jump
		// target.
		int realPos = position - categoryLstv.getHeaderViewsCount();
		if (realPos >= 0 && realPos < categoryLstv.getCount()) {
			if (categoryAdapter.getItem(realPos) != null) {
				scrollToCategory(categoryAdapter.getItem(realPos).getTypeId());
			}
		}
	}

	/**
	 * A missing type id returns the -1 default and is only logged.
	 */
	private void scrollToCategory(final int typeId) {
		if (categoryPositions != null
				&& -1 != categoryPositions.get(typeId, -1)) {
			int posInList = categoryPositions.get(typeId);
			categoryLinkEnabled = false;
			// A category that starts past index 0 is placed the floating label's height above the
			// top edge; the category at index 0 gets no shift.
			int offset = posInList > 0 ? -goodCategoryTV.getHeight() : 0;
			goodsLstv.setSelectionFromTop(posInList, offset);

			// After 150 ms the tapped category becomes the highlight, the category list is
			// redrawn, and scroll-driven updates resume.
			categoryLstv.postDelayed(new Runnable() {
				@Override
				public void run() {
					selectedTypeId = typeId;
					categoryAdapter.notifyDataSetChanged();
					categoryLinkEnabled = true;
				}
			}, 150);
		} else {
			DevUtil.e("zf",
					String.format(
							"map is null ? = %b or typeID not exist ",
							categoryPositions == null));
		}

	}

	/**
	 * Redraws the goods rows so they pick up the host's current cart counts; does nothing until
	 * bindAdapters has made the adapter.
	 */
	public void refreshGoodsList() {
		if (goodsAdapter != null) {
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds everything from new supplier info and resets the shared static state as on first
	 * view, but neither reads a goods id nor scrolls.
	 */
	public void updateSupplierInfo(SupplierInfo suppInfo) {
		this.supplierInfo = suppInfo;
		buildCategoryIndex();
		bindAdapters();

	}

	/**
	 * Row holder for one goods. It reads the fragment's static order state and uses the host
	 * activity's cart map for the count controls.
	 */
	@ItemViewId(R.layout.item_goods_detail)
	public static class FormatGoodsHolder extends ModelAdapter.ViewHolder<Goods> {
		private SupplierInfoActivity activity;
		@InjectView(R.id.category_tv)
		TextView goodCategoryTV;
		@InjectView(R.id.logo_iv)
		ImageView logoIV;
		@InjectView(R.id.name)
		TextView goodsNameTV;
		@InjectView(R.id.intro_tv)
		TextView goodsIntroTV;
		@InjectView(R.id.score_ratingbar)
		RatingBar goodsScoreTV;
		@InjectView(R.id.sales_tv)
		TextView salesTV;
		@InjectView(R.id.price_tv)
		TextView goodsPriceTV;
		@InjectView(R.id.subtracting_num)
		ImageView numMinusIV;
		@InjectView(R.id.goods_num)
		TextView numTV;
		@InjectView(R.id.line)
		View line;
		@InjectView(R.id.tv_no_inventory)
		TextView tvNoInventory;
		@InjectView(R.id.ll_num)
		LinearLayout llNum;
		@InjectView(R.id.ll_contentView)
		View contentView;

		private Goods goods;
		private String imageSuffix;

		@Override
		public void update(Goods model, ModelAdapter<Goods> adapter) {
			bind(model, adapter);
		}

		@Override
		public void init(View view) {
			super.init(view);
			// The row's context is cast to SupplierInfoActivity, whose cart map and add and remove
			// methods the row uses.
			activity = (SupplierInfoActivity) view.getContext();
			int size = activity.getResources().getDimensionPixelOffset(
					R.dimen.goods_icon_diameter);
			// The icon size in pixels goes into a query suffix that bind appends to every image
			// URL.
			imageSuffix = String.format("?imageView2/0/w/%d/format/jpg", size);
		}

		public void bind(Goods goods, ModelAdapter<Goods> adapter) {
			this.goods = goods;

			// The tint applies only while a goods is selected; the focused goods gets a light
			// background and every other row gets white.
			if (selectedGoodsId > 0) {
				// 设置商品详情页指定商品
				String strBgColor;
				if (goods.getGoodsId() == selectedGoodsId) {
					strBgColor = "#fffcf2";
				} else {
					strBgColor = "#ffffff";
				}
				contentView.setBackgroundColor(Color.parseColor(strBgColor));
			}

			goodsNameTV.setText(goods.getName());
			if (TextUtils.isEmpty(goods.getIntro())) {
				goodsIntroTV.setVisibility(View.GONE);
			} else {
				goodsIntroTV.setText(goods.getIntro());
				goodsIntroTV.setVisibility(View.VISIBLE);
			}
			goodsScoreTV.setRating(this.goods.getTotalScore());
			salesTV.setText(String.format("月售%d份", this.goods.getSalesVolume()));
			goodsPriceTV.setText("¥" + Utils.formatFloat(goods.getListPrice()));
			// An empty image URL shows the error icon at once; otherwise Picasso loads the image
			// with placeholder and error icons.
			if (TextUtils.isEmpty(goods.getImage())) {
				logoIV.setImageResource(R.drawable.error_icon);
			} else {
				Picasso.with(adapter.getContext())
						.load(goods.getImage() + imageSuffix)
						.placeholder(R.drawable.default_icon)
						.error(R.drawable.error_icon).into(logoIV);
			}

			// An in-row header shows on the first goods of each category except row 0, which is
			// covered by the floating label. Example: types 7, 7, 9 at positions 0, 1, 2 show a
			// header only at position 2.
			int pos = adapter.getPosition(goods);
			if (pos != 0
					&& adapter.getItem(pos - 1).getTypeId() != goods
							.getTypeId()) {
				goodCategoryTV.setText(goods.getTypeName());
				goodCategoryTV.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			} else {
				goodCategoryTV.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}

			// The count and minus button appear only when the host's cart map already holds this
			// goods id.
			if (activity.shoppingGoods != null
					&& activity.shoppingGoods.containsKey(goods.getGoodsId())) {
				numTV.setText(String.valueOf(activity.shoppingGoods.get(
						goods.getGoodsId()).getNum()));

				numMinusIV.setVisibility(View.VISIBLE);
				numTV.setVisibility(View.VISIBLE);
			} else {
				numMinusIV.setVisibility(View.GONE);
				numTV.setVisibility(View.GONE);
			}
			// Inventory status 0 swaps the count controls for the no-inventory label.
			if (goods.getInventoryStatus() == 0) {
				llNum.setVisibility(View.GONE);
				tvNoInventory.setVisibility(View.VISIBLE);
			} else {
				tvNoInventory.setVisibility(View.GONE);
				llNum.setVisibility(View.VISIBLE);
			}
		}

		@OnClick(R.id.add_num)
		void addGoods() {
			// The new count is worked out from the cart before activity.addGoods updates it. For
			// example, 2 in the cart shows 3, and none shows 1.
			if (canOrder && activity.shoppingGoods != null) {
				ShoppingGoods shoppingGoods = activity.shoppingGoods.get(goods
						.getGoodsId());
				int num = shoppingGoods != null ? shoppingGoods.getNum() + 1
						: 1;

				numTV.setText(String.valueOf(num));
				numMinusIV.setVisibility(View.VISIBLE);
				numTV.setVisibility(View.VISIBLE);

				activity.addGoods(goods);
			} else {
				Toasts.shortToast(activity, closedMessage);
			}

		}

		@OnClick(R.id.subtracting_num)
		void minusGoods() {
			// A count of 1 drops to 0 and hides the controls. A goods not in the cart also gives
			// 0, and removeGoods is still called.
			if (canOrder && activity.shoppingGoods != null) {
				ShoppingGoods shoppingGoods = activity.shoppingGoods.get(goods
						.getGoodsId());
				int num = shoppingGoods != null ? shoppingGoods.getNum() - 1
						: 0;
				if (num == 0) {
					numMinusIV.setVisibility(View.GONE);
					numTV.setVisibility(View.GONE);
				} else {
					numTV.setText(String.valueOf(num));
				}

				activity.removeGoods(goods);
			} else {
				Toasts.shortToast(activity, closedMessage);
			}
		}
	}

	/**
	 * Row holder for a category; the row is marked selected and drawn green when its type id
	 * equals selectedTypeId, and dark gray otherwise.
	 */
	@ItemViewId(R.layout.item_goods_category)
	public static class CategoryHolder extends
			ModelAdapter.ViewHolder<GoodsCategory> {
		@InjectView(R.id.category_name)
		TextView goodsCategoryTV;

		@Override
		public void update(GoodsCategory model,
				ModelAdapter<GoodsCategory> adapter) {
			bind(model, adapter);
		}

		public void bind(GoodsCategory category,
				 ModelAdapter<GoodsCategory> adapter) {
			if (selectedTypeId == category.getTypeId()) {
				goodsCategoryTV.setSelected(true);
				goodsCategoryTV.setTextColor(adapter.getContext()
						.getResources().getColor(R.color.green));
			} else {
				goodsCategoryTV.setSelected(false);
				goodsCategoryTV.setTextColor(adapter.getContext()
						.getResources().getColor(R.color.txt_dark_gray));
			}

			goodsCategoryTV.setText(category.getName());
		}
	}

	/**
	 * Logs the action when the fragment becomes visible while it is added; onResume covers
	 * resuming while it is already visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && this.isAdded()) {
			PaiLogClient.logAction("43001", appLog);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			PaiLogClient.logAction("43001", appLog);
		}
	}

}
