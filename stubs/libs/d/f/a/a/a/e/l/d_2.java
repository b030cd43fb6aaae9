// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.e.l;

/** Result that selects the row and keeps it open: RESULT_ACTION_TYPE_MOVE_TO_SWIPED_DIRECTION (2). */
public class d_2 extends a {
    public d_2() {
        super(2);
    }
}
