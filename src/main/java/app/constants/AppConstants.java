/*
 * Holds only static members, and the private constructor stops instances from being made. The one
 * shared array is the list of country names used to trim place suggestions.
 */
package app.constants;

/** App-wide constants. */
public final class AppConstants {

    /**
     * Country names as they end a place description ("Paris, France"); LocationSelectorScreen drops
     * such a trailing country from the suggestions it shows.
     */
    public static final String[] countryAliases = {
            "USA", "US", "United States", "United States of America", "UK", "United Kingdom",
            "Canada", "Australia", "New Zealand", "Ireland", "Germany", "France", "Spain", "Italy",
            "Netherlands", "Belgium", "Switzerland", "Austria", "Sweden", "Norway", "Denmark",
            "Finland", "Portugal", "Mexico", "Brazil", "Japan", "South Africa"
    };

    private AppConstants() {
    }
}
