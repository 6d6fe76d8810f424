package com.welritia.picturesque.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its background, the last added on top. One sticker at a time is
 * selected (currentSticker): it gets a border and the control icons at its corners. A finger on a
 * sticker selects and drags it, two fingers scale and turn it, a touch on an icon runs the icon's
 * event, and a touch beside every sticker drops the selection.
 */
public class StickerView extends FrameLayout {
    public static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;
    public static final long DOUBLE_TAP_MS = 200;

    public boolean showIcons = true, showBorder = true;
    /**
     * A locked view ignores touches and shows no border or icons.
     */
    public boolean locked;
    /**
     * Keeps a dragged sticker's centre on the view.
     */
    public boolean constrained;
    public OnStickerOperationListener stickerListener = new OnStickerOperationListener() {
    };
    public final List<BaseSticker> stickers = new ArrayList<>();
    public List<ImageEditor> icons = new ArrayList<>();
    public BaseSticker currentSticker;
    public ImageEditor currentIcon;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int touchSlop;

    // The gesture: where it started, the selected sticker's matrix then, and for scaling the
    // centre, finger distance and angle then.
    public int mode = NONE;
    public float downX, downY, oldDistance, oldRotation;
    public PointF midPoint = new PointF();
    public final Matrix downMatrix = new Matrix();
    public long lastClickTime;

    public interface OnStickerOperationListener {
        default void onStickerAdded(BaseSticker sticker) {
        }

        default void onStickerClicked(BaseSticker sticker) {
        }

        default void onStickerDeleted(BaseSticker sticker) {
        }

        default void onStickerDragFinished(BaseSticker sticker) {
        }

        default void onStickerTouchedDown(BaseSticker sticker) {
        }

        default void onStickerZoomFinished(BaseSticker sticker) {
        }

        default void onStickerFlipped(BaseSticker sticker) {
        }

        default void onDoubleTapped(BaseSticker sticker) {
        }

        /**
         * A touch that hit no sticker and no icon.
         */
        default void onStickerNotClicked() {
        }
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (BaseSticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (currentSticker == null || locked) {
            return;
        }
        float[] c = currentSticker.getCorners();
        if (showBorder) {
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        }
        if (showIcons) {
            for (ImageEditor icon : placeIcons()) {
                icon.draw(canvas, borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                    startTransform(currentSticker.getCenter(), x, y);
                    currentIcon.iconEvent.onActionDown(this, event);
                } else {
                    currentSticker = findSticker(x, y);
                    invalidate();
                    if (currentSticker == null) {
                        mode = NONE;
                        stickerListener.onStickerNotClicked();
                        return false;
                    }
                    mode = DRAG;
                    downMatrix.set(currentSticker.matrix);
                    stickerListener.onStickerTouchedDown(currentSticker);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentSticker != null && mode == DRAG) {
                    mode = ZOOM;
                    float x1 = event.getX(1), y1 = event.getY(1);
                    startTransform(new PointF((x + x1) / 2, (y + y1) / 2), x1, y1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && currentSticker != null) {
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        PointF center = currentSticker.getCenter();
                        currentSticker.matrix.postTranslate(
                                Math.max(0, Math.min(getWidth(), center.x)) - center.x,
                                Math.max(0, Math.min(getHeight(), center.y)) - center.y);
                    }
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    zoomAndRotateCurrentSticker(event.getX(1), event.getY(1));
                } else if (mode == ICON) {
                    currentIcon.iconEvent.onActionMove(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM && currentSticker != null) {
                    stickerListener.onStickerZoomFinished(currentSticker);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (mode == DRAG && currentSticker != null) {
                    // Within the touch slop it is a tap; two taps within DOUBLE_TAP_MS also make
                    // a double tap.
                    if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                        stickerListener.onStickerClicked(currentSticker);
                        if (event.getEventTime() - lastClickTime < DOUBLE_TAP_MS) {
                            stickerListener.onDoubleTapped(currentSticker);
                        }
                    } else {
                        stickerListener.onStickerDragFinished(currentSticker);
                    }
                }
                lastClickTime = event.getEventTime();
                mode = NONE;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * The selected sticker's icon under (x, y), if icons are shown.
     */
    public ImageEditor findIcon(float x, float y) {
        if (currentSticker != null && showIcons) {
            for (ImageEditor icon : placeIcons()) {
                if (icon.contains(x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    /**
     * Puts each icon at its corner of the selected sticker.
     */
    public List<ImageEditor> placeIcons() {
        float[] corners = currentSticker.getCorners();
        for (ImageEditor icon : icons) {
            icon.x = corners[icon.gravity * 2];
            icon.y = corners[icon.gravity * 2 + 1];
        }
        return icons;
    }

    /**
     * The topmost sticker under (x, y).
     */
    public BaseSticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    public void startTransform(PointF center, float x, float y) {
        midPoint = center;
        oldDistance = (float) Math.hypot(x - center.x, y - center.y);
        oldRotation = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
        downMatrix.set(currentSticker.matrix);
    }

    /**
     * Scales and turns the selected sticker about midPoint, by how far the finger at (x, y) is from
     * it and its angle, against where the gesture started.
     */
    public void zoomAndRotateCurrentSticker(float x, float y) {
        if (currentSticker == null) {
            return;
        }
        float scale = (float) Math.hypot(x - midPoint.x, y - midPoint.y) / oldDistance;
        float rotation = (float) Math.toDegrees(Math.atan2(y - midPoint.y, x - midPoint.x));
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        currentSticker.matrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
    }

    public void flipCurrentSticker() {
        if (currentSticker != null) {
            currentSticker.matrix.preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
            stickerListener.onStickerFlipped(currentSticker);
            invalidate();
        }
    }

    /**
     * Adds the sticker in the middle of the view, scaled to half of the view's width or height,
     * whichever it reaches first, and selects it. Before the view has a size it waits for its
     * layout.
     */
    public void addSticker(final BaseSticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    removeOnLayoutChangeListener(this);
                    addSticker(sticker);
                }
            });
            return;
        }
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        stickerListener.onStickerAdded(sticker);
        invalidate();
    }

    /**
     * Puts the sticker in the selected one's place, at its position, size and angle, and redraws;
     * with the selected sticker itself (after its text or paint changed) it only redraws.
     */
    public void replace(BaseSticker sticker) {
        int index = stickers.indexOf(currentSticker);
        if (index >= 0 && sticker != currentSticker) {
            sticker.matrix.set(currentSticker.matrix);
            stickers.set(index, sticker);
            currentSticker = sticker;
        }
        invalidate();
    }

    public BaseSticker getCurrentSticker() {
        return currentSticker;
    }

    public void removeCurrentSticker() {
        BaseSticker sticker = currentSticker;
        if (sticker != null) {
            stickers.remove(sticker);
            currentSticker = null;
            stickerListener.onStickerDeleted(sticker);
            invalidate();
        }
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public boolean isEmpty() {
        return stickers.isEmpty();
    }

    public void setIcons(List<ImageEditor> icons) {
        this.icons = icons;
        invalidate();
    }

    /**
     * The view as it shows, background and stickers, without the selection's border and icons.
     */
    public Bitmap capture() {
        currentSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
