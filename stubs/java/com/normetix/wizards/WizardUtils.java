// Stand-in for the SIP library's wizard registry (com.normetix.wizards.WizardUtils): only the basic
// wizard is shipped.
package com.normetix.wizards;

import com.normetix.wizards.impl.Basic;

public class WizardUtils {
	public static final String BASIC_WIZARD_TAG = "BASIC";
	public static final String EXPERT_WIZARD_TAG = "EXPERT";

	public static class WizardInfo {
		public Class<?> classObject;

		WizardInfo(Class<?> classObject) {
			this.classObject = classObject;
		}
	}

	public static WizardInfo getWizardClass(String tag) {
		return BASIC_WIZARD_TAG.equals(tag) ? new WizardInfo(Basic.class) : null;
	}
}
