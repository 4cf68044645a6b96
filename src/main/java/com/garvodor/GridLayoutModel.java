package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Holds column and row specs, gaps, components and groups of a grid layout.
 */
public class GridLayoutModel {
	public LayoutSpec[] columnSpecs;
	public LayoutSpec[] rowSpecs;
	public int hGap;
	public int vGap;
	public FormComponent[] components;
	public GridCell[] groups;

	/**
	 * Stores the given arrays without copying, so later changes made by the caller show through
	 * this model.
	 */
	public GridLayoutModel(LayoutSpec[] columnSpecs, LayoutSpec[] rowSpecs, int hGap, int vGap,
			FormComponent[] components, GridCell[] groups) {
		this.columnSpecs = columnSpecs;
		this.rowSpecs = rowSpecs;
		this.hGap = hGap;
		this.vGap = vGap;
		this.components = components;
		this.groups = groups;
	}
}
