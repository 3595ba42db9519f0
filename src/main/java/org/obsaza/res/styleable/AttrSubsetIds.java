package org.obsaza.res.styleable;

public final class AttrSubsetIds {

	public static final int[] subsetIds;

	static {
		int[] baseIds = { 2130771968, 2130771969, 2130772054, 2130772055 };
		// Same values as AttrIds.roundImageViewIds; change both together.
		subsetIds = new int[] { 2130771970, 2130771971, 2130771972, 2130772056, 2130772057,
				2130772058 };
	}
}
