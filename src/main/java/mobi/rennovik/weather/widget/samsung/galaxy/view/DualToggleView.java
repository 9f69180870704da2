/*
 * Abstract two-option toggle drawn as a rounded rectangle, with a highlighted half that slides
 * between the two labels. Subclasses supply the two values, their labels and the starting value. A
 * single tap on the unselected half stores a pending value and invalidates. The next onDraw stamps
 * a start time, later frames animate over 300 ms and keep invalidating, and only the final frame
 * commits the value and notifies the listener. Values are compared with ==, so getFirst, getSecond
 * and getDefault must return the same instances each time.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;

public abstract class DualToggleView<T> extends View implements GestureDetector.OnGestureListener {

	private GestureDetectorCompat gestureDetector;
	private int centerX;
	private int viewWidth;
	private int viewHeight;
	private int centerY;
	private Paint backgroundPaint;
	private Paint selectedPaint;
	private Paint unselectedTextPaint;
	private Paint selectedTextPaint;
	private long animationStartTime;
	private int cornerThreshold;
	private int cornerRadius;
	private T pendingValue;
	private T currentValue;
	private OnSwitchListener switchListener;

	public DualToggleView(Context context) {
		super(context);

		// Software rendering is used because onDraw clips with clipPath, which
		// hardware-accelerated canvases do not support on older platform versions.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		gestureDetector = new GestureDetectorCompat(getContext(), this);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		backgroundPaint = new Paint();
		selectedPaint = new Paint();
		unselectedTextPaint = new Paint();
		selectedTextPaint = new Paint();

		// Being clickable makes the view itself consume ACTION_DOWN even though onDown returns
		// false. That keeps the rest of the gesture coming to the touch listener and detector, so
		// onSingleTapUp can fire.
		setClickable(true);

		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(getResources().getColor(R.color.temperature_unit_bg));

		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(getResources().getColor(R.color.dialog_primary_color));
		
		unselectedTextPaint.setAntiAlias(true);
		unselectedTextPaint.setTextSize(DensityUtils.spToPx(getContext(), 16f));
		unselectedTextPaint.setColor(Color.parseColor("#989898"));
		
		selectedTextPaint.setAntiAlias(true);
		selectedTextPaint.setTextSize(DensityUtils.spToPx(getContext(), 16f));
		selectedTextPaint.setColor(Color.parseColor("#FAFAFA"));
		
		// A value of -1 means no animation is running; any positive value is the start time in
		// milliseconds.
		animationStartTime = -1;
		// The radius is in raw pixels, not dp. The rounded clip is applied only when both sides
		// exceed twice the radius.
		cornerRadius = 8;
		cornerThreshold = cornerRadius * 2;
		
		currentValue = getDefault();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		T newValue = optionAt(event);
		
		boolean consume = false;
		// Taps are ignored while an animation is pending and when they land on the half that is
		// already selected.
		if (pendingValue == null && currentValue != newValue) {
			pendingValue = newValue;
			consume = true;
			invalidate();
		}
		return consume;
	}
	
	private T optionAt(MotionEvent event) {
		
		// Taps left of the centre select the first option; a tap exactly on the centre selects the
		// second.
		if (centerX > event.getX()) {
			return getFirst();
		} else {
			return getSecond();
		}
	}
	

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

		// A zero size is ignored, so the previous dimensions and centre stay in use.
		if (width > 0 && height > 0) {
			this.viewWidth = width;
			this.centerX = this.viewWidth / 2;
			this.viewHeight = height;
			this.centerY = this.viewHeight / 2;
		}
	}

	/**
	 * 必须重写获取当前开关的值，左边还是右边
	 */
	protected abstract T getDefault();
	
	protected abstract T getFirst();

	protected abstract T getSecond();

	protected abstract String getFirstString();

	protected abstract String getSecondString();

	
	/**
	 * Clips to a half-width window shifted by progress times centerX. With a width of 200,
	 * progress 0 keeps 0..100, 1 keeps 100..200, and 0.5 keeps 50..150.
	 */
	private void clipForProgress(Canvas canvas, float progress) {
		float translate = centerX * progress;
		canvas.clipRect(0 + translate, 0, centerX + translate, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (viewWidth > cornerThreshold  && viewHeight > cornerThreshold) {
			Path path = new Path();
			path.moveTo(cornerRadius, 0);
			path.lineTo(viewWidth - cornerRadius, 0);
			path.arcTo(new RectF(viewWidth - cornerRadius, 0, viewWidth, cornerRadius),
			           270, 90, false);
			
			path.lineTo(viewWidth, viewHeight - cornerRadius);
			path.arcTo(new RectF(viewWidth - cornerRadius,
			                     viewHeight - cornerRadius, viewWidth, viewHeight),
			           0, 90, false);
			
			path.lineTo(cornerRadius, viewHeight);
			path.arcTo(new RectF(0, viewHeight - cornerRadius,
			                     cornerRadius, viewHeight),
			           90, 90, false);
			
			path.lineTo(0, cornerRadius);
			path.arcTo(new RectF(0, 0, cornerRadius, cornerRadius),
			           180, 90, false);
			
			canvas.clipPath(path);	
		}
		
	
		
		// The background and grey labels are drawn over the full view; the highlighted half is
		// painted over them after the progress clip.
		canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);

		float textWidth1 = unselectedTextPaint.measureText(getFirstString()) / 2f;
		float textWidth2 = unselectedTextPaint.measureText(getSecondString()) / 2f;
		
		// Labels are centred at one and three quarters of the width, with the baseline at two
		// thirds of the height.
		canvas.drawText(getFirstString(), centerX / 2 - textWidth1,
		                viewHeight * 2 / 3,
		                unselectedTextPaint);
		canvas.drawText(getSecondString(), viewWidth * 3 / 4 - textWidth2,
		                viewHeight * 2 / 3,
		                unselectedTextPaint);

		// Saving here lets restore drop the progress clip; the rounded path clip set earlier stays
		// for the rest of this draw.
		canvas.save();

		boolean needInvalidate = false;
		if (animationStartTime > 0) {
			long now = System.currentTimeMillis();
			// Progress is the elapsed fraction of 300 ms. A negative value (clock moved back) or a
			// value past 1 ends the animation at full progress.
			float progress = 1f * (now - animationStartTime) / 300f;
			boolean finished = false;
			if (progress < 0 || progress > 1) {
				finished = true;
				progress = 1f;
			}
			
			// Moving to the first option reverses progress so the highlight slides right to left;
			// for example, 0.25 becomes 0.75.
			if (pendingValue == getFirst()) {
				progress = 1f - progress;
			}

			clipForProgress(canvas, progress);
			// Only the final frame commits the pending value, clears it so new taps are accepted
			// again, and notifies the listener.
			if (finished) {
				animationStartTime = -1;
				currentValue = pendingValue;
				pendingValue = null;
				if (switchListener != null) {
					switchListener.onSwitched(this.currentValue);
				}
				
			} else {
				needInvalidate = true;
			}
		} else {
			if (currentValue == getFirst()) {
				clipForProgress(canvas, 0f);
			} else {
				clipForProgress(canvas, 1f);
			}

			// The frame right after a tap still draws the old position; it only stamps the start
			// time and requests the frame where sliding begins.
			if (pendingValue != null) {
				animationStartTime = System.currentTimeMillis();
				needInvalidate = true;
			}
		}

		// The full rectangle is clipped to the highlighted window, so the selected colour and the
		// light labels appear only inside it.
		canvas.drawRect(0, 0, viewWidth, viewHeight,
		                selectedPaint);
		canvas.drawText(getFirstString(), centerX / 2 - textWidth1,
		                viewHeight * 2 / 3,
		                selectedTextPaint);
		canvas.drawText(getSecondString(), viewWidth * 3 / 4 - textWidth2,
		                viewHeight * 2 / 3,
		                selectedTextPaint);

		canvas.restore();
		
		if (needInvalidate) {
			invalidate();
		}
	}
	
	/**
	 * Sets the value immediately, with no animation and no listener call, and leaves any pending
	 * value untouched.
	 */
	public void setSwitch(T value) {
		this.currentValue = value;
		invalidate();
	}
	
	public void setSwitchListener(OnSwitchListener switchListener) {
		this.switchListener = switchListener;
	}
	
	public interface OnSwitchListener<T> {
		void onSwitched(T value);
	}
}
