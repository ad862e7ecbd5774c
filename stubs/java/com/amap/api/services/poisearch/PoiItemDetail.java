// Stand-in for AMap's search SDK (com.amap.api.services): the details of one POI. The code only
// names it in OnPoiSearchListener and never asks for it, so it carries nothing.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
