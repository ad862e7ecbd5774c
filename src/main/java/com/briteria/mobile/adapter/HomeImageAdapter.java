/*
 * Feeds banner images to a view pager. Each page is one of a fixed set of ImageViews, filled by
 * Picasso from the matching banner and made clickable to open the banner's web page or, for
 * logged-in users, the coupon screen. Views are reused across positions rather than created per
 * page.
 */
package com.briteria.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.pojo.Banner;
import com.briteria.mobile.pojo.PaiInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeImageAdapter extends PagerAdapter {
   Context context;
   private int count;
   private ImageView[] imageViews;
   private List<Banner> banners;

   public HomeImageAdapter(Context context, ImageView[] imageViews,
         List<Banner> banners) {
      this.context = context;
      this.imageViews = imageViews;
      this.banners = banners;
      // With three or more banners the page count becomes Integer.MAX_VALUE, so paging appears
      // endless; fewer banners page normally.
      this.count = banners.size() < 3 ? banners.size() : Integer.MAX_VALUE;
   }

   @Override
   public int getCount() {
      return count;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
   }

   @Override
   public Object instantiateItem(final ViewGroup container, int position) {
      // Wraps the page index onto the views, e.g. 4 views and position 10 give index 2; the same
      // index picks the banner, so there must be at least as many banners as views.
      position %= imageViews.length;
      if (position < 0) {
         position = imageViews.length + position;
      }
      ImageView view = imageViews[position];
      final int tag = position;
      ViewParent vp = view.getParent();
      if (vp != null) {
         ViewGroup parent = (ViewGroup) vp;
         parent.removeView(view);
      }
      Picasso.with(container.getContext())
          .load(banners.get(tag).getBannerImage())
          .placeholder(R.drawable.goods_big)
          .error(R.drawable.goods_big)
          .into(view);
      final String webUrl = banners.get(tag).getWebUrl();
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!TextUtils.isEmpty(webUrl)) {
               context.startActivity(WebViewActivity.newIntent(context, webUrl));
            } else {
               if (PaiInfo.isLogin()) {
                  context.startActivity(CouponActivity.newIntent(context, 1, "", -1, -1));
               }
            }
         }
      });
      container.addView(view);
      return view;
   }
}
