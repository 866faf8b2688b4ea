/*
 * A TextView for titles that applies a font loaded from the app's assets at construction, choosing
 * the Arabic or English title font path from the global Config.isArabic flag. All three
 * constructors repeat the same selection after the super call, so the font applies whether the
 * view is created in code or inflated from XML.
 */
package com.braratix.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.braratix.app.settings.Config;

public class TitleTextView extends TextView {
	public TitleTextView(Context context) {
        super(context);
        Typeface myTypeface;
        // The flag is read only at construction, so existing views keep their font if
        // Config.isArabic changes later.
        if(Config.isArabic)
        	myTypeface = Typeface.createFromAsset(context.getAssets(), Config.TitleFont);
        else
        	myTypeface = Typeface.createFromAsset(context.getAssets(), Config.EnTitleFont);
        setTypeface(myTypeface);
    }
	
	public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface;
        if(Config.isArabic)
        	myTypeface = Typeface.createFromAsset(context.getAssets(), Config.TitleFont);
        else
        	myTypeface = Typeface.createFromAsset(context.getAssets(), Config.EnTitleFont);
        setTypeface(myTypeface);
    }
	
	public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface;
        if(Config.isArabic)
        	myTypeface = Typeface.createFromAsset(context.getAssets(), Config.TitleFont);
        else
        	myTypeface = Typeface.createFromAsset(context.getAssets(), Config.EnTitleFont);
        setTypeface(myTypeface);
    }

    /**
     * Adds nothing beyond the parent's drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
