package com.velnoren.whastsend;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view of the number list rows, inflated from number_item.
 */
public class CustomTextView extends AppCompatTextView {
    /**
     * Two-argument constructor, so layouts can inflate this view from XML.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
