/*
 * Checks a given radio button when the view it watches gains focus, so focusing that view selects
 * its option.
 */
package app.ui;

import android.view.View;
import android.widget.RadioButton;

import com.welritia.picturesque.MakingScreen;

public class RadioButtonFocusListener implements View.OnFocusChangeListener {

    public final MakingScreen screen;
    public final RadioButton radioButton;

    public RadioButtonFocusListener(MakingScreen screen, RadioButton radioButton) {
        this.screen = screen;
        this.radioButton = radioButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing; the button stays checked until something else unchecks it.
        if (hasFocus) {
            radioButton.setChecked(true);
        }
    }
}
