/*
 * Holds one contact's name and number plus two digit strings computed from the name by
 * CommonUtils, and matches a typed query against them through equals.
 */
package com.peltetia.bean;

import com.peltetia.utils.CommonUtils;

public class T9Bean {
	private String phoneName;// 联系人名字
	private String phoneNum;// 联系人电话
	private String allNum;// 联系人名字全拼
	private String shouNum;// 联系人名字首拼

	public T9Bean(String phoneName, String phoneNum) {
		this.phoneName = phoneName;
		this.phoneNum = phoneNum;
		// Both digit strings are derived only here; later setPhoneName calls leave them as they
		// were.
		allNum = CommonUtils.t9Digits(this.phoneName);
		shouNum = CommonUtils.t9InitialDigits(this.phoneName);
	}

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getAllNum() {
		return allNum;
	}

	public void setAllNum(String allNum) {
		this.allNum = allNum;
	}

	public String getShouNum() {
		return shouNum;
	}

	public void setShouNum(String shouNum) {
		this.shouNum = shouNum;
	}

	@Override
	public boolean equals(Object obj) {
		// Another T9Bean matches by name only. A String matches when it is found inside either
		// digit string or the number, and an exception in that test returns false.
		if (obj instanceof T9Bean) {
			T9Bean t9 = (T9Bean) obj;
			return phoneName.equals(t9.getPhoneName());
		}
		try {
			if (obj instanceof String) {
				String str = (String) obj;
				if (allNum.contains(str) || shouNum.contains(str)
						|| phoneNum.contains(str)) {
					return true;
				}
			}

		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
