/*
 * Drives a tab-like list that mirrors the pager. The item count and titles come from the pager's
 * adapter, and the item at the pager's current position is marked selected with the accent
 * background. Item 0 also shows the actor hint bitmap at its start. A tap moves the pager to that
 * item's position. Marks change only when items are bound again.
 */
package com.cylatra.application.selector.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatra.template.R;

/**
 * One item per pager page, the current one marked; a tap selects its page
 */
public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.Holder> {

    private final Context mContext;
    private final ViewPager mPager;
    private final Bitmap mActorHint;

    public IndicatorAdapter(Context context, ViewPager pager, Bitmap actorHint) {
        mContext = context;
        mPager = pager;
        mActorHint = actorHint;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(mContext);
        item.setPadding(24, 24, 24, 24);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView item = (TextView) holder.itemView;
        // Read at bind time, so the mark is only as fresh as the last bind.
        boolean current = position == mPager.getCurrentItem();
        item.setText(mPager.getAdapter().getPageTitle(position));
        // Positions other than 0 pass null, which also clears a hint left on a recycled view.
        item.setCompoundDrawablesWithIntrinsicBounds(position == 0
                ? new BitmapDrawable(mContext.getResources(), mActorHint) : null, null, null, null);
        item.setSelected(current);
        // Both branches set a color, so a recycled item never keeps an old accent.
        item.setBackgroundColor(current ? mContext.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so the tap follows the
                // item if the list shifted since it was bound.
                mPager.setCurrentItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The pager must already have an adapter, or this throws NullPointerException; with four
        // options the list has four items.
        return mPager.getAdapter().getCount();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
