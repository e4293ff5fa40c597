package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evdevex.charts.enums.AxisElementPosition;

import java.util.StringTokenizer;

/**
 * ChartAxisLabelStyle represents the style of the axis labels. It extends ChartLabelStyle with the
 * position of the labels relative to the axis line and with measuring and drawing of single-line
 * and multi-line labels.
 * <p/>
 * By default, the labels are placed outside the axis line.
 */
public class ChartAxisLabelStyle extends ChartLabelStyle {

	/**
	 * Initializes a new instance of the ChartAxisLabelStyle class.
	 */
	public ChartAxisLabelStyle() {
		super();
	}

	/**
	 * Gets the position of the axis labels.
	 */
	public AxisElementPosition getLabelsPosition() {
		return labelsPosition;
	}

	/**
	 * Sets the position of the axis labels.
	 */
	public void setLabelsPosition(AxisElementPosition value) {
		if (labelsPosition == value)
			return;
		labelsPosition = value;
		onValueChanged("ChartAxisLabelStyle.labelsPosition", true);

	}

	AxisElementPosition labelsPosition = AxisElementPosition.Outside;

	Size measureAxisLabel(String label) {

		// Caches the measured size in labelSize and reuses the shared rect and textPaint.
		return labelSize = measureAxisLabel(label, rect,
				textPaint);
	}

	static Size measureAxisLabel(String label, Rect reusableRect, Paint paint) {
		if (label.contains("\n"))
			return measureMultiLineAxisLabel(label, reusableRect, paint);
		else {
			paint.getTextBounds(label, 0, label.length(), reusableRect);
			// The height subtracts the bounds' bottom, which is the part of the text that hangs
			// below the baseline, leaving the height above it.
			return new Size(reusableRect.width(), reusableRect.height()
					- reusableRect.bottom);
		}
	}

	static Size measureMultiLineAxisLabel(String text, Rect rect, Paint paint) {
		// StringTokenizer drops empty tokens, so blank lines and a trailing newline add no height.
		StringTokenizer lines = new StringTokenizer(text, "\n");
		float width = 0.0f, height = 0.0f;
		while (lines.hasMoreElements()) {
			String label = lines.nextToken();
			paint.getTextBounds(label, 0, label.length(), rect);
			if (width < rect.width())
				width = rect.width();
			// Each line adds its bounds height plus the paint descent, which spaces the lines
			// apart.
			height += rect.height() + paint.descent();
		}
		return new Size(width, height);
	}

	void drawAxisLabel(Canvas canvas, String label, float x, float y) {

		drawAxisLabel(canvas, label, x, y, rect, textPaint);
	}

	static void drawAxisLabel(Canvas canvas, String label, float x, float y,
			Rect reusableRect, Paint paint) {
		if (label.contains("\n"))
			drawAxisMultiLineLabel(canvas, label, x, y, reusableRect, paint);
		else {
			paint.getTextBounds(label, 0, label.length(), reusableRect);
			canvas.drawText(label, x, y, paint);
		}

	}

	static void drawAxisMultiLineLabel(Canvas canvas, String text, float x,
			float y, Rect rect, Paint paint) {
		StringTokenizer lines = new StringTokenizer(text, "\n");

		while (lines.hasMoreElements()) {
			String nextLabel = lines.nextToken();
			paint.getTextBounds(nextLabel, 0, nextLabel.length(), rect);
			// Each line is drawn above y by its own height and descent, and y moves down by that
			// height for the next line.
			canvas.drawText(nextLabel, x, y - rect.height() - rect.bottom, paint);
			y += rect.height();
		}
	}
}
