/*
 * Stand-in for the PuzzleView library's PuzzleView (com.flying.xiaopo:puzzle, jcenter only, not
 * served): divides the view into its layout's areas and draws the n-th piece's bitmap
 * centre-cropped into the n-th area, each area inset by the piece padding, its corners rounded by
 * the piece radian, the view's background showing between. With line drawing on it outlines
 * every area. Touch (moving, swapping and resizing pieces), the handle bar and the animations
 * have no counterpart: their settings are kept only.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {
    private final List<Bitmap> pieces = new ArrayList<>();
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PuzzleLayout puzzleLayout;
    private float piecePadding;
    private float pieceRadian;
    private boolean needDrawLine;
    private boolean touchEnable;
    private boolean needDrawOuterLine;
    private int selectedLineColor;
    private int handleBarColor;
    private int animateDuration;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        invalidate();
    }

    /** The next piece, for the next area without one. */
    public void addPiece(Bitmap bitmap) {
        pieces.add(bitmap);
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        pieces.addAll(bitmaps);
        invalidate();
    }

    public void clearPieces() {
        pieces.clear();
        invalidate();
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        invalidate();
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setLineSize(int lineSize) {
        linePaint.setStrokeWidth(lineSize);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
    }

    public void setSelectedLineColor(int color) {
        selectedLineColor = color;
    }

    public void setHandleBarColor(int color) {
        handleBarColor = color;
    }

    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        List<Area> areas = puzzleLayout.getAreas();
        piecePaint.setPathEffect(pieceRadian > 0 ? new CornerPathEffect(pieceRadian) : null);
        for (int i = 0; i < areas.size(); i++) {
            Path path = areas.get(i).toPath(getWidth(), getHeight(), piecePadding);
            if (i < pieces.size()) {
                drawCentreCropped(canvas, path, pieces.get(i));
            }
            if (needDrawLine) {
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /** Fills path with the bitmap scaled to cover the path's bounds, centred on them. */
    private void drawCentreCropped(Canvas canvas, Path path, Bitmap bitmap) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2, bounds.centerY() - bitmap.getHeight() * scale / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        piecePaint.setShader(shader);
        canvas.drawPath(path, piecePaint);
    }
}
