/*
 * An ImageView used as a loading indicator: start makes it visible and attaches the
 * loadin_animation resource, and stop hides it and removes the animation. The constructors keep
 * the context only to load that animation.
 */
package com.braratix.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.braratix.app.R;

public class LoadingImageView extends ImageView {
	Context context;
	public LoadingImageView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    public void start(){
    	setVisibility(View.VISIBLE);
    	Animation animation = AnimationUtils.loadAnimation(context, R.anim.loadin_animation);  
    	setAnimation(animation);  
    }
    
    public void stop(){
    	// INVISIBLE keeps the view's layout space, so surrounding views do not shift when loading
    	// ends.
    	setVisibility(View.INVISIBLE);
    	clearAnimation();  
    }
}
