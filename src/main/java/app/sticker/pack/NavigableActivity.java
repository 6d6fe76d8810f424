package app.sticker.pack;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity whose Up button behaves like the back button.
 */
public abstract class NavigableActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the Up press as handled once back navigation has run.
        onBackPressed();
        return true;
    }
}
