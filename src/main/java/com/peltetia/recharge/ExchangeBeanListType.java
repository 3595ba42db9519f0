/*
 * Gson TypeToken subclass that captures the generic type List<ExchangeBean>, so a JSON array can
 * be deserialized into that list type.
 */
package com.peltetia.recharge;

import com.peltetia.bean.ExchangeBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ExchangeBeanListType extends TypeToken<List<ExchangeBean>> {
	ExchangeBeanListType(ExchangeActivity activity) {
	}
}
