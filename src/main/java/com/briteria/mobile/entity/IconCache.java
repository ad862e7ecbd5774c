/*
 * Enum singleton mapping icon IDs to a local mipmap resource and to a network image URL. init
 * builds the fixed local table (IDs 0 to 8) once and rebuilds the URL table from the given list on
 * every call. The getters call init(null) when their table has not been built yet.
 */
package com.briteria.mobile.entity;

import android.util.SparseArray;

import com.briteria.mobile.R;
import com.briteria.mobile.pojo.Icon;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

public enum IconCache {

    instance;

    //  标签缓存,PS:本地资源
    private SparseArray<Integer> iconResIds;

    //  标签缓存, PS: 网络图标
    private SparseArray<String> iconUrls;

    //  预加载标签列表
    public synchronized void init(List<Icon> icons){
        //  将现有的标识ID与资源ID绑定起来
        if (iconResIds == null){
            iconResIds = new SparseArray<Integer>();
            iconResIds.append(0, R.mipmap.ic_activity_0);
            iconResIds.append(1, R.mipmap.ic_activity_1);
            iconResIds.append(2, R.mipmap.ic_activity_2);
            iconResIds.append(3, R.mipmap.ic_activity_3);
            iconResIds.append(4, R.mipmap.ic_activity_4);
            iconResIds.append(5, R.mipmap.ic_activity_5);
            iconResIds.append(6, R.mipmap.ic_activity_6);
            iconResIds.append(7, R.mipmap.ic_activity_7);
            iconResIds.append(8, R.mipmap.ic_activity_8);
        }
        //  网络图标从传入的列表中获取
        if (iconUrls == null){
            iconUrls = new SparseArray<String>();
        } else {
            // Clearing drops URLs from an earlier list; a null or empty list leaves the URL table
            // empty.
            iconUrls.clear();
        }
        if (!Arrays.isEmpty(icons)){
            for (Icon icon : icons){
                // For a duplicate icon ID, the later entry's URL wins because put replaces it.
                iconUrls.put(icon.getIconId(), icon.getImageUrl());
            }
        }
    }

    //  读取标签本地资源ID
    public int getIconRes(int iconId){
        if (iconResIds == null){
            this.init(null);
        }
        // IDs outside 0..8 fall back to ic_activity_default, e.g. getIconRes(9).
        return iconResIds.get(iconId, R.mipmap.ic_activity_default);
    }

    //  读取标签网络图标URL
    public String getIconUrl(int iconId){
        String url = null;
        if (iconUrls == null){
            this.init(null);
        } else {
            url = iconUrls.get(iconId);
        }
        return url;
    }

}
