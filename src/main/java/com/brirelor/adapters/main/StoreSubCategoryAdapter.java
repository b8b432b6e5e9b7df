package com.brirelor.adapters.main;

/**
 * Display modes of the store category and sub-category grids: a one-column list, a grid of three
 * columns, or the two-line grid (two columns, three on tablets).
 */
public class StoreSubCategoryAdapter {

	/**
	 * Shared by both store category adapters; only the mode is held here.
	 */
	public enum ViewType {
		LIST, GRID, GRID2L
	}
}
