/*
 * Stacks its children top to bottom as a vertically scrolling container with drag, fling, damped
 * overscroll and spring back, and draws its own fading scroll thumb. A child whose LayoutParams
 * set mOffViewId is laid out only down to the bottom of that inner view plus extraOffset, and
 * startAnimation animates extraOffset to expand or collapse it. onInterceptTouchEvent decides
 * between vertical scrolling and handing horizontal drags to requestView, onTouchEvent drags, and
 * the Scroller that computeScroll steps carries the fling and the spring back. dispatchDraw
 * advances expand/collapse animations each frame, writes their values into LayoutParams, requests
 * layout and shifts the scroll. contentHeight, rebuilt in onLayout, sets the scroll range used by
 * touch, fling and the thumb.
 */
package com.selravex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 类似ScrollView的滚动效果，且增加了开关式的内容区域动画
 *
 */
public class MScrollView extends ViewGroup {
	/**
	 * True from a fast release in onTouchEvent until computeScroll sees the Scroller finish; while
	 * true, computeScroll aborts once overscroll passes a sixth of the height and then springs
	 * back.
	 */
	private boolean flinging = false;

	/**
	 * Sum of laid-out child heights plus top and bottom padding; the normal scroll range is 0 to
	 * contentHeight - getHeight().
	 */
	private int contentHeight;

	/**
	 * Used for both fling and spring back, always started at Y 0, so its positions are relative
	 * and are applied as deltas through lastFlingY.
	 */
	private Scroller scroller;

	private float lastTouchX;
	private float lastTouchY;

	private Drawable thumbDrawable;
	// 滚动指示栏
	private boolean thumbNeeded = false;
	/**
	 * thumbNeeded is set by onLayout when content is taller than the view; thumbShown is set when
	 * a drag starts and cleared when the fade ends, and the thumb is drawn only when both hold.
	 */
	private boolean thumbShown = false;

	/**
	 * Stepped by hand in dispatchDraw rather than attached to a view; null leaves the thumb at
	 * full opacity.
	 */
	private Animation fadeAnimation;

	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	private static final int TOUCH_STATE_RESET = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * SCROLLING once vertical movement passes touchSlop, or at once on a down that arrives while
	 * the Scroller is still running.
	 */
	private int touchState = TOUCH_STATE_RESET;
	private VelocityTracker velocityTracker;
	/**
	 * Scroller Y already applied; reset to 0 before each fling or spring back because both start
	 * from 0.
	 */
	private int lastFlingY;

	// 交由可滑动的子view处理
	private boolean forwardingToRequestView = false;

	/**
	 * Kept for measureChild, which runs during onLayout when the parent's width spec is no longer
	 * passed in.
	 */
	private int measuredWidthSpec;

	// 是否正在动画处理
	private boolean animating = false;
	// 对某个view的动画
	private ArrayList<ScrollAnimation> animations = new ArrayList<ScrollAnimation>();
	// 动画的时候需要，存储上次值
	private int lastAnimOffset;

	// 当指定view存在滑动类容时
	private View requestView;

	private OnScrollListener scrollListener;

	/**
	 * Told of start in startAnimation and of end in dispatchDraw, both times with a null Animation
	 * argument.
	 */
	private android.view.animation.Animation.AnimationListener animationListener;

	/**
	 * Replaces the platform listener: it is only notified of down, up and cancel here and cannot
	 * consume events.
	 */
	private android.view.View.OnTouchListener touchListener;

