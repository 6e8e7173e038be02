/*
 * Loading spinner that draws two differently coloured arcs on opposite sides of a circle, rotating
 * them while their length grows and shrinks. While animating, each onDraw advances the state and
 * posts a delayed message; the main-thread handler turns that message into the next invalidate,
 * forming a redraw loop. start fades in and kicks off the loop; stop fades out, and the loop ends
 * when the fade clears animating.
 */
package com.media.zatashima.studio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.filters.AppUtils;
import app.filters.DisplayUtils;

import resources.Attrs;
import app.resources.Colors;
import app.resources.Dimens;
import app.resources.values.Integers;

public class RotateLoading extends View {
	private final Paint paint = new Paint();
	private final RectF arcBounds = new RectF();
	private float arcLength;
	private final int primaryColor;
	private final int secondaryColor;
	/**
	 * Each message clears every queued message before invalidating, so several sends in one frame
	 * collapse into one redraw.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			removeCallbacksAndMessages(null);
			invalidate();
		}
	};

	/**
	 * The start angles are 180 degrees apart and both advance by the same step, so the arcs stay
	 * opposite each other.
	 */
	private int firstArcStart = 10;
	private int secondArcStart = 190;
	private boolean expanding = true;
	private final int strokeWidth;
	private boolean animating = false;
	private ObjectAnimator fadeOutAnim;

	public RotateLoading(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		strokeWidth = getResources().getDimensionPixelSize(Dimens.loadingStrokeWidth);
		// Without attributes the default colours apply and the spinner starts animating; with
		// attributes, autoStart defaults to true.
		if (attrs == null) {
			primaryColor = AppUtils.getColor(getContext(), Colors.loadingPrimary);
			secondaryColor = AppUtils.getColor(getContext(), Colors.loadingSecondary);
			animating = true;
		}
		else {
			TypedArray ta = context.obtainStyledAttributes(attrs, Attrs.RotateLoading);
			primaryColor = ta.getColor(Attrs.RotateLoading_primaryColor, AppUtils.getColor(context, Colors.loadingPrimary));
			secondaryColor = ta.getColor(Attrs.RotateLoading_secondaryColor, AppUtils.getColor(context, Colors.loadingSecondary));
			animating = ta.getBoolean(Attrs.RotateLoading_autoStart, true);	// start animation immediately if true
			AppUtils.recycleArray(ta);
		}

		paint.setColor(primaryColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void fadeIn() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0.f, 1.f);
		anim.setDuration(getResources().getInteger(Integers.fadeDuration));
		anim.start();
	}

	private void fadeOut() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1.f, 0.f);
		if (fadeOutAnim != null) {
			fadeOutAnim.cancel();
		}
		fadeOutAnim = anim;
		anim.setDuration(getResources().getInteger(Integers.fadeDuration));
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}
		});
		anim.start();
	}

	/**
	 * animating is set only after the pending fade-out is cancelled. Cancelling also runs its end
	 * listener, which clears animating, so the later assignment wins.
	 */
	public void start() {
		if (fadeOutAnim != null) {
			fadeOutAnim.cancel();
			fadeOutAnim = null;
		}
		fadeIn();
		animating = true;

		handler.sendEmptyMessage(0);
	}

	/**
	 * animating stays true while the fade runs, so the arcs keep spinning as they fade. The fade's
	 * end listener clears it, and the next onDraw stops scheduling.
	 */
	public void stop() {
		fadeOut();

		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// remove any pending events
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Returning before any send leaves no message queued, which ends the redraw loop.
		if (! animating) {
			return; // prevent animation update
		}

		paint.setColor(primaryColor);
		canvas.drawArc(arcBounds, firstArcStart, arcLength, false, paint);

		paint.setColor(secondaryColor);
		canvas.drawArc(arcBounds, secondArcStart, arcLength, false, paint);

		// advance both arcs
		int delta = 10;
		firstArcStart += delta;
		secondArcStart += delta;
		if (firstArcStart > 360) {
			firstArcStart -= 360;
		}
		if (secondArcStart > 360) {
			secondArcStart -= 360;
		}

		// update arcLength variable
		if (expanding && arcLength < 160) {
			// Growing by 2.5 from 10 reaches exactly 160 after 60 frames, and shrinking by 5
			// returns to 10 after 30, so the exact equality checks below are hit.
			arcLength += 2.5;
			handler.sendEmptyMessageDelayed(0, 15);
		}
		else if (! expanding && arcLength > 10) {
			arcLength -= 5;
			handler.sendEmptyMessageDelayed(0, 15);
		}

		if (arcLength == 160 || arcLength == 10) {
			expanding = !expanding;
			handler.sendEmptyMessageDelayed(0, 15);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// When stopped, a resize resets the arc to its minimum length of 10, so the next start
		// grows from there.
		if (! animating) {
			arcLength = 10;
		}

		// Half the stroke width is inset so the stroke's outer edge stays inside the view, and 8
		// dp more of padding is added below.
		float inset = strokeWidth / 2f;
		arcBounds.set(inset, inset, w - inset, h - inset);

		// keep the arcs away from the edges
		int padding = DisplayUtils.dpToPx(getContext(), 8f);
		arcBounds.inset(padding, padding);
	}
}
