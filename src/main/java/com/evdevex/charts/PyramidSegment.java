/*
 * Lays out one band of a pyramid as a trapezoid whose sides widen linearly from an apex at the top
 * centre, with start and height given as fractions of the available height. onLayout builds the
 * path, label point and tooltip point; hitTest reads that path.
 */
package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class PyramidSegment extends TriangularSegment {
    double mCurrY;
    double mHeight;
    float mLabelX;
    float mLabelY;
    
    float mActualHeight;

    float mExplodeOffset;

    public void setData(double y, double height, float explodeOffset) {
        mCurrY = y;
        mHeight = height;
        mExplodeOffset = explodeOffset;
    }

    @Override
    public void onLayout() {
        final int explodeIndex = mSeries.mExplodeIndex;
        int index = mSeries.mChartSegments.indexOf(this);
        
        final float top = (float) mCurrY;
        final float bottom = (float) (mCurrY + mHeight);
        
        // An edge at fraction t spans t of the width, centred: top 0.2 and bottom 0.5 give a top
        // edge from 0.4 to 0.6 of the width and a bottom edge from 0.25 to 0.75.
        final float topLeftX = (1.0f - top) * 0.5f;
        final float topRightX = 1.0f - topLeftX;
        final float bottomLeftX = (1.0f - bottom) * 0.5f;
        final float bottomRightX = 1.0f - bottomLeftX;

        final Size availableSize = mSeries.mArea.mAvailableSize;

        final float width = availableSize.mWidth;
        final float height = availableSize.mHeight;

        RectF rect = new RectF(0, 0, width, height);

        // Only the exploded segment moves, shifting right by the series' explode offset times
        // density.
        if (index == explodeIndex) {
            rect.offset(mSeries.mExplodeOffset * SfChart.DENSITY, 0);
        }

        path = new Path();
        
        path.moveTo(rect.left + topLeftX * rect.width(), rect.top + top * rect.height());
        path.lineTo(rect.left + topRightX * rect.width(), rect.top + top * rect.height());
        path.lineTo(rect.left + bottomRightX * rect.width(), rect.top + bottom * rect.height());
        path.lineTo(rect.left + bottomLeftX * rect.width(), rect.top + bottom * rect.height());
        path.close();
        
        mLabelX = rect.left + rect.width() / 2f;
        mLabelY = rect.top + rect.height() * (top + bottom) / 2f;
        mActualHeight = rect.height() * (bottom - top) / 2f;
        
        // get tooltip position
        RectF seriesBounds = mSeries.mArea.getSeriesBounds();
        tooltipX = mLabelX + seriesBounds.left;
        // The tooltip sits at the centre of the band's top edge, in view coordinates.
        tooltipY = rect.top + rect.height() * top + seriesBounds.top;
    }

    @Override
    protected int hitTest(float xPos, float yPos) {
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        Region r = new Region();
        // Coordinates are truncated to int before the test, and a hit returns this segment's index
        // in the series list.
        r.setPath(path, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        
        int x = (int) xPos;
        int y = (int) yPos;
        if (r.contains(x, y)) {
            return mSeries.getChartSegments().indexOf(this);
        }
        return -1;
    }
}
