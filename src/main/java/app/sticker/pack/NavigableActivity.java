package app.sticker.pack;

import g.b.k.i_2;

/**
 * Activity whose Up button behaves like the back button.
 */
public abstract class NavigableActivity extends i_2 {
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the Up press as handled once back navigation has run.
        onBackPressed();
        return true;
    }
}
