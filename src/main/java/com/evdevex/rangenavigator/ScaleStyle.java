package com.evdevex.rangenavigator;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;

import com.evdevex.rangenavigator.enums.LabelAlignment;
import com.evdevex.rangenavigator.enums.ScalePosition;

/**
 * An object of this class contains settings on how labels have to be styled and other related properties.
 * <p>
 * It contains the properties that specify the label styling like font size, color, typeface, margins, etc.
 * </p>
 **/
public class ScaleStyle {

    /**
     * These back references are assigned by the owner. The navigator and the grid renderer must be
     * set before any setter reaches OnScaleValueChanged.
     */
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    GridLinesRenderer mGridLinesRenderer;
    LabelsRenderer mMajorScaleLabelsRenderer;
    LabelsRenderer mMinorScaleLabelsRenderer;

    private float mLabelMarginLeft;
    private float mLabelMarginTop;
    private float mLabelMarginBottom;
    private float mLabelMarginRight;
    private float mSelectedLabelMarginLeft;
    private float mSelectedLabelMarginTop;
    private float mSelectedLabelMarginBottom;
    private float mSelectedLabelMarginRight;
    boolean mShowGridLines;
    private ScalePosition mPosition;
    boolean mVisibility;
    private Paint mLabelTextPaint;
    private Paint mLabelBackgroundPaint;
    private Paint mLabelStrokePaint;
    private LabelAlignment mLabelAlignment;
    private Paint mSelectedLabelTextPaint;
    private Paint mSelectedLabelBackgroundPaint;
    private Paint mSelectedLabelStrokePaint;
    private Paint mGridLinePaint;
    private Paint mTickLinePaint;
    float maximumLabelWidth;

    /**
     * Size defaults are in density-independent units and are multiplied by DENSITY. At a density
     * of 2, the 3.5 side margin becomes 7 and the 9 text size becomes 18.
     */
    public ScaleStyle() {
        this.mLabelMarginLeft = 3.5f;
        this.mLabelMarginTop = 6.5f;
        this.mLabelMarginBottom = 6.5f;
        this.mLabelMarginRight = 3.5f;
        this.mSelectedLabelMarginLeft = 3.5f;
        this.mSelectedLabelMarginTop = 6.5f;
        this.mSelectedLabelMarginBottom = 6.5f;
        this.mSelectedLabelMarginRight = 3.5f;
        this.mShowGridLines = true;
        this.mPosition = ScalePosition.OUTSIDE;
        this.mVisibility = true;
        this.mLabelTextPaint = new Paint();
        this.mLabelTextPaint.setStyle(Paint.Style.FILL);
        this.mLabelTextPaint.setAntiAlias(true);
        this.mLabelTextPaint.setTextSize(9f * SfDateTimeRangeNavigator.DENSITY);
        mLabelBackgroundPaint = new Paint();
        this.mLabelBackgroundPaint.setStyle(Paint.Style.FILL);
        this.mLabelBackgroundPaint.setAntiAlias(true);
        this.mLabelBackgroundPaint.setColor(0xFFEFEFF4);
        this.mLabelStrokePaint = new Paint();
        this.mLabelStrokePaint.setStyle(Paint.Style.STROKE);
        this.mLabelStrokePaint.setAntiAlias(true);
        this.mLabelStrokePaint.setColor(Color.TRANSPARENT);
        // Scaling happens only here, once, for the defaults. The margin setters store the value
        // exactly as given, with no DENSITY factor.
        this.mLabelMarginTop = mLabelMarginTop * SfDateTimeRangeNavigator.DENSITY;
        this.mLabelMarginBottom = mLabelMarginBottom * SfDateTimeRangeNavigator.DENSITY;
        this.mLabelMarginRight = mLabelMarginRight * SfDateTimeRangeNavigator.DENSITY;
        this.mLabelMarginLeft = mLabelMarginLeft * SfDateTimeRangeNavigator.DENSITY;
        this.mLabelAlignment = LabelAlignment.CENTER;
        mSelectedLabelTextPaint = new Paint();
        mSelectedLabelTextPaint = new Paint();
        mSelectedLabelTextPaint.setColor(0xFF29ABE2);
        mSelectedLabelTextPaint.setStyle(Paint.Style.FILL);
        mSelectedLabelTextPaint.setAntiAlias(true);
        mSelectedLabelTextPaint.setTextSize(9f * SfDateTimeRangeNavigator.DENSITY);
        mSelectedLabelBackgroundPaint = new Paint();
        mSelectedLabelBackgroundPaint.setStyle(Paint.Style.FILL);
        mSelectedLabelBackgroundPaint.setAntiAlias(true);
        mSelectedLabelBackgroundPaint.setColor(0xFFEFEFF4);
        mSelectedLabelStrokePaint = new Paint();
        mSelectedLabelStrokePaint.setStyle(Paint.Style.STROKE);
        mSelectedLabelStrokePaint.setAntiAlias(true);
        mSelectedLabelStrokePaint.setColor(Color.TRANSPARENT);
        this.mSelectedLabelMarginTop = mSelectedLabelMarginTop * SfDateTimeRangeNavigator.DENSITY;
        this.mSelectedLabelMarginBottom = mSelectedLabelMarginBottom * SfDateTimeRangeNavigator.DENSITY;
        this.mSelectedLabelMarginLeft = mSelectedLabelMarginLeft * SfDateTimeRangeNavigator.DENSITY;
        this.mSelectedLabelMarginRight = mSelectedLabelMarginRight * SfDateTimeRangeNavigator.DENSITY;
        mGridLinePaint = new Paint();
        mGridLinePaint.setColor(Color.rgb(184, 184, 184));
        mGridLinePaint.setStyle(Paint.Style.STROKE);
        mGridLinePaint.setStrokeWidth(1);
        mTickLinePaint = new Paint();
        // This ARGB value has alpha 0x50, so the default tick lines are partly transparent.
        mTickLinePaint.setColor(0x50999999);
        mTickLinePaint.setStyle(Paint.Style.STROKE);
        mTickLinePaint.setStrokeWidth(1);
    }

