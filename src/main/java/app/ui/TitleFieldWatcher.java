/*
 * Keeps the making screen's isEditing flag current after each edit by checking both the top and
 * the bottom text field.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.welritia.picturesque.MakingScreen;

public class TitleFieldWatcher implements TextWatcher {

    public final MakingScreen screen;

    public TitleFieldWatcher(MakingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is false only when both fields are empty after trimming. Text in either field,
        // even if the other holds only spaces, makes it true.
        screen.isEditing = !screen.topText.getText().toString().trim().equalsIgnoreCase("") || !screen.bottomText.getText().toString().trim().equalsIgnoreCase("");
    }
}
