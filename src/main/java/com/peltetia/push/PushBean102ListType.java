/*
 * Carries the full generic type List<PushBean102> so Gson can parse a JSON array into that type.
 */
package com.peltetia.push;

import com.peltetia.bean.PushBean102;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PushBean102ListType extends TypeToken<List<PushBean102>> {
}
