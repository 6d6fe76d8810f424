/*
 * Single-thumb slider whose position is kept as a fraction in normalizedValue, between 0 and 1,
 * and mapped to the range minValue..maxValue only when read or reported. The constructor reads
 * colors, range and thumb bitmaps from styled attributes, and the thumb size sets the bar
 * thickness and side padding. onTouchEvent tracks one active pointer, turns its x into a fraction
 * through updateFromTouch, and reports the mapped value to the listener on lift-up and,
 * optionally, while dragging. onDraw paints a grey bar with a highlighted span running from the
 * position of value 0 to the thumb.
 */
package com.welritia.picturesque.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welritia.picturesque.R;


public class SeekDoubleRange extends View{

    public final int inactiveColor;
    public final int activeColor;
    /**
     * Range ends; they default to -100 and 100 when the attributes are absent.
     */
    public double minValue, maxValue;


    /**
     * Thumb position as a fraction of the bar, where 0 is the left end and 1 is the right end.
     */
    public double normalizedValue = 0;
    /**
     * Static, so every instance shares it; onDraw sets its color before each rectangle.
     */
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public static final int highlightColor = Color.argb(0xFF, 0x33, 0xB5, 0xE5); //holo blue light.


    /**
     * These four sizes are fixed in the constructor from the unpressed thumb bitmap.
     */
    public final float thumbHalfWidth;
    public final float thumbHalfHeight;
    public final float barHalfHeight;
    public final float horizontalPadding;


    public final Bitmap thumbBitmap;
    public final Bitmap pressedThumbBitmap;
    public boolean isThumbPressed;


    /**
     * When true, each move with the thumb pressed reports the value, not just the lift-up.
     */
    public boolean notifyWhileDragging = true;


    public final float thumbWidth;


    /**
     * Holds INVALID_POINTER_ID until a down event assigns the id of the pointer being followed.
     */
    public int activePointerId = INVALID_POINTER_ID;
    private static final int INVALID_POINTER_ID = 255;

    /**
     * X position where the current touch started; ACTION_MOVE measures drag distance from it.
     */
    public float touchX;
    /**
     * Minimum horizontal travel before a press on the thumb counts as a drag.
     */
    public int touchSlop;
    public boolean isDragging;

    public OnValueChangedListener listener;

    /**
     * Receives the mapped value, not the fraction.
     */
    public interface OnValueChangedListener{
        //seekBar and new value;
        void onValueChanged(SeekDoubleRange seekBar, double value);
    }

    public SeekDoubleRange(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekDoubleRange, 0, 0);
        // If the thumb drawable is not a BitmapDrawable, the cast below throws.
        Drawable thumb = a.getDrawable(4);
        if(thumb == null){
            thumb = getResources().getDrawable(R.drawable.thumb);
        }

        thumbBitmap = ((BitmapDrawable)thumb).getBitmap();

        thumb = a.getDrawable(5);
        if(thumb == null){
            thumb = getResources().getDrawable(R.drawable.thumb);
        }

        pressedThumbBitmap = ((BitmapDrawable)thumb).getBitmap();

        // Attribute index 3 supplies the minimum and index 2 the maximum.
        minValue = a.getFloat(3,-100);
        maxValue = a.getFloat(2,100);


        inactiveColor = a.getColor(0, Color.GRAY);
        activeColor = a.getColor(1,highlightColor);

        a.recycle();

        thumbWidth = thumbBitmap.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbBitmap.getHeight();

        // onDraw uses this value as the full bar thickness; e.g. a 40 px thumb gives
        // thumbHalfHeight 20 and a 6 px bar.
        barHalfHeight = 0.3f * thumbHalfHeight;
        // Insetting the bar by half a thumb keeps the thumb fully inside the view at fractions 0
        // and 1.
        horizontalPadding = thumbHalfWidth; //actually thumb mid point...

        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    private void setNormalizedValue(double normalizedValue) {
        // Only the lower bound is enforced here; updateFromTouch already caps the value at 1.
        this.normalizedValue = Math.max(0, normalizedValue);
        invalidate();
    }

    public final float valueToX(double normalized){
        // With width 200 and padding 10, fraction 0.5 maps to 10 + 0.5 * 180 = 100.
        return (float) (horizontalPadding + normalized * (getWidth() - 2 * horizontalPadding));
    }


    public final void updateFromTouch(MotionEvent event) {
        int index = event.findPointerIndex(activePointerId);
        float x = event.getX(index);
        float width = getWidth();
        float threshold = 2*horizontalPadding;
        double n;

        // A view no wider than two paddings has no usable bar, so this avoids a zero or negative
        // divisor.
        if( width <= threshold ){
            n = 0.0d;
        }
        else{
            // Inverse of valueToX: x 55, padding 10 and width 200 give 45 / 180 = 0.25, then the
            // result is clamped to 0..1.
            n = (x - horizontalPadding) / (width - threshold);
            n = Math.min(1, Math.max(0, n));
        }

        setNormalizedValue(n);
    }

    public final double valueToNormalized(double value) {
        if (0 == maxValue - minValue) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // With min -100 and max 100, value 0 gives 0.5 and value -50 gives 0.25.
        return (value - minValue) / (maxValue - minValue);
    }

