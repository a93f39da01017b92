/*
 * Shows a full-screen loading dialog that animates one to three dots every 800 ms for 12 seconds
 * and changes its label when under 5 seconds remain. When the timer ends, it runs the optional
 * finish action and then dismisses itself. Only the single-argument constructor inflates the
 * layout and starts the timer.
 */
package com.cylatra.application;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.cylatra.template.R;

/**
 * Custom dialog as a loading screen
 */

public class LoaderDialog extends Dialog{

    private TextView loadingText, appNameLoader, dots;

    /**
     * Read only in the timer's onFinish, so it must be set before the 12 s run ends to take
     * effect.
     */
    private Runnable mOnFinishAction;

    private Context mContext;

    public LoaderDialog(Context context) {
        super(context, R.style.BaseAppTheme);
        mContext = context;
        setContentView(R.layout.dialog_loader);
        loadingText = findViewById(R.id.text_load);
        appNameLoader = findViewById(R.id.app_title);
        dots = findViewById(R.id.text_dots);


        loadingText.setTypeface(Util.getAppTypeface(mContext));
        appNameLoader.setTypeface(Util.getAppTypeface(mContext));
        dots.setTypeface(Util.getAppTypeface(mContext));

        // Dot count comes from integer division of the remaining time: 11200 ms gives 14 % 3 = 2,
        // so one dot; 10400 gives 13 % 3 = 1, so two dots; 9600 gives 12 % 3 = 0, so three dots.
        new CountDownTimer(12000, 800) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (millisUntilFinished / 800 % 3 == 0) {
                    dots.setText("...");
                }else if(millisUntilFinished / 800 % 3 == 1){
                dots.setText("..");
                }else dots.setText(".");

                // Once under 5000 ms, the label is set again on every later tick.
                if (millisUntilFinished < 5000){
                    loadingText.setText("Loading elements");
                }

            }
            @Override
            public void onFinish() {
                // The action runs before the dismiss and also runs when the dialog is no longer
                // showing.
                if (mOnFinishAction != null){
                    mOnFinishAction.run();
                }
                if(isShowing()) {
                    // A failing dismiss is caught and logged so that the timer callback does not
                    // crash the app.
                    try {
                        dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * These constructors neither inflate the layout nor start the timer, so the text views stay
     * null.
     */
    public LoaderDialog(Context context, int theme){
        super(context,theme);
    }

    protected LoaderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Super is not called, so the back key never closes the loader.
     */
    @Override
    public void onBackPressed() {
        //disabling the back button on the loading screen
        setCancelable(false);
    }

    /**
     * Set a runnable to do after finishing the dialog
     * @param action
     */
    public void setOnFinishAction(Runnable action){
        mOnFinishAction = action;
    }
}
