// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout): a small working replacement, not the real library.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A scrolling vertical column of tabs. The first tab added starts selected. A tap on a tab, or
 * setTabSelected, selects it and tells the listeners: onTabSelected for a newly selected tab,
 * onTabReselected for the tab that was already selected.
 */
public class VerticalTabLayout extends ScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabContainer;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.VERTICAL);
        addView(this.tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTab(final TabView tab) {
        final int position = this.tabContainer.getChildCount();
        this.tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(position, true);
            }
        });
        if (position == 0) {
            this.selectedPosition = 0;
            tab.setSelected(true);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listeners.add(listener);
    }

    /** Selects the tab, scrolls the column to centre it (smoothly or at once) and tells the listeners. */
    public void setTabSelected(int position, boolean smoothScroll) {
        TabView tab = (TabView) this.tabContainer.getChildAt(position);
        boolean reselected = position == this.selectedPosition;
        if (!reselected) {
            if (this.selectedPosition >= 0) {
                this.tabContainer.getChildAt(this.selectedPosition).setSelected(false);
            }
            this.selectedPosition = position;
            tab.setSelected(true);
        }
        int y = tab.getTop() - (getHeight() - tab.getHeight()) / 2;
        if (smoothScroll) {
            smoothScrollTo(0, y);
        } else {
            scrollTo(0, y);
        }
        for (OnTabSelectedListener listener : this.listeners) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }
}
