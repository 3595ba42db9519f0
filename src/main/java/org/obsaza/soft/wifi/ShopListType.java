package org.obsaza.soft.wifi;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.obsaza.soft.wifi.bean.WifiInfoNet;

/**
 * WiFi信息的集合类型
 * */
final class ShopListType extends TypeToken<List<WifiInfoNet>> {
}