	/**
	 * The track drawable comes from the scrollbarTrackVertical attribute; resource id -1 means
	 * none, and then no thumb is drawn at all.
	 */
	public MScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Clears the will-not-draw flag so onDraw is called for this group.
		super.setWillNotDraw(false);
		scroller = new Scroller(getContext());

		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.scrollbarTrackVertical });

		int drawableResId = a.getResourceId(0, -1);

		if (drawableResId != -1) {
			thumbDrawable = context.getResources().getDrawable(drawableResId);
		}

		a.recycle();

		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();

		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public MScrollView(Context context) {
		this(context, null, android.R.attr.mapViewStyle);
	}

	public MScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.mapViewStyle);
	}

	public void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 每次刷新重置内容时其偏移为0，并滚动ScrollView到顶部
	 */
	public void reset() {
		// Scrolls to the top and zeroes extraOffset on every child with mOffViewId, which
		// collapses them at the next layout; only an invalidate is posted, so bounds and
		// contentHeight are rebuilt when onLayout next runs.
		scrollTo(0, 0);

		// 重置所有子view偏移值
		int childrenCount = getChildCount();
		contentHeight = 0;

		for (int i = 0; i < childrenCount; i++) {
			View child = super.getChildAt(i);
			LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
			if (layoutParams.mOffViewId != 0) {
				layoutParams.extraOffset = 0;
			}
		}
		postInvalidate();
	}

	/**
	 * Advances any running animations first so child heights and scroll are updated before
	 * children are drawn, then draws the thumb, and invalidates again while anything is still
	 * moving.
	 */
	public void dispatchDraw(Canvas canvas) {
		boolean needMore = false;

		// 动画要实现的方法
		if (animating) {
			int animationsSize = animations.size();
			int lastView = -1;
			int lastDelta = 0;

			for (int animCount = 0; animCount < animationsSize; animCount++) {
				ScrollAnimation anim = animations.get(animCount);
				if (!anim.isFinished()) {
					ArrayList<ScrollFrame> frames = new ArrayList<ScrollFrame>();
					// Fills a fresh frames list with one value per target; returns false only when
					// the animation had already finished.
					boolean animUpdated = anim.computeFrames(getDrawingTime(), frames);

					if (animUpdated) {
						needMore = true;
						int size = frames.size();
						for (int i = 0; i < size; i++) {
							ScrollFrame frame = frames.get(i);
							lastView = frame.index;
							LayoutParams layoutParams = (LayoutParams) super.getChildAt(frame.index).getLayoutParams();
							layoutParams.extraOffset = (int) frame.value;

							// Change since the previous frame; opening from 0 with frame values 30
							// then 80 gives deltas 30 and 50.
							lastDelta = (int) frame.value - lastAnimOffset;
							lastAnimOffset = (int) frame.value;
						}
					}
				}
			}

			if (needMore) {
				// Makes onLayout lay the child out again at its new extraOffset height.
				requestLayout();
			} else {
				// 无更多动画，清理
				animations.clear();
				animating = false;

				if (animationListener != null)
					animationListener.onAnimationEnd(null);
			}
			if (needMore) {
				// 动画中调用scrollBy
				// 目的是不影响其它view的正常位置
				if (lastView != -1) {
					// 如果touch中显示不完全，调整
					View lastChild = getChildAt(lastView);
					LayoutParams layoutParams = (LayoutParams) lastChild.getLayoutParams();

					// Closing: if not scrolled, stay at 0; if the view's bottom edge is at or
					// above the child's collapsed bottom (its top plus the inner view's bottom),
					// pin that bottom to the view's bottom; otherwise scroll by the negative delta
					// with the shrinking content.
					if (lastDelta < 0) {
						// 关闭
						// 从上往下的滚动
						int itemBottomY = lastChild.getTop() + layoutParams.topOffset + layoutParams.offsetHeight;
						int showBottom = getScrollY() + getHeight();

						// 原有的滚动距离是否包括delta
						if (getScrollY() <= 0) {
							// 原来没滚动
							scrollTo(0, 0);
						} else if (showBottom <= itemBottomY) {
							// item会出屏幕，看不到
							scrollTo(0, itemBottomY - getHeight());
						} else {
							scrollBy(0, lastDelta);
						}
					} else {
						// Content shorter than the view does not scroll while opening.
						if (contentHeight - getHeight() < 0) {
							lastDelta = 0;
						}
						// 打开
						// 往下面滚
						if (lastDelta > 0 && getScrollY() >= lastChild.getTop() + layoutParams.topOffset) {
							scrollTo(0, lastChild.getTop() + layoutParams.topOffset);
						} else {
							scrollBy(0, lastDelta);
						}
					}
				} else {
					scrollBy(0, lastDelta);
				}
			}
		}

		super.dispatchDraw(canvas);

		// 滚动指示器
		if (thumbDrawable != null && thumbNeeded && thumbShown) {
			canvas.save();

			// Maps scroll position onto the free track; with height 1000 and content 4000 the
			// thumb is 250 tall, so scrollY 1500 of range 3000 gives offset 750 * 1500 / 3000 =
			// 375.
			int offset = (getHeight() - thumbDrawable.getBounds().height()) * getScrollY() / (contentHeight - getHeight());

			// Overscroll pins the thumb to the top or bottom of the track.
			if (getScrollY() < 0) {
				offset = 0;
			} else if (getScrollY() > contentHeight - getHeight()) {
				offset = getHeight() - thumbDrawable.getBounds().height();
			}

			// The canvas is in scrolled content coordinates, so scrollY is added to keep the thumb
			// inside the visible area.
			canvas.translate(0, getScrollY() + offset);

			Transformation transformation;

			if (fadeAnimation != null && !fadeAnimation.hasEnded()) {
				transformation = new Transformation();

				boolean update = fadeAnimation.getTransformation(getDrawingTime(), transformation);

				if (update) {
					needMore = true;
					thumbDrawable.setAlpha((int) (transformation.getAlpha() * 255));
				}

				// Once the fade ends the thumb stops being drawn until the next drag shows it
				// again.
				thumbShown = !fadeAnimation.hasEnded();
			}

			thumbDrawable.draw(canvas);

			canvas.restore();
		}

		if (needMore) {
			invalidate();
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only sizes this view from the specs; children are measured later, in onLayout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidthSpec = widthMeasureSpec;
	}

	/**
	 * 测量子view
	 * 
	 * @param view
	 */
	private void measureChild(View view) {
		// Width comes from the saved parent spec; a positive height is exact, while MATCH_PARENT
		// and WRAP_CONTENT both become UNSPECIFIED, so the child takes its natural height.
		LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

		int childWidthSpec = getChildMeasureSpec(measuredWidthSpec, 0, layoutParams.width);
		int childHeight = layoutParams.height;

		int childHeightSpec;

		if (childHeight > 0) {
			// fixed size
			childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		view.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Lays visible children one under another from the top padding, each at most the inner width
	 * wide; GONE children take no space and add nothing to contentHeight.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// ViewGroup默认onLayout方法不被实现
		int y = getPaddingTop();

		// 更新contentHeight
		int childCount = getChildCount();
		int childHeight;

		contentHeight = getPaddingTop();

		for (int i = 0; i < childCount; i++) {
			View child = super.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				measureChild(child);
				childHeight = child.getMeasuredHeight();

				int childWidth = child.getMeasuredWidth();
				LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
				layoutParams.measuredHeight = childHeight;

				// 更新其topOffset,bottomOffset
				if (layoutParams.mOffViewId != 0) {
					// getTop on the inner view is its position from the child's previous layout,
					// since the child is laid out only below.
					View hdView = child.findViewById(layoutParams.mOffViewId);
					if (hdView != null) {
						layoutParams.topOffset = hdView.getTop();
						layoutParams.offsetHeight = hdView.getMeasuredHeight();
						layoutParams.bottomOffset = hdView.getTop() + hdView.getMeasuredHeight();

						// Inner view top 20 and height 60 give bottomOffset 80: collapsed
						// (extraOffset 0) the child shows 80 pixels, fully open it shows its
						// measured height.
						childHeight = layoutParams.bottomOffset + layoutParams.extraOffset;
					}
				}

				if (childWidth > getWidth() - getPaddingLeft() - getPaddingRight()) {
					childWidth = getWidth() - getPaddingLeft() - getPaddingRight();
				}

				// 设置位置，使其填满区域
				child.layout(getPaddingLeft(), y, getPaddingLeft() + childWidth, y + childHeight);
				contentHeight += childHeight;
				y += childHeight;
			}
		}

		contentHeight += getPaddingBottom();

		thumbNeeded = false;
		if (thumbDrawable != null && contentHeight > getHeight()) {
			// Thumb height is getHeight() squared over contentHeight (height 1000 and content 4000
			// give 250), placed at the right edge at the drawable's intrinsic width.
			thumbDrawable
					.setBounds(getWidth() - thumbDrawable.getIntrinsicWidth(), 0, getWidth(), getHeight() - (contentHeight - getHeight()) * getHeight() / contentHeight);
			thumbNeeded = true;
		}
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			// Nulled after recycling so ensureVelocityTracker obtains a fresh tracker for the next
			// gesture.
			velocityTracker = null;
		}
	}

	public void setRequestXView(View view) {
		requestView = view;
	}

	/**
	 * Never intercepts during an animation; while forwarding it keeps the stream until up or
	 * cancel, and otherwise takes the stream once touchState leaves RESET.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (animating) {
			return false;
		}

		final int action = ev.getAction();

		if (forwardingToRequestView) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				forwardingToRequestView = false;
			}
			return true;
		} else {
			if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_RESET)
				return true;
		}

		float y = ev.getY();
		float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			forwardingToRequestView = false;
			lastTouchY = y;
			lastTouchX = x;
			// A down during a running fling or spring back is taken as scrolling, so it stops the
			// Scroller rather than reaching a child.
			touchState = scroller.isFinished() ? TOUCH_STATE_RESET : TOUCH_STATE_SCROLLING;

			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}

			velocityTracker.addMovement(ev);
			if (touchListener != null)
				touchListener.onTouch(this, ev);
			break;
		case MotionEvent.ACTION_CANCEL:
			recycleVelocityTracker();
			touchState = TOUCH_STATE_RESET;
			break;
		case MotionEvent.ACTION_MOVE:
			int yDiff = (int) Math.abs(y - lastTouchY);
			int xDiff = (int) Math.abs(x - lastTouchX);
			boolean yMoved = yDiff > touchSlop;
			boolean xMoved = xDiff > touchSlop;

			// Horizontal movement is checked first, so a drag past slop on both axes inside
			// requestView's area is forwarded; the area spans this view's full width from y 0 down
			// to the bottom derived from requestView's visible rectangle.
			if (xMoved && requestView != null) {
				Rect bounds = new Rect();
				requestView.getLocalVisibleRect(bounds);
				if (bounds.top < 0)
					bounds.bottom = bounds.top + bounds.height();
				else
					bounds.bottom = bounds.height();
				bounds.left = 0;
				bounds.right = getWidth();
				bounds.top = 0;
				if (bounds.contains((int) x, (int) y)) {
					forwardingToRequestView = true;
					return true;
				}
			}

			// Vertical drag begins: any fade is dropped and the thumb is shown at full alpha.
			if (yMoved) {
				lastTouchY = y;
				touchState = TOUCH_STATE_SCROLLING;
				if (thumbDrawable != null) {
					fadeAnimation = null;
					thumbDrawable.setAlpha(0xFF);
					thumbShown = true;
				}

			}
			ensureVelocityTracker();
			velocityTracker.addMovement(ev);
			break;
		case MotionEvent.ACTION_UP:
			recycleVelocityTracker();
			touchState = TOUCH_STATE_RESET;
			break;
		}

		// Returning true hands later events to onTouchEvent instead of the children.
		return touchState != TOUCH_STATE_RESET;
	}

	/**
	 * While forwarding, events go straight to requestView in this view's coordinates; otherwise
	 * every event feeds the velocity tracker and the method always reports it consumed.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (forwardingToRequestView) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				recycleVelocityTracker();
				forwardingToRequestView = false;
			}
			return requestView.onTouchEvent(ev);
		}

		ensureVelocityTracker();
		velocityTracker.addMovement(ev);

		float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (touchListener != null)
				touchListener.onTouch(this, ev);
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			flinging = false;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_SCROLLING) {
				if (!thumbShown && thumbDrawable != null) {
					fadeAnimation = null;
					thumbDrawable.setAlpha(0xFF);
					thumbShown = true;
				}

				// Positive when the finger moves up, which scrolls content up.
				int deltaY = (int) (lastTouchY - y);
				lastTouchY = y;

				// Drag further out of range is damped by 1 - overscroll / (height / 2): height 800
				// and scrollY -100 give 0.75, so a -20 drag moves -15, and at half the height drag
				// stops.
				if (getScrollY() < 0) {
					if (deltaY < 0) {
						// 拖动到头了
						float value = (float) Math.abs(getScrollY()) / (getHeight() / 2);
						value = (1f - value);
						deltaY = (int) (deltaY * value);
					}
				} else if (getScrollY() > contentHeight - getHeight()) {
					// 拖到尾了
					if (deltaY > 0) {
						// Past the end, overscroll is measured from max(0, contentHeight -
						// height), so short content counts from 0.
						float value = (float) Math.abs(Math.max(0, contentHeight - getHeight()) - getScrollY()) / (getHeight() / 2);
						value = (1f - value);
						deltaY = (int) (deltaY * value);
					}
				}

				scrollBy(0, deltaY);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			recycleVelocityTracker();
			touchState = TOUCH_STATE_RESET;
			if (touchListener != null)
				touchListener.onTouch(this, ev);
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity in pixels per second, capped at the maximum; the fling uses the negated
				// velocity because content moves against the finger, within relative bounds of
				// plus or minus 8000.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityY = (int) velocityTracker.getYVelocity();

				if (Math.abs(velocityY) > minFlingVelocity) {
					lastFlingY = 0;
					flinging = true;
					scroller.fling(0, lastFlingY, 0, -velocityY, 0, 0, -8000, 8000);
				} else {
					// A slow release only springs back if the view is out of range.
					springBack();
				}
			}
			recycleVelocityTracker();
			touchState = TOUCH_STATE_RESET;
			if (touchListener != null)
				touchListener.onTouch(this, ev);
			break;
		}

		// Keeps computeScroll running for the Scroller.
		postInvalidate();

		return true;
	}

	/**
	 * Reports the scroll position on every call, even when unchanged, then applies Scroller
	 * movement; after an overscroll abort, the next call sees the finished Scroller and springs
	 * back.
	 */
	public void computeScroll() {
		if (scrollListener != null)
			scrollListener.onScrollChanged(this, getScrollX(), getScrollY());
		if (scroller.computeScrollOffset()) {
			// Height 600 and content 2000 abort the fling once scrollY exceeds 1500 or falls below
			// -100.
			if (flinging && getChildCount() > 0 && (getScrollY() > contentHeight - getHeight() + getHeight() / 6 || getScrollY() < -getHeight() / 6)) {
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
			} else {
				// Applied as a delta on top of the current scroll, so movement from drags or
				// animations is kept.
				int delta = scroller.getCurrY() - lastFlingY;
				lastFlingY = scroller.getCurrY();
				scrollTo(0, delta + getScrollY());
			}
			postInvalidate();
			return;
		}

		if (flinging && scroller.isFinished()) {
			flinging = false;
			springBack();
		}
	}

	/**
	 * Above the top, or with content shorter than the view, scrolls back to 0; past the end, back
	 * to contentHeight - height; in range, no scroll starts; each lasts 800 ms, and the thumb then
	 * fades over 500 ms.
	 */
	private void springBack() {
		lastFlingY = 0;

		if (getScrollY() >= 0 && contentHeight >= getHeight()) {
			if (getScrollY() > contentHeight - getHeight()) {
				scroller.startScroll(0, 0, 0, contentHeight - getHeight() - getScrollY(), 800);
			}
		} else {
			scroller.startScroll(0, 0, 0, -getScrollY(), 800);
		}

		if (thumbDrawable != null && thumbNeeded) {
			fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
			fadeAnimation.setDuration(500L);
			fadeAnimation.startNow();
			thumbShown = true;
			invalidate();
		}

		postInvalidate();
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int count = getChildCount();

		// Marks existing children clickable and focusable as the addView overloads do; calls
		// passing the platform LayoutParams type reach ViewGroup directly, since two of those
		// overloads take this class's LayoutParams.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.setClickable(true);
			child.setFocusable(true);
		}
	}

	public void addView(View child, int width, int height) {
		child.setClickable(true);
		child.setFocusable(true);
		super.addView(child, width, height);
	}

	public void addView(View child, int index, LayoutParams params) {
		child.setClickable(true);
		child.setFocusable(true);
		super.addView(child, index, params);
	}

	public void addView(View child, int index) {
		child.setClickable(true);
		child.setFocusable(true);
		super.addView(child, index);
	}

	public void addView(View child, LayoutParams params) {
		child.setClickable(true);
		child.setFocusable(true);
		super.addView(child, params);
	}

	public void addView(View child) {
		child.setClickable(true);
		child.setFocusable(true);
		super.addView(child);
	}

	/**
	 * Other params are converted by generateLayoutParams, which keeps only width and height, so
	 * mOffViewId is 0 afterwards.
	 */
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Only standard width and height come from XML; mOffViewId has to be set in code.
		return new LayoutParams(getContext(), attrs);
	}

	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * 判断指定view显示是否完全
	 * 
	 * @param child
	 * @return
	 */
	public boolean isFullVisible(View child) {
		// Checks laid-out height against full measured height, so it tells whether a child is
		// fully expanded, not whether it is on screen; returns false for a view that is not a
		// direct child.
		int index = this.indexOfChild(child);

		if (index == -1) {
			return false;
		}

		LayoutParams lp = (LayoutParams) child.getLayoutParams();

		if (lp == null) {
			return false;
		}

		// 判断本身是否完全显示
		if (child.getBottom() - child.getTop() >= lp.measuredHeight) {
			return true;
		}

		return false;
	}

	/**
	 * 挂载动画,使用scrollBy，因此对于可设定值的view，可能会相差一些。
	 * 如果需要设定精确值，请先关闭（show=false) 然后改变值，然后打开（show=true）。
	 * 
	 * @param child
	 *            必须是直接子view
	 * @param show
	 *            true:开启，false:关闭
	 * @param measureFirst
	 *            高度为0时是否先测量并布局该view
	 */
	public void startAnimation(View child, boolean show, boolean measureFirst) {
		// Default duration is 300 ms.
		startAnimation(child, show, 300, measureFirst);
	}

	public void startAnimation(View child, boolean show) {
		startAnimation(child, show, 300, false);
	}

	/**
	 * 对指定子view进行展开/收起动画
	 * 
	 * @param child
	 *            必须是直接子view
	 * @param show
	 *            true:开启，false:关闭
	 * @param duration
	 *            动画时长（毫秒）
	 */
	public void startAnimation(View child, boolean show, long duration) {
		startAnimation(child, show, duration, false);
	}

	/**
	 * Ignored while any animation runs; returns early if the child is already open (height at
	 * least measuredHeight) or closed (height at most bottomOffset), then animates extraOffset
	 * between 0 and measuredHeight - bottomOffset, for example 0 to 220 for measured 300 and
	 * bottomOffset 80.
	 */
	public void startAnimation(View child, boolean show, long duration, boolean alwaysMeasure) {
		// 如果在动画状态，不处理
		if (animating) {
			return;
		}
		int index = this.indexOfChild(child);

		if (index == -1) {
			return;
		}

		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		if (lp == null) {
			return;
		}

		int height = child.getBottom() - child.getTop();

		// A child laid out at zero height is measured and laid out at the top padding, as in
		// onLayout, so the open and closed checks have real values; its position is corrected at
		// the next onLayout.
		if (alwaysMeasure && height == 0) {
			// 测量子view
			measureChild(child);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			lp.measuredHeight = childHeight;

			// 更新其topOffset,bottomOffset
			if (lp.mOffViewId != 0) {
				View hdView = child.findViewById(lp.mOffViewId);
				if (hdView != null) {
					lp.topOffset = hdView.getTop();
					lp.offsetHeight = hdView.getMeasuredHeight();
					lp.bottomOffset = hdView.getTop() + hdView.getMeasuredHeight();

					childHeight = lp.bottomOffset + lp.extraOffset;
				}
			}

			int y = getPaddingTop();

			if (childWidth > getWidth() - getPaddingLeft() - getPaddingRight()) {
				childWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			}

			// 设置位置，使其填满区域
			child.layout(getPaddingLeft(), y, getPaddingLeft() + childWidth, y + childHeight);
			height = child.getBottom() - child.getTop();
		}

		if (show && height >= lp.measuredHeight) {
			return;
		}

		if (!show && height <= lp.bottomOffset) {
			return;
		}

		ArrayList<ScrollTarget> animTargets = new ArrayList<ScrollTarget>();

		ScrollTarget target = new ScrollTarget();

		if (show) {
			target.from = 0;
			target.to = lp.measuredHeight - lp.bottomOffset;
		} else {
			target.from = lp.measuredHeight - lp.bottomOffset;
			target.to = 0;
		}

		// Seeded with the start value so the first frame's delta is measured from the child's
		// current state.
		lastAnimOffset = (int) target.from;

		target.index = index;
		animTargets.add(target);

		ScrollAnimation anim = new ScrollAnimation(animTargets);
		anim.setDuration(duration);
		anim.start();
		animations.add(anim);
		// Blocks interception and further startAnimation calls until dispatchDraw sees no more
		// updates.
		animating = true;
		postInvalidate();

		if (animationListener != null)
			animationListener.onAnimationStart(null);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setAnimationListener(android.view.animation.Animation.AnimationListener listener) {
		animationListener = listener;
	}
	
	public void setOnTouchListener(android.view.View.OnTouchListener l) {
		touchListener = l;
	}

	/**
	 * Does not call the platform method, so the platform scrollbars are not awakened; this view
	 * draws its own thumb.
	 */
	protected boolean awakenScrollBars() {
		return true;
	}

	public static interface OnScrollListener {
		public void onScrollChanged(MScrollView scrollView, int l, int t);
	}

	/**
	 * measuredHeight is the child's full height; topOffset, offsetHeight and bottomOffset place
	 * the mOffViewId view inside it; extraOffset is shown below bottomOffset, 0 when collapsed.
	 */
	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {

		/**
		 * 用于计算收起高度的子view的id，为0时不做偏移处理
		 */
		public int mOffViewId;

		int measuredHeight;
		int topOffset;
		int bottomOffset;
		int extraOffset;

		int offsetHeight;

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	/**
	 * Child index plus start and end values of its extraOffset.
	 */
	private class ScrollTarget {
		public int index;
		public float from;
		public float to;
	}

	private class ScrollFrame {
		public int index;
		public float value;
	}

	/**
	 * 滚动指定值动画
	 *
	 */
	private class ScrollAnimation {
		private long duration = 500;
		/**
		 * -1 until the first frame records the start.
		 */
		private long startTime = -1;
		private long startOffset = 0;
		private boolean finished = true;

		private ArrayList<ScrollTarget> targets;
		private MScrollView owner;

		public ScrollAnimation(ArrayList<ScrollTarget> targets) {
			owner = MScrollView.this;
			this.targets = targets;
		}

		/**
		 * 设定窗口时间
		 * 
		 * @param durationMillis
		 */
		public final void setDuration(long durationMillis) {
			duration = durationMillis;
		}

		/**
		 * 开始生效
		 */
		public final void start() {
			startTime = -1;
			finished = false;
		}

		public final boolean isFinished() {
			return finished;
		}

		/**
		 * Before the start it emits the from values; at or past the duration it emits the to
		 * values and marks itself finished; in between it eases.
		 */
		public final boolean computeFrames(long currentTime, ArrayList<ScrollFrame> frames) {
			if (finished) {
				return false;
			}

			if (startTime == -1) {
				startTime = currentTime;
			}

			if (currentTime - startTime < 0) {
				int targetSize = targets.size();
				for (int i = 0; i < targetSize; i++) {
					ScrollTarget target = targets.get(i);
					ScrollFrame frame = owner.new ScrollFrame();
					frame.value = target.from;
					frame.index = target.index;
					frames.add(frame);
				}
				return true;
			}

			float normalizedTime = ((float) (currentTime - startTime)) / duration;

			boolean expired = normalizedTime >= 1.0f;
			normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);

			if (expired) {
				int targetSize = targets.size();
				for (int i = 0; i < targetSize; i++) {
					ScrollTarget target = targets.get(i);
					ScrollFrame frame = owner.new ScrollFrame();
					frame.value = target.to;
					frame.index = target.index;
					frames.add(frame);
				}
				finished = true;
				return true;
			}

			if (normalizedTime >= 0.0f && normalizedTime <= 1.0f) {
				int targetSize = targets.size();
				for (int i = 0; i < targetSize; i++) {
					ScrollTarget target = targets.get(i);
					float factor = target.to - target.from;
					ScrollFrame frame = owner.new ScrollFrame();
					normalizedTime = normalizedTime + 1;
					// (cos((t + 1) * pi)) / 2 + 0.5 equals (1 - cos(t * pi)) / 2, slow at both
					// ends: t 0.25 gives about 0.146, so 0 to 220 yields about 32.
					normalizedTime = (float) (Math.cos(normalizedTime * Math.PI) / 2) + 0.5f;
					frame.value = factor * normalizedTime + target.from;
					frame.index = target.index;
					frames.add(frame);
				}
				return true;
			}

			return true;
		}
	}
}
