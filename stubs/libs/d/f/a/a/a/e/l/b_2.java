// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.e.l;

/** Result that resets the row: RESULT_ACTION_TYPE_DEFAULT (0), like SwipeResultActionDefault/MoveToOrigin. */
public class b_2 extends a {
    public b_2() {
        super(0);
    }
}
