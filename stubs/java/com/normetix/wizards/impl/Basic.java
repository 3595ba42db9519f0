// Stand-in for the SIP library's basic account wizard: plain username/password/server accounts.
package com.normetix.wizards.impl;

import com.normetix.api.SipProfile;
import com.normetix.models.Filter;
import com.normetix.utils.PreferencesWrapper;
import com.normetix.wizards.WizardIface;

import java.util.List;

public class Basic implements WizardIface {
	@Override
	public void setDefaultParams(PreferencesWrapper prefs) {
	}

	@Override
	public List<Filter> getDefaultFilters(SipProfile account) {
		return null;
	}

	@Override
	public boolean needRestart() {
		return false;
	}
}
