/*
 * Popup menu of QuickAction rows that opens next to an anchor view with an arrow pointing at it.
 * The constructor inflates the quickaction layout, finds the rows container and both arrows, and
 * loads a slide animation with a custom easing curve. addItem inflates and binds one row per call;
 * showAt measures the content, picks above or below the anchor, places the arrow, chooses an
 * animation style and shows the window. Row clicks go to the item listener, and an action button
 * goes to the ActionListener or, if none, dismisses. Items must be added before showAt, since it
 * measures the rows present.
 */
package app.data.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class QuickActionPopup extends BasePopup implements PopupWindow.OnDismissListener {
    /**
     * Container holding the inflated rows; rows are inserted after its first child.
     */
    private ViewGroup tracks;
    private ImageView arrowDown;
    private ImageView arrowUp;
    private Animation animation;
    private LayoutInflater inflater;
    // 1 = left, 2 = right, 3 = center, 4 = chosen from the anchor's position
    private int anchorPosition;

    /**
     * Kept in the same order as the rows, so a row's position indexes this list.
     */
    private List<QuickAction> items = new ArrayList<>();
    /**
     * When true, showAt animates the rows container after the window appears.
     */
    private boolean animate;
    /**
     * Number of rows added so far; each new row captures this value as its position.
     */
    private int itemCount;
    /**
     * Optional; it is null-checked before use.
     */
    private DismissListener dismissListener;
    /**
     * Optional; it is null-checked before use.
     */
    private ItemSelectedListener itemListener;
    private ActionListener actionListener;
    /**
     * Set when a row whose item is not enabled is clicked, and cleared at each showAt, so
     * onDismiss skips the dismiss listener for that close.
     */
    private boolean suppressDismiss;

    /**
     * actionListener may be null; the action buttons then just dismiss the popup.
     */
    public QuickActionPopup(Context context, ActionListener actionListener) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animation = AnimationUtils.loadAnimation(context, R.anim.rail);
        // Easing curve: t becomes 1.55t - 1.1 and 1.2 minus its square is returned. At t=0 this is
        // 1.2 - 1.21 = -0.01, the peak of 1.2 comes near t=0.71, and at t=1 it is 1.2 - 0.2025 =
        // 0.9975, so the motion overshoots and settles just short of its end.
        animation.setInterpolator(new Interpolator() {
            public float getInterpolation(float t) {
                t *= 1.55f;
                t -= 1.1f;
                return 1.2f - (t * t);
            }
        });

        // Must run after inflater is set, because inflateLayout uses it.
        inflateLayout(R.layout.quickaction);
        this.actionListener = actionListener;
        // Mode 4 picks the animation side from where the anchor sits on screen.
        anchorPosition = 4;
        animate = true;
        itemCount = 0;
    }

    /**
     * Without a listener the button closes the popup; with one, closing is left to the listener.
     */
    private void handleActionClick() {
        if (actionListener == null) {
            dismiss();
        } else {
            actionListener.onAction();
        }
    }

    /**
     * Fills a row from the item: each null text hides its view, the third text labels the action
     * button, and a click on the button always goes to handleActionClick.
     */
    private void bindItem(QuickAction item, View root) {
        String tv1 = item.getText1();
        String tv2 = item.getText2();
        String btn1 = item.getText3();
        TextView textView1 = (TextView) root.findViewById(R.id.quick_action_tv1);
        TextView textView2 = (TextView) root.findViewById(R.id.quick_action_tv2);
        View actionLayout = root.findViewById(R.id.quick_action_btn1);
        if (tv1 != null) {
            textView1.setText(tv1);
        } else {
            textView1.setVisibility(View.GONE);
        }

        if (tv2 != null) {
            textView2.setText(tv2);
        } else {
            textView2.setVisibility(View.GONE);
        }

        if (btn1 != null) {
            // Reuses the textView2 variable for the label inside the button layout; the second
            // text view was already filled above.
            textView2 = (TextView) actionLayout.findViewById(R.id.tv);
            textView2.setText(btn1);
        } else {
            actionLayout.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden; a hidden view receives no
        // clicks.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActionClick();
            }
        });
    }

    /**
     * Chooses the open animation from anchorPosition and onTop: pop-up styles when the popup sits
     * above the anchor, pop-down styles below.
     */
    private void applyAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        // Left edge of an arrow centred on requestedX. Example: requestedX 300 and arrow width 40
        // give 280.
        int arrowPos = requestedX - arrowUp.getMeasuredWidth() / 2;

        switch (anchorPosition) {
            case 1:
                popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));
                break;

            case 3:
                popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));
                break;

            case 2:
                popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));
                break;

            case 4:
                // Splits the screen into quarters. With screenWidth 1080 the bounds are 270 and
                // 810, so arrowPos 200 picks left, 500 centre and 900 right.
                if (arrowPos < screenWidth / 4) {
                    popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));

                } else if (arrowPos > screenWidth / 4 && arrowPos < 3 * (screenWidth / 4)) {
                    popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));

                } else {
                    popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));
                }
                break;
        }
    }

    /**
     * Inflates without a parent, so the layout's root params are not applied; fill-width,
     * wrap-height params are set before the view goes to setContentView.
     */
    private void inflateLayout(int layoutId) {
        contentView = (ViewGroup) inflater.inflate(layoutId, null);
        tracks = (ViewGroup) contentView.findViewById(R.id.tracks);
        arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) contentView.findViewById(R.id.arrow_up);

        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.setLayoutParams(parms);

        setContentView(contentView);
    }

    /**
     * Shows the arrow matching id, hides the other with INVISIBLE so it keeps its space, and sets
     * the shown arrow's left margin.
     */
    private void positionArrows(int id, Rect anchorRect, boolean left) {
        View arrowView = (id == R.id.arrow_up ? arrowUp : arrowDown);
        View hideArrow = (id == R.id.arrow_up ? arrowDown : arrowUp);

        // Width is read from arrowUp for both arrows; it is only non-zero after measuring, which
        // showAt does first.
        int pointMarketMeasuredWidth = arrowUp.getMeasuredWidth();

        arrowView.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();

        // Anchor in the left half: margin = anchor centre - half the arrow - view8. Example:
        // centre 200, arrow 40 and view8 16 give 200 - 20 - 16 = 164.
        if (left) {
            param.leftMargin = anchorRect.centerX() -
                    pointMarketMeasuredWidth / 2 -
                    (int) MainActivity.getInstance().getResources().getDimension(R.dimen.view8);

        } else {
            // Right half: the popup's right edge meets the screen's, so the margin counts back
            // from the popup width to the anchor centre. Example: popup 600, anchor 200 wide with
            // right edge 1000 on a 1080 screen, arrow 40, view8 16: 600 - 100 - 80 - 20 - 16 =
            // 384.
            param.leftMargin = (int) MainActivity.getInstance().getResources().getDimension(R.dimen.popup_width) -
                    anchorRect.width() / 2 -
                    (windowManager.getDefaultDisplay().getWidth() - anchorRect.right) -
                    pointMarketMeasuredWidth / 2 -
                    (int) MainActivity.getInstance().getResources().getDimension(R.dimen.view8);

        }

        arrowView.setLayoutParams(param);

        hideArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Appends the item and its row; each row goes in at index itemCount + 1, after the first child
     * of tracks, so rows keep insertion order.
     */
    public void addItem(QuickAction action) {
        items.add(action);
        View container = inflater.inflate(R.layout.quick_action_item, null);
        bindItem(action, container);
        // Copied into finals so each click handler keeps its own row's position and id.
        final int position = itemCount;
        final int actionId = action.getId();

        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(QuickActionPopup.this, position, actionId);
                }
                // Only marks the next dismissal as suppressed; the popup is not closed here.
                if (!getItem(position).isEnabled()) {
                    suppressDismiss = true;
                }
            }
        });

        container.setFocusable(true);
        container.setClickable(true);

        tracks.addView(container, itemCount + 1);
        itemCount++;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to itemCount - 1.
     */
    public QuickAction getItem(int position) {
        return items.get(position);
    }

    /**
     * Calls show() first so the content is attached and the window settings applied, then measures
     * and places the window.
     */
    public void showAt(View anchor) {
        show();
        int xPos;
        int yPos;
        int arrowPos;
        // Clears any suppression left over from the previous opening.
        suppressDismiss = false;
        int[] location = new int[2];
        final boolean[] onTop = {true};
        boolean leftPos;

        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(),
                location[1] + anchor.getHeight());
        // UNSPECIFIED lets the content report its natural size, which decides whether it fits
        // above the anchor.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(measureSpec, measureSpec);
        int rootWidth = contentView.getMeasuredWidth();
        int rootHeight = contentView.getMeasuredHeight();
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();

        //Position react to anchor -- horizontally
        xPos = (screenWidth - rootWidth) / 2;

        //Position react to anchor -- vertically
        //Depending on available space, position on top or bottom of anchor view
        if (rootHeight > anchor.getTop()) {
            // Taken when the content is taller than the anchor's top offset in its parent; the
            // popup then opens below the anchor.
            yPos = anchorRect.bottom;
            onTop[0] = false;

        } else {
            // Above the anchor: the top edge sits rootHeight above it, then rises a further tenth
            // of the anchor's vertical centre. Example: top 800, centreY 850 and rootHeight 300
            // give 500 - 85 = 415.
            yPos = anchorRect.top - rootHeight;
            yPos -= (anchorRect.centerY() / 10);
        }

        // Both placements are then shifted up by the view20 dimension.
        yPos -= (int) MainActivity.getInstance().getResources().getDimension(R.dimen.view20);

        // The anchor's left edge in its parent decides which margin formula positionArrows uses.
        leftPos = (anchor.getLeft() <= screenWidth / 2);

        // Places the popup so its right edge meets the screen's right edge. Example: a 1080 screen
        // and a 600 popup width give x 480.
        xPos = windowManager.getDefaultDisplay().getWidth() - (int) MainActivity.getInstance().getResources().getDimension(R.dimen.popup_width);

        // A popup above the anchor uses the downward arrow; one below uses the upward arrow.
        arrowPos = (onTop[0] ? R.id.arrow_down : R.id.arrow_up);

        // Show the arrow pointing at the anchor
        positionArrows(arrowPos, anchorRect, leftPos);
        applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop[0]);

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        // Animates only the rows container; the window's own animation style was set above.
        if (animate) {
            tracks.startAnimation(animation);
        }
    }

    @Override
    public void onDismiss() {
        // Forwards the close unless a row whose item is not enabled was clicked since the popup
        // opened.
        if (!suppressDismiss && dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Receives clicks on any row's action button.
     */
    public interface ActionListener {
        void onAction();
    }

    public interface DismissListener {
        void onDismiss();
    }


    /**
     * pos is the row's insertion index and actionId the item's id, which is -1 for items made with
     * the no-argument constructor.
     */
    public interface ItemSelectedListener {
        void onItemSelected(QuickActionPopup source, int pos, int actionId);
    }

}
