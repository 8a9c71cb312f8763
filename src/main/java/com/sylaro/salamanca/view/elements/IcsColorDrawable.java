package com.sylaro.salamanca.view.elements;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

// Drawable filling its bounds with a single color
public class IcsColorDrawable extends Drawable {
	
	// Set a color in the constructor
	public IcsColorDrawable(int color) {
		this.color = color;
	}

	// color used in our stripe
    private int color;
    // paint element for the drawing
    private final Paint paint = new Paint();

    @Override
    public void draw(Canvas canvas) {
        // Unsigned shift keeps alpha in 0..255; a fully transparent color draws nothing.
        if (this.color >>> 24 != 0) {
            this.paint.setColor(this.color);
            canvas.drawRect(getBounds(), this.paint);
        }
    }

    // returns the opacity that the alpha component of the color gives
    @Override
    public int getOpacity() {
        return (this.color >>> 24) == 255 ? PixelFormat.OPAQUE
                : (this.color >>> 24) == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }

    @Override
	public void setAlpha(int alpha) {
        if (alpha != (this.color >>> 24)) {
            // Replaces only the alpha byte, e.g. alpha 0x80 on 0xFF336699 gives 0x80336699;
            // redraws only when it changed.
            this.color = (alpha << 24) | (this.color & 0xFFFFFF);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {}

}