    public final double normalizedToValue(double normalized) {
        return minValue + normalized * (maxValue - minValue);
    }

    public int getMaxValue(){
        return (int)maxValue;
    }

    public int getMinValue(){
        return (int)minValue;
    }

    public int getProgress(){
        double n =  normalizedToValue(normalizedValue);
        // The cast truncates toward zero, so -50.5 reports -50.
        return (int)n;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers a bar of thickness barHalfHeight; height 40 and thickness 6 give top 17 and
        // bottom 23.
        float top = 0.5f * (getHeight() - barHalfHeight);
        float bottom=  0.5f * (getHeight() + barHalfHeight);
        RectF rect = new RectF(horizontalPadding, top, getWidth() - horizontalPadding, bottom);
        paint.setColor(inactiveColor);
        canvas.drawRect(rect, paint);

        // Orders the edges so left stays below right whether the thumb sits left or right of value
        // 0.
        if(valueToX(valueToNormalized(0)) < valueToX(normalizedValue)){
            rect.left = valueToX(valueToNormalized(0));
            rect.right = valueToX(normalizedValue);
        }else{
            rect.right = valueToX(valueToNormalized(0));
            rect.left = valueToX(normalizedValue);
        }


        paint.setColor(activeColor);
        canvas.drawRect(rect, paint);

        float x = valueToX(normalizedValue);
        canvas.drawBitmap(isThumbPressed? pressedThumbBitmap : thumbBitmap,
                x - thumbHalfWidth, 0.5f * getHeight() - thumbHalfHeight, paint);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width used when the parent gives no width constraint.
        int width = 200;

        if(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED){
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int height = thumbBitmap.getHeight();

        if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED){
            // Height is the thumb height, shrunk if the parent allows less.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled())
            return false;

        int pointerIndex;

        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // Follows the newest pointer, the last in the event.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                touchX = event.getX(pointerIndex);

                // The press counts only if it lands within half a thumb width of the thumb center.
                if(Math.abs(touchX - valueToX(normalizedValue)) <= thumbHalfWidth)
                    isThumbPressed = true;
                else
                    isThumbPressed = false;

                if(isThumbPressed == false){
                    // A press off the thumb goes to the default View handling, and its result is
                    // returned.
                    return super.onTouchEvent(event);
                }

                setPressed(true);
                invalidate();
                isDragging = true;
                // The thumb jumps straight to the touch, with no slop wait on a direct press.
                updateFromTouch(event);

                if(getParent() != null){
                    // Stops a scrolling parent from taking over the gesture while the thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                if(isDragging){
                    updateFromTouch(event);
                    isDragging = false;
                    setPressed(false);

                }else{
                    // Both branches set the value from the lift-up position before the listener is
                    // told.
                    isDragging = true;
                    updateFromTouch(event);
                    isDragging = false;
                }
                isThumbPressed= false;

                invalidate();
                if(listener != null){
                    listener.onValueChanged(this, normalizedToValue(normalizedValue));
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if(isDragging){
                    isDragging = false;
                    setPressed(false);
                }
                isThumbPressed = false;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves only act once the down event has landed on the thumb.
                if(isThumbPressed){
                    if(isDragging){
                        updateFromTouch(event);
                    }else{
                        pointerIndex = event.findPointerIndex(activePointerId);
                        float x = event.getX(pointerIndex);

                        // Dragging starts after the pointer travels past the slop; touchX 100 with
                        // slop 8 needs x above 108 or below 92.
                        if(Math.abs(x - touchX) > touchSlop){
                            setPressed(true);
                            invalidate();
                            isDragging = true;
                            updateFromTouch(event);

                            if(getParent() != null){
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }

                    }

                    // Reports even before the slop is exceeded, as long as the thumb is pressed.
                    if(notifyWhileDragging && listener != null){
                        listener.onValueChanged(this, normalizedToValue(normalizedValue));
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger takes over as the active pointer, and the drag distance restarts
                // from it.
                pointerIndex = event.getPointerCount() - 1;
                touchX = event.getX(pointerIndex);
                activePointerId = event.getPointerId(pointerIndex);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Extracts which pointer index lifted from the packed action value.
                pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                final int pointerId = event.getPointerId(pointerIndex);

                if(pointerId == activePointerId){
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0? 1 : 0;
                    // Hands tracking to the other of the first two pointers.
                    touchX = event.getX(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                invalidate();
                break;


        }
        return true;
    }


    public void setOnSeekBarChangeListener(OnValueChangedListener listener){
        this.listener = listener;
    }

    /**
     * Accepts a real value in the range, not a fraction; with min -100 and max 100, 25 becomes
     * 0.625. The listener is not notified.
     */
    public void setProgress(double n){

        try{
            double value =  valueToNormalized(n);
            // An out-of-range value is caught just below and only printed, so the caller sees no
            // exception and the thumb stays where it was.
            if(n > maxValue || n  < minValue) {
                throw new IllegalArgumentException("Value should be in the middle of max and min value");
            }else{
                this.normalizedValue = value;
                invalidate();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
