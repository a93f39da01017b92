/*
 * Sizes the pager's height to its current page. It measures once normally so the pages exist,
 * finds the page tagged with the current position, measures that page with unbounded height, then
 * measures itself again at exactly that height.
 */
package com.cylatra.application.selector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height wraps its current page
 */
public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the pager again to the newly selected page
     */
    public void reMeasureCurrentPage(int position) {
        // Only a new layout pass is requested; onMeasure then finds the page from getCurrentItem.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass creates the pages; the second takes the current page's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = findViewWithTag(getCurrentItem());
        // Null when no child carries the current position's tag, and then the first pass's size
        // stands. For example, if the page tagged 2 needs 180 px, the pager is measured at exactly
        // 180 px.
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }
}
