package com.briteria.mobile.pojo;

/**
 * The delivery address of an order preview; it carries the same values as Address.
 */
public class ShippingAddressInfo extends Address {
}
