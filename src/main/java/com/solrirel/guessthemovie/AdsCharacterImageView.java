package com.solrirel.guessthemovie;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The character picture of the ad offers; its frame is the size the picture is sampled for.
 */
public class AdsCharacterImageView extends ImageView {

	public AdsCharacterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RectF getFrameSize() {
		return new RectF(0, 0, getWidth(), getHeight());
	}
}
