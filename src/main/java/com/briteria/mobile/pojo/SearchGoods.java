package com.briteria.mobile.pojo;

/**
 * A goods entry of a search result; it carries the same values as Goods.
 */
public class SearchGoods extends Goods {
}
