package com.welritia.picturesque.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.text.StringHelper;
import app.util.AppLogger;

/**
 * Shows sourceBitmap and paints strokes into it. Each stroke's colour source is drawBitmap,
 * prepared at touch-down: erasePixels in erase mode, originalPixels in free mode, or
 * colour-matched original pixels in smart mode.
 */
public class SplashView extends View {


    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    //tags for logging
    public final String tag = SplashView.class.getSimpleName();


    public int activePointerId = -1;

    //drawing paths
    public Path displayPath = new Path();
    public Path bitmapPath = new Path();
    //default paint and stroke width
    public Paint strokePaint = new Paint();
    public Paint bitmapPaint = new Paint();
    public int strokeWidth = 50;

    /**
     * Size caps onMeasure uses when scaling the image.
     */
    public int maxWidth = 768, maxHeight = 1280;
    /**
     * Allowed difference per RGB channel in smart mode.
     */
    public int tolerance = 75;



    public Bitmap sourceBitmap;
    public Bitmap drawBitmap;


    public int imageWidth, imageHeight;
    public int viewWidth, viewHeight;


    /**
     * Both arrays are row-major. The loops index the imageWidth*imageHeight buffers up to
     * originalPixels.length, so neither array may exceed that size, and erasePixels must be at
     * least as long as originalPixels.
     */
    public int[] originalPixels;
    public int [] erasePixels;


    public int touchX, touchY;
    public int bitmapX, bitmapY;
    public int currentRed, currentGreen, currentBlue;
    public boolean touchEnabled = false;
    public boolean freeMode = false;
    public boolean eraseMode = false;

    public RectF destRect;

