package com.syterel.office.drawing;

/**
 * A colour of the theme, as colour maps name them; NONE when unset.
 */
public enum ThemeColorReference
{
	/**
	 * NONE stands for no colour set; it names no colour of the theme.
	 */
	ACCENT1, ACCENT2, ACCENT3, ACCENT4, ACCENT5, ACCENT6, BACKGROUND1, BACKGROUND2, DARK1, DARK2, FOLLOWED_HYPERLINK, HYPERLINK, LIGHT1, LIGHT2, PLACEHOLDER_COLOR, TEXT1, TEXT2, NONE
}
