/*
 * Touch listener that feeds a view's events to a GestureDetector and places each single-tap-up
 * event in a bounded queue that other code can drain.
 */
package app.galtaren.support;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Queues single-tap events from touch input.
 */
public final class TapDetector implements View.OnTouchListener {

  public final GestureDetector detector;

  /**
   * Holds at most 16 taps; offer drops a new tap without blocking when the queue is full.
   */
  public final BlockingQueue<MotionEvent> queue =
          new ArrayBlockingQueue<>(16);

  public TapDetector(final Context context) {
    this.detector =
            new GestureDetector(
                    context,
                    new GestureDetector.SimpleOnGestureListener() {
                      @Override
                      public boolean onSingleTapUp(MotionEvent e) {
                        queue.offer(e);
                        return true;
                      }

                      @Override
                      public boolean onDown(MotionEvent e) {
                        // Returning true for the down event makes onTouch report it handled, so
                        // the view keeps receiving the gesture and the tap-up can be detected.
                        return true;
                      }
                    });
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return detector.onTouchEvent(event);
  }

}
