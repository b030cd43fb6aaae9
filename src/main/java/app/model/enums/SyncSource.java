/*
 * Sync source constants whose code strings equal their own names, so getCode() returns the same
 * text as name().
 */
package app.model.enums;

public enum SyncSource {

	END_WK("END_WK"),
	REUPLOAD("REUPLOAD"),
	WATCH_TRIGGER("WATCH_TRIGGER"),
	PHONE_TRIGGER("PHONE_TRIGGER"),
	MANUAL_ACTIVITY("MANUAL_ACTIVITY"),
	HEALTHKIT("HEALTHKIT"),
	WAHOO("WAHOO"),
	GARMIN("GARMIN"),
	SUUNTO("SUUNTO"),
    CIYE("CIYE"),
    USMS("USMS"),
	WEB_TRIGGER("WEB_TRIGGER"),
	WEB_MANUAL_ACTIVITY("WEB_MANUAL_ACTIVITY");


    /**
     * Not final, yet only the constructor assigns it.
     */
    private String code;

    private SyncSource(String code) {
        this.code = code;
    }

	public String getCode() {
		return code;
	}
}
