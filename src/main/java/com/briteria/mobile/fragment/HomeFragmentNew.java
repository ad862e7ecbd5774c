/*
 * Runs the home screen of a shop list: a location lookup starts on view creation, and its success
 * triggers a background chain that fetches banners, navigation, icons, a discovery card, shop
 * categories, filters and the first supplier page, then fills two list headers and a paged
 * supplier list. Category, filter and sort choices, pull-to-refresh and load-more all go through
 * requestSupplierList. That method shares the page, requestId, categoryId, filterId and sortKey
 * fields with loadData and with the item-click logging. An ImageHandler advances the banner pager
 * every four seconds while the fragment is resumed. Local broadcasts refresh the banners or redo
 * the whole load.
 */
package com.briteria.mobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.LocateAddressActivity;
import com.briteria.mobile.activity.SearchShopActivity;
import com.briteria.mobile.activity.ShopCategoryFilterActivity;
import com.briteria.mobile.activity.ShoppingCartActivity;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.adapter.HomeImageAdapter;
import com.briteria.mobile.adapter.SupplierHolder;
import com.briteria.mobile.entity.IconCache;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.entity.ShopCategoryEnum;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Banner;
import com.briteria.mobile.pojo.Discovery;
import com.briteria.mobile.pojo.Icon;
import com.briteria.mobile.pojo.Navigation;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.pojo.ShopCategory;
import com.briteria.mobile.pojo.ShopFilter;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.pojo.Supplier;
import com.briteria.mobile.utils.LocationUtil;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.Utils;
import com.briteria.mobile.view.CategoryView;
import com.briteria.mobile.view.NoScrollGridView;
import com.briteria.mobile.view.RefreshLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Util;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * 首页分类店铺列表
 */
public class HomeFragmentNew extends BaseFragment {
    /**
     * The supplier list. headerView and categoryHeaderView are added as its first two rows, so
     * position 1 is the inline category bar and supplier rows start at the header count.
     */
    @InjectView(R.id.lstv) ListView mLstv;
    /**
     * Pull-to-refresh here restarts at page 1 and load-more asks for the current value of page.
     * Its scroll listener drives the search bar, the pinned category view and the back-to-top
     * button.
     */
    @InjectView(R.id.refresh_layout) RefreshLayout refreshLayout;
    /**
     * Pinned copy of the category bar that also hosts the category, filter and sort panels. The
     * scroll listener shows it once the first visible row is at least 1.
     */
    @InjectView(R.id.top_category_view) CategoryView mTopCategoryView;
    @InjectView(R.id.tv_loading) TextView tvLoading; //加载中的loading

    //loading~
    @InjectView(R.id.ll_mask) LinearLayout viewLoading;
    //加载失败
    @InjectView(R.id.ll_reLoad) LinearLayout viewReload;
    /**
     * Set together with failed2TV to a message that depends on whether the load hit a network
     * error, another error, or an unsuccessful response.
     */
    @InjectView(R.id.failed1_tv) TextView failed1TV;
    @InjectView(R.id.failed2_tv) TextView failed2TV;
    /**
     * Shown alone by showLocationFailed when locating times out or lacks permission.
     */
    @InjectView(R.id.view_locate_failed) View viewLocationFailed;//定位失败

    //布局相关
    @InjectView(R.id.tv_titleName) TextView titleTV;
    /**
     * Hidden together with searchView while the header is scrolled up by less than headerOffset,
     * and shown again beyond it.
     */
    @InjectView(R.id.iv_locate) ImageView locateIV;
    @InjectView(R.id.rl_search) View searchView;
    @InjectView(R.id.shopping_cart_num_tv) TextView shoppingCartNumTV;
    /**
     * Shown only after scrolling past the 40th row. It is disabled while the list scrolls.
     */
    @InjectView(R.id.back_to_top_iv) ImageView backToTopIV; //返回顶部



    /**
     * Holds the search entry, banner pager, navigation grid and discovery card, and is list row 0.
     */
    View headerView;
    /**
     * Holds the inline category, filter and sort bar and the empty view, and is list row 1.
     */
    private View categoryHeaderView;
    /**
     * Inflated once, then removed and re-added on each result. It is added only when the last page
     * has arrived and the list is not empty.
     */
    View footerView;//底部
    /**
     * Looked up inside categoryHeaderView and sized to listMaxHeight on the first showSuppliers
     * call. A null value marks that this has not happened yet.
     */
    View emptyView;
    /**
     * Created in initListView and attached in initRefreshLayout, so it must exist before the
     * refresh layout is set up.
     */
    ModelAdapter<Supplier> supplierAdapter;

