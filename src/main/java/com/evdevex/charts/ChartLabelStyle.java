/*
 * Holds the text, background and stroke paints and the margins used to measure and draw one chart
 * label, and reports each property change through onValueChanged. Margins, text size, stroke width
 * and label format are reported with true, while typeface and colours are reported with false.
 * measureLabel stores its result in labelSize, which drawBackground reads, so a label must be
 * measured before its background is drawn. Text containing a newline is split into lines stacked
 * downward, each line taking its bounds height plus the paint's descent, in both measuring and
 * drawing.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.StringTokenizer;

public class ChartLabelStyle extends ChartStyle {

    Paint strokePaint;
    Paint textPaint;
    Paint backgroundPaint;
    /**
     * Record which colours and format were set explicitly; text, background and format flags are
     * set on every setter call, the stroke flag only when the colour actually changes.
     */
    boolean isBackgroundColorUpdated;
    boolean isStrokeColorUpdated;
    boolean isTextColorUpdated;
    boolean isLabelFormatUpdated;
    String labelFormat;
    /**
     * Scratch bounds shared by every measure and draw call on this style; each getTextBounds call
     * overwrites it.
     */
    Rect rect = new Rect();
    /**
     * Null until measureLabel(String) runs; drawBackground reads it without a check.
     */
    Size labelSize;

    /**
     * Background and stroke start transparent, so only the text shows until those colours are set;
     * text size stays at the paint default until setTextSize or getTextPaint applies mTextSize.
     */
    public ChartLabelStyle() {
        textPaint = new Paint();
        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.TRANSPARENT);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setColor(Color.TRANSPARENT);
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTypeface(Typeface value) {
        if (textPaint.getTypeface() == value)
            return;
        textPaint.setTypeface(value);
        onValueChanged("ChartLabelStyle.typeface", false);
    }

    /**
     * Kept in unscaled units; measureLabel(String) and drawBackground multiply them by
     * SfChart.DENSITY.
     */
    float marginLeft, marginTop, marginRight, marginBottom;

    public float getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(float value) {
        if (marginLeft == value)
            return;
        marginLeft = value;
        onValueChanged("ChartLabelStyle.marginLeft", true);
    }

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float value) {
        if (marginTop == value)
            return;
        marginTop = value;
        onValueChanged("ChartLabelStyle.marginTop", true);
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float value) {
        if (marginBottom == value)
            return;
        marginBottom = value;
        onValueChanged("ChartLabelStyle.marginBottom", true);
    }

    public float getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(float value) {
        if (marginRight == value)
            return;
        marginRight = value;
        onValueChanged("ChartLabelStyle.marginRight", true);
    }

    /**
     * Unscaled size; the paint receives it times density, so 12 at density 2 gives a paint size of
     * 24.
     */
    float mTextSize;

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        if (mTextSize == textSize)
            return;
        this.mTextSize = textSize;
        textPaint.setTextSize(textSize * SfChart.DENSITY);
        onValueChanged("ChartLabelStyle.textSize", true);
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int textColor) {
        // The flag is set before the equality check, so assigning the current colour still marks
        // it as explicit.
        isTextColorUpdated = true;
        if (textPaint.getColor() == textColor)
            return;
        textPaint.setColor(textColor);
        onValueChanged("ChartLabelStyle.textColor", false);
    }

    public int getBackgroundColor() {
        return backgroundPaint.getColor();
    }

    public void setBackgroundColor(int value) {
        isBackgroundColorUpdated = true;
        if (backgroundPaint.getColor() == value)
            return;
        backgroundPaint.setColor(value);
        onValueChanged("ChartLabelStyle.fill", false);
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeColor(int color) {
        if (strokePaint.getColor() == color)
            return;
        // Unlike the text and background setters, this flag is raised only when the colour
        // differs.
        isStrokeColorUpdated = true;
        strokePaint.setColor(color);
        onValueChanged("ChartLabelStyle.strokeColor", false);
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        if (strokePaint.getStrokeWidth() == width)
            return;
        strokePaint.setStrokeWidth(width);
        onValueChanged("ChartLabelStyle.strokeWidth", true);
    }

    public String getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        isLabelFormatUpdated = true;
        // Compares references, so an equal string in a different instance still counts as a change
        // and notifies listeners.
        if (this.labelFormat == labelFormat)
            return;
        this.labelFormat = labelFormat;
        onValueChanged("ChartLabelStyle.labelFormat", true);
    }

    Paint getTextPaint() {
        // Reapplies the scaled size on each call so the paint follows the current density.
        textPaint.setTextSize(mTextSize * SfChart.DENSITY);
        return textPaint;
    }

    Paint getStrokePaint() {
        return strokePaint;
    }

    Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    /**
     * True once a background colour was set, or a stroke colour was changed, which tells callers a
     * box is worth drawing.
     */
    Boolean canDraw() {
        return isBackgroundColorUpdated || isStrokeColorUpdated;
    }

    /**
     * Relies on labelSize from an earlier measureLabel call; it is null until then. The rectangle
     * is centred on (x, y) with the text area split evenly and each margin, scaled by density as
     * measureLabel scales it, added on its own side.
     */
    void drawBackground(Canvas canvas, float x, float y) {
        // Example: at density 1, width 50 with left and right margins 5 gives halfWidth 20, so
        // the rectangle runs from x-25 to x+25.
        final float density = SfChart.DENSITY;
        final float halfWidth = (labelSize.mWidth - (marginLeft + marginRight) * density) / 2;
        final float halfHeight = (labelSize.mHeight - (marginTop + marginBottom) * density) / 2;
        float left = (x - (halfWidth + marginLeft * density));
        float top = (y - (halfHeight + marginTop * density));
        float right = (x + (halfWidth + marginRight * density));
        float bottom = (y + (halfHeight + marginBottom * density));
        canvas.drawRect(left, top, right, bottom, getBackgroundPaint());
        // The outline is drawn only for a positive width, so the default width of zero draws just
        // the fill.
        if (getStrokePaint().getStrokeWidth() > 0) {
            canvas.drawRect(left, top, right, bottom, getStrokePaint());
        }
    }

    Size measureLabel(String label) {
        // Margins are converted to pixels here; the static overload takes them already scaled.
        labelSize = measureLabel(label, rect, textPaint, marginLeft * SfChart.DENSITY, marginTop * SfChart.DENSITY, marginRight * SfChart.DENSITY, marginBottom * SfChart.DENSITY);
        return labelSize;
    }

    static Size measureLabel(String label, Rect rect, Paint textPaint, float marginLeft, float marginTop, float marginRight, float marginBottom) {
        // Any newline selects the multi-line path.
        if (label.contains("\n"))
            return measureMultiLineLabel(label, rect, textPaint, marginLeft, marginTop, marginRight, marginBottom);
        else {
            textPaint.getTextBounds(label, 0, label.length(), rect);
            // Size is the tight glyph bounds plus margins: bounds 40 by 10 with every margin 5
            // gives 50 by 20.
            return new Size(rect.width() + marginLeft + marginRight, rect.height() + marginTop + marginBottom);
        }
    }

    void drawLabel(Canvas canvas, String label, float x, float y) {
        // Margins are passed unscaled; the single-line branch ignores them and the multi-line
        // branch uses them as given.
        drawLabel(canvas, label, x, y, rect, textPaint, marginLeft, marginTop, marginRight, marginBottom);
    }

    static void drawLabel(Canvas canvas, String label, float x, float y, Rect rect, Paint textPaint, float marginLeft, float marginTop, float marginRight, float marginBottom) {
        textPaint.getTextBounds(label, 0, label.length(), rect);
        if (label.contains("\n"))
            drawMultiLineLabel(canvas, label, x, y, rect, textPaint, marginLeft, marginTop, marginRight, marginBottom);
        else {
            // Subtracting the bounds' exact centre puts the glyphs' centre at (x, y): bounds top
            // -10 and bottom 0 give a centre of -5, so the baseline lands at y + 5.
            canvas.drawText(label, x - rect.exactCenterX(), y - rect.exactCenterY(), textPaint);
        }
    }

    static void drawMultiLineLabel(Canvas canvas, String label, float x, float y, Rect rect, Paint textPaint, float marginLeft, float marginTop, float marginRight, float marginBottom) {
        // The block is centred vertically by moving y up half the total height, then down by the
        // top margin to the first line's top.
        Size size = measureMultiLineLabel(label, rect, textPaint, marginLeft, marginTop, marginRight, marginBottom);
        float height = size.mHeight;
        y -= height / 2;
        y += marginTop;
        StringTokenizer tokenizer = new StringTokenizer(label, "\n");
        while (tokenizer.hasMoreElements()) {
            String line = tokenizer.nextToken();
            textPaint.getTextBounds(line, 0, line.length(), rect);
            // Each line is centred horizontally with its baseline one line height below the
            // running y, and y advances by the same step the measurement used.
            canvas.drawText(line, x - rect.exactCenterX(), y + rect.height(), textPaint);
            y += rect.height() + textPaint.descent();
        }
    }

    Size measureMultiLineLabel(String label) {
        // Unlike measureLabel(String), passes unscaled margins and refreshes the paint's text size
        // first.
        return measureMultiLineLabel(label, rect, getTextPaint(), marginLeft, marginTop, marginRight, marginBottom);
    }

    static Size measureMultiLineLabel(String label, Rect rect, Paint textPaint, float marginLeft, float marginTop, float marginRight, float marginBottom) {
        // StringTokenizer skips empty tokens, so repeated or trailing newlines add no blank lines;
        // a label of only newlines measures width 0 and height equal to the vertical margins.
        StringTokenizer tokenizer = new StringTokenizer(label, "\n");
        float maxWidth = 0;
        float height = 0;
        while (tokenizer.hasMoreElements()) {
            String line = tokenizer.nextToken();
            textPaint.getTextBounds(line, 0, line.length(), rect);
            // Width is the widest line plus both horizontal margins.
            if (maxWidth < rect.width() + marginLeft + marginRight)
                maxWidth = rect.width() + marginLeft + marginRight;
            height += rect.height() + textPaint.descent();
        }
        return new Size(maxWidth, height + marginTop + marginBottom);
    }
}
