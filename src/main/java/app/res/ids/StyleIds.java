package app.res.ids;

/**
 * Resource id values.
 */
public final class StyleIds {
	
	//used to kill auto-formatting
	// @formatter:off
	
	public static final int FIRST = 2131886979;
	
	/**
	 * Build-assigned resource ids. They must equal the generated values, or lookups fail.
	 */
	public static final int SECOND = 2131887025;
	
	// @formatter:on
	
}
