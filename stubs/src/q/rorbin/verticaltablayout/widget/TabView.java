// Stand-in for VerticalTabLayout's TabView (q.rorbin.verticaltablayout): a small working replacement, not the real library.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * One tab of a VerticalTabLayout. The layout marks the selected tab with setSelected(true).
 */
public abstract class TabView extends TextView implements ITabView {
    public TabView(Context context) {
        super(context);
    }
}
