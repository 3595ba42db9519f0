/*
 * Holds a circle with an integer center, a float radius, an optional index and a checked flag, and
 * tests whether a point lies strictly inside it.
 */
package com.peltetia.view;

public final class CircleRegion {
	
	private int centerX;
	private int centerY;
	private float radius;
	private Integer index;
	
	private boolean checked;

	public final int getCenterX() {
		return centerX;
	}

	public final void setCenterX(int centerX) {
		this.centerX = centerX;
	}

	public final int getCenterY() {
		return centerY;
	}

	public final void setCenterY(int centerY) {
		this.centerY = centerY;
	}

	public final float getRadius() {
		return radius;
	}

	public final void setRadius(float radius) {
		this.radius = radius;
	}

	public final Integer getIndex() {
		return index;
	}

	public final void setIndex(Integer index) {
		this.index = index;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public final boolean contains(int x, int y) {
		// 到圆心的距离
		final double distance = Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
		// The comparison is strict, so a point on the edge is outside: with center (0,0) and
		// radius 5, the point (3,4) is at distance 5 and returns false.
		if(distance < radius) {
			// 在圆内之内
			return true;
		} else {
			return false;
		}
	}
	
}
