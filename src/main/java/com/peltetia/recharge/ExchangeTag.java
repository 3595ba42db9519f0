package com.peltetia.recharge;

/** 兑换列表与兑换请求 */
enum ExchangeTag {
	/**
	 * Tells apart replies to the exchange list request and to an exchange request.
	 */
	Tag_List, Tag_Exchange
}
