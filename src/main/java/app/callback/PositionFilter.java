package app.callback;

import androidx.recyclerview.widget.RecyclerView;

/** Interface for checking positions in a {@link RecyclerView}. */
public interface PositionFilter {
    /**
     * Checks the given position in the {@link RecyclerView}.
     *
     * @param position The position to be checked.
     * @param holder The holder associated with the position.
     */
    boolean filterPosition(int position, RecyclerView.ViewHolder holder);
}