    /**
     * Once set, it is only replaced by a non-empty list. The page-change listener and ImageHandler
     * both read its size.
     */
    List<Banner> banners;
    /**
     * One dot per banner. It is null when there is a single banner, which turns updateIndicator
     * into a no-op.
     */
    private ImageView[] indicatorViews;//广告栏点点
    ViewPagerFixed bannerPager;//广告条
    private LinearLayout indicatorLayout; //广告条点点指示
    /**
     * Indexed by grid click position, so it must stay the same list that navAdapter shows.
     */
    List<Navigation> navigations;
    private ModelAdapter<Navigation> navAdapter;
    private NoScrollGridView navGrid;
    /**
     * Cleared at the start of each loadData. It stays null if the discovery request throws, which
     * hides the card.
     */
    Discovery discovery;//发现
    private View discoveryView;
    private TextView discoveryTitleTV;
    private TextView discoveryDescTV;
    ImageView discoveryImageIV;

    /**
     * An ImageHandler. Message 0 advances the banner pager, and pending messages are cleared on
     * pause, on drag and before banners are rebuilt.
     */
    Handler handler;//定时消息

    /**
     * Read from the rl_margin_top dimension. It is both the scroll distance at which the search
     * bar appears and part of the refresh indicator's end position.
     */
    int headerOffset;
    /**
     * Computed once from measured view heights in showSuppliers. It is 0 until then.
     */
    private int listMaxHeight;//列表最大高度
    /**
     * Taken lazily from footerTV in adjustFooterHeight. addFooter shrinks it back to
     * footerMinHeight before each re-add.
     */
    private LinearLayout.LayoutParams footerParams;//底部布局参数
    /**
     * Lower bound for the footer text height when padding the list.
     */
    private int footerMinHeight; //底部布局最小高度
    private TextView footerTV;//底部布局文本

    //top category
    TextView categoryTV;//分类
    TextView filterTV;//筛选
    TextView sortTV;//排序

    /**
     * True when the full loadData chain failed and false when only a first-page supplier request
     * failed. The reload button uses it to pick what to repeat.
     */
    boolean loadFailed;//网络是否加载失败
    /**
     * Registered once after the first successful load and unregistered in onDestroyView.
     */
    private BroadcastReceiver localReceiver;

    //分页参数
    int page;
    /**
     * A fresh UUID is made for every first-page request and reused for the pages that follow. Item
     * clicks pass it on in the LogObject.
     */
    String requestId;//请求ID
    //请求参数
    int categoryId;//分类Id
    int filterId;//筛选Id
    String sortKey;//排序

    /**
     * Takes no arguments, since all state comes from location and network loads.
     */
    public static HomeFragmentNew newInstance() {
        return new HomeFragmentNew();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * The order matters. initHeaderViews creates both header views that initListView adds,
     * initListView creates supplierAdapter that initRefreshLayout attaches, and the handler must
     * exist before any banner is shown. Location starts last.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listMaxHeight = 0;
        headerOffset = getResources().getDimensionPixelOffset(R.dimen.rl_margin_top);
        footerMinHeight = getResources().getDimensionPixelOffset(R.dimen.footer_min_height);
        titleTV.setText("正在定位中");
        tvLoading.setText("正在定位中，请稍候...");

        initHeaderViews();
        initListView();
        initRefreshLayout();
        initHandler();
        startLocation();
    }

    /**
     * Locates with a 25 second limit. Success shows the address and runs loadData, while timeout
     * or a permission error shows the location-failed view. A too-frequent report changes nothing,
     * so the loading text stays.
     */
    private void startLocation() {
        new LocationUtil(25 * 1000, new LocationUtil.LocationListener() {
            @Override public void onLocateCancel() {
                // The timeout can arrive after the fragment has been removed, so views are touched
                // only while it is still added.
                if (isAdded() && !isRemoving()) {
                    titleTV.setText("定位超时失败");
                    showLocationFailed();
                }
            }

            @Override public void onGpsPermissionError() {
                titleTV.setText("定位失败");
                showLocationFailed();
            }

            @Override public void onTooFrequent() {
            }

            @Override public void onLocateSuccess() {
                // The fix, too, can come after the fragment has left.
                if (isAdded() && !isRemoving()) {
                    titleTV.setText(PhoneInfo.locateAddr);
                    loadData();
                }
            }
        }, getActivity()).start();
    }

