package app.res.ids;

/**
 * Resource id values.
 */
public final class DimenIds {
	
	//used to kill auto-formatting
	// @formatter:off
	
	public static final int FIRST = 2131100561;
	
	/**
	 * Build-assigned resource ids. They must equal the generated values, or lookups fail.
	 */
	public static final int SECOND = 2131100563;
	
	public static final int THIRD = 2131100565;
	
	// @formatter:on
	
}
