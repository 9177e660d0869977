/*
 * Draws a horizontally scrollable line chart of labeled integer values. The outer scroll view
 * wraps a single inner canvas view and forwards each setter to it. The canvas keeps the labels and
 * values in insertion order and sizes its own width from the label count, which gives the scroll
 * view something to scroll. Calling setData recomputes the Y scale and, when animation is on,
 * grows the curve up from the baseline over roughly twenty frames. Style setters take effect on
 * the next draw, but setAnimationEnabled only affects later setData calls.
 */
package com.jaltano.fortsyte;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

// Main container that holds the scrollable chart
public class LinearChartView extends HorizontalScrollView {
    /**
     * Created in init, so it is non-null once either constructor returns; every forwarding setter
     * below depends on that.
     */
    private ChartCanvas chartCanvas;

    // Constructor used when creating view programmatically
    public LinearChartView(Context context) {
        super(context);
        init(context);
    }

    // Constructor used when inflating from XML
    public LinearChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Initializes the scroll view and adds the custom chart canvas inside
    private void init(Context context) {
        chartCanvas = new ChartCanvas(context);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);
        // WRAP_CONTENT width lets the canvas report the width it computes in onMeasure, which can
        // exceed the scroll view and so makes the chart scrollable.
        addView(chartCanvas, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // Passes the label-to-value data to the inner chart canvas
    public void setData(LinkedHashMap<String, Integer> data) {
        chartCanvas.setData(data);
    }

    // Sets the line chart color style
    public void setColors(String fill, String line, String point, String text) {
        chartCanvas.setColors(fill, line, point, text);
    }

    // Smoothly scrolls to a specific index in the chart
    public void scrollToIndex(int index) {
        // Points sit at padding + index * stepX, so this brings the point to the left padding
        // edge; index 3 with stepX 120 scrolls to 360.
        int scrollX = index * chartCanvas.getStepX();
        smoothScrollTo(scrollX, 0);
    }

    public void setShowValuesAboveDots(boolean show) {
        chartCanvas.setShowValuesAboveDots(show);
    }
    public void setAnimationEnabled(boolean enabled){
        chartCanvas.setAnimationEnabled(enabled);
    }
    public void setLineWidth(float width) {
        chartCanvas.setLineWidth(width);
    }
    public void setPointRadius(float radius) {
        chartCanvas.setPointRadius(radius);
    }
    public void setYAxisStepSize(int stepSize) {
        chartCanvas.setYAxisStepSize(stepSize);
    }
    public void setTextSizeDp(float sizeDp) {
        chartCanvas.setTextSizeDp(sizeDp);
    }

    // Inner class that handles the actual drawing of the chart using Canvas
    static  class ChartCanvas extends View {
        private Paint paint, textPaint;

        /**
         * setData copies entries in, so later changes to the caller's map do not reach the chart;
         * insertion order keeps labels and values aligned index by index.
         */
        private LinkedHashMap<String, Integer> data = new LinkedHashMap<>(); // raw label - value map
        private List<String> labels = new ArrayList<>(); // X axis labels
        private List<Integer> values = new ArrayList<>(); // Y axis values

        private int graphColor = Color.parseColor("#90CAF9"); // area fill color
        private int lineColor = Color.parseColor("#2196F3"); // line stroke color
        private int pointColor = Color.WHITE; // dot color
        private int textColor = Color.BLACK; // text color

        private float lineWidth = 6f; // default line width in px
        private float pointRadius = 10f; // default dot radius in px
        private boolean showValuesAboveDots = false;
        private boolean animationEnabled = true; // Enable animation by default
        private int yStepSize = 20;
        /**
         * Kept at least 1 so heightPerUnit in onDraw never divides by zero, even when every value
         * is zero or negative.
         */
        private int maxY = 1; // max value used for Y axis scale

        /**
         * Raw pixels, not converted from dp, unlike the sizes passed to the setters.
         */
        private int stepX = 120; // horizontal space between each point
        private int padding = 40;

        public ChartCanvas(Context context) {
            super(context);
            setWillNotDraw(false); // Enables drawing
            setBackground(null); // No background
            setupPaint(context); // Prepares paint objects
        }

        private void setupPaint(Context context) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(textColor);
            textPaint.setTextSize(dpToPx(14)); // default text size
            textPaint.setTextAlign(Paint.Align.CENTER);

            // Attempts to load 'poppins' as the app's font
            try {
                // A missing or unreadable asset throws here, and the catch falls back to a system
                // font.
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/poppins.ttf");
                textPaint.setTypeface(tf);
            } catch (Exception e) {
                textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        public void setData(LinkedHashMap<String, Integer> dataMap) {
            data.clear();
            data.putAll(dataMap); // update internal data
            labels = new ArrayList<>(data.keySet());
            values = new ArrayList<>(data.values());
            // Values {40, 85, 10} give maxY 85, while {-5, 0} give 1.
            maxY = values.isEmpty() ? 1 : Math.max(1, Collections.max(values));
            if (animationEnabled) {
                animateIn();
            } else {
                invalidate();
            }
        }

        // Sets the fill, line, point and text colors
        public void setColors(String fill, String line, String point, String text) {
            // If any one string fails to parse, all four colors are replaced by the fallbacks
            // together, including those already parsed.
            try {
                graphColor = Color.parseColor(fill);
                lineColor = Color.parseColor(line);
                pointColor = Color.parseColor(point);
                textColor = Color.parseColor(text);
            } catch (Exception e) {
                // Fallback colors if parsing fails
                graphColor = Color.parseColor("#BBDEFB");
                lineColor = Color.parseColor("#2196F3");
                pointColor = Color.WHITE;
                textColor = Color.BLACK;
            }
            // textPaint holds its own color, so it must be refreshed here; the other three colors
            // are read directly in onDraw.
            textPaint.setColor(textColor);
            invalidate();
        }

        public void setShowValuesAboveDots(boolean show) {
            this.showValuesAboveDots = show;
            invalidate();
        }

        /**
         * Read only by setData, so changing it does not affect an animation already running.
         */
        public void setAnimationEnabled(boolean enabled){
            this.animationEnabled = enabled;
        }

        /**
         * The argument is in dp and is stored in pixels.
         */
        public void setLineWidth(float widthDp) {
            this.lineWidth = dpToPx(widthDp);
            invalidate();
        }


        public void setPointRadius(float radiusDp) {
            this.pointRadius = dpToPx(radiusDp);
            invalidate();
        }

        /**
         * Used as the loop increment for Y labels; with maxY 85 and step 20 the labels are 0, 20,
         * 40, 60, 80, so the top is labeled only when it is a multiple of the step.
         */
        public void setYAxisStepSize(int step) {
            this.yStepSize = step;
            invalidate();
        }

        public void setTextSizeDp(float sizeDp) {
            textPaint.setTextSize(dpToPx(sizeDp));
            invalidate();
        }

        public int getStepX() {
            return stepX;
        }

        /**
         * Multiplies every point's height above the baseline; it starts at 1 so draws before any
         * animation show the full chart.
         */
        float animationProgress = 1f;
        private Runnable animation;
        // Animates the chart by scaling Y values from 0 to full
        private void animateIn() {
            animationProgress = 0f;
            // Cancels a previous animation before restarting from zero, so two runnables never
            // advance the same progress.
            removeCallbacks(animation);

            postDelayed(animation = new Runnable() {
                @Override
                public void run() {
                    // Each tick of about 16 ms adds 0.05, reaching full height after about 20
                    // ticks, roughly a third of a second.
                    animationProgress += 0.05f;
                    if (animationProgress >= 1f) {
                        animationProgress = 1f;
                        invalidate();
                    } else {
                        invalidate();
                        postDelayed(this, 16L);
                    }
                }
            }, 16L);
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Five labels give 120 * 5 + 80 = 680 px; the max keeps one step of width when there
            // are no labels.
            int desiredWidth = stepX * Math.max(1, labels.size()) + padding * 2; // calculate total width
            // resolveSize returns this only when the parent allows it; an exact height spec from
            // MATCH_PARENT wins.
            int desiredHeight = 600;
            int width = resolveSize(desiredWidth, widthMeasureSpec);
            int height = resolveSize(desiredHeight, heightMeasureSpec);
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Also guards the points.get(0) calls below, which need at least one point.
            if (values == null || values.isEmpty()) return;

            int height = getHeight();
            // With height 600, padding 40 and maxY 85, this is 520 / 85 ≈ 6.12 px per unit, so a
            // value of 40 at full progress lands at y ≈ 315.
            float heightPerUnit = (float) (height - 2 * padding) / maxY;

            List<PointF> points = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                float x = padding + i * stepX;
                float y = height - padding - values.get(i) * heightPerUnit * animationProgress;
                points.add(new PointF(x, y));
            }

            // Draw area fill
            paint.setStyle(Paint.Style.FILL);
            // Keeps 20% of the fill color's alpha, so an opaque color drawn at alpha 255 becomes
            // 51.
            paint.setColor(adjustAlpha(graphColor, 0.2f));
            Path areaPath = new Path();
            // The area starts on the baseline under the first point, follows the curve, drops to
            // the baseline under the last point, and closes along the baseline.
            areaPath.moveTo(points.get(0).x, height - padding);
            areaPath.lineTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                PointF p0 = points.get(i - 1);
                PointF p1 = points.get(i);
                // Both control points sit at the horizontal midpoint, at each endpoint's own
                // height, so each segment stays between its two values and never overshoots above
                // or below them.
                float cx = (p0.x + p1.x) / 2;
                areaPath.cubicTo(cx, p0.y, cx, p1.y, p1.x, p1.y);
            }
            areaPath.lineTo(points.get(points.size() - 1).x, height - padding);
            areaPath.close();
            canvas.drawPath(areaPath, paint);

            // Draw curved line
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineWidth);
            Path linePath = new Path();
            linePath.moveTo(points.get(0).x, points.get(0).y);
            // The same construction as the area path, so the stroked line traces the fill's top
            // edge exactly.
            for (int i = 1; i < points.size(); i++) {
                PointF p0 = points.get(i - 1);
                PointF p1 = points.get(i);
                float cx = (p0.x + p1.x) / 2;
                linePath.cubicTo(cx, p0.y, cx, p1.y, p1.x, p1.y);
            }
            canvas.drawPath(linePath, paint);

            // Draw points
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pointColor);
            for (int i = 0; i < points.size(); i++) {
                PointF pt = points.get(i);
                canvas.drawCircle(pt.x, pt.y, pointRadius, paint);
                // Each dot gets a 2 px white ring just outside it; the style and color are then
                // reset so the next dot fills with pointColor.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2f);
                canvas.drawCircle(pt.x, pt.y, pointRadius + 2, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(pointColor);
                if (showValuesAboveDots) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // The value text is placed 10 px above the dot's top, and it rises with the
                    // dot during the animation.
                    canvas.drawText(String.valueOf(values.get(i)), pt.x, pt.y - pointRadius - 10, textPaint);
                }
            }

            // Draw X-axis labels
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < labels.size(); i++) {
                float x = padding + i * stepX;
                // Labels are drawn 10 px above the bottom edge, inside the bottom padding under
                // the baseline.
                canvas.drawText(labels.get(i), x, height - 10, textPaint);
            }

            // Draw Y-axis labels
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The labels are right-aligned to end 10 px left of the first point; they use the full
            // scale, so they do not move during the animation.
            for (int y = 0; y <= maxY; y += yStepSize) {
                float yPos = height - padding - y * heightPerUnit;
                canvas.drawText(String.valueOf(y), padding - 10, yPos, textPaint);
            }
        }

        private float dpToPx(float dp) {
            // At density 2.0, 14 dp becomes 28 px.
            return dp * getResources().getDisplayMetrics().density;
        }

        private int adjustAlpha(int color, float factor) {
            // Only the alpha channel is scaled; the red, green and blue channels are kept
            // unchanged.
            int alpha = Math.round(Color.alpha(color) * factor);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            return Color.argb(alpha, red, green, blue);
        }
    }
}
