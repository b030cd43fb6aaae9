// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.e.l;

/** Result that keeps the row open: RESULT_ACTION_TYPE_MOVE_TO_SWIPED_DIRECTION (2), like SwipeResultActionMoveToSwipedDirection. */
public class c_2 extends a {
    public c_2() {
        super(2);
    }
}
