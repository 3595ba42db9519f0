/*
 * Holds one exchange row's views so that ExchangeAdapter can rebind a recycled row without
 * repeating findViewById lookups.
 */
package com.peltetia.recharge;

import android.widget.ImageView;
import android.widget.TextView;

final class ExchangeViewHolder {
	ImageView checkIcon;
	TextView goldText;
	TextView timeText;

	ExchangeViewHolder(ExchangeAdapter adapter) {
	}
}
