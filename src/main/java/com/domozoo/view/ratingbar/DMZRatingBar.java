package com.domozoo.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A star RatingBar that reports each change of its rating to an OnStarChangeListener as the mark
 * and the mark rounded down to whole stars.
 */
public class DMZRatingBar extends RatingBar {

    /** Inflated from the chat layout. */
    public DMZRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStarChangeListener(final OnStarChangeListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onStarChange(rating, (int) rating);
            }
        });
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark, int rating);
    }
}
