package com.syterel.office.drawing;

/**
 * Maps between the DrawingML enums and their attribute strings. Unknown strings give NONE, and
 * NONE gives "none".
 */
public class DrawingEnumUtil
{
	/**
	 * Each table follows the ordinal order of its enum, whose NONE constant comes right after the
	 * last entry. Reorder both together.
	 */
	private static final String[] BLACK_WHITE_MODES = {"auto", "black", "blackGray", "blackWhite", "clr", "gray", "grayWhite", "hidden", "invGray", "ltGray", "white"};
	private static final String[] THEME_COLORS = {"accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "bg1", "bg2", "dk1", "dk2", "folHlink", "hlink", "lt1", "lt2", "phClr", "tx1", "tx2"};
	private static final String[] COMPRESSION_TYPES = {"email", "hqprint", "print", "screen"};

	private DrawingEnumUtil()
	{
	}

	/**
	 * Only "1" and "true" give true.
	 */
	public static boolean parseBoolean(String value)
	{
		return value != null && (value.equals("1") || value.equals("true"));
	}

	public static BlackWhiteMode parseBlackWhiteMode(String value)
	{
		// An unknown or null string gets index length, which must be NONE.
		return BlackWhiteMode.values()[indexOf(BLACK_WHITE_MODES, value)];
	}

	public static String parseBlackWhiteMode(BlackWhiteMode value)
	{
		// NONE's ordinal equals the table length, so it writes "none".
		return value.ordinal() < BLACK_WHITE_MODES.length ? BLACK_WHITE_MODES[value.ordinal()] : "none";
	}

	public static ThemeColorReference parseThemeColorReference(String value)
	{
		return ThemeColorReference.values()[indexOf(THEME_COLORS, value)];
	}

	public static String parseThemeColorReference(ThemeColorReference value)
	{
		return value.ordinal() < THEME_COLORS.length ? THEME_COLORS[value.ordinal()] : "none";
	}

	public static BlipCompressionType parseBlipCompressionType(String value)
	{
		return BlipCompressionType.values()[indexOf(COMPRESSION_TYPES, value)];
	}

	public static String parseBlipCompressionType(BlipCompressionType value)
	{
		return value.ordinal() < COMPRESSION_TYPES.length ? COMPRESSION_TYPES[value.ordinal()] : "none";
	}

	/**
	 * The index of the string, or the length of the array (the NONE constant) when it is not there.
	 */
	private static int indexOf(String[] strings, String value)
	{
		int i = 0;

		// equals(null) is false, so null runs to the end and returns the length. For example,
		// "print" gives 2.
		while (i < strings.length && !strings[i].equals(value))
		{
			i++;
		}

		return i;
	}
}
