/*
 * Draws one day's slice of a high/low temperature chart: two polylines through left-edge, centre
 * and right-edge points, with a dot and degree label at each centre. A gradient-filled band lies
 * between the lines and another gradient fills the area below the low line. setTemperatureRange
 * supplies the shared scale and setTemperatures the three-point arrays. onDraw indexes those
 * arrays directly, so both must be set before the first draw. Sizes and colours come from
 * styleable attributes with dp defaults, which are read before the paints are built.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;

public class WeatherLineView extends View {

	private int minValue;
	private int maxValue;
	private float[] lowTemps;
	private float[] highTemps;

	// ---- Params For Painting ----
	private Path lowPath;
	private Path highPath;
	/**
	 * These initial numbers are dp defaults; readAttributes replaces each with a pixel value.
	 */
	private int textSize = 16;
	private TextPaint highTextPaint;

	private TextPaint lowTextPaint;
	private Paint.FontMetrics fontMetrics;
	private int dotRadius = 2;
	private Paint highDotPaint;
	private Paint lowDotPaint;
	private Paint highLinePaint;
	private Paint lowLinePaint;
	private int lineWidth = 1;
	private Paint highFillPaint;
	private Paint lowFillPaint;

	private int lowColor;
	private int highColor;
	
	private int padding = 5;
	
	
	public WeatherLineView(Context context) {
		super(context);

		// readAttributes must run before initPaints, because the paints take the colours and sizes
		// it sets.
		readAttributes(context, null);
		initPaints();
	}

	public WeatherLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
		initPaints();
	}

	public WeatherLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		readAttributes(context, attrs);
		initPaints();
	}
	
	/**
	 * Maps a temperature to a pixel offset above the lowest plot line, scaled to the height left
	 * after two text heights and two paddings. Example: range 10..30, height 200, text height 20,
	 * padding 5 gives 150px of usable height, so 20 maps to 10 * 150 / 20 = 75. Equal min and max
	 * divide by zero, which gives infinite or NaN offsets.
	 */
	private float valueToY(float value) {
		float valueRange = maxValue - minValue;
		float viewHeight = getHeight();
		float textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		return (value - minValue) * (viewHeight - textHeight * 2 - 2 * padding) / valueRange;
	}

	/**
	 * EXACTLY uses the given size. Otherwise the default is 65dp wide, or 80dp tall plus two text
	 * heights and paddings. AT_MOST caps that default at the given size, and UNSPECIFIED uses it
	 * as is.
	 */
	private int measureSize(int mode, int size, int orientation) {
		int result;
		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else if (orientation == LinearLayout.HORIZONTAL) {
			result = DensityUtils.dpToPx(getContext(), 65)
					+ getPaddingLeft() + getPaddingRight();
		} else {
			int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
			result = DensityUtils.dpToPx(getContext(), 80)
					+ textHeight * 2 + getPaddingTop() + getPaddingBottom() + 2 * padding;
		}
		if (mode == MeasureSpec.AT_MOST) {
			result = Math.min(result, size);
		}
		return result;
	}

	private void initPaints() {

		highTextPaint = new TextPaint();
		highTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		highTextPaint.setTextSize(textSize);
		highTextPaint.setColor(highColor);
		// These font metrics are shared with the low label too, which is valid because both text
		// paints use the same size.
		fontMetrics = highTextPaint.getFontMetrics();

		lowTextPaint = new TextPaint();
		lowTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		lowTextPaint.setTextSize(textSize);
		lowTextPaint.setColor(lowColor);

		highDotPaint = new Paint();
		highDotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		highDotPaint.setColor(highColor);
		highDotPaint.setStyle(Paint.Style.FILL);

		lowDotPaint = new Paint();
		lowDotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		lowDotPaint.setColor(lowColor);
		lowDotPaint.setStyle(Paint.Style.FILL);

		highLinePaint = new Paint();
		highLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		highLinePaint.setColor(highColor);
		highLinePaint.setStrokeWidth(lineWidth);

		lowLinePaint = new Paint();
		lowLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		lowLinePaint.setColor(lowColor);
		lowLinePaint.setStrokeWidth(lineWidth);

		highFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highFillPaint.setStyle(Paint.Style.FILL);

		lowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lowFillPaint.setStyle(Paint.Style.FILL);

		highPath = new Path();
		lowPath = new Path();
		
	}

	/**
	 * With null attrs, as from the one-argument constructor, every lookup falls back to its
	 * default.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.WeatherLineView);
		
		// The default is the dp value converted to pixels, matching getDimension, which also
		// returns pixels.
		textSize = (int) typedArray.getDimension(R.styleable.WeatherLineView_lineTextSize, DensityUtils.dpToPx(context, textSize));
		highColor = typedArray.getColor(R.styleable.WeatherLineView_highLineColor, getResources().getColor(R.color.daily_forecast_high));
		lowColor = typedArray.getColor(R.styleable.WeatherLineView_lowLineColor, getResources().getColor(R.color.daily_forecast_low));
		lineWidth = (int) typedArray.getDimension(R.styleable.WeatherLineView_lineWidth, DensityUtils.dpToPx(context, lineWidth));
		dotRadius = (int) typedArray.getDimension(R.styleable.WeatherLineView_dotRadius, DensityUtils.dpToPx(context, dotRadius));
		
		padding = (int) typedArray.getDimension(R.styleable.WeatherLineView_linePadding, DensityUtils.dpToPx(context, padding));
		
		typedArray.recycle();
	}

	// ---- Public Methods ----
	public void setTemperatureRange(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		invalidate();
	}

	public void setTemperatures(float[] lows, float[] highs) {
		this.lowTemps = lows;
		this.highTemps = highs;
		invalidate();
	}
	
	LinearGradient upperGradient;
	LinearGradient lowerGradient;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int middleX = getWidth() / 2;
		float textHeight =  (fontMetrics.bottom - fontMetrics.top);
		// Baseline for the lowest value; it reserves one text height plus padding at the bottom
		// for the low label.
		float bottomOfText = getHeight() - textHeight - padding;
		
		float lowMiddleY = bottomOfText - valueToY(lowTemps[1]);
		String lowTextStr = (int) lowTemps[1] + "°";
		float lowTextLength = lowTextPaint.measureText(lowTextStr);
		float lowStartX = canvas.getWidth() / 2 - lowTextLength / 2;
		// The low label hangs below its dot: subtracting the negative top puts the text's top a
		// padding's distance under the point.
		float lowTextY = lowMiddleY - fontMetrics.top + padding;
		
		float lowStartY = bottomOfText - valueToY(lowTemps[0]);
		float lowEndY = bottomOfText - valueToY(lowTemps[2]);
		
		
		float highMiddleY = bottomOfText - valueToY(highTemps[1]);
		String highTextStr = (int) highTemps[1] + "°";
		float highTextLength = highTextPaint.measureText(highTextStr);
		float highStartX = canvas.getWidth() / 2 - highTextLength / 2;
		// The high label sits above its dot, with the text's bottom a padding's distance over the
		// point.
		float highTextY = highMiddleY - fontMetrics.bottom - padding;
		canvas.drawText(highTextStr, highStartX, highTextY, highTextPaint);
		
		float highStartY = bottomOfText - valueToY(highTemps[0]);
		float highEndY = bottomOfText - valueToY(highTemps[2]);
		
		// area between the high and the low line
		highPath.reset();
		// The band polygon runs down the left edge from high to low, along the low line, up the
		// right edge and back along the high line.
		highPath.moveTo(0, highStartY);
		highPath.lineTo(0, lowStartY);
		highPath.lineTo(getWidth() / 2, lowMiddleY);
		
		highPath.lineTo(getWidth(), lowEndY);
		highPath.lineTo(getWidth(), highEndY);
		highPath.lineTo(getWidth() / 2, highMiddleY);
		
		highPath.close();
		
		// minHeight is the highest low-line point on screen (the smallest y); the band gradient
		// runs from the high centre down to it.
		float minHeight = Math.min(lowStartY, lowMiddleY);
		minHeight = minHeight < lowEndY ? minHeight : lowEndY;
		
		// Both gradients are recreated on every draw from the current point positions.
		upperGradient = new LinearGradient(0, highMiddleY, 0, minHeight, 0x33FFE3AC, 0x0DC68323, Shader.TileMode.CLAMP);
		highFillPaint.setShader(upperGradient);
		canvas.drawPath(highPath, highFillPaint);
		
		
		
		canvas.drawCircle(middleX, highMiddleY, dotRadius, highDotPaint);
					
		canvas.drawLine(0, highStartY, middleX, highMiddleY, highLinePaint);
		canvas.drawLine(middleX, highMiddleY, getWidth(), highEndY,
				highLinePaint);
		
		// area below the low line
		lowPath.reset();
		// This path is left open; filling it closes it back to the start point, covering
		// everything under the low line down to the bottom.
		lowPath.moveTo(0, lowStartY);
		lowPath.lineTo(0, getHeight());
		lowPath.lineTo(getWidth(), getHeight());
		lowPath.lineTo(getWidth(), lowEndY);
		lowPath.lineTo(getWidth() / 2, lowMiddleY);
		
		lowerGradient = new LinearGradient(0, lowMiddleY, 0, getHeight(), 0x33ACFFF5, 0x0023C6B2, Shader.TileMode.CLAMP);
		lowFillPaint.setShader(lowerGradient);
		
		canvas.drawPath(lowPath, lowFillPaint);
		
		canvas.drawCircle(middleX, lowMiddleY, dotRadius, lowDotPaint);
		canvas.drawText(lowTextStr, lowStartX, lowTextY, lowTextPaint);
		canvas.drawLine(0, lowStartY, middleX, lowMiddleY, lowLinePaint);
		canvas.drawLine(middleX, lowMiddleY, getWidth(), lowEndY, lowLinePaint);
		
		
		// Invalidating at the end of onDraw schedules another draw, so the view redraws
		// continuously while it is shown.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width uses the horizontal default and height the vertical default from measureSize.
		int width = measureSize(widthMode, widthSize, LinearLayout.HORIZONTAL);
		int height = measureSize(heightMode, heightSize, LinearLayout.VERTICAL);

		setMeasuredDimension(width, height);
	}

}
