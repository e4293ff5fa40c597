package com.evdevex.charts.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;

/**
 * Used to draw the shapes of the series and the label backgrounds
 */
public class ChartShapeUtils {

    /**
     * Used to draw the cross shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawCross(Path path, float centerX, float centerY, float width, float height) {
        // The coordinates are absolute path units. Only their proportions matter, because
        // drawShape rescales the bounds to the requested width and height and centres them.
        path.moveTo(133.133f, 45.7109f);
        path.lineTo(154.307f, 24.5363f);
        path.lineTo(175.482f, 45.7109f);
        path.lineTo(154.307f, 66.8856f);
        path.lineTo(175.482f, 88.0603f);
        path.lineTo(154.307f, 109.235f);
        path.lineTo(133.133f, 88.0603f);
        path.lineTo(111.958f, 109.235f);
        path.lineTo(90.7835f, 88.0603f);
        path.lineTo(111.958f, 66.8856f);
        path.lineTo(90.7835f, 45.7109f);
        path.lineTo(111.958f, 24.5363f);
        path.lineTo(133.133f, 45.7109f);
        path.close();
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the diamond shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawDiamond(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(136.56305f, 0.000000f);
        path.lineTo(285.30515f, 96.630240f);
        path.lineTo(145.41540f, 191.49901f);
        path.lineTo(0.000000f, 103.70366f);
        path.close();
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the pentagon shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawPentagon(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(147.833f, 76.8112f);
        path.lineTo(145.036f, 68.2032f);
        path.lineTo(152.36f, 62.8845f);
        path.lineTo(159.683f, 68.2032f);
        path.lineTo(156.885f, 76.8112f);
        path.lineTo(147.833f, 76.8112f);
        path.close();
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the triangle shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawTriangle(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(133.308f, 46.7057f);
        path.lineTo(144.803f, 66.6124f);
        path.lineTo(156.295f, 86.5191f);
        path.lineTo(133.308f, 86.5191f);
        path.lineTo(110.324f, 86.5191f);
        path.lineTo(121.812f, 66.6124f);
        path.close();
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the horizontal line shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    static void drawHorizontalLine(Path path, float centerX, float centerY, float width, float height) {
        // This path has zero height, so drawShape keeps its vertical scale at 1 and the line lies
        // at centerY.
        path.moveTo(0, 0);
        path.lineTo(10, 0);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the vertical line shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    static void drawVerticalLine(Path path, float centerX, float centerY, float width, float height) {
        // This path has zero width, so drawShape keeps its horizontal scale at 1 and the line lies
        // at centerX.
        path.moveTo(0, 0);
        path.lineTo(0, 10);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the inverted triangle shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawInvertedTriangle(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(133.31f, 86.5195f);
        path.lineTo(121.815f, 66.6128f);
        path.lineTo(110.323f, 46.7061f);
        path.lineTo(133.31f, 46.7061f);
        path.lineTo(156.294f, 46.7061f);
        path.lineTo(144.802f, 66.6128f);
        path.close();
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the hexagon shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawHexagon(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(111.119f, 104.776f);
        path.lineTo(88.7819f, 66.0827f);
        path.lineTo(111.119f, 27.3893f);
        path.lineTo(155.795f, 27.3893f);
        path.lineTo(178.133f, 66.0827f);
        path.lineTo(155.795f, 104.776f);
        path.close();
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the plus shape of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawPlus(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(145.193f, 54.8249f);
        path.lineTo(169.315f, 54.8249f);
        path.lineTo(169.315f, 78.9463f);
        path.lineTo(145.193f, 78.9463f);
        path.lineTo(145.193f, 103.074f);
        path.lineTo(121.071f, 103.074f);
        path.lineTo(121.071f, 78.9463f);
        path.lineTo(96.946f, 78.9463f);
        path.lineTo(96.946f, 54.8249f);
        path.lineTo(121.071f, 54.8249f);
        path.lineTo(121.071f, 30.6983f);
        path.lineTo(145.193f, 30.6983f);
        path.lineTo(145.193f, 54.8249f);
        path.close();
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the spline section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawSplineSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        // The curve goes out and then back over the same points, so stroking shows a single wave
        // without a closing edge.
        path.moveTo(0.0f, 10.0f);
        path.cubicTo(0.0f, 10.0f, 3.0f, 3.0f, 7.0f, 7.0f);
        path.cubicTo(7.0f, 7.0f, 11.f, 11.f, 15.0f, 4.0f);
        path.cubicTo(15.0f, 4.0f, 11.f, 11.f, 7.0f, 7.0f);
        path.cubicTo(7.0f, 7.0f, 3.0f, 3.0f, 0.0f, 10.0f);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the pie section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawPieSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(0.0f, 4.0f);
        path.cubicTo(0.0f, 4.0f, 7.0f, 0.0f, 15.0f, 4.0f);
        path.lineTo(7.5f, 15f);
        path.lineTo(0.0f, 4.0f);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the doughnut section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawDoughnutSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(0.0f, 4.0f);
        path.cubicTo(0.0f, 4.0f, 7.0f, 0.0f, 15.0f, 4.0f);
        path.lineTo(10f, 15f);
        path.cubicTo(10.0f, 15.0f, 7.5f, 13.0f, 5.0f, 15.0f);
        path.lineTo(0.0f, 4.0f);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the line section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawLineSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        // The zigzag is traced forward and then back along the same segments, so a stroke draws
        // one open line without needing close().
        path.moveTo(0.0f, 10.0f);
        path.lineTo(0.0f, 10.0f);
        path.lineTo(5.0f, 10.0f);
        path.lineTo(10f, 1f);
        path.lineTo(15.0f, 15.0f);
        path.lineTo(10f, 1f);
        path.lineTo(5.0f, 10.0f);
        path.lineTo(0.0f, 10.0f);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the stepline section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawStepLineSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        // There is no moveTo, so the path starts from wherever the given Path currently ends,
        // which is the origin if it is empty. The negative y values are evened out when drawShape
        // rescales the bounds.
        path.lineTo(5.0f, 0.0f);
        path.lineTo(5.0f, -10.0f);
        path.lineTo(10f, -10f);
        path.lineTo(10f, 15f);
        path.lineTo(15.0f, 15.0f);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the area section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawAreaSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(0.0f, 3.0f);
        path.lineTo(4.0f, 6.0f);
        path.lineTo(10.0f, 2.0f);
        path.lineTo(15.0f, 6.0f);
        path.lineTo(15.0f, 15.0f);
        path.lineTo(0.0f, 15.0f);
        path.lineTo(0.0f, 3.0f);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the stepArea section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawStepAreaSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        // There is no moveTo here either, so the first point is the Path's current position. The
        // outline is left open, and a filled draw closes it implicitly.
        path.lineTo(0.0f, 0.0f);
        path.lineTo(0.0f, -5.0f);
        path.lineTo(5.0f, -5.0f);
        path.lineTo(5.0f, 3.0f);
        path.lineTo(10.0f, 3.0f);
        path.lineTo(10.0f, 10.0f);
        path.lineTo(-5.0f, 10.0f);
        path.lineTo(-5.0f, 0.0f);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the candle section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawCandleSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(7.5f, 0.0f);
        path.lineTo(7.5f, 5.0f);
        path.lineTo(0.0f, 5.0f);
        path.lineTo(0.0f, 15f);
        path.lineTo(15.0f, 15f);
        path.lineTo(15.0f, 5f);
        path.lineTo(7.5f, 5.0f);
        drawShape(centerX, centerY, width, height, path);
    }

    /**
     * Used to draw the hilo section of the series
     * @param path - reference object of the path class for creating the shape to draw with given scale
     * @param centerX - x position of the shape
     * @param centerY - y position of the shape
     * @param width  - width of the shape
     * @param height - height of the shape
     */
    public static void drawHiLoOpenCloseSeriesShape(Path path, float centerX, float centerY, float width, float height) {
        path.moveTo(7.5f, 0.0f);
        path.lineTo(7.5f, 15f);
        path.lineTo(0.0f, 15f);
        path.lineTo(7.5f, 15f);
        path.lineTo(7.5f, 7.5f);
        path.lineTo(15f, 7.5f);
        path.lineTo(7.5f, 7.5f);
        drawShape(centerX, centerY, width, height, path);
    }

