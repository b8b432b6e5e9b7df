package com.syterel.office.presentation;

/**
 * Build steps for diagram animation: background, shape, or NONE.
 */
public enum DiagramAnimationBuildStep {
	BACKGROUND,
	SHAPE,
	NONE
}
