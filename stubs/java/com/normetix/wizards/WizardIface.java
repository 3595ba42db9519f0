// Stand-in for the SIP library's account wizard interface (com.normetix.wizards.WizardIface).
package com.normetix.wizards;

import com.normetix.api.SipProfile;
import com.normetix.models.Filter;
import com.normetix.utils.PreferencesWrapper;

import java.util.List;

public interface WizardIface {
	void setDefaultParams(PreferencesWrapper prefs);

	List<Filter> getDefaultFilters(SipProfile account);

	boolean needRestart();
}
