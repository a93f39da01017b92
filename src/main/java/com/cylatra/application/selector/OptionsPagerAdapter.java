/*
 * Builds the pager's pages from the options string array. A position with a registered
 * RecyclerView adapter becomes a horizontal list, and every other position becomes a padded label
 * with the option's name. Adapters fill fixed slots 0 and 1 and must be registered before the
 * pager creates those pages, since a page keeps what it had when it was built. Each page is tagged
 * with its Integer position so it can be found with findViewWithTag.
 */
package com.cylatra.application.selector;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatra.template.R;

/**
 * One page per option: the actors list, the backgrounds list, and the other options by name.
 * Each page is tagged with its position.
 */
public class OptionsPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final String[] mOptions;
    /**
     * One slot per option, null until registered; a null slot yields a text page.
     */
    private final RecyclerView.Adapter[] mAdapters;

    public OptionsPagerAdapter(Context context) {
        mContext = context;
        mOptions = context.getResources().getStringArray(R.array.options);
        // The length follows the resource array, so registering into slot 1 needs at least two
        // options, or the store throws ArrayIndexOutOfBoundsException.
        mAdapters = new RecyclerView.Adapter[mOptions.length];
    }

    public void registerActorAdapter(RecyclerView.Adapter adapter) {
        mAdapters[0] = adapter;
    }

    public void registerBackgroundAdapter(RecyclerView.Adapter adapter) {
        mAdapters[1] = adapter;
    }

    @Override
    public int getCount() {
        return mOptions.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mOptions[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (mAdapters[position] != null) {
            RecyclerView list = new RecyclerView(mContext);
            list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(mAdapters[position]);
            page = list;
        } else {
            TextView name = new TextView(mContext);
            name.setText(mOptions[position]);
            name.setPadding(32, 32, 32, 32);
            page = name;
        }
        // WrapContentHeightViewPager finds the current page through this boxed Integer tag, so
        // without it the pager stops wrapping its height.
        page.setTag(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }
}
