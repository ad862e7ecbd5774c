/*
 * Drives the home screen. It first locates the device, then loads banners, navigation entries,
 * icons, an optional discovery card, shop categories, filters and the first page of suppliers.
 * Everything is shown in one ListView whose two header views carry the banner block and the filter
 * bar. After that, pull-to-refresh, load-more and category, filter or sort changes re-request only
 * suppliers through requestSuppliers. These share pageIndex, requestId, categoryId, filterId and
 * sortKey. Loading, list, reload and location-failed panels are switched by visibility as each
 * stage finishes, a Handler auto-advances the banner pager, and a local broadcast receiver reloads
 * everything or just the banners.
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
import android.view.Window;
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

public class HomeFragment extends BaseFragment {

    @InjectView(R.id.tv_title) TextView titleTV;
    @InjectView(R.id.iv_search) ImageView searchIV;
    @InjectView(R.id.tv_shoppingcart_num) TextView shoppingCartNumTV;
    @InjectView(R.id.myListView) ListView mLstv;
    @InjectView(R.id.btv_refresh) ImageView backToTopIV;
    @InjectView(R.id.swipe_refresh_layout) RefreshLayout refreshLayout;
    @InjectView(R.id.category_view) CategoryView mTopCategoryView;
    @InjectView(R.id.tv_loading) TextView tvLoading;
    @InjectView(R.id.ll_loading) LinearLayout viewLoading;
    @InjectView(R.id.ll_failed) LinearLayout viewReload;
    @InjectView(R.id.tv_status_failed_1) TextView failed1TV;
    @InjectView(R.id.tv_status_failed_2) TextView failed2TV;
    @InjectView(R.id.rl_location_failed) View viewLocationFailed;
    /**
     * headerView and filterBarView become list headers at positions 0 and 1. Scroll and click code
     * relies on that order.
     */
    View headerView;
    View footerView;
    private TextView footerTextView;
    // banners
    List<Banner> banners;
    ViewPagerFixed bannerPager;
    private LinearLayout indicatorLayout;
    /**
     * One dot per banner. It is set to null when there is a single banner, and selectIndicator
     * then does nothing.
     */
    private ImageView[] indicatorViews;
    // navigation
    List<Navigation> navigations;
    private NoScrollGridView navGridView;
    private ModelAdapter<Navigation> navAdapter;
    // discovery
    private View discoveryView;
    private TextView discoveryTitleTV;
    private TextView discoveryDescTV;
    ImageView discoveryImageIV;
    Discovery discovery;

    private View filterBarView;
    TextView categoryTV;
    TextView filterTV;
    TextView sortTV;
    // suppliers
    View emptyView;

    ModelAdapter<Supplier> supplierAdapter;

    /**
     * pageIndex is the next supplier page to request, and 1 means a fresh listing. It is advanced
     * after a page that reports more pages.
     */
    int pageIndex;
    private int minFooterHeight;
    private LinearLayout.LayoutParams footerLayoutParams;
    Handler bannerHandler;
    /**
     * headerOffset is the title bar height in pixels. It sets the threshold for showing the search
     * icon and the end point of the refresh spinner.
     */
    int headerOffset;
    /**
     * needReload is true after the full home load failed and false after only the first supplier
     * page failed. clickReLoad uses it to choose what to retry.
     */
    boolean needReload;
    /**
     * listAreaHeight stays 0 until the first showSuppliers measures the screen. adjustFooterHeight
     * compares against it.
     */
    private int listAreaHeight;
    private BroadcastReceiver updateReceiver;

    /**
     * requestId is one id shared by all pages of one supplier listing. It is renewed whenever page
     * 1 is requested and travels into LogObject on item clicks.
     */
    String requestId;
    /**
     * categoryId and filterId at 0 and sortKey at null are the unfiltered defaults, and
     * loadHomeData restores them.
     */
    int categoryId;
    int filterId;
    String sortKey;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The init order matters. The header views must exist before initListView adds them to the
        // list. supplierAdapter must exist before initRefreshLayout attaches it. The banner
        // handler must exist before any showBanners call.
        super.onViewCreated(view, savedInstanceState);
        listAreaHeight = 0;
        // Both dimensions are read in pixels. minFooterHeight is the smallest footer the list may
        // get.
        headerOffset = getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
        minFooterHeight = getResources().getDimensionPixelOffset(R.dimen.divider_height);
        titleTV.setText("正在定位中");
        tvLoading.setText("正在定位中，请稍候...");
        initHeaderViews();
        initListView();
        initRefreshLayout();
        initBannerHandler();
        // Locating starts last because every callback path touches the views set up above.
        startLocating();
    }

    /**
     * Each outcome of locating leads either to loadHomeData or to showLocationFailed. No other
     * work starts until one of them arrives.
     */
    private void startLocating() {
        LocationUtil locationUtil = new LocationUtil(25000, new LocationUtil.LocationListener() {

            @Override
            public void onLocateCancel() {
                // A timeout can arrive after the fragment was removed, when its views are no
                // longer usable.
                if (!isAdded() || isRemoving()) {
                    return;
                }
                titleTV.setText("定位超时失败");
                showLocationFailed();
            }

            @Override
            public void onGpsPermissionError() {
                titleTV.setText("定位失败");
                showLocationFailed();
            }

            @Override
            public void onLocateSuccess() {
                // The fix, too, may come after the fragment has left.
                if (!isAdded() || isRemoving()) {
                    return;
                }
                titleTV.setText(PhoneInfo.locateAddr);
                loadHomeData();
            }

            // A too-frequent notice leaves the screen in its current loading state.
            @Override
            public void onTooFrequent() {
            }
        }, getActivity());

        // 开始定位
        locationUtil.start();
    }

    /**
     * Resets the listing to its defaults and then runs the whole home load. It is used on first
     * fix, on address change and on a retry after a full failure.
     */
    final void loadHomeData() {
        // 恢复默认
        filterId = 0;
        categoryId = 0;
        sortKey = null;
        pageIndex = 1;

        // Only logged-in users report their city code. All three callbacks are empty, so the
        // result never affects the home load.
        if (PaiInfo.isLogin()) {
            BriteriaApi.getRestClientV1_0().postCityCode(PhoneInfo.cityCode, new BriteriaCallback(getActivity()) {
                @Override
                public void onBodyOk(ResponseBody resultBody) {
                }

                @Override
                public void handleError(ResponseBody resultBody) {
                }

                @Override
                protected void onError(RetrofitError error) {
                }
            });
        }

        // discovery is cleared first, so a failed discovery request leaves it null and
        // showDiscovery hides the card.
        discovery = null;

        tvLoading.setText("正在搜索附近商户，请稍候...");
        // The requests run one after another. The first response that is not ok is returned at
        // once and the later requests are skipped. Icons and discovery sit in try blocks, so their
        // exceptions are only printed.
        new HttpAsyTask(getActivity(), false) {
            @Override
            protected ResponseBody workInBackground(Object... params) {

                ResponseBody response = BriteriaApi.getRestClientV1_0().getBanner();
                if (!response.isOk()) {
                    return response;
                }
                List<Banner> loaded = response.getContentChildsAs("banner", Banner.class);
                // An empty list keeps the banners already shown (see showBanners), and with them
                // this list, which the pager's listeners read.
                if (banners == null || !loaded.isEmpty()) {
                    banners = loaded;
                }

                response = BriteriaApi.getRestClientV2_0().getNavigation();
                if (!response.isOk()) {
                    return response;
                }
                // Unlike banners, navigations are replaced even when the new list is empty.
                navigations = response.getContentChildsAs("navigation", Navigation.class);

                // 图标
                try {
                    response = BriteriaApi.getRestClientV1_0().getIcon();
                    IconCache.instance.init(response.getContentChildsAs("icon", Icon.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 广告，暂时不处理错误，此条数据可有可无
                try {
                    response = BriteriaApi.getRestClientV1_0().getDiscovery(PhoneInfo.lat, PhoneInfo.lng);
                    discovery = response.getContentAs(Discovery.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                response = BriteriaApi.getRestClientV1_0().getShopCategoty();
                if (!response.isOk()) {
                    return response;
                }
                List<ShopCategory> categories = response.getContentChildsAs("category", ShopCategory.class);
                // Categories and, below, filters are stored in the shared
                // ShopCategoryEnum.instance before any supplier list is shown.
                ShopCategoryEnum.instance.setCategories(categories);

                response = BriteriaApi.getRestClientV1_0().getFilter();
                if (!response.isOk()) {
                    return response;
                }
                List<ShopFilter> filters = response.getContentChildsAs("filter", ShopFilter.class);
                ShopCategoryEnum.instance.setFilters(filters);

                // The first supplier page uses the defaults just restored: category 0, filter 0,
                // no sort key, page 1, and a fresh requestId.
                requestId = UUID.randomUUID().toString();
                response = BriteriaApi.getRestClientV1_0().getSupplierList(PhoneInfo.lat, PhoneInfo.lng, 0, 0, 0, null, 1, requestId);

                return response;
            }

            @Override
            public void onOk(ResponseBody response) {
                List<Supplier> suppliers = response.getContentChildsAs("supplierList", Supplier.class);
                // optInt returns 0 when pageAmount is missing, so pageIndex 1 < 0 fails and
                // load-more stays off.
                int pageAmount = response.getContentAsObject().optInt("pageAmount");

                showBanners();
                showNavigation();
                showDiscovery();
                showSuppliers(suppliers, pageAmount);
                // The receiver is registered only after a successful load. Its null check keeps
                // later loads from registering a second one.
                registerUpdateReceiver();
                viewLoading.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onError(RetrofitError error) {
                // Both failure paths set needReload, so the reload button reruns the full request
                // chain rather than only the supplier list.
                super.onError(error);
                if (error.isNetworkError()) {
                    failed1TV.setText("网络异常");
                    failed2TV.setText("请检查您手机的网络状况");
                } else {
                    failed1TV.setText("据说这个页面挂掉了");
                    failed2TV.setText("请稍后再试吧");
                }
                needReload = true;
                showReloadView();
            }

            @Override
            public void onFailed(ResponseBody resultBody) {
                super.onFailed(resultBody);
                failed1TV.setText("据说请求数据不正确");
                failed2TV.setText("请稍后再试吧");
                needReload = true;
                showReloadView();
            }
        }.exec();
    }

    /**
     * Hides every other state panel so that only the location-failed panel with its retry button
     * shows.
     */
    final void showLocationFailed() {
        mTopCategoryView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        viewReload.setVisibility(View.GONE);
        viewLocationFailed.setVisibility(View.VISIBLE);
    }

    final void showReloadView() {
        viewLocationFailed.setVisibility(View.GONE);
        mTopCategoryView.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        backToTopIV.setVisibility(View.GONE);
        viewReload.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the reload panel for the loading panel. It then repeats either the full home load or
     * only the supplier request, depending on needReload.
     */
    @OnClick(R.id.tv_refresh)
    void clickReLoad() {
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        if (needReload) {
            loadHomeData();
        } else {
            requestSuppliers();
        }
    }

    /**
     * An empty list returns before touching the pager, so the current pages and indicator stay.
     * Otherwise pending auto-advances are cancelled and the dots are rebuilt with the first one
     * selected. For example, three banners give three dots, page 0 and an advance after 4000 ms.
     */
    final void showBanners() {
        if (banners.isEmpty()) {
            return;
        }
        bannerHandler.removeCallbacksAndMessages(null);
        indicatorLayout.removeAllViews();
        int bannerSize = banners.size();
        ImageView[] bannerViews = new ImageView[bannerSize];
        indicatorViews = new ImageView[bannerSize];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, not dp, and one LayoutParams object is shared by all dots.
        params.rightMargin = 15;
        params.bottomMargin = 10;

        for (int i = 0; i < bannerSize; i++) {
            bannerViews[i] = (ImageView) View.inflate(getActivity(), R.layout.pager_banner_image, null);
            ImageView indicator = new ImageView(getActivity());
            indicator.setLayoutParams(params);
            indicatorViews[i] = indicator;
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.bg_dot_selected);
            } else {
                indicator.setBackgroundResource(R.drawable.bg_dot_normal);
            }
            indicatorLayout.addView(indicator);
        }
        // A single banner gets no indicator and, below, no auto-advance.
        if (1 == bannerSize) {
            indicatorLayout.removeAllViews();
            indicatorViews = null;
        }
        bannerPager.setAdapter(new HomeImageAdapter(getActivity(), bannerViews, banners));
        bannerPager.setCurrentItem(0);
        if (bannerSize > 1) {
            bannerHandler.sendEmptyMessageDelayed(0, 4000);
        }
    }

    /**
     * The grid adapter is created once, and later loads only swap its items.
     */
    final void showNavigation() {
        if (navAdapter == null) {
            navAdapter = new ModelAdapter<>(getActivity(), HomeNavImgHolder.class);
            navGridView.setAdapter(navAdapter);
        }
        navAdapter.setItems(navigations);
    }

    /**
     * The card shows only when a discovery was loaded and its isValid is nonzero. Otherwise it is
     * hidden.
     */
    final void showDiscovery() {
        if (discovery == null || 0 == discovery.getIsValid()) {
            discoveryView.setVisibility(View.GONE);
        } else {
            discoveryTitleTV.setText(discovery.getDiscoveryTitle());
            discoveryTitleTV.setTextColor(Color.parseColor(discovery.getDiscoveryTitleColor()));
            discoveryDescTV.setText(discovery.getDiscoveryDesc());
            discoveryDescTV.setTextColor(Color.parseColor(discovery.getDiscoveryDescColor()));
            // The image keeps its layout space but stays invisible until Picasso reports success,
            // and it remains invisible on error.
            discoveryImageIV.setVisibility(View.INVISIBLE);
            Picasso.with(getActivity()).load(discovery.getImageUrl()).into(discoveryImageIV, new Callback() {
                @Override
                public void onSuccess() {
                    discoveryImageIV.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    discoveryImageIV.setVisibility(View.INVISIBLE);
                }
            });
            discoveryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target is the discovery url with "?lng=<lng>&lat=<lat>&request_id=<new
                    // UUID>" appended. A new id is made on every click.
                    StringBuilder builder = new StringBuilder(discovery.getUrl());
                    builder.append("?").append("lng=").append(PhoneInfo.lng)
                            .append("&").append("lat=").append(PhoneInfo.lat)
                            .append("&").append("request_id=").append(UUID.randomUUID().toString());
                    PaiLogClient.logAction("47001", "");
                    getActivity().startActivity(WebViewActivity.newIntent(getActivity(), builder.toString()));
                }
            });
            discoveryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the list header and the filter bar and wires their listeners. Both must exist
     * before initListView adds them as headers.
     */
    private void initHeaderViews() {
        headerView = View.inflate(getActivity(), R.layout.header_home, null);

        // 首页头布局
        View searchRl = ButterKnife.findById(headerView, R.id.rl_search);
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSearchShop();
            }
        });

        indicatorLayout = ButterKnife.findById(headerView, R.id.ll_indicator);
        bannerPager = ButterKnife.findById(headerView, R.id.vp_banner_detail);
        navGridView = ButterKnife.findById(headerView, R.id.grid_view);
        navGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no headers, so position indexes navigations directly. Only entries
                // with status 1 open the filtered shop list.
                Navigation navigation = navigations.get(position);
                if (1 == navigation.getStatus()) {
                    startActivity(ShopCategoryFilterActivity.newIntent(getActivity(),
                            navigation.getId(), navigation.getName(),
                            navigation.getFilter().getId(), navigation.getFilter().getName()));
                }
            }
        });
        // 按屏幕宽度的5/18设置高度
        ViewGroup.LayoutParams vpParams = bannerPager.getLayoutParams();
        // For example, a 1080 px wide screen gives a banner height of 1080 * 5 / 18 = 300 px.
        vpParams.height = Util.getScreenWidth(bannerPager.getContext()) * 5 / 18;
        bannerPager.setLayoutParams(vpParams);
        // ViewPager的触屏监听，处理下拉刷新和banner滑动之间的冲突
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Folds the page position into the banner range, so the dot stays valid if the
                // pager has more pages than banners. For example, with 3 banners page 4 selects
                // dot 1.
                position = position % banners.size();
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The auto-advance loop comes from this listener. A drag cancels the pending
                // message, and each return to idle, including after an automatic page change,
                // schedules the next one in 4000 ms.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        bannerHandler.removeCallbacksAndMessages(null);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (banners.size() > 1) {
                            bannerHandler.sendEmptyMessageDelayed(0, 4000);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        // 今日发现
        discoveryView = ButterKnife.findById(headerView, R.id.rl_discovery);
        discoveryTitleTV = ButterKnife.findById(headerView, R.id.tv_discovery_title);
        discoveryDescTV = ButterKnife.findById(headerView, R.id.tv_discovery_desc);
        discoveryImageIV = ButterKnife.findById(headerView, R.id.iv_discovery);

        // Inflated without a parent, so the ListView supplies its layout params when it is added
        // as a header.
        filterBarView = LayoutInflater.from(getActivity()).inflate(R.layout.home_filter_bar, null, false);
        categoryTV = ButterKnife.findById(filterBarView, R.id.tv_category);
        filterTV = ButterKnife.findById(filterBarView, R.id.tv_filter);
        sortTV = ButterKnife.findById(filterBarView, R.id.tv_sort);
        ButterKnife.findById(filterBarView, R.id.ll_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the filter bar (header position 1) to the top in 200 ms. The 350 ms
                // delay lets that scroll finish before the sticky CategoryView appears and opens
                // its panel.
                mLstv.smoothScrollToPositionFromTop(1, 0, 200);
                mLstv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTopCategoryView.setVisibility(View.VISIBLE);
                        mTopCategoryView.showCategoryPanel();
                    }
                }, 350);
            }
        });
        ButterKnife.findById(filterBarView, R.id.ll_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLstv.smoothScrollToPositionFromTop(1, 0, 200);
                mLstv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTopCategoryView.setVisibility(View.VISIBLE);
                        mTopCategoryView.showFilterPanel();
                    }
                }, 350);
            }
        });
        ButterKnife.findById(filterBarView, R.id.ll_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLstv.smoothScrollToPositionFromTop(1, 0, 200);
                mLstv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTopCategoryView.setVisibility(View.VISIBLE);
                        mTopCategoryView.showSortPanel();
                    }
                }, 350);
            }
        });
    }

    /**
     * Marks dot i as selected and every other dot as normal.
     */
    final void selectIndicator(int i) {
        if (indicatorViews != null) {
            for (int j = 0; j < indicatorViews.length; j++) {
                if (j == i) {
                    indicatorViews[j].setBackgroundResource(R.drawable.bg_dot_selected);
                } else {
                    indicatorViews[j].setBackgroundResource(R.drawable.bg_dot_normal);
                }
            }
        }
    }

    /**
     * Shows the first supplier page after a full home load. It resets the filter bar, sizes the
     * empty view once, rebuilds the footer and decides whether more pages can be loaded.
     */
    final void showSuppliers(List<Supplier> suppliers, int pageAmount) {
        // 设置三个View分类
        if (mTopCategoryView.isInitialized()) {
            categoryTV.setText("分类");
            filterTV.setText("筛选");
            sortTV.setText("排序");
            mTopCategoryView.resetToDefaults();
        } else {
            mTopCategoryView.resetSelection();
            // Each selection stores its value in the shared filter field, updates its label,
            // restarts the listing from page 1 and logs the new value.
            mTopCategoryView.setOnSelectedListener(new CategoryView.OnSelectListener() {
                @Override
                public void onCategorySelected(int id, String name) {
                    categoryId = id;
                    categoryTV.setText(name);
                    reloadSuppliers();
                    PaiLogClient.logAction("42002", String.valueOf(categoryId));
                }

                @Override
                public void onFilterSelected(int id, String name) {
                    filterId = id;
                    filterTV.setText(name);
                    reloadSuppliers();
                    PaiLogClient.logAction("42003", String.valueOf(filterId));
                }

                @Override
                public void onSortSelected(String key) {
                    sortKey = key;
                    // A null key is the default order, and "distance" has its own label. Any other
                    // key falls into the third label.
                    if (key == null) {
                        sortTV.setText("综合排序");
                    } else if ("distance".equals(key)) {
                        sortTV.setText("距离最近");
                    } else {
                        sortTV.setText("起送价最低");
                    }
                    reloadSuppliers();
                    PaiLogClient.logAction("42004", sortKey);
                }
            });
        }
        // emptyView
        if (emptyView == null) {
            emptyView = ButterKnife.findById(filterBarView, R.id.ll_supplier_empty);
            listAreaHeight = (int) (getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getMeasuredHeight()
                    - titleTV.getMeasuredHeight() - getResources().getDimension(R.dimen.button_height)
                    - getResources().getDimension(R.dimen.tab_height) - 3);
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            params.height = listAreaHeight;
            emptyView.setLayoutParams(params);
        }
        // footerView
        if (footerView == null) {
            footerView = View.inflate(getActivity(), R.layout.item_pagelist_footer, null);
            footerTextView = ButterKnife.findById(footerView, R.id.tv_loadmore_tips);
        } else if (mLstv.getFooterViewsCount() > 0) {
            mLstv.removeFooterView(footerView);
        }
        // Paging example with pageAmount 3: page 1 leaves pageIndex 2 with load-more on, page 2
        // leaves 3, and page 3 turns load-more off because 3 < 3 is false.
        if (pageIndex < pageAmount) {
            refreshLayout.setEnableLoadMore(true);
            pageIndex += 1;
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // 填充列表
        supplierAdapter.setItems(suppliers);
        if (Arrays.isEmpty(suppliers)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // The footer is added only when no further pages exist, so it marks the end of the
            // list.
            if (!refreshLayout.getEnableLoadMore()) {
                addFooterView();
                adjustFooterHeight();
            }
        }
        // Returns to the very top, with the banner header in view.
        mLstv.setSelection(0);
    }

    // 过滤条件变化导致商户列表重新加载
    final void reloadSuppliers() {
        pageIndex = 1;
        refreshLayout.setVisibility(View.INVISIBLE);
        viewLoading.setVisibility(View.VISIBLE);
        mLstv.setSelection(1);
        requestSuppliers();
    }

    /**
     * Shrinks a footer stretched by an earlier adjustFooterHeight back to the minimum before
     * adding it. The false argument makes the footer not selectable.
     */
    final void addFooterView() {
        if (footerLayoutParams != null && footerLayoutParams.height > minFooterHeight) {
            footerLayoutParams.height = minFooterHeight;
            footerTextView.setLayoutParams(footerLayoutParams);
        }
        mLstv.addFooterView(footerView, null, false);
    }

    /**
     * Stretches the footer to fill the gap when the list is shorter than listAreaHeight, and never
     * below minFooterHeight. For example, an area of 1377 and a list of 1000 give 377. If
     * minFooterHeight were 2, a list of 1376 would give 2 rather than 1.
     */
    final void adjustFooterHeight() {
        int listViewHeight = Utils.getListViewHeight(mLstv);
        if (listViewHeight < listAreaHeight) {
            if (footerLayoutParams == null) {
                footerLayoutParams = (LinearLayout.LayoutParams) footerTextView.getLayoutParams();
            }
            footerLayoutParams.height = (listAreaHeight - listViewHeight) > minFooterHeight ?
                    (listAreaHeight - listViewHeight) : minFooterHeight;
            footerTextView.setLayoutParams(footerLayoutParams);
        }
    }

    private void initListView() {
        pageIndex = 1;
        // The header order fixes the list positions: banner block at 0, filter bar at 1, suppliers
        // from 2.
        mLstv.addHeaderView(headerView, null, false);
        mLstv.addHeaderView(filterBarView, null, false);
        supplierAdapter = new ModelAdapter<>(getActivity(), SupplierHolder.class);
    }

    private void initRefreshLayout() {
        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        // Pull-to-refresh goes back to page 1, so requestSuppliers makes a new requestId and
        // replaces the list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestSuppliers();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests the pageIndex already advanced after the previous page.
                requestSuppliers();
            }
        });
        refreshLayout.setOnScroollListener(new RefreshLayout.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (headerView != null) {
                    // The search icon shows only once the header has scrolled up by more than one
                    // title bar height. For example, with headerOffset 144, a top of -100 hides it
                    // and -200 shows it.
                    if (headerView.getTop() > -headerOffset) {
                        searchIV.setVisibility(View.INVISIBLE);
                    } else {
                        searchIV.setVisibility(View.VISIBLE);
                    }
                }
                // firstVisibleItem 1 or more means the banner header is off screen, so the sticky
                // copy of the filter bar takes over.
                if (firstVisibleItem >= 1) {
                    mTopCategoryView.setVisibility(View.VISIBLE);
                } else {
                    mTopCategoryView.setVisibility(View.GONE);
                }

                // The back-to-top button appears only when more than 40 items lie above the first
                // visible one.
                if (firstVisibleItem > 40) {
                    backToTopIV.setVisibility(View.VISIBLE);
                } else {
                    backToTopIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // While the list is moving, the visible back-to-top button is disabled and shows
                // its pressed image, and it is enabled again when scrolling stops.
                if (backToTopIV != null && backToTopIV.getVisibility() == View.VISIBLE) {
                    if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        backToTopIV.setEnabled(true);
                        backToTopIV.setImageResource(R.drawable.btn_back_to_top_normal);
                    } else {
                        backToTopIV.setEnabled(false);
                        backToTopIV.setImageResource(R.drawable.btn_back_to_top_pressed);
                    }
                }
            }
        });
        // For example, with a 144 px title bar and density 3, the spinner stops at 144 + 192 = 336
        // px.
        refreshLayout.setProgressViewEndTarget(false, headerOffset + (int) (64 * getResources().getDisplayMetrics().density));
        refreshLayout.attachListView(mLstv, supplierAdapter);
        // Load-more stays off until a page reports that further pages exist.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Requests pageIndex with the current filters. Page 1 gets a new requestId, and later pages
     * reuse it.
     */
    final void requestSuppliers() {
        if (1 == pageIndex) {
            requestId = UUID.randomUUID().toString();
        }
        BriteriaApi.getRestClientV1_0().getSupplierList(PhoneInfo.lat, PhoneInfo.lng,
                categoryId, 0, filterId, sortKey, pageIndex, requestId,
                new BriteriaCallback(getActivity()) {
                    @Override
                    public void onBodyOk(ResponseBody response) {
                        // The footer is taken off on every success and put back below only when
                        // the last page has arrived.
                        mLstv.removeFooterView(footerView);
                        List<Supplier> suppliers = response.getContentChildsAs("supplierList", Supplier.class);
                        // Page 1 replaces the items, and later pages append only non-empty
                        // results.
                        if (1 == pageIndex) {
                            supplierAdapter.setItems(suppliers);
                        } else if (!Arrays.isEmpty(suppliers)) {
                            supplierAdapter.addItems(suppliers);
                        }

                        int pageAmount = response.getContentAsObject().optInt("pageAmount");
                        if (pageIndex < pageAmount) {
                            refreshLayout.setEnableLoadMore(true);
                            pageIndex += 1;
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The empty view depends on all loaded items, not just this page.
                        if (supplierAdapter.getItems().isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            if (!refreshLayout.getEnableLoadMore()) {
                                addFooterView();
                                adjustFooterHeight();
                            }
                        }
                        // 开始的时候可能是加载动画
                        viewLoading.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        stopRefreshing();
                    }

                    @Override
                    public void handleError(ResponseBody resultBody) {
                        super.handleError(resultBody);
                        onSupplierRequestFinished();
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        onSupplierRequestFinished();
                    }
                });
    }

    /**
     * A failure on page 1 shows the reload panel with needReload false, so retrying requests only
     * suppliers. A failed load-more keeps the list already shown.
     */
    final void onSupplierRequestFinished() {
        stopRefreshing();
        if (pageIndex == 1) {
            needReload = false;
            showReloadView();
        } else {
            viewLoading.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoading();
    }

    /**
     * The handler holds the fragment through a WeakReference and skips work once the fragment is
     * gone or detached.
     */
    private void initBannerHandler() {
        bannerHandler = new ImageHandler(new WeakReference<>(this));
    }

    // 商户列表项的点击事件
    @OnItemClick(R.id.myListView)
    void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Two header views come before the suppliers. For example, position 5 gives index 3, which
        // is logged as rank 4.
        int index = position - mLstv.getHeaderViewsCount();
        if (index >= 0 && index < supplierAdapter.getCount() && supplierAdapter.getItem(index) != null) {
            Supplier supplier = supplierAdapter.getItem(index);
            startActivity(SupplierInfoActivity.createIntent(getActivity(),
                    supplier.getSupplierId(), supplier.getName(),
                    new LogObject(categoryId, 0, filterId, sortKey, index + 1, 1, requestId)));
        }
    }

    // 定位地址栏的点击事件
    @OnClick(R.id.tv_title)
    void onClickTitleView() {
        // Request code 10 is the one onActivityResult matches to reload for the chosen address.
        startActivityForResult(LocateAddressActivity.newIntent(getActivity()), 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (10 == requestCode) {
            onLocationChanged();
        }
    }

    /**
     * Shows the new address, closes any open filter panel, hides every state except loading, and
     * restarts the full load.
     */
    final void onLocationChanged() {
        titleTV.setText(PhoneInfo.locateAddr);
        viewLocationFailed.setVisibility(View.GONE);
        viewReload.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        mTopCategoryView.hideAllPanels();
        mTopCategoryView.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        loadHomeData();
    }

    // 重新定位的点击事件
    @OnClick(R.id.tv_retry)
    void clickLocationFailed() {
        // Retrying after a location failure goes through the address picker rather than starting
        // location again.
        onClickTitleView();
    }

    // 搜索按钮的点击事件
    @OnClick(R.id.iv_search)
    void clickSearchShop() {
        startActivity(new Intent(getActivity(), SearchShopActivity.class));
    }

    // 购物车按钮的点击事件
    @OnClick(R.id.iv_shoppingcart)
    void clickShoppingCart() {
        startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
    }

    // 返回顶部的点击事件
    @OnClick(R.id.btv_refresh)
    void backToTop() {
        mLstv.setSelection(0);
    }

    /**
     * The receiver is set to null after unregistering so that the next successful load registers a
     * fresh one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Listens for two local actions: "reload_data" reruns the whole load for the current location,
     * and any other accepted action refetches only the banners.
     */
    final void registerUpdateReceiver() {
        if (updateReceiver == null) {
            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("reload_data".equals(intent.getAction())) {
                        onLocationChanged();
                    } else {
                        BriteriaApi.getRestClientV1_0().getBanner(new BriteriaCallback(getActivity()) {
                            @Override
                            public void onBodyOk(ResponseBody resultBody) {
                                List<Banner> updated = resultBody.getContentChildsAs("banner", Banner.class);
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
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending banner advances are dropped while paused, and onResume schedules them again.
        bannerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-advance restarts only when more than one banner is loaded.
        if (!Arrays.isEmpty(banners) && banners.size() > 1) {
            bannerHandler.sendEmptyMessageDelayed(0, 4000);
        }
        // The cart badge is refreshed on every resume and hidden when the cart is empty.
        int count = ShoppingCart.get().getShoppingInfo().size();
        if (count > 0) {
            shoppingCartNumTV.setText(String.valueOf(count));
            shoppingCartNumTV.setVisibility(View.VISIBLE);
        } else {
            shoppingCartNumTV.setVisibility(View.GONE);
        }

        // The page view is logged here and in setUserVisibleHint. Each path requires the fragment
        // to be visible to the user.
        if (getUserVisibleHint()) {
            reportPageLog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            reportPageLog();
        }
    }

    /**
     * Logs the current category, filter and sort. cur_soc and nav are always 0, and a null sortKey
     * leaves "sort" out of the JSON because put with null removes the key.
     */
    private void reportPageLog() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cur_soc", 0);
            jsonObject.put("cate", categoryId);
            jsonObject.put("nav", 0);
            jsonObject.put("filter", filterId);
            jsonObject.put("sort", sortKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PaiLogClient.logAction("42001", jsonObject.toString());
    }

    /**
     * Each message advances the banner pager by one page. Scheduling the next message is left to
     * the pager's idle callback.
     */
    class ImageHandler extends Handler {
        private WeakReference<Fragment> fragmentRef;

        public ImageHandler(WeakReference fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() != null && !fragmentRef.get().isDetached()) {
                if (banners != null) {
                    int i = bannerPager.getCurrentItem();
                    int bannerSize = banners.size();
                    // With 2 banners the page toggles, for example 1 becomes (1 + 1) % 2 = 0. With
                    // more than 2 it moves to the next index. With 1 it stays put.
                    if (bannerSize > 2) {
                        i += 1;
                    } else if (bannerSize == 2) {
                        i += 1;
                        i = i % 2;
                    }
                    bannerPager.setCurrentItem(i);
                }
            }
        }
    }

    @ItemViewId(R.layout.item_home_nav_image)
    public static class HomeNavImgHolder extends ModelAdapter.ViewHolder<Navigation> {

        @InjectView(R.id.iv_home_nav)
        ImageView homeNavIV;
        @InjectView(R.id.tv_home_nav_name)
        TextView homeNavNameTV;

        private Context context;

        @Override
        public void update(Navigation item, ModelAdapter<Navigation> modelAdapter) {
            bindNavigation(item, modelAdapter);
        }

        @Override
        public void init(View view) {
            super.init(view);
            // The context is kept for Picasso in bindNavigation, which can only run after init.
            context = view.getContext();
        }

        public void bindNavigation(Navigation navigation, ModelAdapter<Navigation> modelAdapter) {
            // The same square drawable shows while loading and when the image fails.
            Picasso.with(context).load(navigation.getImageUrl())
                    .placeholder(R.drawable.b_default_loading_square)
                    .error(R.drawable.b_default_loading_square).into(homeNavIV);
            homeNavNameTV.setText(navigation.getName());
        }
    }
}
