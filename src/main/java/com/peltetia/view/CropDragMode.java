/*
 * Interaction states for the crop overlay; Grow makes CropOverlay draw resize handles.
 */
package com.peltetia.view;

enum CropDragMode {
	None,
	Move,
	Grow
}