    //初始状态
    final void loadData() {
        filterId = 0;
        categoryId = 0;
        sortKey = null;
        page = 1;

        if (PaiInfo.isLogin()) { //更新服务器我的城市
            BriteriaApi.getRestClientV1_0().postCityCode(PhoneInfo.cityCode,new BriteriaCallback(getActivity()) {
                @Override
                public void onBodyOk(ResponseBody responseBody) {

                }

                @Override
                public void handleError(ResponseBody responseBody) {

                }

                @Override
                protected void onError(RetrofitError error) {

                }
            });
        }

        // Cleared before the chain so that a failed discovery request leaves it null and hides the
        // card.
        discovery = null;
        tvLoading.setText("正在搜索附近商户，请稍候...");
        new HttpAsyTask<Void, Void, ResponseBody>(getActivity(), false) {
            @Override
            protected ResponseBody workInBackground(Void... voids) {
                // Each step runs only when the previous response is ok. The method returns
                // whichever response was fetched last, so a stopped chain reports that step's
                // response.
                ResponseBody r = BriteriaApi.getRestClientV1_0().getBanner();//获取广告条
                if (r.isOk()) {
                    List<Banner> loaded = r.getContentChildsAs("banner", Banner.class);
                    // An empty list keeps the banners already shown (see showBanners), and with
                    // them this list, which the pager's listeners read.
                    if (banners == null || !loaded.isEmpty()) {
                        banners = loaded;
                    }
                    r = BriteriaApi.getRestClientV2_0().getNavigation(); //获取导航栏
                    if (r.isOk()) {
                        navigations = r.getContentChildsAs("navigation", Navigation.class);
                        // Icons and discovery are wrapped in try/catch, so an exception there does
                        // not stop the chain and the supplier list still loads.
                        try {  //图标
                            r = BriteriaApi.getRestClientV1_0().getIcon();
                            IconCache.instance.init(r.getContentChildsAs("icon", Icon.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            r = BriteriaApi.getRestClientV1_0().getDiscovery(PhoneInfo.lat, PhoneInfo.lng);
                            discovery = r.getContentAs(Discovery.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        r = BriteriaApi.getRestClientV1_0().getShopCategoty();
                        if (r.isOk()) {
                            List<ShopCategory> list = r.getContentChildsAs("category", ShopCategory.class);
                            ShopCategoryEnum.instance.setCategories(list);
                            r = BriteriaApi.getRestClientV1_0().getFilter();
                            if (r.isOk()) {
                                List<ShopFilter> f = r.getContentChildsAs("filter", ShopFilter.class);
                                ShopCategoryEnum.instance.setFilters(f);
                                // The first page is requested with category 0, filter 0, sort null
                                // and page 1, matching the values just reset.
                                requestId = UUID.randomUUID().toString(); // 请求ID
                                r = BriteriaApi.getRestClientV1_0().getSupplierList(PhoneInfo.lat, PhoneInfo.lng, 0, 0, 0, null, 1, requestId);
                            }
                        }
                    }
                }
                // On full success this is the supplier-list response that onOk reads supplierList
                // and pageAmount from.
                return r;
            }

            // Renders the headers before the list. registerUpdateReceiver only registers on the
            // first success. The loading mask is swapped for the list last.
            @Override public void onOk(ResponseBody r) {
                List<Supplier> suppliers = r.getContentChildsAs("supplierList", Supplier.class);
                // optInt yields 0 when pageAmount is missing. Then page 1 < 0 is false and
                // load-more stays off.
                int pageAmount = r.getContentAsObject().optInt("pageAmount");
                showBanners();
                showNavigation();
                showDiscovery();
                showSuppliers(suppliers, pageAmount);
                registerUpdateReceiver();
                viewLoading.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            // Network errors and other errors get different messages. loadFailed is set so that
            // the reload button repeats the whole chain.
            @Override protected void onError(RetrofitError e) {
                super.onError(e);
                if (e.isNetworkError()) {
                    failed1TV.setText("网络异常");
                    failed2TV.setText("请检查您手机的网络状况");
                } else {
                    failed1TV.setText("据说这个页面挂掉了");
                    failed2TV.setText("请稍后再试吧");
                }
                loadFailed = true;
                showLoadFailed();
            }

            // A non-ok response also counts as a full-load failure.
            @Override public void onFailed(ResponseBody r) {
                super.onFailed(r);
                failed1TV.setText("据说请求数据不正确");
                failed2TV.setText("请稍后再试吧");
                loadFailed = true;
                showLoadFailed();
            }
        }.exec();
    }

    //定位失败
    final void showLocationFailed() {
        mTopCategoryView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        viewReload.setVisibility(View.GONE);
        viewLocationFailed.setVisibility(View.VISIBLE);
    }

    //加载失败
    final void showLoadFailed() {
        viewLocationFailed.setVisibility(View.GONE);
        mTopCategoryView.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        backToTopIV.setVisibility(View.GONE);
        viewReload.setVisibility(View.VISIBLE);
    }

    /**
     * After a full-load failure loadData runs again. After a first-page supplier failure,
     * loadFailed is false and only requestSupplierList repeats, with the current filters and page
     * 1.
     */
    @OnClick(R.id.reload_tv) void onReloadClick() {
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        if (loadFailed) {
            loadData();
        } else {
            requestSupplierList();
        }
    }

    //显示广告条
    final void showBanners() {
        if (!banners.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            indicatorLayout.removeAllViews();
            int size = banners.size();
            ImageView[] bannerViews = new ImageView[size];
            indicatorViews = new ImageView[size];
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pixel margins between and below the dots.
            params.rightMargin = 15;
            params.bottomMargin = 10;
            for (int i = 0; i < size; i++) {
                bannerViews[i] = (ImageView) View.inflate(getActivity(), R.layout.banner_image, null);
                ImageView tip = new ImageView(getActivity());
                tip.setLayoutParams(params);
                indicatorViews[i] = tip;
                if (i == 0) {
                    tip.setBackgroundResource(R.drawable.big_dot);
                } else {
                    tip.setBackgroundResource(R.drawable.small_dot);
                }
                indicatorLayout.addView(tip);
            }
            // A single banner gets no dots. indicatorViews becomes null so updateIndicator skips
            // it.
            if (1 == size) {
                indicatorLayout.removeAllViews();
                indicatorViews = null;
            }
            // Back at item 0, the dots match the fresh first-dot-large state.
            bannerPager.setAdapter(new HomeImageAdapter(getActivity(), bannerViews, banners));
            bannerPager.setCurrentItem(0);
            if (size > 1) {
                handler.sendEmptyMessageDelayed(0, 4000);
            }
        }
    }

    //显示导航
    final void showNavigation() {
        if (navAdapter == null) {
            navAdapter = new ModelAdapter<>(getActivity(), HomeNavImgHolder.class);
            navGrid.setAdapter(navAdapter);
        }
        navAdapter.setItems(navigations);
    }

    //显示发现
    final void showDiscovery() {
        if (discovery == null || discovery.getIsValid() == 0) {
            discoveryView.setVisibility(View.GONE);
            return;
        }

        discoveryTitleTV.setText(discovery.getDiscoveryTitle());
        discoveryTitleTV.setTextColor(Color.parseColor(discovery.getDiscoveryTitleColor()));

        discoveryDescTV.setText(discovery.getDiscoveryDesc());
        discoveryDescTV.setTextColor(Color.parseColor(discovery.getDiscoveryDescColor()));

        // Kept invisible, which holds its layout space, until Picasso reports a loaded image. It
        // stays invisible on error.
        discoveryImageIV.setVisibility(View.INVISIBLE);
        Picasso.with(getActivity()).load(discovery.getImageUrl()).into(discoveryImageIV, new Callback() {
            @Override public void onSuccess() {
                discoveryImageIV.setVisibility(View.VISIBLE);
            }
            @Override public void onError() {
                discoveryImageIV.setVisibility(View.INVISIBLE);
            }
        });

        discoveryView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reads the discovery field at click time and appends location and a new request
                // id. For example a url "u" gives "u?lng=<lng>&lat=<lat>&request_id=<uuid>".
                StringBuilder builder = new StringBuilder(discovery.getUrl());
                builder.append("?lng=").append(PhoneInfo.lng)
                        .append("&lat=").append(PhoneInfo.lat)
                        .append("&request_id=").append(UUID.randomUUID().toString());
                PaiLogClient.logAction("47001", "");
                getActivity().startActivity(WebViewActivity.newIntent(getActivity(), builder.toString()));
            }
        });
        discoveryView.setVisibility(View.VISIBLE);
    }

    //头部视图
    private void initHeaderViews() {
        headerView = View.inflate(getActivity(), R.layout.header_home, null);
        ButterKnife.findById(headerView, R.id.enter_search).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openSearch();
            }
        });
        indicatorLayout = ButterKnife.findById(headerView, R.id.indicator_layout);
        bannerPager = ButterKnife.findById(headerView, R.id.header_viewpager);
        navGrid = ButterKnife.findById(headerView, R.id.nav_grid);
        navGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the category filter screen only for navigation items with status 1. Other
                // items ignore the click.
                Navigation navigation = navigations.get(position);
                if (1 == navigation.getStatus()) { //开放跳转
                    startActivity(ShopCategoryFilterActivity.newIntent(getActivity()
                            , navigation.getId(), navigation.getName()
                            , navigation.getFilter().getId(), navigation.getFilter().getName()));
                }
            }
        });
        //广告条容器
        ViewGroup.LayoutParams lp = bannerPager.getLayoutParams();
        // The banner height is 5/18 of the screen width. For example, a 1080 px wide screen gives
        // 300 px.
        lp.height = Util.getScreenWidth(bannerPager.getContext()) * 5 / 18;
        bannerPager.setLayoutParams(lp);
        // Disables pull-to-refresh while a finger moves on the pager so horizontal swipes are not
        // taken as a refresh. Returning false lets the pager still handle the touch.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override public void onPageSelected(int position) {
                // Maps the pager position onto a dot index with modulo banners.size(). For
                // example, position 5 with 3 banners selects dot 2.
                updateIndicator(position % banners.size());
            }
            @Override public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Each return to idle schedules the next advance when there are several
                    // banners, and dragging clears it. This keeps the rotation going after manual
                    // swipes and after ImageHandler moves the page.
                    case ViewPager.SCROLL_STATE_IDLE:// 切换结束
                        if (banners.size() > 1) {
                            handler.sendEmptyMessageDelayed(0, 4000);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:// 开始拖拽
                        handler.removeCallbacksAndMessages(null);
                        break;
                    default:
                        break;
                }
            }
        });
        discoveryView = ButterKnife.findById(headerView, R.id.discovery_view);
        discoveryTitleTV = ButterKnife.findById(headerView, R.id.discovery_title_tv);
        discoveryDescTV = ButterKnife.findById(headerView, R.id.discovery_desc_tv);
        discoveryImageIV = ButterKnife.findById(headerView, R.id.discovery_iv);
        //category headerView
        categoryHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_category, null, false);
        categoryTV = ButterKnife.findById(categoryHeaderView, R.id.category_tv);
        filterTV = ButterKnife.findById(categoryHeaderView, R.id.filter_tv);
        sortTV = ButterKnife.findById(categoryHeaderView, R.id.sort_tv);

        // Scrolls row 1, the inline bar, to the top over 200 ms. After 350 ms it shows the pinned
        // bar with the category panel. The filter and sort buttons below do the same with their
        // own panels.
        ButterKnife.findById(categoryHeaderView, R.id.ll_category)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        mLstv.smoothScrollToPositionFromTop(1, 0, 200);
                        mLstv.postDelayed(new Runnable() {
                            @Override public void run() {
                                mTopCategoryView.setVisibility(View.VISIBLE);
                                mTopCategoryView.showCategoryPanel();
                            }
                        }, 350);
                    }
                });

        ButterKnife.findById(categoryHeaderView, R.id.ll_filter)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        mLstv.smoothScrollToPositionFromTop(1, 0, 200);
                        mLstv.postDelayed(new Runnable() {
                            @Override public void run() {
                                mTopCategoryView.setVisibility(View.VISIBLE);
                                mTopCategoryView.showFilterPanel();
                            }
                        }, 350);
                    }
                });

        ButterKnife.findById(categoryHeaderView, R.id.ll_sort)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        mLstv.smoothScrollToPositionFromTop(1, 0, 200);
                        mLstv.postDelayed(new Runnable() {
                            @Override public void run() {
                                mTopCategoryView.setVisibility(View.VISIBLE);
                                mTopCategoryView.showSortPanel();
                            }
                        }, 350);
                    }
                });
    }

    //更新广告条指示
    final void updateIndicator(int current) {
        if (indicatorViews != null) {
            for (int i = 0; i < indicatorViews.length; i++) {
                if (i == current) {
                    indicatorViews[i].setBackgroundResource(R.drawable.big_dot);
                } else {
                    indicatorViews[i].setBackgroundResource(R.drawable.small_dot);
                }
            }
        }
    }

    //显示Supplier
    final void showSuppliers(List<Supplier> suppliers, int pageAmount) {
        if (mTopCategoryView.isInitialized()) {
            categoryTV.setText("分类");
            filterTV.setText("筛选");
            sortTV.setText("排序");
            mTopCategoryView.resetToDefaults();
        } else {
            mTopCategoryView.resetSelection();
            mTopCategoryView.setOnSelectedListener(new CategoryView.OnSelectListener() {
                // Each selection stores its value, updates its label, reloads from page 1 and logs
                // the choice.
                @Override public void onCategorySelected(int id, String name) {
                    categoryId = id;
                    categoryTV.setText(name);
                    resetAndReload();
                    PaiLogClient.logAction("42002", String.valueOf(categoryId));
                }
                @Override public void onFilterSelected(int id, String name) {
                    filterId = id;
                    filterTV.setText(name);
                    resetAndReload();
                    PaiLogClient.logAction("42003", String.valueOf(filterId));
                }
                @Override public void onSortSelected(String key) {
                    sortKey = key;
                    // A null key shows the default-sort label and "distance" shows the
                    // nearest-first label. Any other key shows the lowest-minimum-price label.
                    if (key == null) {
                        sortTV.setText("综合排序");
                    } else if ("distance".equals(key)) {
                        sortTV.setText("距离最近");
                    } else {
                        sortTV.setText("起送价最低");
                    }
                    resetAndReload();
                    PaiLogClient.logAction("42004", sortKey);
                }
            });
        }
        // Runs once. For example, content height 1800, title 120, bottom 150 and normal 100 give
        // 1800 - 120 - 150 - 100 - 3 = 1427. It relies on views already being measured.
        if (emptyView == null) {
            emptyView = ButterKnife.findById(categoryHeaderView, R.id.view_empty);
            listMaxHeight = (int) (getActivity().getWindow().findViewById(android.R.id.content).getMeasuredHeight()
                    - titleTV.getMeasuredHeight() - getResources().getDimension(R.dimen.bottom_height)
                    - getResources().getDimension(R.dimen.normal_height) - 3);
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            params.height = listMaxHeight;
            emptyView.setLayoutParams(params);
        }
        // Inflated on the first call only. Later it is removed before the new page state decides
        // whether to re-add it.
        if (footerView == null) { //加载底部视图一次
            footerView = View.inflate(getActivity(), R.layout.footer_list, null);
            footerTV = ButterKnife.findById(footerView, R.id.footer_tv);
        } else if (mLstv.getFooterViewsCount() > 0) {//把底部视图移除掉
            mLstv.removeFooterView(footerView);
        }

        // With page 1 and pageAmount 3, load-more turns on and page becomes 2, ready for the next
        // request. With pageAmount 1 it turns off and page stays 1.
        if (page < pageAmount) {
            refreshLayout.setEnableLoadMore(true);
            ++page;
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        supplierAdapter.setItems(suppliers);
        if (Arrays.isEmpty(suppliers)) { //为空
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // The footer appears only once all pages are shown. It is then padded so a short list
            // still fills listMaxHeight.
            if (!refreshLayout.getEnableLoadMore()) { //分页结束，禁用滚动加载
                addFooter();
                adjustFooterHeight();//调整底部高度
            }
        }
        mLstv.setSelection(0);
    }

    //重置添加和刷新
    final void resetAndReload() {
        page = 1;
        refreshLayout.setVisibility(View.INVISIBLE);
        viewLoading.setVisibility(View.VISIBLE);
        mLstv.setSelection(1);
        requestSupplierList();
    }

    //给listView添加底部布局
    final void addFooter() {
        if (footerParams != null && footerParams.height > footerMinHeight) {
            footerParams.height = footerMinHeight; //重置为最小高度,恢复状态
            footerTV.setLayoutParams(footerParams);
        }
        mLstv.addFooterView(footerView, null, false);
    }

    //调整ListView底部视图高度
    final void adjustFooterHeight() {
        int listViewH = Utils.getListViewHeight(mLstv);
        if (listViewH < listMaxHeight) { //调整高度
            if (footerParams == null) {
                footerParams = (LinearLayout.LayoutParams) footerTV.getLayoutParams();
            }
            footerParams.height = listMaxHeight - listViewH > footerMinHeight
                    ? listMaxHeight - listViewH : footerMinHeight;
            footerTV.setLayoutParams(footerParams);
        }
    }

    /**
     * Adds both headers as non-selectable rows 0 and 1. The adapter is only created here and is
     * attached in initRefreshLayout.
     */
    private void initListView() {
        page = 1;
        mLstv.addHeaderView(headerView, null, false);
        mLstv.addHeaderView(categoryHeaderView, null, false);
        supplierAdapter = new ModelAdapter<>(getActivity(), SupplierHolder.class);
    }

    /**
     * A pull resets to page 1. Load-more requests the current page, which already points past the
     * last loaded one because page is incremented after each response.
     */
    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                page = 1;
                requestSupplierList();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                requestSupplierList(); //加载更多
            }
        });
        refreshLayout.setOnScroollListener(new RefreshLayout.OnScrollListener() {
            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //显示或者隐藏搜索栏
                if (headerView != null) {
                    // Compares the header's top with -headerOffset. When the search bar is already
                    // hidden here the method returns early, which also skips the category and
                    // back-to-top updates for that event.
                    if (headerView.getTop() > -headerOffset) {
                        if (searchView.getVisibility() != View.GONE) {
                            searchView.setVisibility(View.GONE);
                            locateIV.setVisibility(View.INVISIBLE);
                        } else {
                            return;
                        }
                    } else {
                        if (searchView.getVisibility() != View.VISIBLE) {
                            searchView.setVisibility(View.VISIBLE);
                            locateIV.setVisibility(View.VISIBLE);
                        }
                    }
                }
                //显示category
                if (firstVisibleItem >= 1) {
                    mTopCategoryView.setVisibility(View.VISIBLE);
                } else {
                    mTopCategoryView.setVisibility(View.GONE);
                }
                //显示返回头部
                if (firstVisibleItem > 40) {
                    backToTopIV.setVisibility(View.VISIBLE);
                } else {
                    backToTopIV.setVisibility(View.GONE);
                }
            }
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back-to-top button is only clickable when the list is idle. Its icon changes
                // to show that state.
                if (backToTopIV != null && backToTopIV.getVisibility() == View.VISIBLE) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        backToTopIV.setEnabled(true);
                        backToTopIV.setImageResource(R.drawable.icon_jt);
                    } else {//滚动
                        backToTopIV.setEnabled(false);
                        backToTopIV.setImageResource(R.drawable.icon_jt_n);
                    }
                }
            }
        });
        // The refresh spinner ends below the header offset plus 64 dp. For example, density 3 and
        // headerOffset 150 give 150 + 192 = 342 px.
        refreshLayout.setProgressViewEndTarget(false, headerOffset + (int)
                (64 * getResources().getDisplayMetrics().density));//加上header的高度
        refreshLayout.attachListView(mLstv, supplierAdapter);
        // Load-more stays off until a response reports more than one page.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Sends the current location, category, filter, sort, page and requestId, with the second id
     * always 0. page 1 gets a new requestId and later pages reuse it.
     */
    final void requestSupplierList() {
        if (1 == page) {
            requestId = UUID.randomUUID().toString(); // 请求ID
        }

        BriteriaApi.getRestClientV1_0().getSupplierList(PhoneInfo.lat, PhoneInfo.lng, categoryId, 0, filterId, sortKey
                , page, requestId, new BriteriaCallback(getActivity()) {

                    @Override public void onBodyOk(ResponseBody b) {
                        // The footer is taken off first and re-added only if this response ends
                        // the paging.
                        mLstv.removeFooterView(footerView);
                        List<Supplier> suppliers = b.getContentChildsAs("supplierList", Supplier.class);
                        // Page 1 replaces the items. Later pages append, and an empty later page
                        // changes nothing.
                        if (1 == page) { //重置
                            supplierAdapter.setItems(suppliers);
                        } else if (!Arrays.isEmpty(suppliers)) {
                            supplierAdapter.addItems(suppliers);
                        }
                        int pageAmount = b.getContentAsObject().optInt("pageAmount");
                        if (page < pageAmount) {
                            refreshLayout.setEnableLoadMore(true);
                            ++page; //添加下一页
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }

                        // Checks the adapter's whole list, not just this page, so an empty later
                        // page does not show the empty view.
                        if (supplierAdapter.getItems().isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            if (!refreshLayout.getEnableLoadMore()) {//禁用加载后重置底部
                                addFooter();
                                adjustFooterHeight();//调整底部高度
                            }
                        }
                        viewLoading.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        stopRefreshing();
                    }

                    // Both failure paths hand over to onLoadFinished, which decides from page what
                    // to show.
                    @Override public void handleError(ResponseBody b) {
                        super.handleError(b);
                        onLoadFinished();
                    }

                    @Override protected void onError(RetrofitError e) {
                        super.onError(e);
                        onLoadFinished();
                    }
                });
    }

    /**
     * A failed first page shows the reload view with loadFailed false, so reload repeats only the
     * supplier request. A failed later page restores the list and leaves page unchanged, so the
     * next load-more retries that page.
     */
    final void onLoadFinished() {
        stopRefreshing();
        if (page == 1) { //第一页
            loadFailed = false;
            showLoadFailed();
        } else {
            viewLoading.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends both the pull spinner and the load-more state, whichever was active.
     */
    final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoading();
    }

    /**
     * The handler gets this fragment directly and through a WeakReference, and it only touches the
     * fragment after checking the weak reference.
     */
    private void initHandler() {
        handler = new ImageHandler(this, new WeakReference<>((Fragment) this));
    }

    @OnItemClick(R.id.lstv) void onSupplierItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the two headers. For example, position 2 gives index 0, and the LogObject
        // records rank index + 1 with the current requestId and filters.
        int index = position - mLstv.getHeaderViewsCount();//减去header
        if (index >= 0 && index < supplierAdapter.getCount()) {
            if (supplierAdapter.getItem(index) != null) {
                Supplier s = supplierAdapter.getItem(index);
                startActivity(SupplierInfoActivity.createIntent(getActivity()
                        , s.getSupplierId(), s.getName()
                        , new LogObject(categoryId, 0, filterId, sortKey, index + 1, 1, requestId)));
            }
        }
    }
    //定位页
    @OnClick({R.id.tv_titleName, R.id.iv_locate}) void openLocateAddress() {
        // Request code 10 is the one onActivityResult checks before reloading.
        startActivityForResult(LocateAddressActivity.newIntent(getActivity()), 10);
    }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
            onLocationChanged();
        }
    }
    /**
     * Used after a new address is chosen and by the "reload_data" broadcast. It hides every state
     * view and closes the panels, then reruns the whole load for the new location.
     */
    final void onLocationChanged() { //位置发生改变
        titleTV.setText(PhoneInfo.locateAddr);
        viewLocationFailed.setVisibility(View.GONE);
        viewReload.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        mTopCategoryView.hideAllPanels();
        mTopCategoryView.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        loadData();
    }
    @OnClick(R.id.tv_retry) void onLocateFailedClick() {
        openLocateAddress();
    }

    //打开搜索页
    @OnClick(R.id.rl_search) void openSearch() {
        startActivity(new Intent(getActivity(), SearchShopActivity.class));
    }
    //打开购物车
    @OnClick(R.id.shopping_cart) void openShoppingCart() {
        startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
    }
    //返回顶部
    @OnClick(R.id.back_to_top_iv) void backToTop() {
        mLstv.setSelection(0);
    }

    /**
     * Clearing the field lets registerUpdateReceiver register again after the view is recreated
     * and loads.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
            localReceiver = null;
        }
    }

    /**
     * Registers once for "update_banner" and "reload_data". Any action other than "reload_data"
     * refetches only the banners and rebuilds them through showBanners.
     */
    final void registerUpdateReceiver() {
        if (localReceiver == null) {
            localReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    if ("reload_data".equals(intent.getAction())) {//重新加载数据
                        onLocationChanged();
                    } else {
                        BriteriaApi.getRestClientV1_0().getBanner(new BriteriaCallback(getActivity()) {
                            @Override public void onBodyOk(ResponseBody responseBody) {
                                List<Banner> updated = responseBody.getContentChildsAs("banner", Banner.class);
                                // As in the full load, an empty list keeps the banners shown.
                                if (!updated.isEmpty()) {
                                    banners = updated;
                                }
                                showBanners();
                            }
                        });
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("update_banner");
            filter.addAction("reload_data");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, filter);
        }
    }

    /**
     * Stops the banner timer while paused. onResume re-arms it when there is more than one banner.
     */
    @Override public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override public void onResume() {
        super.onResume();
        if (!Arrays.isEmpty(banners) && banners.size() > 1) {
            handler.sendEmptyMessageDelayed(0, 4000); //4s后更新广告条
        }
        // Shows the cart badge with the item count only when the cart is not empty.
        int num = ShoppingCart.get().getShoppingInfo().size();
        if (num > 0) {
            shoppingCartNumTV.setText(String.valueOf(num));
            shoppingCartNumTV.setVisibility(View.VISIBLE);
        } else {
            shoppingCartNumTV.setVisibility(View.GONE);
        }

        // A page view is logged on resume when the fragment is visible, and also when the
        // visibility hint turns true while added.
        if (getUserVisibleHint()) {
            logPageView();
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            logPageView();
        }
    }
    /**
     * Logs the current category, filter and sort, with cur_soc and nav fixed at 0. org.json's put
     * with a null value removes the key, so a null sortKey leaves "sort" out.
     */
    private void logPageView() {
        JSONObject params = new JSONObject();
        try {
            params.put("cur_soc", 0);
            params.put("cate", categoryId);
            params.put("nav", 0);
            params.put("filter", filterId);
            params.put("sort", sortKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PaiLogClient.logAction("42001", params.toString());
    }

    /* 处理图片广告条 */

    static class ImageHandler extends Handler {
        /**
         * Checked for null or detachment before each advance. The strong fragment reference below
         * is used only after that check passes.
         */
        private WeakReference<Fragment> fragmentRef;
        final HomeFragmentNew fragment;

        public ImageHandler(HomeFragmentNew fragment, WeakReference<?> fragmentRef) {
            this.fragment = fragment;
            this.fragmentRef = (WeakReference<Fragment>) fragmentRef;
        }
        /**
         * With more than two banners the current item goes up by one without wrapping. With
         * exactly two it toggles, so 1 becomes (1 + 1) % 2 = 0. With one banner it is set to
         * itself. The next advance is scheduled by the pager's idle listener, not here.
         */
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() == null || fragmentRef.get().isDetached() || fragment.banners == null) {
                return;
            }

            int curPage = fragment.bannerPager.getCurrentItem();
            int pageSize = fragment.banners.size();
            if (pageSize > 2) {
                curPage += 1;
            } else if (pageSize == 2) {
                curPage = (curPage + 1) % 2;
            }
            fragment.bannerPager.setCurrentItem(curPage);
        }
    }
    /* 导航图标 */

    @ItemViewId(R.layout.home_nav_img_item_new)
    public static class HomeNavImgHolder extends ModelAdapter.ViewHolder<Navigation> {
        /**
         * Set in init from the item view and used for Picasso loads.
         */
        private Context context;
        @InjectView(R.id.home_nav_iv) ImageView homeNavIV;
        @InjectView(R.id.home_nav_name_tv) TextView homeNavNameTV;

        @Override public void init(View view) {
            super.init(view);
            this.context = view.getContext();
        }

        @Override public void update(Navigation item, ModelAdapter<Navigation> adapter) {
            bindNavigation(item, adapter);
        }

        /**
         * Loads the icon with the same drawable as placeholder and error image, then sets the
         * name.
         */
        public void bindNavigation(Navigation navigation, ModelAdapter<Navigation> adapter) {
            Picasso.with(context).load(navigation.getImageUrl())
                    .placeholder(R.drawable.loading_icon_small).error(R.drawable.loading_icon_small).into(homeNavIV);
            homeNavNameTV.setText(navigation.getName());
        }
    }
}
