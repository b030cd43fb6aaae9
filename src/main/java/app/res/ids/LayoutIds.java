package app.res.ids;

/**
 * Resource id values.
 */
public final class LayoutIds {
	
	//used to kill auto-formatting
	// @formatter:off
	
	public static final int VALUE = 2130968812;
	
	// @formatter:on
	
}
