package app.res.ids;

/**
 * Resource id values.
 */
public final class IntegerIds {
	
	//used to kill auto-formatting
	// @formatter:off
	
	public static final int FIRST = 2131166415;
	
	/**
	 * Build-assigned resource ids. They must equal the generated values, or lookups fail.
	 */
	public static final int SECOND = 2131166416;
	
	// @formatter:on
	
}
