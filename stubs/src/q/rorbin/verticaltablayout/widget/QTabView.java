// Stand-in for VerticalTabLayout's QTabView (q.rorbin.verticaltablayout): a small working replacement, not the real library.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;

/**
 * A text tab: grey text on a light grey ground, orange text on white when selected.
 */
public class QTabView extends TabView {
    private static final int[][] STATES = {{android.R.attr.state_selected}, {}};

    public QTabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(10, 30, 10, 30);
        setTextColor(new ColorStateList(STATES, new int[]{0xFFFF5000, 0xFF666666}));
        setBackgroundColor(0xFFF2F2F2);
    }

    @Override
    public void setTitle(TabTitle title) {
        setText(title.getContent());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? Color.WHITE : 0xFFF2F2F2);
    }
}
