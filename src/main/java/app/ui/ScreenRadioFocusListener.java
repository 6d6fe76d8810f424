/*
 * Focus listener that marks the radio button it holds as checked once the watched view takes
 * focus.
 */
package app.ui;

import android.view.View;
import android.widget.RadioButton;

import com.welritia.picturesque.MakingScreen;

public class ScreenRadioFocusListener implements View.OnFocusChangeListener {

    public final MakingScreen screen;
    public final RadioButton radioButton;

    public ScreenRadioFocusListener(MakingScreen screen, RadioButton radio) {
        this.screen = screen;
        this.radioButton = radio;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the gain of focus acts; when focus leaves, the check state is left as it was.
        if (hasFocus) {
            this.radioButton.setChecked(true);
        }

    }
}