    public int getStrokeWidth(){
        return strokeWidth;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With destRect the image is scaled into it; otherwise it is drawn unscaled at the origin.
        if(destRect != null)
            canvas.drawBitmap(sourceBitmap, null, destRect, null);
        else
            canvas.drawBitmap(sourceBitmap, 0, 0, null);

        // displayPath is in view coordinates and shows only the stroke in progress.
        canvas.drawPath(displayPath, strokePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    /*
	     * Get the bitmap size before scaling and scale it.
	     * Accounting for the fact that the ratio of width to height
	     * could be anything for this bitmap.
	     */
        int calculatedWidth = imageWidth, calculatedHeight = imageHeight;

        // Integer scaling keeps the aspect ratio: 1536x2048 becomes 768x1024.
        if(imageWidth > maxWidth) {
            calculatedHeight = (calculatedHeight * maxWidth)/calculatedWidth;
            calculatedWidth = maxWidth;
        }
        if(calculatedHeight > maxHeight) {
            // 600x2560 becomes 300x1280.
            calculatedWidth = (calculatedWidth * maxHeight)/calculatedHeight;
            calculatedHeight = maxHeight;
        }


        int requestWidth, requestHeight;

		/*
		 * Get the size of the view into which we must draw the bitmap.
		 * Account for the possibility of different view modes allowing
		 * or disallowing scrolling  and between width and height possibly
		 * having different modes.
		 */
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		/*
		 * If dimension is exactly EXACTLY we should use the given size.
		 * If it is UNSPECIFIED we should use the calculated size.
		 * When not UNSPECIFIED, there are only two possibilities,
		 * AT_MOST which is like a maximum and, presumably
		 * EXACTLY which is like a fixed size.
		 */
        if(widthMode == MeasureSpec.EXACTLY)
		/*
		 * This either means that the parent view forced this. Or that
		 * the drawble has been set to fill parent or to a fixed size.
		 */
            requestWidth = widthSize;
        else if(widthMode == MeasureSpec.UNSPECIFIED)
		/*
		 * If we re not trying to fit in a specific view area
		 * (because the view is unspecified or scrolling), then scale
		 * the bitmap to maximum size.
		 */
            requestWidth = calculatedWidth;
        else
		/*
		 * Otherwise trying to fit a possibly independently scaled
		 * bitmap in a given area.
		 * Best fit is to honor the width request from our parent.
		 */
            requestWidth = Math.min(calculatedWidth, widthSize);

        // Height is resolved independently of width, so the final aspect ratio may differ from the
        // image.
        if(heightMode == MeasureSpec.EXACTLY)
            requestHeight = heightSize;
        else if(heightMode == MeasureSpec.UNSPECIFIED)
            requestHeight = calculatedHeight;

        else requestHeight = Math.min(calculatedHeight, heightSize);

        setMeasuredDimension(requestWidth, requestHeight);

        // Stored as divisors for mapping touches to image pixels, so they must be non-zero before
        // touch is enabled.
        viewWidth = requestWidth;
        viewHeight = requestHeight;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until touchEnabled is set.
        if(!touchEnabled)
            return false;


        int pointerIndex;

        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // Only one pointer draws at a time; other downs are logged and ignored.
                if(activePointerId == -1){
                    activePointerId = event.getPointerId(event.getActionIndex());
                    // Maps view to image pixels: a 1536 px image in a 768 px view turns x = 100
                    // into 200.
                    touchX = (int)(imageWidth * event.getX()/(viewWidth));
                    touchY = (int)(imageHeight * event.getY()/(viewHeight));

                    if(eraseMode){
                        AppLogger.logError(tag, "set erase on down");
                        // Starts from the current source pixels, then overwrites the first
                        // originalPixels.length entries with erasePixels.
                        int[] pixels = new int[imageWidth*imageHeight];
                        sourceBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        //if eraseMode is set, we have to erase the splash
                        //which means rest of the pixels should stay.
                        for( pointerIndex = 0; pointerIndex < originalPixels.length; pointerIndex++){
                            //do nothing for the same activity
                            //erased pixels are fixed by drawPath
                            pixels[pointerIndex] = erasePixels[pointerIndex];
                        }

                        //set the drawbitmap to processed pixels
                        drawBitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        AppLogger.logError(tag, StringHelper.startBuilder("PROCESSED BITMAP" ).append( drawBitmap).toString());
                        AppLogger.logError(tag, "completed setting pixels");

                        setUpDrawing(drawBitmap);
                        AppLogger.logError(tag, "completed setting paint");
                    }else{
                        int pixelPos;
                        if(freeMode){
                            AppLogger.logError(tag, "set free on down");
                            //just reset the pixels, simply make it paint
                            drawBitmap.setPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, (imageHeight));
                        } else {
                            AppLogger.logError(tag, "set smart on down");
                            //smart mode on
                            pixelPos = touchX + touchY * imageWidth;


                            int targetRed = Color.red(originalPixels[pixelPos]);
                            int targetGreen = Color.green(originalPixels[pixelPos]);
                            int targetBlue = Color.blue(originalPixels[pixelPos]);
                            //get an array of pixels from bitmap

                            int[] pixels = new int[imageWidth*imageHeight];
                            sourceBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                            AppLogger.logError(tag, "getting graypixels");

                            StringHelper.appendIntAndLogInfo(StringHelper.concatWithInts("rgb : ", targetRed, ",", targetGreen, ","), targetBlue, tag);

                            //image color range
                            int minRed = targetRed - tolerance;
                            // Each channel must fall within ±tolerance of the touched colour: red
                            // 100 gives 25..175. Bounds past 0 or 255 simply include every value
                            // at that end.
                            int maxRed = targetRed + tolerance;
                            int minBlue = targetBlue - tolerance;
                            int maxBlue = targetBlue + tolerance;
                            int minGreen = targetGreen - tolerance;
                            int maxGreen = targetGreen + tolerance;

                            for(pointerIndex = 0; pointerIndex < originalPixels.length; pointerIndex++){
                                currentRed = Color.red(originalPixels[pointerIndex]);
                                currentGreen = Color.green(originalPixels[pointerIndex]);
                                currentBlue = Color.blue(originalPixels[pointerIndex]);


                                // Only matching pixels take the original colour; the rest keep the
                                // current source pixel.
                                if(currentRed <= maxRed && currentRed >= minRed && currentGreen <= maxGreen
                                        && currentGreen >= minGreen && currentBlue <= maxBlue && currentBlue >= minBlue)
                                {
                                    //its the same color, do nothing.
                                    pixels[pointerIndex] = originalPixels[pointerIndex];
                                }

                            }
                            AppLogger.logError(tag, "completed changing");

                            //set the drawbitmap to processed pixels
                            drawBitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        }
                        AppLogger.logError(tag, "completed setting pixels");

                        setUpDrawing(drawBitmap);
                        AppLogger.logError(tag, "completed setting paint");
                    }
                    // Each stroke gets fresh paths: one in view coordinates for display, one in
                    // image coordinates for the bitmap.
                    displayPath = new Path();
                    displayPath.moveTo(event.getX(), event.getY());
                    bitmapPath = new Path();
                    bitmapPath.moveTo(touchX, touchY);
                }else{
                    AppLogger.logError(tag, StringHelper.startBuilder("currently listening to " ).append(activePointerId)
                            .append(" , ignoring : ").append(event.getPointerId(event.getActionIndex())).toString());
                }

                break;

            // Handles a further finger the same way as ACTION_DOWN, so it can start a stroke while
            // no pointer is being tracked.
            case MotionEvent.ACTION_POINTER_DOWN:
                if(activePointerId == -1){
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchX = (int)(imageWidth * event.getX()/(viewWidth));
                    touchY = (int)(imageHeight * event.getY()/(viewHeight));

                    if(eraseMode){
                        AppLogger.logError(tag, "set erase on down");
                        int[] pixels = new int[imageWidth*imageHeight];
                        sourceBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        //if eraseMode is set, we have to erase the splash
                        //which means rest of the pixels should stay.
                        for( pointerIndex = 0; pointerIndex < originalPixels.length; pointerIndex++){
                            //do nothing for the same activity
                            //erased pixels are fixed by drawPath
                            pixels[pointerIndex] = erasePixels[pointerIndex];
                        }

                        //set the drawbitmap to processed pixels
                        drawBitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        AppLogger.logError(tag, StringHelper.startBuilder("PROCESSED BITMAP" ).append( drawBitmap).toString());
                        AppLogger.logError(tag, "completed setting pixels");

                        setUpDrawing(drawBitmap);
                        AppLogger.logError(tag, "completed setting paint");
                    }else{
                        int pixelPos;
                        if(freeMode){
                            AppLogger.logError(tag, "set free on down");
                            //just reset the pixels, simply make it paint
                            drawBitmap.setPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, (imageHeight));
                        } else {
                            AppLogger.logError(tag, "set smart on down");
                            //smart mode on
                            pixelPos = touchX + touchY * imageWidth;


                            int targetRed = Color.red(originalPixels[pixelPos]);
                            int targetGreen = Color.green(originalPixels[pixelPos]);
                            int targetBlue = Color.blue(originalPixels[pixelPos]);
                            //get an array of pixels from bitmap

                            int[] pixels = new int[imageWidth*imageHeight];
                            sourceBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                            AppLogger.logError(tag, "getting graypixels");

                            StringHelper.appendIntAndLogInfo(StringHelper.concatWithInts("rgb : ", targetRed, ",", targetGreen, ","), targetBlue, tag);

                            //image color range
                            int minRed = targetRed - tolerance;
                            int maxRed = targetRed + tolerance;
                            int minBlue = targetBlue - tolerance;
                            int maxBlue = targetBlue + tolerance;
                            int minGreen = targetGreen - tolerance;
                            int maxGreen = targetGreen + tolerance;

                            for(pointerIndex = 0; pointerIndex < originalPixels.length; pointerIndex++){
                                currentRed = Color.red(originalPixels[pointerIndex]);
                                currentGreen = Color.green(originalPixels[pointerIndex]);
                                currentBlue = Color.blue(originalPixels[pointerIndex]);


                                if(currentRed <= maxRed && currentRed >= minRed && currentGreen <= maxGreen
                                        && currentGreen >= minGreen && currentBlue <= maxBlue && currentBlue >= minBlue)
                                {
                                    //its the same color, do nothing.
                                    pixels[pointerIndex] = originalPixels[pointerIndex];
                                }

                            }
                            AppLogger.logError(tag, "completed changing");

                            //set the drawbitmap to processed pixels
                            drawBitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        }
                        AppLogger.logError(tag, "completed setting pixels");

                        setUpDrawing(drawBitmap);
                        AppLogger.logError(tag, "completed setting paint");
                    }
                    displayPath = new Path();
                    displayPath.moveTo(event.getX(), event.getY());
                    bitmapPath = new Path();
                    bitmapPath.moveTo(touchX, touchY);
                }else{
                    AppLogger.logError(tag, StringHelper.startBuilder("currently listening to " ).append(activePointerId)
                            .append(" , ignoring : ").append(event.getPointerId(event.getActionIndex())).toString());
                }

