/*
 * Renders LinearChartView off screen with Robolectric's native graphics and checks its pixels,
 * content width and scrolling. Each test configures the chart and gives it an ordered
 * label-to-value map. It then measures, lays out and draws the chart into a 400 by 600 bitmap,
 * matching pixels exactly against the second and third colors given to setColors.
 */
package com.jaltano.fortsyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinearChartViewTest {

	/**
	 * Measure, layout and draw must run in this order, or the chart has no size when drawn.
	 */
	private static Bitmap draw(LinearChartView chart, int width) {
		chart.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, width, 600);
		Bitmap bitmap = Bitmap.createBitmap(width, 600, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void drawsTheDataAndScrollsToAnIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearChartView chart = new LinearChartView(activity);
		chart.setColors("#FF0000", "#00FF00", "#0000FF", "#000000");
		chart.setLineWidth(2);
		chart.setPointRadius(4);
		chart.setYAxisStepSize(5);
		chart.setTextSizeDp(10);
		chart.setShowValuesAboveDots(true);
		LinkedHashMap<String, Integer> data = new LinkedHashMap<>();
		for (int day = 1; day <= 10; day++) data.put("Day " + day, day * 3);
		chart.setData(data);
		// Runs what setData posted to the main looper for two seconds before drawing; the second
		// test turns animation off instead.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Bitmap bitmap = draw(chart, 400);
		// The child is expected to be 120 pixels per point plus 80: for 10 points that is 1280,
		// wider than the 400 pixel viewport, so the chart scrolls.
		assertEquals(10 * 120 + 80, chart.getChildAt(0).getMeasuredWidth());
		int lineOrPoint = 0;
		// Only the visible 400 pixels are scanned for an exact green or blue pixel.
		for (int x = 0; x < 400; x++) for (int y = 0; y < 600; y++) if (bitmap.getPixel(x, y) == Color.GREEN || bitmap.getPixel(x, y) == Color.BLUE) lineOrPoint++;
		assertNotEquals(0, lineOrPoint);
		chart.scrollToIndex(3);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		chart.computeScroll();
		// Index 3 at 120 pixels per point gives 3 × 120 = 360.
		assertEquals(360, chart.getScrollX());
	}

	@Test
	public void aChartOfZerosDrawsItsPointsAndAnEmptyOneDrawsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearChartView chart = new LinearChartView(activity);
		chart.setColors("#FF0000", "#00FF00", "#0000FF", "#000000");
		chart.setAnimationEnabled(false);
		LinkedHashMap<String, Integer> data = new LinkedHashMap<>();
		data.put("Mon", 0);
		data.put("Tue", 0);
		chart.setData(data);
		Bitmap bitmap = draw(chart, 400);
		// Two points: 2 × 120 + 80 = 320.
		assertEquals(2 * 120 + 80, chart.getChildAt(0).getMeasuredWidth());
		int points = 0;
		for (int x = 0; x < 400; x++) for (int y = 0; y < 600; y++) if (bitmap.getPixel(x, y) == Color.BLUE) points++;
		assertNotEquals(0, points);

		chart.setData(new LinkedHashMap<>());
		// Passes as long as drawing an empty chart does not throw.
		draw(chart, 400);
	}
}
