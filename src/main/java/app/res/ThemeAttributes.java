/*
 * Holds one public static array of thirteen integer ids, shared by reference, so a write to any
 * element is seen by every reader.
 */
package app.res;

public final class ThemeAttributes
{
	public static final int[] attributeIds =
	{
		        16843071,
		        16843072,
		        2130968765,
		        2130968766,
		        2130968767,
		        2130968770,
		        2130968771,
		        2130968773,
		        2130968988,
		        2130968989,
		        2130968991,
		        2130968992,
		        2130968994
	};
}
