/*
 * Runnable that builds and shows an indefinite snackbar with the given message and stores it in
 * the shared SnackbarHelper. The action chooses the extras: HIDE shows text only, SHOW adds a
 * Dismiss button, and FINISH adds the button and finishes the activity once the snackbar is
 * dismissed.
 */
package app.galtaren.support;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.R;

public class SnackbarShower implements Runnable {

    public final SnackbarHelper helper;

    public final Activity activity;

    public final String message;

    public final SnackbarHelper.SnackbarAction action;

    public SnackbarShower(
            SnackbarHelper helper,
            Activity activity,
            String message,
            SnackbarHelper.SnackbarAction action
    ) {
        this.helper = helper;
        this.activity = activity;
        this.message = message;
        this.action = action;
    }


  @Override
  public void run() {
    // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays up until something dismisses it.
    int position = -2;
    // Without an anchor in the helper, the snackbar attaches to the activity's content view.
    View contentView =
            helper.anchorView == null
                    ? activity.findViewById(android.R.id.content)
                    : helper.anchorView;

    helper.snackbar = Snackbar.make(contentView, this.message, position);
    helper.snackbar.getView().setBackgroundColor(0xBF323232);

    if (this.action != SnackbarHelper.SnackbarAction.HIDE) {
      // Add option to dismiss the snackbar.
      helper.snackbar.setAction("Dismiss", new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          // Reads helper.snackbar at click time, so it dismisses whichever snackbar the helper
          // holds then.
          helper.snackbar.dismiss();
        }
      });

      if (this.action == SnackbarHelper.SnackbarAction.FINISH) {
        BaseTransientBottomBar bar = helper.snackbar;
        BaseTransientBottomBar.BaseCallback callback =
          new BaseTransientBottomBar.BaseCallback() {
            @Override
            public void onDismissed(Object o, int u) {
              Snackbar it = (Snackbar) o;
              activity.finish();
            }
          };
        if (bar == null) {
          throw new NullPointerException();
        }
        // Register the callback on the bar's callback list.
        bar.addCallback(callback);
      }
    }

    TextView textView = helper.snackbar.getView().findViewById(R.id.snackbar_text);
    // Caps the message at helper.maxLines lines, which is 2 unless the helper was changed.
    textView.setMaxLines(helper.maxLines);
    helper.snackbar.show();
  }

}
