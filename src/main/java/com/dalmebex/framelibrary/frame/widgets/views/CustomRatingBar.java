package com.dalmebex.framelibrary.frame.widgets.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/**
 * A row of small stars (five unless numStars says otherwise) for showing a rating; it takes no
 * input.
 */
public class CustomRatingBar extends AppCompatRatingBar {

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    /**
     * Highlights the first number stars.
     */
    public void setItemSelectedNumber(int number) {
        setRating(number);
    }
}
