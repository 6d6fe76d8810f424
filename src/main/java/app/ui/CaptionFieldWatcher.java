/*
 * Recomputes the making screen's isEditing flag after each text change, reading both caption
 * fields rather than only the one that changed.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.welritia.picturesque.MakingScreen;

public class CaptionFieldWatcher implements TextWatcher {

    public final MakingScreen screen;

    public CaptionFieldWatcher(MakingScreen screen) {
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
        // The flag is true when the top or the bottom text has anything left after trimming. "  "
        // in both fields gives false, and "Hi" in either gives true.
        screen.isEditing = !screen.topText.getText().toString().trim().equalsIgnoreCase("") || !screen.bottomText.getText().toString().trim().equalsIgnoreCase("");
    }
}
