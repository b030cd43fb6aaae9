/*
 * Handles selection by position and says whether a position is selectable.
 */
package app.listener;

public interface SelectionListener {
    void onItemSelected(int position);
    boolean canSelect(int position);
}
