package app.res.ids;

/**
 * Resource id values.
 */
public final class DrawableIds {
	
	//used to kill auto-formatting
	// @formatter:off
	
	public static final int FIRST = 2131231362;
	
	/**
	 * Build-assigned resource ids. They must equal the generated values, or lookups fail.
	 */
	public static final int SECOND = 2131231366;
	
	public static final int THIRD = 2131231367;
	
	public static final int FOURTH = 2131231368;
	
	// @formatter:on
	
}