                break;

            case MotionEvent.ACTION_MOVE:
                try{
                    // A failed pointer lookup throws IllegalArgumentException; it is caught so
                    // only this move is skipped.
                    displayPath.lineTo(event.getX(activePointerId), event.getY(activePointerId));

                    //draw bitmapPath
                    bitmapX = (int)(imageWidth * event.getX(activePointerId)/viewWidth);
                    bitmapY = (int)(imageHeight * event.getY(activePointerId)/viewHeight);
                    bitmapPath.lineTo(bitmapX, bitmapY);

                }catch(IllegalArgumentException e){
                    // pointer no longer available, skip this move
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away; drop the stroke and free tracking for the next down.
                activePointerId = -1;
                displayPath.reset();
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Only the tracked pointer ends the stroke and frees tracking for the next down.
                if(activePointerId == event.getPointerId(event.getActionIndex())){
                    displayPath.lineTo(event.getX(), event.getY());
                    //clear path
                    activePointerId = -1;
                    // The on-screen overlay is cleared; the stroke persists only through
                    // bitmapPath drawn into sourceBitmap below.
                    displayPath.reset();

                    //draw bitmapPath
                    int endX = (int)(imageWidth * event.getX()/viewWidth);
                    int endY = (int)(imageHeight * event.getY()/viewHeight);
                    bitmapPath.lineTo(endX, endY);

                    //draw bitmapPath onto the source bitmap
                    Canvas bitmapCanvas = new Canvas(sourceBitmap);
                    bitmapCanvas.drawPath(bitmapPath, bitmapPaint);
                }
                break;
        }

        // Redraws after every event, including ignored ones.
        invalidate();
        return true;
    }

    public void setStrokeWidth(int strokeWidth) {
        // Takes effect at the next setUpDrawing, which runs at the start of the next stroke.
        this.strokeWidth = strokeWidth;
    }

    /**
     * Builds two paints from one bitmap: strokePaint scaled for view coordinates, bitmapPaint
     * unscaled for image coordinates.
     */
    public void setUpDrawing(Bitmap bitmap){
        //get drawing area setup for interaction


        //setup erase paint
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // CLAMP repeats edge pixels when the stroke extends past the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // One factor for both axes, taken from widths only. A 768 px view over a 1536 px bitmap
        // gives 0.5.
        float scale = (float)getWidth()/ bitmap.getWidth();
        m.setScale(scale, scale);
        shader.setLocalMatrix(m);
        strokePaint.setShader(shader);

        //setup paint for drawBitmap
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // Dividing by the scale makes both strokes cover the same image area: 50 / 0.5 = 100 image
        // pixels.
        bitmapPaint.setStrokeWidth(strokeWidth/scale);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);

        BitmapShader bShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(bShader);
    }




}
