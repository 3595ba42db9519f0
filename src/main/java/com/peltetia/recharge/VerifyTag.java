package com.peltetia.recharge;

/** 验证码请求与支付请求 */
enum VerifyTag {
	/**
	 * Tells apart replies to the verify-code request and to the payment request.
	 */
	Tag_Code, Tag_Pay
}