    // Scales the path to the given size and centers it on the given point.
    private static void drawShape(float centerX, float centerY, float width, float height, Path path) {

        // Exact bounds are computed, including control points for curves. Both scale factors
        // divide by these bounds; a side of zero, as in a straight line, keeps the scale 1.
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        Matrix matrix = new Matrix();
        // Scaling about the bounds centre keeps that centre fixed. The translation then moves the
        // centre to (centerX, centerY). Example: bounds left 0 and width 10, target width 20 at
        // centerX 50: scaled left is -5, and the shift is 50-10-0-(-5)=45, so the new left is 40.
        matrix.preScale(rectF.width() == 0 ? 1 : width / rectF.width(),
                rectF.height() == 0 ? 1 : height / rectF.height(), rectF.centerX(), rectF.centerY());
        matrix.postTranslate(
                centerX - width / 2 - rectF.left - (rectF.width() - width) / 2,
                centerY - height / 2 - rectF.top - (rectF.height() - height) / 2
        );
        path.transform(matrix);
    }

    // Draws a rounded label background with a triangular pointer towards (x, y), kept inside the rounded corners.
    public static void drawBackground(Canvas canvas, RectF rectF, float x, float y, Paint bgPaint, Paint borderPaint, ChartElementPosition position, float triangleSize, float radius, float xShift, float yShift) {
        float x1 = 0f;
        float y1 = 0f;
        float x2 = 0f;
        float y2 = 0f;
        // startOffset and endOffset are the distances the triangle base extends before and after
        // the anchor point x1 or y1. Together they always add up to triangleSize.
        float startOffset = triangleSize / 2;
        float endOffset = 0f;

        if ((position == ChartElementPosition.Top) || (position == ChartElementPosition.Bottom)) {

            // When the pointer is too near the left edge, the base starts just past the corner
            // radius and extends fully to one side, so the triangle never overlaps the rounded
            // corner.
            if (x - triangleSize/2 <= rectF.left) {
                x1 = rectF.left + radius;
                startOffset = 0f;
                endOffset = triangleSize;
            } else if (x + triangleSize/2 >= rectF.right) {
                x1 = rectF.right - radius;
                startOffset = triangleSize;
            } else {
                // Away from both edges, the base is centred on the pointer x with half of
                // triangleSize on each side.
                x1 = x;
                endOffset = triangleSize / 2;
            }

            // For Top the label sits above the point, so the base runs along the bottom edge and
            // the tip is moved up by yShift.
            if (position == ChartElementPosition.Top) {
                y2 = rectF.bottom;

                drawLabelBackground(canvas, rectF, bgPaint, x, y - yShift, x1 - startOffset, y2, x1 + endOffset, y2, borderPaint, triangleSize, radius);

            } else {
                y2 = rectF.top;

                drawLabelBackground(canvas, rectF, bgPaint, x, y + yShift, x1 - startOffset, y2, x1 + endOffset, y2, borderPaint, triangleSize, radius);
            }
        } else {
            // The values are floored before comparing, so fractional differences of less than a
            // pixel still count as touching the top or bottom edge.
            if (Math.floor(y - triangleSize/2) <= Math.floor(rectF.top)) {
                y1 = rectF.top + radius;
                startOffset = 0f;
                endOffset = triangleSize;
            } else if (Math.floor(y + triangleSize/2) >= Math.floor(rectF.bottom)) {
                y1 = rectF.bottom - radius;
                startOffset = triangleSize;
            } else {
                y1 = y;
                endOffset = triangleSize / 2;
            }
            // For Left the label sits left of the point, so the base runs along the right edge and
            // the tip is moved left by xShift.
            if (position == ChartElementPosition.Left) {
                x2 = rectF.right;

                drawLabelBackground(canvas, rectF, bgPaint, x - xShift, y, x2, y1 - startOffset, x2, y1 + endOffset, borderPaint, triangleSize, radius);

            } else {
                x2 = rectF.left;

                drawLabelBackground(canvas, rectF, bgPaint, x + xShift, y, x2, y1 - startOffset, x2, y1 + endOffset, borderPaint, triangleSize, radius);
            }
        }
    }

    static void drawLabelBackground(Canvas canvas, RectF rectF, Paint backgroundPaint, float x, float y, float x1, float y1, float x2, float y2, Paint borderPaint, float triangleSize, float radius) {

        Path path = new Path();
        path.reset();
        // A triangleSize of zero or less skips the pointer, leaving only the rounded rectangle.
        if (triangleSize > 0) {
            path.moveTo(x1, y1);
            path.lineTo(x, y);
            path.lineTo(x2, y2);
            path.lineTo(x1, y1);
        }

        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);

        // The border paint is drawn first and the background on top of it, so any stroke is partly
        // covered by the fill, unless the background paint leaves the area clear.
        canvas.drawPath(path, borderPaint);
        canvas.drawPath(path, backgroundPaint);
    }
}
