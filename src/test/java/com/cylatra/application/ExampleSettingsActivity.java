/*
 * Fills in the template's hooks for the example app. Two fixed name lists serve as the actors and
 * backgrounds pages, apply and random each just show a toast, and the actor hint is a plain red
 * square. firstTime schedules a repeating alarm. The tests and the screenshot runner drive this
 * class to exercise the template.
 */
package com.cylatra.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The example app: a settings screen made from the template
 */
public class ExampleSettingsActivity extends SettingsActivityTemplate {

    /**
     * The tests check with assertSame that the pager's lists hold these very adapter objects.
     */
    final Names actors = new Names("Cat", "Dog", "Owl");
    final Names backgrounds = new Names("Sky", "Sea");

    @Override
    protected void onApplyClickListener() {
        Toast.makeText(this, "Applied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void randomize() {
        Toast.makeText(this, "Randomized", Toast.LENGTH_SHORT).show();
    }

    @Override
    public RecyclerView.Adapter getBackgroundsAdapter() {
        return backgrounds;
    }

    @Override
    public RecyclerView.Adapter getActorsAdapter() {
        return actors;
    }

    @Override
    public Bitmap getActorHint() {
        // A new 32 by 32 pixel bitmap filled with opaque red is made on each call.
        Bitmap hint = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        hint.eraseColor(Color.RED);
        return hint;
    }

    @Override
    public void registerListeners() {
    }

    /** Schedules the daily alarm that AlarmReceiver turns into a notification. */
    @Override
    protected void firstTime() {
        // Request code 0 with no flags gives an equal PendingIntent on every call, so a repeat
        // setRepeating replaces the earlier alarm instead of adding one. The first fire comes one
        // day from now and then daily, and RTC does not wake the device.
        PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarm);
    }

    /**
     * A minimal adapter over a fixed array; the anonymous ViewHolder subclass is needed because
     * RecyclerView.ViewHolder is abstract.
     */
    static class Names extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] mNames;

        Names(String... names) {
            mNames = names;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            item.setPadding(40, 40, 40, 40);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mNames[position]);
        }

        @Override
        public int getItemCount() {
            return mNames.length;
        }
    }
}