    /**
     * Gets and sets the visibility of the labels.
     */
    public boolean isVisible() {
        return mVisibility;
    }

    public void setVisible(boolean visibility) {
        mVisibility = visibility;
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the label position of labels with respect to RangeNavigatorAxis
     */
    public ScalePosition getPosition() {
        return mPosition;
    }

    /**
     * Position and alignment affect layout, so they request a full update rather than a repaint.
     */
    public void setPosition(ScalePosition position) {
        mPosition = position;
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the LabelAlignment of the labels.
     */
    public LabelAlignment getLabelAlignment() {
        return mLabelAlignment;
    }

    public void setLabelAlignment(LabelAlignment value) {
        this.mLabelAlignment = value;
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the typeface of the labels.
     */
    public Typeface getLabelTypeface() {
        return mLabelTextPaint.getTypeface();
    }

    public void setLabelTypeface(Typeface value) {
        // Typefaces are compared by reference. An equal but distinct instance still triggers an
        // update.
        if (mLabelTextPaint.getTypeface() == value) {
            return;
        }
        mLabelTextPaint.setTypeface(value);
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the value for label start position margin.
     */
    public float getLabelMarginLeft() {
        return mLabelMarginLeft;
    }

    public void setLabelMarginLeft(float value) {
        // Each setter returns early when the value is unchanged, to avoid needless updates.
        if (this.mLabelMarginLeft == value) {
            return;
        }
        this.mLabelMarginLeft = value;
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the value for label top position margin.
     */
    public float getLabelMarginTop() {
        return mLabelMarginTop;
    }

    public void setLabelMarginTop(float value) {
        if (this.mLabelMarginTop == value) {
            return;
        }
        this.mLabelMarginTop = value;
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the value for label bottom position margin.
     */
    public float getLabelMarginBottom() {
        return mLabelMarginBottom;
    }

    public void setLabelMarginBottom(float value) {
        if (this.mLabelMarginBottom == value) {
            return;
        }
        this.mLabelMarginBottom = value;
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the value for label end position margin.
     */
    public float getLabelMarginRight() {
        return mLabelMarginRight;
    }

    public void setLabelMarginRight(float value) {
        if (this.mLabelMarginRight == value) {
            return;
        }
        this.mLabelMarginRight = value;
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the text size of label text.
     */
    public float getLabelTextSize() {
        return mLabelTextPaint.getTextSize();
    }

    public void setLabelTextSize(float value) {
        if (mLabelTextPaint.getTextSize() == value * SfDateTimeRangeNavigator.DENSITY) {
            return;
        }
        // The stored size is the value times DENSITY, and the getter returns that scaled size.
        // Setting 10 at a density of 2 makes the getter return 20.
        mLabelTextPaint.setTextSize(value * SfDateTimeRangeNavigator.DENSITY);
        OnScaleValueChanged(true);
    }

    /**
     * Gets and sets the color of label text.
     */
    public int getLabelTextColor() {
        return mLabelTextPaint.getColor();
    }

    public void setLabelTextColor(int value) {
        if (mLabelTextPaint.getColor() == value) {
            return;
        }
        mLabelTextPaint.setColor(value);
        // A colour change does not alter label size, so it only repaints.
        OnScaleValueChanged(false);
    }

    /**
     * Gets and sets the background color of the label.
     */
    public int getLabelBackgroundColor() {
        return mLabelBackgroundPaint.getColor();
    }

    public void setLabelBackgroundColor(int value) {
        if (mLabelBackgroundPaint.getColor() == value) {
            return;
        }
        mLabelBackgroundPaint.setColor(value);
        OnScaleValueChanged(false);
    }

    /**
     * Gets and sets the stroke color of the label.
     */
    public int getLabelStrokeColor() {
        return mLabelStrokePaint.getColor();
    }

    public void setLabelStrokeColor(int value) {
        if (mLabelStrokePaint.getColor() == value) {
            return;
        }
        mLabelStrokePaint.setColor(value);
        OnScaleValueChanged(false);
    }

    /**
     * Gets and sets the stroke width of the label.
     */
    public float getLabelStrokeWidth() {
        return mLabelStrokePaint.getStrokeWidth();
    }

    public void setLabelStrokeWidth(float value) {
        if (mLabelStrokePaint.getStrokeWidth() == value) {
            return;
        }
        mLabelStrokePaint.setStrokeWidth(value);
        OnScaleValueChanged(false);
    }

    //Internal modifier
    Paint getLabelTextPaint() {
        return mLabelTextPaint;
    }

    //Internal modifier
    Paint getLabelBackgroundPaint() {
        return mLabelBackgroundPaint;
    }

    //Internal modifier
    Paint getLabelStrokePaint() {
        return mLabelStrokePaint;
    }

    /// <summary>
    ///     Gets and sets the typeface of selected label text.
    /// </summary>
    public Typeface getSelectedLabelTypeface() {
        return mSelectedLabelTextPaint.getTypeface();
    }

    public void setSelectedLabelTypeface(Typeface value) {
        if (mSelectedLabelTextPaint.getTypeface() == value) {
            return;
        }
        mSelectedLabelTextPaint.setTypeface(value);
        OnScaleValueChanged(true);
    }

    /// <summary>
    ///     Gets and sets the value for selected label start position margin.
    /// </summary>
    public float getSelectedLabelMarginLeft() {
        return mSelectedLabelMarginLeft;
    }

    public void setSelectedLabelMarginLeft(float value) {
        if (this.mSelectedLabelMarginLeft == value) {
            return;
        }
        this.mSelectedLabelMarginLeft = value;
        OnScaleValueChanged(true);
    }

    /// <summary>
    ///     Gets and sets the value for selected label top position margin.
    /// </summary>
    public float getSelectedLabelMarginTop() {
        return mSelectedLabelMarginTop;
    }

    public void setSelectedLabelMarginTop(float value) {
        if (this.mSelectedLabelMarginTop == value) {
            return;
        }
        this.mSelectedLabelMarginTop = value;
        OnScaleValueChanged(true);
    }

    /// <summary>
    ///     Gets and sets the value for selected label bottom position margin.
    /// </summary>
    public float getSelectedLabelMarginBottom() {
        return mSelectedLabelMarginBottom;
    }

    public void setSelectedLabelMarginBottom(float value) {
        if (this.mSelectedLabelMarginBottom == value) {
            return;
        }
        this.mSelectedLabelMarginBottom = value;
        OnScaleValueChanged(true);
    }

    /// <summary>
    ///     Gets and sets the value for selected label end position margin.
    /// </summary>
    public float getSelectedLabelMarginRight() {
        return mSelectedLabelMarginRight;
    }

    public void setSelectedLabelMarginRight(float value) {
        if (this.mSelectedLabelMarginRight == value) {
            return;
        }
        this.mSelectedLabelMarginRight = value;
        OnScaleValueChanged(true);
    }

    /// <summary>
    ///     Gets and sets the text size of selected label text.
    /// </summary>
    public float getSelectedLabelTextSize() {
        return mSelectedLabelTextPaint.getTextSize();
    }

    public void setSelectedLabelTextSize(float value) {
        if (mSelectedLabelTextPaint.getTextSize() == value) {
            return;
        }
        // Unlike the normal label size, the selected size is stored exactly as given, with no
        // DENSITY factor.
        mSelectedLabelTextPaint.setTextSize(value);
        OnScaleValueChanged(true);
    }

    /// <summary>
    ///     Gets and sets the color of selected label text.
    /// </summary>
    public int getSelectedLabelTextColor() {
        return mSelectedLabelTextPaint.getColor();
    }

    public void setSelectedLabelTextColor(int value) {
        if (mSelectedLabelTextPaint.getColor() == value) {
            return;
        }
        mSelectedLabelTextPaint.setColor(value);
        OnScaleValueChanged(false);
    }

    /// <summary>
    ///     Gets and sets the background color of the selected label.
    /// </summary>
    public int getSelectedLabelBackgroundColor() {
        return mSelectedLabelBackgroundPaint.getColor();
    }

    public void setSelectedLabelBackgroundColor(int value) {
        if (mSelectedLabelBackgroundPaint.getColor() == value) {
            return;
        }
        mSelectedLabelBackgroundPaint.setColor(value);
        OnScaleValueChanged(false);
    }

    /// <summary>
    ///     Gets and sets the stroke color of the selected label.
    /// </summary>
    public int getSelectedLabelStrokeColor() {
        return mSelectedLabelStrokePaint.getColor();
    }

    public void setSelectedLabelStrokeColor(int value) {
        if (mSelectedLabelStrokePaint.getColor() == value) {
            return;
        }
        mSelectedLabelStrokePaint.setColor(value);
        OnScaleValueChanged(false);
    }

    /// <summary>
    ///     Gets and sets the stroke width of the selected label.
    /// </summary>
    public float getSelectedLabelStrokeWidth() {
        return mSelectedLabelStrokePaint.getStrokeWidth();
    }

    public void setSelectedLabelStrokeWidth(float value) {
        if (mSelectedLabelStrokePaint.getStrokeWidth() == value) {
            return;
        }
        mSelectedLabelStrokePaint.setStrokeWidth(value);
        OnScaleValueChanged(false);
    }

    //Internal modifier
    Paint getSelectedLabelTextPaint() {
        return mSelectedLabelTextPaint;
    }

    //Internal modifier
    Paint getSelectedLabelBackgroundPaint() {
        return mSelectedLabelBackgroundPaint;
    }

    //Internal modifier
    Paint getSelectedLabelStrokePaint() {
        return mSelectedLabelStrokePaint;
    }

    /**
     * Gets and sets the display of vertical lines.
     */
    public boolean getShowGridLines() {
        return mShowGridLines;
    }

    public void setShowGridLines(boolean value) {
        // There is no early return here, so every call repaints, even when the value is unchanged.
        mShowGridLines = value;
        OnScaleValueChanged(false);
    }


    /**
     * Gets and sets the color of grid lines.
     */
    public int getGridLineColor() {
        return mGridLinePaint.getColor();
    }

    public void setGridLineColor(int value) {
        if (mGridLinePaint.getColor() == value) {
            return;
        }
        mGridLinePaint.setColor(value);
        OnScaleValueChanged(false);
    }

    /**
     * Gets and sets the width of grid lines.
     */
    public float getGridLineWidth() {
        return mGridLinePaint.getStrokeWidth();
    }

    public void setGridLineWidth(float value) {
        if (mGridLinePaint.getStrokeWidth() == value) {
            return;
        }
        mGridLinePaint.setStrokeWidth(value);
        OnScaleValueChanged(false);
    }

    /**
     * Gets and sets the path effect of the grid lines.
     */
    public PathEffect getGridLinePathEffect() {
        return mGridLinePaint.getPathEffect();
    }

    public void setGridLinePathEffect(PathEffect value) {
        if (mGridLinePaint.getPathEffect() == value) {
            return;
        }
        mGridLinePaint.setPathEffect(value);
        OnScaleValueChanged(false);
    }

    //Internal modifier
    Paint getGridLinePaint() {
        return mGridLinePaint;
    }

    /**
     * Gets and sets the width of tick lines.
     */
    public float getTickLineWidth() {
        return mTickLinePaint.getStrokeWidth();
    }

    public void setTickLineWidth(float value) {
        if (mTickLinePaint.getStrokeWidth() == value) {
            return;
        }
        mTickLinePaint.setStrokeWidth(value);
        OnScaleValueChanged(false);
    }


    /// <summary>
    ///     Gets and sets the color of tick lines.
    /// </summary>
    public int getTickLineColor() {
        return mTickLinePaint.getColor();
    }

    public void setTickLineColor(int value) {
        if (mTickLinePaint.getColor() == value) {
            return;
        }
        mTickLinePaint.setColor(value);
        OnScaleValueChanged(false);
    }

    //Internal modifier
    Paint getTickLinePaint() {
        return mTickLinePaint;
    }

    /**
     * If true, the navigator schedules a full measure and layout. If false, only the label
     * renderers and the grid renderer are repainted. The label renderers may be null and are then
     * skipped, but the grid renderer must be set.
     */
    private void OnScaleValueChanged(boolean requiresMeasureAndLayout) {
        if (requiresMeasureAndLayout) {
            mDateTimeRangeNavigator.scheduleUpdate();
        } else {
            if (mMajorScaleLabelsRenderer != null)
                mMajorScaleLabelsRenderer.invalidate();
            if (mMinorScaleLabelsRenderer != null)
                mMinorScaleLabelsRenderer.invalidate();
            mGridLinesRenderer.invalidate();
        }
    }
}
