package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.ConnectorType;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CircularSeries extends AccumulationSeries {
    /**
     * The angle, in degrees, where the series starts.
     */
    float mStartAngle;
    /**
     * Whether the data markers and labels are aligned automatically to avoid overlapping.
     */
    boolean mSmartLabelsEnabled;
    PointF center;
    float radius;
    float labelHeight;
    float labelWidth;
    private boolean mLabelsIntersected;
    private Path mConnectorLine;
    ConnectorType mConnectorType = ConnectorType.Line;
    float mEndAngle = 360f;
    float mCircularCoefficient = 0.8f;
    float mExplodeRadius = 10f;
    boolean mExplodeAll;
    CircularSeriesDataMarkerPosition mDataMarkerPosition = CircularSeriesDataMarkerPosition.Inside;
    private RectF mCurrentRect;
    private ArrayList<RectF> bounds = new ArrayList<RectF>();
    private RectF mPrevRect = new RectF();
    int connectorLineColor = -1;
    private ArrayList<Integer> mDataMarkerOrder = new ArrayList<Integer>();

    /**
     * Smart label in circular series is used to automatically position the data markers and labels when an unexpected overlap occurs. By default, SmartLabels is disabled.
     * <p/>
     * <pre><code>
     * series.setSmartLabelsEnabled(true);
     * </code></pre>
     *
     * @return Return true if smart label enabled otherwise false.
     */
    public boolean isSmartLabelsEnabled() {
        return mSmartLabelsEnabled;
    }

    public void setSmartLabelsEnabled(boolean value) {
        if (mSmartLabelsEnabled == value)
            return;

        mSmartLabelsEnabled = value;
        updateArea();
    }

    /**
     * The ConnectionType in circular series specifies the connector type of the
     * {@link ChartDataMarker#connectorLineStyle}. It has the following options.
     * <ul>
     * <li><b>Line</b> - Line connector type used to represent connector line in straight line.</li>
     * <li><b>Bezier</b>- Bezier connector type used to represent the connector line in Bezier curve.</li>
     * </ul>
     *
     * @return The designated ConnectorType, which represent the connector line in various styles.
     * It is however set to {@link ConnectorType#Line} by default.
     */
    public ConnectorType getConnectorType() {
        return mConnectorType;
    }

    /**
     * The ConnectionType in circular series specifies the connector type of the
     * {@link ChartDataMarker#connectorLineStyle}. It has the following options.
     * <ul>
     * <li><b>Line</b> - Line connector type used to represent connector line in straight line.</li>
     * <li><b>Bezier</b>- Bezier connector type used to represent the connector line in Bezier curve.</li>
     * </ul>
     * <p/>
     * <p/>
     * Code behind usage:
     * <p/>
     * <pre><code>
     *  funnelSeries.setConnectorType(ConnectorType.Line);
     * </code>
     * </pre>
     *
     * @param value Specify the Connector Type to change the default type.
     */
    public void setConnectorType(ConnectorType value) {
        if (mConnectorType != value) {
            mConnectorType = value;
            if (mArea != null)
                mArea.scheduleUpdateArea();
        }
    }

    /**
     * Specifies the position of the data marker in various locations of the series.
     * It has the following options:
     * <ul>
     *     <li><b>Inside</b> - Places the data marker with label inside to the series.</li>
     *     <li><b>Outside</b> - Places the data marker with label outside to the series.</li>
     *     <li><b>OutsideExtended</b> - Places the data marker with label outside to the series, aligned in columns beside it.</li>
     * </ul><br/>
     * <b>Custom property usage:</b><br/>
     * <pre><code>
     *  funnelSeries.setDataMarkerPosition(CircularSeriesDataMarkerPosition.Outside);
     * </code></pre><br/><br/>
     *
     * @return One of the value of {@link CircularSeriesDataMarkerPosition}, which represents the position of the data marker.
     */
    public CircularSeriesDataMarkerPosition getDataMarkerPosition() {
        return mDataMarkerPosition;
    }

    /**
     * Specifies the position of the data marker in various locations of the series.
     * It has the following options:
     * <ul>
     *     <li><b>Inside</b> - Places the data marker with label inside to the series.</li>
     *     <li><b>Outside</b> - Places the data marker with label outside to the series.</li>
     *     <li><b>OutsideExtended</b> - Places the data marker with label outside to the series, aligned in columns beside it.</li>
     * </ul>
     *
     * @param value Specify one of the value of {@link CircularSeriesDataMarkerPosition}, which changes the position of the data marker.
     */
    public void setDataMarkerPosition(CircularSeriesDataMarkerPosition value) {
        if (mDataMarkerPosition != value) {
            mDataMarkerPosition = value;
            if (mArea != null)
                mArea.scheduleUpdateArea();
        }
    }

    /*
     * returns the Circular Coefficient of series.
     * returns The Designated Circular Coefficient.
     * It is however set to 0.8 by default.
     */
    public float getCircularCoefficient() {
        return mCircularCoefficient;
    }

    /**
     * The size of the circle can be carefully tuned using this property for suiting the appearance of a data point.
     *
     * @param value Specify the size of the circular series based on the circle radius.
     */
    public void setCircularCoefficient(float value) {
        if (mCircularCoefficient != value) {
            mCircularCoefficient = value;
            updateArea();
        }
    }

    /**
     * The distance by which exploded points of the circular series are moved away from the center.
     * By default, it is 10.
     *
     * @return Return the explode radius.
     */
    public float getExplodeRadius() {
        return mExplodeRadius;
    }

    /**
     * The distance by which exploded points of the circular series are moved away from the center.
     * By default, it is 10.
     *
     * @param value The value to set {@link #getExplodeRadius()}.
     */
    public void setExplodeRadius(float value) {
        if (mExplodeRadius == value)
            return;

        mExplodeRadius = value;
        updateArea();
    }

    /**
     * Gets whether every segment is exploded.
     *
     * @return Return true if all segments are exploded.
     */
    public boolean isExplodeAll() {
        return mExplodeAll;
    }

    public void setExplodeAll(boolean value) {
        if (mExplodeAll == value)
            return;

        mExplodeAll = value;
        updateArea();
    }

    /**
     * The end angle of a circular series can be specified using this property. By default, it is 360.
     *
     * @return Return the end angle.
     */
    public float getEndAngle() {
        return mEndAngle;
    }

    /**
     * The end angle of a circular series can be specified using this property. By default, it is 360.
     *
     * @param value The value to set the end angle of series.
     */
    public void setEndAngle(float value) {
        if (mEndAngle != value) {
            mEndAngle = value;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    /**
     * The start angle of a series can be specified using this property. By default, it is 0.
     *
     * @return Return the start angle.
     */
    public float getStartAngle() {
        return mStartAngle;
    }

    /**
     * The start angle of a series can be specified using this property. By default, it is 0.
     *
     * @param value The value to set the start angle of series.
     */
    public void setStartAngle(float value) {
        if (mStartAngle != value) {
            mStartAngle = value;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    // Shifts the center so that a partial circle (between start and end angle) is centered in the available area.
    PointF getActualCenter(final float centerX, final float centerY, final float radius) {
        PointF middle = new PointF(centerX, centerY);

        // Both angles are wrapped into [-630, 630) so a span that crosses zero or a full turn can
        // be compared against the fixed list of quarter-turn boundaries below.
        float wrappedStartAngle = wrapAngle(mStartAngle, -630, 630);
        float wrappedEndAngle = wrapAngle(mEndAngle, -630, 630);

        // Every multiple of 90 inside the wrap range; there are exactly 15, which is why both
        // loops run to 15.
        int[] quarterTurnAngles = new int[]{-630, -540, -450, -360, -270, -180, -90, 0, 90, 180, 270, 360, 450, 540, 630};
        List<Integer> passingAngles = new ArrayList<Integer>();

        // When the start angle is greater than the end angle the sweep is treated as running the
        // other way, so the boundaries strictly between them are collected with the comparisons
        // reversed.
        if (wrappedStartAngle < wrappedEndAngle) {
            for (int i = 0; i < 15; i++) {
                if (quarterTurnAngles[i] > wrappedStartAngle && quarterTurnAngles[i] < wrappedEndAngle) {
                    // Each crossed boundary is folded into [0, 360), so -90 becomes 270 and 450
                    // becomes 90; the switch cases below rely on only 0, 90, 180, 270 or 360
                    // appearing.
                    passingAngles.add((quarterTurnAngles[i] % 360) < 0 ? (quarterTurnAngles[i] % 360) + 360 : (quarterTurnAngles[i] % 360));
                }
            }
        } else {
            for (int i = 0; i < 15; i++) {
                if (quarterTurnAngles[i] < wrappedStartAngle && quarterTurnAngles[i] > wrappedEndAngle) {
                    passingAngles.add((quarterTurnAngles[i] % 360) < 0 ? (quarterTurnAngles[i] % 360) + 360 : (quarterTurnAngles[i] % 360));
                }
            }
        }

        // Degrees to radians, for example 90 becomes about 1.5708.
        double startingPointAngle = wrappedStartAngle * (2 * Math.PI) / 360;
        double endingPointAngle = wrappedEndAngle * (2 * Math.PI) / 360;

        PointF startPoint = new PointF((float) ((radius) * Math.cos(startingPointAngle) + centerX),
                (float) ((radius) * (Math.sin(startingPointAngle)) + centerY));

        PointF endPoint = new PointF((float) ((radius) * Math.cos(endingPointAngle) + centerX),
                (float) ((radius) * (Math.sin(endingPointAngle)) + centerY));

        // The number of quarter-turn boundaries the sweep crosses decides how the shape's extent
        // is estimated; three or more crossings leave the center unchanged.
        switch (passingAngles.size()) {
            // No boundary is crossed, so the arc is bounded by its two end points; the end farther
            // from the center on each axis is taken and the center is mirrored away from it.
            case 0: {
                float xPoint = Math.abs(centerX - startPoint.x) > Math.abs(centerX - endPoint.x) ? startPoint.x
                        : endPoint.x;
                float yPoint = Math.abs(centerY - startPoint.y) > Math.abs(centerY - endPoint.y) ? startPoint.y
                        : endPoint.y;
                // Math.abs has no effect for non-negative screen coordinates; the value is the
                // midpoint between the center and the farther end point.
                float xCord = Math.abs(xPoint + centerX) / 2.0f;
                float yCord = Math.abs(yPoint + centerY) / 2.0f;

                PointF xyPoint = new PointF(xCord, yCord);
                // Written as 2 * centerX - xCord, which reflects the midpoint through the center.
                // For centerX 100 and an end point at x 180, xCord is 140 and middle.x becomes 60.
                middle.x = centerX - xyPoint.x + centerX;
                middle.y = centerY - xyPoint.y + centerY;

                break;
            }

            // One boundary is crossed; the crossed axis point and the two arc ends give the
            // corners of the box that encloses the arc.
            case 1: {
                PointF p1 = new PointF();
                PointF p2 = new PointF();
                PointF passPt, xyPoint;
                double passingPointAngle = (float) (passingAngles.get(0) * (2 * Math.PI) / 360);
                passPt = new PointF((float) (radius * Math.cos(passingPointAngle) + centerX),
                        (float) (radius * Math.sin(passingPointAngle) + centerY));

                // The values 0 and 360 share a case because both mean the positive x axis. Any
                // other value would leave p1 and p2 at (0, 0).
                switch (((int) passingAngles.get(0))) {
                    case 0:
                    case 360:
                        p1 = new PointF(centerX, endPoint.y);
                        p2 = new PointF(passPt.x, startPoint.y);
                        break;
                    case 90:
                        p1 = new PointF(endPoint.x, centerY);
                        p2 = new PointF(startPoint.x, passPt.y);
                        break;
                    case 180:
                        p1 = new PointF(passPt.x, startPoint.y);
                        p2 = new PointF(centerX, endPoint.y);
                        break;
                    case 270:
                        p1 = new PointF(startPoint.x, passPt.y);
                        p2 = new PointF(endPoint.x, centerY);
                        break;
                }

                float xPointCord = (p1.x + p2.x) / 2.0f;
                float yPointCord = (p1.y + p2.y) / 2.0f;
                PointF point = new PointF(xPointCord, yPointCord);

                // An offset that reaches the radius is dropped so the center never moves a full
                // radius or more on that axis.
                point.x = (centerX - point.x) >= radius ? 0 : (centerX - point.x);
                point.y = (centerY - point.y) >= radius ? 0 : (centerY - point.y);
                xyPoint = point;
                middle.x = centerX + xyPoint.x;
                middle.y = centerY + xyPoint.y;

                break;
            }

            // Two boundaries are crossed; one corner comes from the two crossed axis points and
            // the opposite corner from the extreme end coordinates chosen by getMinMaxValue.
            case 2: {
                PointF firstPoint = new PointF();
                PointF secondPoint = new PointF();

                double passingAngle1 = (float) (passingAngles.get(0) * (2 * Math.PI) / 360);
                double passingAngle2 = (float) (passingAngles.get(1) * (2 * Math.PI) / 360);

                PointF Pt1 = new PointF((float) (radius * Math.cos(passingAngle2) + centerX),
                        (float) (radius * Math.sin(passingAngle2) + centerY));

                PointF Pt2 = new PointF((float) (radius * Math.cos(passingAngle1) + centerX),
                        (float) (radius * Math.sin(passingAngle1) + centerY));

                // These pairs are adjacent quarters where the x and y coordinates must be taken
                // from the opposite crossing point. All other pairs use the default pairing.
                if (((passingAngles.get(0)) == 0 && (passingAngles.get(1)) == 90)
                        || ((passingAngles.get(0)) == 180 && (passingAngles.get(1)) == 270)) {
                    firstPoint = new PointF(Pt2.x, Pt1.y);
                } else {
                    firstPoint = new PointF(Pt1.x, Pt2.y);
                }

                if (passingAngles.get(0) == 0 || passingAngles.get(0) == 180) {
                    secondPoint = new PointF(getMinMaxValue(startPoint, endPoint, passingAngles.get(0)),
                            getMinMaxValue(startPoint, endPoint, passingAngles.get(1)));
                } else {
                    secondPoint = new PointF(getMinMaxValue(startPoint, endPoint, passingAngles.get(1)),
                            getMinMaxValue(startPoint, endPoint, passingAngles.get(0)));
                }

                // a coordinate whose half-distance between the two points reaches the radius is reset to zero
                float xValue = Math.abs((firstPoint.x - secondPoint.x)) / 2.0f >= radius ? 0
                        : (firstPoint.x + secondPoint.x) / 2.0f;
                float yValue = Math.abs((firstPoint.y - secondPoint.y)) / 2.0f >= radius ? 0
                        : (firstPoint.y + secondPoint.y) / 2.0f;
                PointF point = new PointF(xValue, yValue);

                // A coordinate of 0 from the previous step is read as "no shift", so 0 doubles as
                // a sentinel here.
                point.x = (point.x == 0.0f || (centerX - point.x) >= radius) ? 0 : (centerX - point.x);
                point.y = (point.y == 0.0f || (centerY - point.y) >= radius) ? 0 : (centerY - point.y);

                middle.x = centerX + point.x;
                middle.y = centerY + point.y;
                break;
            }

            default:
                middle.x = centerX;
                middle.y = centerY;
                break;
        }

        return middle;
    }

    /**
     * Returns the minimum or maximum coordinate of the two points for the given axis angle.
     *
     * @return Returns the coordinate, or 0 for any other angle.
     */
    float getMinMaxValue(PointF first, PointF second, int angle) {
        float minX = Math.min(first.x, second.x);
        float minY = Math.min(first.y, second.y);
        float maxX = Math.max(first.x, second.x);
        float maxY = Math.max(first.y, second.y);

        float value = 0;

        switch (angle) {
            case 0:
            case 360:
                value = minX;
                break;
            case 90:
                value = minY;
                break;
            case 180:
                value = maxX;
                break;
            case 270:
                value = maxY;
                break;
        }

        return value;
    }

    /**
     * Moves the rectangle outward along angle by the explode radius scaled by screen density.
     * angle is passed to cos and sin directly, so it must be in radians.
     */
    void explodeBounds(RectF rect, float angle) {
        double xValue = mExplodeRadius * Math.cos(angle) * SfChart.DENSITY;
        float yValue = (float) (mExplodeRadius * Math.sin(angle)) * SfChart.DENSITY;
        rect.offset((float) xValue, yValue);
    }

    @Override
    void drawMarkerAndLabel() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        float lineHeight = 0.0f;
        // Label reordering only applies when labels are placed OutsideExtended; for the other
        // positions smart labels are handled per label in getSmartLabelsPosition.
        boolean isSmartLabelsAppliedByPosition = mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended;

        if (isSmartLabelsAppliedByPosition && mSmartLabelsEnabled) {
            // Points whose angle lies between about pi/2 and 3pi/2 are gathered first and sorted
            // by marker y, then the remaining points are appended sorted the same way. Together
            // the two passes fill mDataMarkerOrder with every index exactly once, one side of the
            // circle after the other.
            HashMap<Integer, Float> map = new HashMap<Integer, Float>();

            for (int i = 0; i < mDataCount; i++) {
                if (getAngle(i) % (2.0 * Math.PI) > 1.57 && getAngle(i) % (2.0 * Math.PI) < 4.71)
                    map.put(i, getMarkerYPos(i, yValues[i]));
            }

            sortByValues(map);
            // sortByValues appends to mDataMarkerOrder, so clearing the map is enough to keep the
            // second group after the first.
            map.clear();

            for (int i = 0; i < mDataCount; i++) {
                if (getAngle(i) % (2.0 * Math.PI) <= 1.57
                        || getAngle(i) % (2.0 * Math.PI) >= 4.71)
                    map.put(i, getMarkerYPos(i, yValues[i]));
            }

            sortByValues(map);

            // With no points there is no order to draw, so existing labels are discarded and
            // nothing is rendered.
            if (mDataMarkerOrder.size() == 0) {
                dataMarkerLabels.clear();
                return;
            }
        }

        // Extended labels use a connector of one tenth of the radius instead of the styled
        // connector height.
        lineHeight = isSmartLabelsAppliedByPosition ? (radius * 0.1f)
                : dataMarker.getConnectorLineStyle().getConnectorHeight();
        float[] labelPosition = isSmartLabelsAppliedByPosition ? getLabelPosition() : null;

        // The value -1 means "not yet taken from the style", so the style colour is read once and
        // kept on later redraws.
        if (connectorLineColor == -1) {
            connectorLineColor = dataMarker.getConnectorLineStyle().getStrokeColor();
        }

        for (int j = 0; j < mDataCount; j++) {
            // When ordering is active, j is a draw slot and ind is the real data index; label
            // storage is indexed by j, but values and segments are indexed by ind.
            int ind = getIndex(j);
            int color = mChartSegments.get(ind).getColor();
            double xValue = xValues[ind];
            double yValue = yValues[ind];
            DataMarkerLabel dataMarkerLabel = null;

            // A NaN value still gets an empty label when labels are being created, so the label
            // list keeps one entry per slot and stays aligned with j on later redraws.
            if (Double.isNaN(yValue)) {
                if (mCanCreateNewDataMarker) {
                    dataMarkerLabels.add(new DataMarkerLabel());
                }
                continue;
            }

            if (mCanCreateNewDataMarker) {
                dataMarkerLabel = new DataMarkerLabel();
            } else {
                dataMarkerLabel = dataMarkerLabels.get(j);
            }

            float x = getMarkerXPos(ind, xValue);
            float y = getMarkerYPos(ind, yValue);

            if (lineHeight > 0.0f) {
                mConnectorLine = new Path();
                float sAngle = getAngle(ind);
                double xAxis, yAxis;

                mConnectorLine.moveTo(x, y);
                // The connector's elbow lies lineHeight away from the marker in the direction of
                // the point's angle.
                xAxis = x + ((lineHeight) * Math.cos(sAngle));
                yAxis = y + ((lineHeight) * Math.sin(sAngle));

                // Cleared for each point before rendering; renderConnectorLine sets it when an
                // extended label would fall below the clip area, and the label is then stored
                // empty, keeping its slot, but not rendered.
                mLabelsIntersected = false;

                renderConnectorLine(ind, sAngle, (float) xAxis, (float) yAxis, x, y, labelPosition, mConnectorLine,
                        dataMarkerLabel);
            } else {
                renderMarkerAndLabel(ind, x, y, x, y, color, dataMarkerLabel);
            }

            if (!dataMarkerLabels.contains(dataMarkerLabel))
                dataMarkerLabels.add(dataMarkerLabel);

            View dataMarkerView = dataMarkerLabel.mView;

            if (dataMarkerView != null && dataMarker.showLabel) {
                PointF point = ChartDataMarkerHelper.getDataMarkerPosition(dataMarkerView, dataMarker, dataMarkerLabel);
                dataMarkerView.setX(point.x);
                dataMarkerView.setY(point.y);

                if (mCanCreateNewDataMarker)
                    ((DataMarkerRenderer) mDataMarkerRenderer).addView(dataMarkerView);
            }
        }

        // Placed rectangles and the order apply to one drawing pass only; both are cleared so the
        // next pass starts fresh.
        bounds.clear();
        mDataMarkerOrder.clear();
    }

    /**
     * Appends the map keys to mDataMarkerOrder in ascending order of value, with ties broken by
     * ascending key so the order is deterministic.
     */
    private void sortByValues(HashMap<Integer, Float> map) {
        List<Map.Entry<Integer, Float>> entries = new ArrayList<Map.Entry<Integer, Float>>(map.entrySet());

        Collections.sort(entries, new Comparator<Map.Entry<Integer, Float>>() {
            @Override
            public int compare(Map.Entry<Integer, Float> o1, Map.Entry<Integer, Float> o2) {
                if (o1.getValue().compareTo(o2.getValue()) == 0) {
                    return o1.getKey().compareTo(o2.getKey());
                } else {
                    return (o1.getValue()).compareTo(o2.getValue());
                }
            }
        });

        for (Map.Entry<Integer, Float> entry : entries) {
            mDataMarkerOrder.add(entry.getKey());
        }
    }

    /**
     * Maps a draw slot to a data index; outside the OutsideExtended smart-label mode it is the
     * identity.
     */
    private int getIndex(int j) {
        return mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended && mSmartLabelsEnabled ? mDataMarkerOrder
                .get(j) : j;
    }

    private void renderConnectorLine(int pointIndex, float sAngle, float xAxis, float yAxis, float x, float y, float[] labelPosition, Path linePath, DataMarkerLabel dataMarkerLabel) {
        boolean isOnLeft = false;
        float labelX = 0.0f, labelY = 0.0f;
        float stepX = 0.0f;
        boolean isStep = false;
        int color = mChartSegments.get(pointIndex).getColor();

        // The same angle test as drawMarkerAndLabel, using 1.57 and 4.71 as rounded pi/2 and
        // 3pi/2.
        isOnLeft = sAngle % (2.0 * Math.PI) > 1.57
                && sAngle % (2.0 * Math.PI) < 4.71;

        dataMarker.getConnectorLineStyle().getPaint();

        if ((mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended)
                || (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Outside)) {
            labelX = xAxis;
            labelY = yAxis;

            float width = 0.0f;
            // Extended labels snap to one of two columns from getLabelPosition, index 0 or index 1
            // depending on the side, so labelPosition must not be null on this path.
            if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
                View view = dataMarkerLabel.mView;
                Size size = view != null ? dataMarker.labelStyle.getViewSize(view) : dataMarker.labelStyle.measureLabel(String.valueOf(getYValues()[pointIndex]));
                boolean isOnRight;
                if (isOnLeft) {
                    labelX = labelPosition[0] - (size.mWidth / 2);
                    isOnRight = false;
                } else {
                    labelX = labelPosition[1] - (size.mWidth / 2);
                    isOnRight = true;
                }

                width = isOnRight ? -size.mWidth / 2 : (size.mWidth / 2);
                // The label is pushed further out by a tenth of its straight-line distance from
                // the marker, so points far from the column get a slightly longer reach.
                float reach = (float) Math.sqrt(Math.pow(Math.abs(x - labelX), 2) + Math.pow(Math.abs(y - labelY), 2)) / 10.0f;
                labelX = isOnLeft ? labelX + reach + width : labelX - reach - width;

                if (mSmartLabelsEnabled) {
                    mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, yAxis, size.mWidth, size.mHeight);

                    // On overlap the label is stacked below the previous rectangle, and a step
                    // x-position is recorded so the connector can bend before reaching the label.
                    if (isIntersect()) {
                        stepX = isOnLeft ? (float) ((width + labelX) + (radius / 2.0f * 0.2))
                                : (float) ((width + labelX) - (radius / 2.0f * 0.2));

                        labelY = mPrevRect.bottom + dataMarker.labelStyle.marginBottom
                                + mCurrentRect.height() / 2;
                        isStep = true;

                        mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, labelY, size.mWidth, size.mHeight);
                    } else {
                        labelY = yAxis;
                    }

                    // Every accepted rectangle is kept in bounds so later labels in this pass are
                    // tested against it.
                    mPrevRect = mCurrentRect;
                    bounds.add(mPrevRect);

                    // A label pushed past the bottom of the clip area marks the point as
                    // intersected, so its label and connector are skipped.
                    if (mCurrentRect.bottom > mArea.mSeriesClipRect.height())
                        mLabelsIntersected = true;
                } else {
                    labelY = yAxis;
                }
            } else {
                width = dataMarker.getConnectorLineStyle().getConnectorHeight() / 2;
                labelX = labelX + (isOnLeft ? (float) (-width) : width);
                labelY = yAxis;
            }

            if ((dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto)
                    && !mSmartLabelsEnabled) {
                // Auto positioning without smart labels clamps both the elbow and the label to the
                // clip area, keeping half a label's width or height in from each edge.
                xAxis = xAxis <= 0.0f ? labelWidth / 2.0f : xAxis >= mArea.mSeriesClipRect.width() ? mArea.mSeriesClipRect.width() - labelWidth / 2.0f : xAxis;
                yAxis = yAxis <= 0.0f ? labelHeight / 2.0f
                        : yAxis >= mArea.mSeriesClipRect.height() ? mArea.mSeriesClipRect.height() - labelHeight / 2.0f
                        : yAxis;
                labelX = labelX <= 0.0f ? labelWidth / 2.0f : labelX >= mArea.mSeriesClipRect.width() ? mArea.mSeriesClipRect.width() - labelWidth / 2.0f : labelX;
                labelY = labelY <= 0.0f ? labelHeight / 2.0f : labelY >= mArea.mSeriesClipRect.height() ? mArea.mSeriesClipRect.height() - labelHeight / 2.0f
                        : labelY;
            }

            if (mConnectorType == ConnectorType.Line) {
                linePath.lineTo(xAxis, yAxis);
                if (isStep) {
                    // The step segment is drawn only when the step x lies beyond the elbow in the
                    // label's direction; otherwise it would double back.
                    if ((isOnLeft && stepX < xAxis) || (!isOnLeft && stepX > xAxis))
                        linePath.lineTo(stepX, labelHeight / 2.0f + labelY);
                    linePath.lineTo(labelX, labelY);
                } else {
                    linePath.lineTo(labelX, labelY);
                }
            } else if (mConnectorType == ConnectorType.Bezier) {
                linePath.quadTo(xAxis, yAxis, labelX, labelY);
            }

            // From here the label point becomes the anchor handed to renderMarkerAndLabel.
            yAxis = labelY;
            xAxis = labelX;
        } else {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
                xAxis = xAxis <= 0.0f ? labelWidth / 2.0f : xAxis >= mArea.mSeriesClipRect.width() ? mArea.mSeriesClipRect.width() - labelWidth / 2.0f : xAxis;
                yAxis = yAxis <= 0.0f ? labelHeight / 2.0f
                        : yAxis >= mArea.mSeriesClipRect.height() ? mArea.mSeriesClipRect.height() - labelHeight / 2.0f
                        : yAxis;
            }
            linePath.lineTo(xAxis, yAxis);
        }

        // Under smart labels for Inside or Outside, connectors come from getSmartLabelsFor*, so
        // the plain path is attached only otherwise.
        if ((!mSmartLabelsEnabled || mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended)
                && dataMarker.getConnectorLineStyle().canDraw() && !mLabelsIntersected) {
            dataMarkerLabel.connectorLinePath = linePath;
        }

        if (!mLabelsIntersected)
            renderMarkerAndLabel(pointIndex, x, y, xAxis, yAxis, color, dataMarkerLabel);
    }

    private void renderMarkerAndLabel(int pointIndex, float xAxis, float yAxis, float labelX, float labelY, int color, DataMarkerLabel dataMarkerLabel) {
        double[] yValues = getYValues();
        // Under smart labels for Inside or Outside, the marker is set inside getSmartLabelsFor*,
        // so it is skipped here to avoid setting it twice.
        if (dataMarker.showMarker && (!mSmartLabelsEnabled || mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended)) {
            setDataMarker(pointIndex, dataMarkerLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, xAxis, yAxis);
        }

        if (dataMarker.showLabel) {
            float yDiff = 0.0f;
            float xDiff = 0.0f;
            ChartDataMarkerLabelStyle labelStyle = dataMarker.labelStyle;
            xDiff = labelStyle.offsetX;
            yDiff = labelStyle.offsetY;

            if (dataMarker.showMarker) {
                setDataMarker(pointIndex, dataMarkerLabel, dataMarker.markerFillPaint,
                        dataMarker.markerStrokePaint, xAxis, yAxis);
            }

            if (dataMarker.showLabel) {
                setDataMarkerLabel(pointIndex, dataMarkerLabel, String.valueOf(yValues[pointIndex]), labelX, labelY);
            }

            // Content is computed only when labels are created; on redraws the stored text is
            // reused.
            String labelContent = mCanCreateNewDataMarker ? this.getMarkerLabelContent(pointIndex, dataMarkerLabel) : dataMarkerLabel.getLabel();
            dataMarkerLabel.setLabel(labelContent);

            View dataMarkerView = dataMarkerLabel.mView;
            Size size = dataMarkerView != null ? dataMarker.labelStyle.getViewSize(dataMarkerView) : dataMarker.labelStyle.measureLabel(labelContent);

            boolean isOnLeft = getAngle(pointIndex) % (2.0 * Math.PI) > 1.57
                    && getAngle(pointIndex) % (2.0 * Math.PI) < 4.71;
            // Angles below about pi count as bottom, as screen y grows downward; 3.14 approximates pi.
            boolean isOnBottom = getAngle(pointIndex) % (2.0 * Math.PI) < 3.14;
            // Label padding is applied only when there is no connector; otherwise the connector
            // already separates the label from the point.
            float padding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPaddingWithDensity() : 0;

            switch (dataMarker.labelStyle.labelPosition) {
                case Auto:
                    drawAutoLabel(pointIndex, dataMarkerLabel, labelContent, (labelX + xDiff), (labelY + yDiff), size.mWidth,
                            size.mHeight, padding);
                    break;
                case Inner:
                    drawInnerLabel(pointIndex, dataMarkerLabel, labelContent, labelX + xDiff, labelY + yDiff, isOnLeft, isOnBottom,
                            size.mWidth, size.mHeight, padding);
                    break;
                case Outer:
                    drawOuterLabel(pointIndex, dataMarkerLabel, labelContent, labelX + xDiff, labelY + yDiff, isOnLeft, isOnBottom,
                            size.mWidth, size.mHeight, padding);
                    break;
                case Center:
                    PointF point;

                    if (mSmartLabelsEnabled && mDataMarkerPosition != CircularSeriesDataMarkerPosition.OutsideExtended) {
                        point = getSmartLabelsPosition(pointIndex, dataMarkerLabel, labelContent, labelX, labelY,
                                size.mWidth, size.mHeight);
                        labelX = point.x;
                        labelY = point.y;
                    }

                    setDataMarkerLabel(pointIndex, dataMarkerLabel, labelContent, labelX, labelY);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shifts the label by half its size (plus padding) toward the side given by isOnLeft and
     * isOnBottom, then optionally relocates it with smart labels.
     */
    void drawInnerLabel(int pointIndex, DataMarkerLabel dataMarkerLabel, String labelContent, float labelX, float labelY, boolean isOnLeft, boolean isOnBottom, float labelWidth, float labelHeight, float padding) {
        if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            labelX = isOnLeft ? labelX + (labelWidth / 2) + padding : labelX - (labelWidth / 2) - padding;
            labelY = !isOnBottom ? labelY + (labelHeight / 2) + padding : labelY - (labelHeight / 2) - padding;
        } else if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
                labelX = isOnLeft ? labelX + (labelWidth / 2) + padding : labelX - (labelWidth / 2) - padding;
                labelY = isOnBottom ? labelY - (labelHeight / 2) - padding : labelY + (labelHeight / 2) + padding;
            } else {
                labelX = (isOnLeft ? labelX + (labelWidth / 2) : labelX - (labelWidth / 2)) + padding;
            }
        } else if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
            labelX = isOnLeft ? labelX + (labelWidth / 2) : labelX - (labelWidth / 2);
        }
        if (mSmartLabelsEnabled && mDataMarkerPosition != CircularSeriesDataMarkerPosition.OutsideExtended) {
            PointF point;
            point = getSmartLabelsPosition(pointIndex, dataMarkerLabel, labelContent, labelX, labelY, labelWidth,
                    labelHeight);
            labelX = point.x;
            labelY = point.y;
        }
        setDataMarkerLabel(pointIndex, dataMarkerLabel, labelContent, labelX, labelY);
    }

    /**
     * The mirror of drawInnerLabel: every horizontal and vertical shift has the opposite sign.
     */
    void drawOuterLabel(int pointIndex, DataMarkerLabel dataMarkerLabel, String labelContent, float labelX, float labelY, boolean isOnLeft, boolean isOnBottom, float labelWidth, float labelHeight, float padding) {
        if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            labelX = isOnLeft ? labelX - (labelWidth / 2) - padding : labelX + (labelWidth / 2) + padding;
            labelY = !isOnBottom ? labelY - (labelHeight / 2) - padding : labelY + (labelHeight / 2) + padding;
        } else if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
                labelX = isOnLeft ? labelX - (labelWidth / 2) - padding : labelX + (labelWidth / 2) + padding;
                labelY = isOnBottom ? labelY + (labelHeight / 2) + padding : labelY - (labelHeight / 2) - padding;
            } else {
                labelX = isOnLeft ? labelX - (labelWidth / 2) - padding : labelX + (labelWidth / 2) + padding;
            }
        } else if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
            labelX = isOnLeft ? labelX - (labelWidth / 2) : labelX + (labelWidth / 2);
        }
        if (mSmartLabelsEnabled && mDataMarkerPosition != CircularSeriesDataMarkerPosition.OutsideExtended) {
            PointF point;
            point = getSmartLabelsPosition(pointIndex, dataMarkerLabel, labelContent, labelX, labelY, labelWidth,
                    labelHeight);
            labelX = point.x;
            labelY = point.y;
        }
        setDataMarkerLabel(pointIndex, dataMarkerLabel, labelContent, labelX, labelY);
    }

    void drawAutoLabel(int pointIndex, DataMarkerLabel dataMarkerLabel, String labelContent, float labelX, float labelY, float labelWidth, float labelHeight, float padding) {
        // Clamps the label center so the label plus padding stays inside the clip area on both
        // axes.
        labelX = (labelX - (labelWidth / 2) - padding <= 0.0f) ? (labelWidth / 2) + padding :
                (labelX + (labelWidth / 2) + padding >= mArea.mSeriesClipRect.width()) ? mArea
                        .mSeriesClipRect.width() - (labelWidth / 2) - padding : labelX;
        labelY = (labelY - (labelHeight / 2) - padding <= 0.0f) ? (labelHeight / 2) + padding :
                (labelY + (labelHeight / 2) + padding >= mArea.mSeriesClipRect.height()) ? mArea
                        .mSeriesClipRect.height() - (labelHeight / 2) - padding : labelY;

        if (mSmartLabelsEnabled && mDataMarkerPosition != CircularSeriesDataMarkerPosition.OutsideExtended) {
            PointF point;
            point = getSmartLabelsPosition(pointIndex, dataMarkerLabel, labelContent, labelX, labelY, labelWidth,
                    labelHeight);
            labelX = point.x;
            labelY = point.y;
        }

        setDataMarkerLabel(pointIndex, dataMarkerLabel, labelContent, labelX, labelY);
    }

    /**
     * Returns the x-positions of the two label columns for extended labels: index 0 for the side
     * where the angle test is true and index 1 for the other side.
     */
    private float[] getLabelPosition() {
        boolean isOnLeft = false;
        float maxf = 0.0f;
        float maxfLeft = 0.0f;

        for (int i = 0; i < mDataCount; i++) {
            String labelText = String.valueOf(getYValues()[i]);
            isOnLeft = getAngle(i) % (2.0 * Math.PI) > 1.57
                    && getAngle(i) % (2.0 * Math.PI) < 4.71;

            Size containsSize = dataMarker.labelStyle.measureLabel(labelText);

            if (isOnLeft) {
                maxfLeft = Math.max(maxfLeft, containsSize.mWidth);
            } else {
                maxf = Math.max(maxf, containsSize.mWidth);
            }
        }

        // The columns start half a radius beyond the circle edge. For a width of 1000 and radius
        // 200 they sit at 200 and 800.
        float leftMaxLabelSize = (mArea.mAvailableSize.getWidth() / 2.0f - radius) - (radius * 0.5f);
        float maxLabelSize = (mArea.mAvailableSize.getWidth() / 2.0f + radius + radius * 0.5f);

        // This column is pushed inward to at least the widest label on its side; the other column
        // is capped so the widest label on its side still fits inside the width.
        maxfLeft = (leftMaxLabelSize < maxfLeft) ? maxfLeft : leftMaxLabelSize;
        maxf = maxLabelSize > mArea.mAvailableSize.getWidth() - maxf ? mArea.mAvailableSize.getWidth() - maxf
                : maxLabelSize;
        return new float[]{maxfLeft, maxf};
    }

    protected float getAngle(int index) {
        return dataMarker.connectorLineStyle.connectorRotationAngle;
    }

    @Override
    void invalidate() {
        // Radius is the coefficient times half the smaller side; for 800x600 and 0.8 that gives
        // 240. It must be computed before the center, which depends on it.
        radius = mCircularCoefficient * (Math.min(mArea.mAvailableSize.mWidth, mArea.mAvailableSize.mHeight) / 2.0f);
        center = getActualCenter((float) (mArea.mAvailableSize.mWidth * 0.5), (float) (mArea.mAvailableSize.mHeight * 0.5), radius);
        super.invalidate();
    }

    /**
     * Moves an inside label around the circle until it no longer overlaps a placed label.
     *
     * @return The label position.
     */
    private PointF getSmartLabelsForInside(int index, float pointX, float pointY, float labelWidth, float labelHeight,
                                           DataMarkerLabel dataMarkerLabel) {
        float angle = getAngle(index);
        float cornerRadius = (radius * 2) + this.dataMarker.getConnectorLineStyle().getConnectorHeight()
                + (mCurrentRect.width() + mCurrentRect.height()) / 2f;
        double[] x = getXValues();
        double[] y = getYValues();
        boolean isConnector = false;
        PointF point = getEdges(pointX, pointY, labelWidth, labelHeight);
        pointX = point.x;
        pointY = point.y;
        if (this.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
            isConnector = drawSmartLabelsConnectorLineforInside(pointX, pointY, x, y, index);
        }
        boolean isIntersected = false;
        // Steps 0.01 radians at a time, clamping to the edges after each step, until no placed
        // rectangle overlaps or a full turn has found no free spot; the label then stays where
        // the turn ends.
        do {
            if (isIntersect() && angle < getAngle(index) + 2 * Math.PI) {
                isIntersected = true;
                angle = (float) (angle + 0.01);
                pointX = center.x + (float) (Math.cos(angle) * cornerRadius);
                pointY = center.y + (float) (cornerRadius * Math.sin(angle));
                mCurrentRect = dataMarker.labelStyle.getLabelRect(pointX, pointY, labelWidth, labelHeight);
                point = getEdges(pointX, pointY, labelWidth, labelHeight);
                pointX = point.x;
                pointY = point.y;
            } else {
                break;
            }
        } while (true);
        // Once moved, the connector is rebuilt to point at the new position.
        if (isIntersected) {
            mLabelsIntersected = true;
            isConnector = drawSmartLabelsConnectorLineforInside(pointX, pointY, x, y, index);
        }
        if (isConnector) {
            dataMarkerLabel.connectorLinePath = mConnectorLine;
            dataMarkerLabel.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
        }
        if (dataMarker.showMarker)
            setDataMarker(index, dataMarkerLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, getMarkerXPos(index, x[index]), getMarkerYPos(index, y[index]));
        return new PointF(pointX, pointY);
    }

    /**
     * Moves an outside label around the circle until it no longer overlaps a placed label.
     *
     * @return The label position.
     */
    private PointF getSmartLabelsForOutside(int index, float pointX, float pointY, float labelWidth, float labelHeight,
                                            DataMarkerLabel dataMarkerLabel) {
        float angle = getAngle(index);
        float cornerRadius = radius + this.dataMarker.getConnectorLineStyle().getConnectorHeight()
                + (labelWidth + labelHeight) / 2;
        double[] x = getXValues();
        double[] y = getYValues();
        boolean isConnector = false;
        PointF point = getEdges(pointX, pointY, labelWidth, labelHeight);
        pointX = point.x;
        pointY = point.y;
        if (this.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
            isConnector = drawSmartLabelsConnectorLineforOutside(pointX, pointY, x, y, index, angle);
        }
        float currentAngle = angle;
        boolean isIntersected = false;
        // The same search as for inside labels, for at most one full turn.
        do {
            if (isIntersect() && currentAngle < angle + 2 * Math.PI) {
                isIntersected = true;
                currentAngle = (float) (currentAngle + 0.01);
                pointX = center.x + (float) (Math.cos(currentAngle) * cornerRadius);
                pointY = center.y + (float) (cornerRadius * Math.sin(currentAngle));
                mCurrentRect = dataMarker.labelStyle.getLabelRect(pointX, pointY, labelWidth, labelHeight);
                point = getEdges(pointX, pointY, labelWidth, labelHeight);
                pointX = point.x;
                pointY = point.y;
            } else {
                break;
            }
        } while (true);
        if (isIntersected) {
            isConnector = drawSmartLabelsConnectorLineforOutside(pointX, pointY, x, y, index, angle);
        }
        if (isConnector) {
            dataMarkerLabel.connectorLinePath = mConnectorLine;
            dataMarkerLabel.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
        }
        if (dataMarker.showMarker)
            setDataMarker(index, dataMarkerLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, getMarkerXPos(index, x[index]), getMarkerYPos(index, y[index]));
        return new PointF(pointX, pointY);
    }

    /**
     * Builds the connector line from the data point to an outside smart label.
     *
     * @return Always true.
     */
    private boolean drawSmartLabelsConnectorLineforOutside(float labelX, float labelY, double[] x, double[] y,
                                                           int pointIndex, float angle) {
        mConnectorLine = new Path();
        mLabelsIntersected = true;
        mConnectorLine.moveTo(getMarkerXPos(pointIndex, x[pointIndex]), getMarkerYPos(pointIndex, y[pointIndex]));
        if (mConnectorType == ConnectorType.Line) {
            mConnectorLine.lineTo(
                    (float) (getMarkerXPos(pointIndex, x[pointIndex]) + ((mExplodeRadius + dataMarker
                            .getConnectorLineStyle().getConnectorHeight() - dataMarker.getConnectorLineStyle()
                            .getConnectorHeight() / 1.5) * Math.cos(angle))),
                    (float) (getMarkerYPos(pointIndex, y[pointIndex]) + ((mExplodeRadius + dataMarker
                            .getConnectorLineStyle().getConnectorHeight()
                            - dataMarker.getConnectorLineStyle().getConnectorHeight() / 1.5) * Math.sin(angle))));
            mConnectorLine.lineTo(labelX, labelY);
        } else {
            mConnectorLine.quadTo(
                    (float) (getMarkerXPos(pointIndex, x[pointIndex]) + ((mExplodeRadius + dataMarker
                            .getConnectorLineStyle().getConnectorHeight() - dataMarker.getConnectorLineStyle()
                            .getConnectorHeight() / 1.5) * Math.cos(angle))),
                    (float) (getMarkerYPos(pointIndex, y[pointIndex]) + ((mExplodeRadius + dataMarker
                            .getConnectorLineStyle().getConnectorHeight()
                            - dataMarker.getConnectorLineStyle().getConnectorHeight() / 1.5) * Math.sin(angle))),
                    labelX, labelY);
        }
        return true;
    }

    /**
     * Builds a straight connector line from the data point to an inside smart label.
     *
     * @return Always true.
     */
    private boolean drawSmartLabelsConnectorLineforInside(float labelX, float labelY, double[] x, double[] y,
                                                          int pointIndex) {
        mConnectorLine = new Path();
        mLabelsIntersected = true;
        mConnectorLine.moveTo(getMarkerXPos(pointIndex, x[pointIndex]), getMarkerYPos(pointIndex, y[pointIndex]));
        mConnectorLine.lineTo(labelX, labelY);
        return true;
    }

    /**
     * This method is used to check whether the label intersected or not.
     *
     * @return Returns true if label intersected
     */
    boolean isIntersect() {
        for (RectF rect : bounds) {
            if (RectF.intersects(rect, mCurrentRect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the label center inward so mCurrentRect stays within the clip area, rebuilding the
     * rectangle only if something moved. The left and top checks run last and take precedence.
     */
    private PointF getEdges(float pointX, float pointY, float labelWidth, float labelHeight) {
        boolean isUpdate = false;
        if (mCurrentRect.right > mArea.mSeriesClipRect.width()) {
            pointX = mArea.mSeriesClipRect.width() - mCurrentRect.width() / 2f;
            isUpdate = true;
        }
        if (mCurrentRect.bottom > mArea.mSeriesClipRect.height()) {
            pointY = mArea.mSeriesClipRect.height() - mCurrentRect.height() / 2f;
            isUpdate = true;
        }
        if (mCurrentRect.left < 0) {
            pointX = mCurrentRect.width() / 2;
            isUpdate = true;
        }
        if (mCurrentRect.top < 0) {
            pointY = mCurrentRect.height() / 2;
            isUpdate = true;
        }
        if (isUpdate)
            mCurrentRect = dataMarker.labelStyle.getLabelRect(pointX, pointY, labelWidth, labelHeight);
        return new PointF(pointX, pointY);
    }

    /**
     * Finds a non-overlapping label position while smart labels are enabled.
     *
     * @return The label position.
     */
    private PointF getSmartLabelsPosition(int index, DataMarkerLabel dataMarkerLabel, String labelContent, float labelX,
                                          float labelY, float labelWidth, float labelHeight) {
        // mCurrentRect must be set before the helpers run, because they read and update it.
        mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, labelY, labelWidth, labelHeight);
        PointF point = getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Outside ? getSmartLabelsForOutside(index,
                labelX, labelY, labelWidth, labelHeight, dataMarkerLabel) : getSmartLabelsForInside(index, labelX,
                labelY, labelWidth, labelHeight, dataMarkerLabel);
        // The flag is reset so an intersection found during relocation does not suppress this
        // label in drawMarkerAndLabel.
        mLabelsIntersected = false;
        bounds.add(mCurrentRect);
        return point;
    }

    /**
     * Wrap the given angle to the specified range.
     *
     * @param angle    The angle to be wrapped.
     * @param minAngle The minimum angle to which it should be wrapped.
     * @param maxAngle The maximum angle to which it should be wrapped.
     * @return The wrapped angle value.
     */
    private float wrapAngle(float angle, int minAngle, int maxAngle) {
        int deltaAngle = maxAngle - minAngle;
        if (deltaAngle == 0)
            return minAngle;
        // Java's % keeps the sign of the dividend, so the loop below lifts negative results into
        // range. With the range -630 to 630, an angle of 700 wraps to -560.
        float wrappedAngle = (angle - minAngle) % deltaAngle + minAngle;
        while (wrappedAngle < minAngle) {
            wrappedAngle += deltaAngle;
        }

        return wrappedAngle;
    }

    protected float getMarkerXPos(int index, double x1) {
        return 0.0f;
    }

    protected float getMarkerYPos(int index, double y1) {
        return 0.0f;
    }
}
