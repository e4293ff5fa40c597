package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.utils.ChartShapeUtils;

public class ChartTrackballMarkerStyle
{
    /**
     * To store the markerType
     */
    DataMarkerType mMarkerType = DataMarkerType.Ellipse;
    /**
     * To store the markerWidth
     */
    private float mWidth = 4;
    /**
     * To store the markerHeight
     */
    private float mHeight = 4;
    /**
     * To store the markerFillColor
     */
    int mColor = Integer.MAX_VALUE;
    /**
     * To store the strokeWidth
     */
    float mStrokeWidth;
    /**
     * To store the showMarkers value of trackball
     */
    boolean mShowMarker = true;
    /**
     * To store the strokeColor
     */
    int mStrokeColor = Color.WHITE;
    /**
     * The object to draw the marker path in Canvas
     */
    Paint mPaint;

    public ChartTrackballMarkerStyle()
    {
        // One anti-aliased Paint is reused for fill and stroke, so each getter resets its style
        // and colour before returning it.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * Width is scaled by screen density, e.g. 4 at density 2 gives 8 pixels.
     */
    float getMarkerWidthWithDensity()
    {
        return mWidth * SfChart.DENSITY;
    }

    float getMarkerHeightWithDensity()
    {
        return  mHeight * SfChart.DENSITY;
    }

    /**
     * Get the stoke thickness for the marker. The default value is 0
     */
    public float getStrokeWidth()
    {
        return mStrokeWidth;
    }

    /**
     * Set the stoke thickness for the marker. The default value is 0
     */
    public void setStrokeWidth(float strokeWidth)
    {
        // Zero or less turns off the outline of path shapes in drawMarker.
        mStrokeWidth = strokeWidth;
    }
	
	/**
     * Get the trackball marker's color
     */
    public int getColor()
    {
        return  mColor;
    }

    /**
     * Set the trackball marker's color
     */
    public void setColor(int color)
    {
        if(mColor == color)
        {
            return;
        }
        mColor = color;
    }

    /**
     * Get the trackball marker's border color
     */
    public int getStrokeColor()
    {
        return mStrokeColor;
    }

    /**
     * Set the marker's border stroke color
     */
    public void setStrokeColor(int strokeColor)
    {
        mStrokeColor = strokeColor;
    }

    /**
     * Get width of the marker. This is applicable only for marker type like ellipse, square, plus, cross, horizontalLine, verticalLine, Pentagon, Hexagon etc.
     * The default marker width is 4
     */
    public float getWidth()
    {
        return  mWidth;
    }

    /**
     * Set width of the marker. This is applicable only for marker type like ellipse, square, plus, cross, horizontalLine, verticalLine, Pentagon, Hexagon etc.
     * The default marker width is 4
     */
    public void setWidth(float width)
    {
        if(mWidth == width)
        {
            return;
        }
        mWidth = width;
    }

    /**
     * Get the height of the geometric marker. This is applicable only for the marker like ellipse, square, plus, cross, horizontalLine, verticalLine, Pentagon, Hexagon etc.
     * The default value is 4
     */
    public float getHeight()
    {
        return mHeight;
    }

    /**
     * Set the height of the geometric marker. This is applicable only for geometric marker like ellipse, square, plus, cross, horizontalLine, verticalLine, Pentagon, Hexagon etc.
     * The default value is 4
     */
    public void setHeight(float height)
    {
        if(mHeight == height)
        {
            return;
        }
        mHeight = height;
    }

    /**
     * Get the type of the symbol. The default value is Ellipse.
     * This is applicable only for the marker like ellipse, square, plus, cross, horizontalLine, verticalLine, Pentagon, Hexagon etc.
     *
     * @return {@link DataMarkerType}
     */
    public DataMarkerType getMarkerType()
    {
        return mMarkerType;
    }

    /**
     * Set the type of the symbol. The default value is Ellipse.
     *
     * @param markerType {@link DataMarkerType}
     */
    public void setMarkerType(DataMarkerType markerType)
    {
        if(mMarkerType == markerType)
        {
            return;
        }
        mMarkerType = markerType;
    }

    /**
     * It is used to draw path for different type markers based on its type and set at x and y position.
     *
     * @param canvas  The Canvas object to draw the path
     * @param x       The x position of the marker center
     * @param y       The y position of the marker center
     */
    void drawMarker(Canvas canvas, float x, float y)
    {
        // x and y give the marker centre; each shape is built around it using density-scaled
        // sizes.
        Path path = new Path();
        float width = getMarkerWidthWithDensity();
        float height = getMarkerHeightWithDensity();
        // Top-left corner of the ellipse bounds, e.g. centre 10 with width 8 gives 6.
        float left = x - width/2;
        float top = y - height/2;
        switch(mMarkerType)
        {
            case Ellipse:
                RectF oval = new RectF(left, top, width + left, height + top);
                path.addArc(oval, 0, 360);
                break;
            case Cross:
                ChartShapeUtils.drawCross(path, x, y, width, height);
                break;
            case Diamond:
                ChartShapeUtils.drawDiamond(path, x, y, width, height);
                break;
            case HorizontalLine:
                float hwidth = width / 2;
                // The horizontal line uses the fill paint, whose stroke width is whatever the
                // paint last had.
                canvas.drawLine(x - hwidth, y, x + hwidth, y, getFillPaint());
                break;
            case Hexagon:
                ChartShapeUtils.drawHexagon(path, x, y, width, height);
                break;
            case InvertedTriangle:
                ChartShapeUtils.drawInvertedTriangle(path, x, y, width, height);
                break;
            case Pentagon:
                ChartShapeUtils.drawPentagon(path, x, y, width, height);
                break;
            case Plus:
                ChartShapeUtils.drawPlus(path, x, y, width, height);
                break;
            case Square:
                float halfWidth = width/2;
                float halfHeight = height/2;
                path.addRect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, Path.Direction.CW);
                break;
            case Triangle:
                ChartShapeUtils.drawTriangle(path, x, y, width, height);
                break;
            case VerticalLine:
                float vheight = height / 2;
                // The vertical line uses the stroke paint, so a zero stroke width draws a
                // hairline.
                canvas.drawLine(x, y - vheight, x, y + vheight, getStrokePaint());
                break;
            // A marker type not listed here leaves the path empty, so nothing visible is drawn.
            default:
                break;
        }

        // Line markers are already drawn directly, so only path shapes are filled and optionally
        // outlined.
        if(mMarkerType != DataMarkerType.HorizontalLine && mMarkerType != DataMarkerType.VerticalLine)
        {
            canvas.drawPath(path, getFillPaint());
            if(mStrokeWidth > 0)
                canvas.drawPath(path, getStrokePaint());
        }
    }

    /**
     * Get whether the trackball markers are shown. The default value is true.
     *
     */
    public boolean isShowMarker()
    {
        return mShowMarker;
    }

    /**
     * Set the showMarker
     *
     * @param showMarker Set true to show the markers
     */
    public void setShowMarker(boolean showMarker)
    {
        if(mShowMarker == showMarker)
        {
            return;
        }
        mShowMarker =  showMarker;
    }

    Paint getStrokePaint()
    {
        // This overwrites the shared paint, so call getFillPaint again before any fill.
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        return mPaint;
    }

    Paint getFillPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        // With no colour set, the fill uses the shared paint's last colour, for example the stroke
        // colour from an earlier draw.
        if(mColor != Integer.MAX_VALUE)
            mPaint.setColor(mColor);
        return  mPaint;
    }
}
