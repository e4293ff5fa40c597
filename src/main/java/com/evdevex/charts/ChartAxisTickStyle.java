package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * ChartAxisTickStyle inherits ChartStyle and includes it's properties.
 * <p/>
 * It contains the property named size which is used to provide the size of the tickline.The default value is 5.
 * <p/>
 * The paint property is used to provide the paint for rendering the
 * tickline. The default value is Paint initialized with default properties and Color= <b>B8B8B8 </b>,the strokeWidth=<b>1</b>
 *
 */
public class ChartAxisTickStyle extends ChartStyle {

	/**
	 * Initializes a new instance of the ChartAxisTickStyle class.
	 */
	public ChartAxisTickStyle() {
	   
	    // The default tick is a 1 pixel grey stroke.
	    paint = new Paint();
	    paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(184,184,184));
	}

	/**
	 * Gets the length of the tick mark.
	 */
	public float getTickSize() {
		return size;
	}

	/**
	 * Sets the length of the tick mark.
	 */
 public void setTickSize(float value) {
		if (size == value)
			return;
		size = value;
		// The size and width changes pass true and the color change passes false. Presumably this
		// separates changes that alter layout from those that only need a redraw.
		onValueChanged("ChartTickStyle.size", true);

	}
 public int getStrokeColor() {
     return paint.getColor();
 }

 /**
  * Sets the stroke color of the tick mark.
  */
public void setStrokeColor(int value) {
     if (paint.getColor() == value)
         return;
     paint.setColor(value);
     onValueChanged("ChartTickStyle.strokeColor", false);
 }
 
public void setStrokeWidth(float strokewidth) {
    if (paint.getStrokeWidth() == strokewidth)
        return;
    paint.setStrokeWidth(strokewidth);
    onValueChanged("ChartTickStyle.strokeWidth", true);
}

public float getStrokeWidth() {
    return paint.getStrokeWidth();
}

boolean canDraw(){
    // A zero width or length means no tick is drawn.
    return (paint.getStrokeWidth()>0 && size >0);
}
 float size = 5;

 private Paint paint;

 Paint getPaint() {
   return paint;
}

}
