/*
 * A compound LinearLayout for one utility entry: the constructor inflates the cell_utility_item
 * layout into itself, then fills its image and label from the tag's styled XML attributes. The two
 * private setters are the only code that writes to those child views.
 */
package com.brinetor.mobile.utility.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class UtilityItemView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;
    private LayoutInflater mInflater;

    public UtilityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.UtilityItemView);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as this layout's child, so the image and text
        // views are looked up inside that inflated view.
        View view = mInflater.inflate(R.layout.cell_utility_item, null);
        addView(view);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        textView = (TextView) view.findViewById(R.id.textView);

        // Styleable index 0: image, index 1: text
        Drawable drawable = typeArray.getDrawable(0);
        setUtilityDrawable(drawable);

        String text = typeArray.getString(1);
        setUtilityText(text);
    }

    private void setUtilityText(String text){
        textView.setText(text);
    }

    private void setUtilityDrawable(Drawable drawable){
        imageView.setImageDrawable(drawable);
    }
}
