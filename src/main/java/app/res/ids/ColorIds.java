package app.res.ids;

/**
 * Resource id values.
 */
public final class ColorIds {
	
	//used to kill auto-formatting
	// @formatter:off
	
	public static final int VALUE = 2131558403;
	
	// @formatter:on
	
}
