/*
 * Scrolls the fragment's contact list to the row whose entry in the adapter's sorted letter list
 * matches a letter, ignoring case.
 */
package com.peltetia.contact;

import java.util.List;

public class ContactSearchHelper {

	final ContactFragment fragment;

	ContactSearchHelper(ContactFragment fragment) {
		this.fragment = fragment;
	}

	public void scrollToLetter(String letter) {
		letter = letter.toUpperCase();
		if (fragment.adapter != null) {
			final List<String> sortedLetters = fragment.adapter.getSortedLetters();
			if (sortedLetters != null) {
				// indexOf gives the first match; with letters [A, A, B], the letter b selects row
				// 2. Absent letters and positions past the list do nothing.
				final int position = sortedLetters.indexOf(letter);
				if (position != -1 && position < fragment.contactListView.getCount()) {
					fragment.contactListView.setSelection(position);
				}
			}
		}
	}

}
