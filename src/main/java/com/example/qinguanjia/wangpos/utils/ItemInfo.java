/*
 * Holds one item's name, count and price as public strings.
 */
package com.example.qinguanjia.wangpos.utils;

public class ItemInfo {
    public String name;
    public String count;
    public String price;
}
