// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.c;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

/** ItemDraggableRange under its obfuscated name. */
public class j_2 extends ItemDraggableRange {
    public j_2(int start, int end) {
        super(start, end);
    }
}
