// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): a small working replacement, not the real library.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of pages made by a holder creator, with a row of indicator dots at the bottom,
 * optional auto-turning and a page tap listener.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /**
     * Only CENTER_HORIZONTAL exists here; the library also offers ALIGN_PARENT_LEFT and
     * ALIGN_PARENT_RIGHT.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL(RelativeLayout.CENTER_HORIZONTAL);

        private final int rule;

        PageIndicatorAlign(int rule) {
            this.rule = rule;
        }
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<T> data = new ArrayList<>();
    private int[] indicatorDrawables;
    private CBViewHolderCreator<T> creator;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    private long turningTime;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= data.size()) {
                if (!canLoop) {
                    return;
                }
                // Turning wraps by jumping back to index 0, not by running on forward as the
                // library's looping pager does.
                next = 0;
            }
            viewPager.setCurrentItem(next);
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        this.viewPager = new ViewPager(context);
        addView(this.viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.indicatorLayout = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(this.indicatorLayout, indicatorParams);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /** Indicator dots: the first drawable for the other pages, the second for the current one. */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorDrawables) {
        this.indicatorDrawables = indicatorDrawables;
        this.indicatorLayout.removeAllViews();
        for (int i = 0; i < this.data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 5, 5, 5);
            this.indicatorLayout.addView(dot);
        }
        updateIndicator();
        return this;
    }

    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) this.indicatorLayout.getLayoutParams();
        params.addRule(align.rule);
        this.indicatorLayout.setLayoutParams(params);
    }

    /** Starts turning to the next page every turningTime ms. */
    public void startTurning(long turningTime) {
        this.turningTime = turningTime;
        removeCallbacks(this.turningTask);
        // A touch on the banner doesn't pause turning here, unlike the library, which stops on
        // touch down and restarts on release.
        postDelayed(this.turningTask, turningTime);
    }

    /** Whether turning goes on from the last page to the first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setPages(CBViewHolderCreator<T> creator, List<T> data) {
        this.creator = creator;
        this.data.clear();
        this.data.addAll(data);
        this.viewPager.setAdapter(new BannerAdapter());
        if (this.indicatorDrawables != null) {
            setPageIndicator(this.indicatorDrawables);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void updateIndicator() {
        int current = this.viewPager.getCurrentItem();
        for (int i = 0; i < this.indicatorLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) this.indicatorLayout.getChildAt(i);
            dot.setImageResource(this.indicatorDrawables[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count is data.size() whatever canLoop says, so a swipe stops at the first and
            // last page, where the library lets it go on past the ends.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), container, false);
            Holder<T> holder = creator.createHolder(view);
            holder.updateUI(data.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
