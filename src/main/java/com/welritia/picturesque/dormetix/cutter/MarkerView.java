/*
 * A focusable image view serving as one of the two selection markers of an audio editor, moved by
 * touch drags or by the left and right D-pad keys. The event handlers cast the listener to
 * AudioEditorActivity and work directly on its startMarker, endMarker, maxOffset and drag fields,
 * then call updateDisplay to redraw. Which marker this is gets decided by comparing the view with
 * binding.startMarker and binding.endMarker. Moving the start marker shifts the end marker with
 * it, while the end marker moves alone and its leftward moves stop at the start. keyRepeatCount
 * speeds up a held key and onKeyUp resets it.
 */
package com.welritia.picturesque.dormetix.cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.welritia.picturesque.dormetix.AudioEditorActivity;

import app.dormetix.ui.EditorFinishRunnable;

public class MarkerView extends AppCompatImageView {
    /**
     * Counts onKeyDown calls since the last onKeyUp, auto-repeats of a held key included.
     */
    public int keyRepeatCount = 0;
    /**
     * Must be the AudioEditorActivity, since the handlers cast it to that type; touch handling
     * uses it without a null check, so it must be set before the first touch.
     */
    public MarkerListener listener = null;

    public interface MarkerListener {
    }

    public MarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFocusable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            AudioEditorActivity audioEditorActivity = (AudioEditorActivity) markerListener;
            if (audioEditorActivity == null) {
                throw null;
            }
        }
    }

    /**
     * On gaining focus, unlocks the editor and scrolls so the focused marker sits mid-view: a
     * marker at 500 with viewWidth 400 sets the offset to 300. An EditorFinishRunnable is then
     * posted on the activity's handler after 100 ms.
     */
    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            MarkerListener markerListener = this.listener;
            if (markerListener != null) {
                final AudioEditorActivity audioEditorActivity = (AudioEditorActivity) markerListener;
                audioEditorActivity.isLocked = false;
                if (this == audioEditorActivity.binding.startMarker) {
                    audioEditorActivity.setOffset(audioEditorActivity.startMarker - (audioEditorActivity.viewWidth / 2));
                } else {
                    audioEditorActivity.setOffset(audioEditorActivity.endMarker - (audioEditorActivity.viewWidth / 2));
                }
                audioEditorActivity.handler.postDelayed(new EditorFinishRunnable(audioEditorActivity), 100L);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The step grows with the number of repeated key presses
        int repeatCount = this.keyRepeatCount + 1;
        this.keyRepeatCount = repeatCount;
        // Integer division comes first: counts 1 to 5 give step 1, count 6 gives sqrt(4) = 2,
        // count 16 gives sqrt(9) = 3.
        int step = (int) Math.sqrt((repeatCount / 2) + 1);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            // Key code 21 is KEYCODE_DPAD_LEFT; isLocked stays true until onKeyUp or a focus gain
            // clears it.
            if (keyCode == 21) {
                AudioEditorActivity audioEditorActivity = (AudioEditorActivity) markerListener;
                audioEditorActivity.enableSave();
                audioEditorActivity.isLocked = true;
                if (this == audioEditorActivity.binding.startMarker) {
                    int oldStart = audioEditorActivity.startMarker;
                    audioEditorActivity.startMarker = audioEditorActivity.clampOffset(oldStart - step);
                    // The end marker moves by the distance the start really moved after
                    // clampOffset, so the selection keeps its length: start 10, end 50 and step 2
                    // give 8 and 48.
                    audioEditorActivity.endMarker = audioEditorActivity.clampOffset(audioEditorActivity.endMarker - (oldStart - audioEditorActivity.startMarker));
                    audioEditorActivity.centerOnStart();
                }
                if (this == audioEditorActivity.binding.endMarker) {
                    int end = audioEditorActivity.endMarker;
                    int start = audioEditorActivity.startMarker;
                    // When both markers coincide they move left together, since the end may not go
                    // below the start.
                    if (end == start) {
                        audioEditorActivity.endMarker = audioEditorActivity.startMarker = audioEditorActivity.clampOffset(start - step);
                    } else {
                        // Otherwise the end moves left, but is raised back to the start if it
                        // would pass it.
                        audioEditorActivity.endMarker = Math.max(start, audioEditorActivity.clampOffset(end - step));
                    }
                    audioEditorActivity.centerOnEnd();
                }
                audioEditorActivity.updateDisplay();
                return true;
            } else if (keyCode == 22) {
                AudioEditorActivity audioEditorActivity2 = (AudioEditorActivity) markerListener;
                audioEditorActivity2.enableSave();
                audioEditorActivity2.isLocked = true;
                if (this == audioEditorActivity2.binding.startMarker) {
                    int oldStart = audioEditorActivity2.startMarker;
                    audioEditorActivity2.startMarker += step;
                    int start = audioEditorActivity2.startMarker;
                    int maxStart = audioEditorActivity2.maxOffset;
                    if (start > maxStart) {
                        audioEditorActivity2.startMarker = maxStart;
                    }
                    // Adds only the distance the start actually moved: start 95, end 99, maxOffset
                    // 100 and step 3 give start 98 and end 102, capped to 100, so the selection
                    // shrinks at the edge.
                    audioEditorActivity2.endMarker += audioEditorActivity2.startMarker - oldStart;
                    int end = audioEditorActivity2.endMarker;
                    int maxEnd = audioEditorActivity2.maxOffset;
                    if (end > maxEnd) {
                        audioEditorActivity2.endMarker = maxEnd;
                    }
                    audioEditorActivity2.centerOnStart();
                }
                if (this == audioEditorActivity2.binding.endMarker) {
                    audioEditorActivity2.endMarker += step;
                    int end = audioEditorActivity2.endMarker;
                    int maxEnd = audioEditorActivity2.maxOffset;
                    if (end > maxEnd) {
                        audioEditorActivity2.endMarker = maxEnd;
                    }
                    audioEditorActivity2.centerOnEnd();
                }
                audioEditorActivity2.updateDisplay();
                return true;
            } else if (keyCode == 23) {
                return true;
            }
        }
        // Other keys, and every key when no listener is set, go to the default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Resetting the count makes the next press start again at step 1.
        this.keyRepeatCount = 0;
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            AudioEditorActivity audioEditorActivity = (AudioEditorActivity) markerListener;
            audioEditorActivity.isLocked = false;
            audioEditorActivity.updateDisplay();
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE; returning true for every event
        // keeps this view receiving the rest of the gesture.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    MarkerListener markerListener = this.listener;
                    float rawX = motionEvent.getRawX();
                    AudioEditorActivity audioEditorActivity = (AudioEditorActivity) markerListener;
                    audioEditorActivity.enableSave();
                    // Each move measures from the down position saved in zoomScale and applies the
                    // delta to the marker values saved at down, so the marker follows the total
                    // drag distance: start 100 at down with the finger now 30 px right gives
                    // clampOffset(130).
                    float deltaX = rawX - audioEditorActivity.zoomScale;
                    if (this == audioEditorActivity.binding.startMarker) {
                        audioEditorActivity.startMarker = audioEditorActivity.clampOffset((int) (audioEditorActivity.pendingPosition + deltaX));
                        audioEditorActivity.endMarker = audioEditorActivity.clampOffset((int) (audioEditorActivity.endMarkerDown + deltaX));
                    } else {
                        audioEditorActivity.endMarker = audioEditorActivity.clampOffset((int) (audioEditorActivity.endMarkerDown + deltaX));
                        int end = audioEditorActivity.endMarker;
                        int start = audioEditorActivity.startMarker;
                        // Dragging the end marker past the start pins it to the start.
                        if (end < start) {
                            audioEditorActivity.endMarker = start;
                        }
                    }
                    audioEditorActivity.updateDisplay();
                }
            } else {
                AudioEditorActivity audioEditorActivity2 = (AudioEditorActivity) this.listener;
                // On release the drag flag clears and the view scrolls to center the dragged
                // marker.
                audioEditorActivity2.isTouchScrolling = false;
                if (this == audioEditorActivity2.binding.startMarker) {
                    audioEditorActivity2.centerOnStart();
                } else {
                    audioEditorActivity2.centerOnEnd();
                }
            }
        } else {
            // If this view was not focused, requestFocus runs onFocusChanged first, which scrolls
            // to this marker before the drag origin and the marker positions at down are recorded.
            requestFocus();
            MarkerListener markerListener = this.listener;
            float rawX = motionEvent.getRawX();
            AudioEditorActivity audioEditorActivity3 = (AudioEditorActivity) markerListener;
            audioEditorActivity3.enableSave();
            audioEditorActivity3.isTouchScrolling = true;
            audioEditorActivity3.zoomScale = rawX;
            audioEditorActivity3.pendingPosition = audioEditorActivity3.startMarker;
            audioEditorActivity3.endMarkerDown = audioEditorActivity3.endMarker;
        }
        return true;
    }

    public void setListener(MarkerListener markerListener) {
        this.listener = markerListener;
    }
}
