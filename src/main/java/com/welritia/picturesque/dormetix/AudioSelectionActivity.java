/*
 * Lists audio tracks from the device's external media store so the user can pick one. onCreate
 * shows a loading dialog and, 400 ms later, runs fetchMusicMetadata on an IO thread through
 * RxJava, handling the result on the main thread. An empty list shows the no-data text, a
 * non-empty one fills the RecyclerView through a SongListAdapter wired to a SongSelectionBridge,
 * and an error shows a toast and closes the screen. The pending runnable, the subscription kept in
 * loadDisposable and the dialog are all released in onDestroy, so none of them outlives the
 * activity.
 */
package com.welritia.picturesque.dormetix;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import app.text.StringHelper;
import app.util.AppLogger;
import app.util.LoaderDialog;
import app.dormetix.ui.SongItem;
import app.dormetix.ui.SongListAdapter;
import app.dormetix.ui.SongSelectionBridge;
import app.dormetix.ui.soundfile.SupportedAudioFormats;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AudioSelectionActivity extends AppCompatActivity {
    /**
     * Created only when the query returns at least one song; stays null otherwise.
     */
    public SongListAdapter adapter;
    public ImageButton backButton;
    public ImageButton doneButton;
    public LoaderDialog loadingDialog;
    public TextView noDataView;
    public RecyclerView recyclerView;
    public TextView titleView;
    /**
     * Built on the thread running onCreate, so the delayed load runnable is posted to the main
     * looper.
     */
    private final Handler loadHandler = new Handler();
    /**
     * Set in onSubscribe; stays null if onDestroy runs before the delayed load starts, hence the
     * null check there.
     */
    private Disposable loadDisposable;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.audio_selector_activity);
        this.loadingDialog = new LoaderDialog(this);
        this.backButton = findViewById(R.id.ivBack);
        this.titleView = findViewById(R.id.title);
        this.doneButton = findViewById(R.id.ic_done);
        this.recyclerView = findViewById(R.id.rcvMusic);
        this.noDataView = findViewById(R.id.tvNoData);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.loadingDialog.show();
        // Result code 0 is RESULT_CANCELED, the result reported if the screen closes without
        // anything setting another one.
        setResult(0);
        this.loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // defer calls fetchMusicMetadata only at subscription, and
                // subscribeOn(Schedulers.io()) makes that call, content query included, run on an
                // IO thread; observeOn brings the callbacks back to the main thread so they may
                // touch views.
                Single.defer(new Callable<SingleSource<Object>>() {
                    @Override
                    public SingleSource<Object> call() {
                        return fetchMusicMetadata();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AudioSelectionActivity.this.loadDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ArrayList<SongItem> songs = (ArrayList<SongItem>) result;
                        AudioSelectionActivity.this.loadingDialog.dismiss();
                        AppLogger.logError("AudioSelectionFragment", "onSuccess: " + songs);
                        // Visibility 0 is VISIBLE and 8 is GONE, so only one of the empty text and
                        // the list is shown.
                        if (songs.isEmpty()) {
                            AudioSelectionActivity.this.noDataView.setVisibility(0);
                            AudioSelectionActivity.this.recyclerView.setVisibility(8);
                        } else {
                            AudioSelectionActivity.this.adapter = new SongListAdapter(songs, new SongSelectionBridge(AudioSelectionActivity.this));
                            AudioSelectionActivity.this.noDataView.setVisibility(8);
                            AudioSelectionActivity.this.recyclerView.setVisibility(0);
                            AudioSelectionActivity audioSelectionActivity = AudioSelectionActivity.this;
                            audioSelectionActivity.recyclerView.setAdapter(audioSelectionActivity.adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        AudioSelectionActivity.this.loadingDialog.dismiss();
                        // A Throwable without a message, as fetchMusicMetadata returns for a null
                        // cursor, gives the text "Error : null"; duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(AudioSelectionActivity.this, StringHelper.startBuilder("Error : ").append(error.getMessage()).toString(), 0).show();
                        error.printStackTrace();
                        AudioSelectionActivity.this.finish();
                    }
                });
            }
        }, 400);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the 400 ms load runnable if it has not run yet, so no query starts after the
        // activity is gone.
        this.loadHandler.removeCallbacksAndMessages(null);
        if (this.loadDisposable != null) {
            // Disposing keeps onSuccess or onError from reaching this destroyed activity's views.
            this.loadDisposable.dispose();
        }
        this.loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Queries MediaStore for audio files whose path ends in a supported extension and returns them
     * newest first in a Single; a null cursor yields Single.error instead.
     */
    private Single fetchMusicMetadata() {
        String[] projection = {"_data", "_id", "title", "artist", "_size", "duration", "mime_type"};
        // One "_DATA LIKE ?" clause per supported file extension, joined with OR
        StringBuilder selection = new StringBuilder("(");
        ArrayList<String> selectionArgs = new ArrayList<>();
        ArrayList<String> extensions = SupportedAudioFormats.extensions;
        String[] extensionArray = (String[]) extensions.toArray(new String[extensions.size()]);
        int length = extensionArray.length;
        for (int index = 0; index < length; index++) {
            selectionArgs.add("%." + extensionArray[index]);
            // With extensions mp3 and wav the loop builds "((_DATA LIKE ?) OR (_DATA LIKE ?))"
            // with arguments "%.mp3" and "%.wav"; the length check skips the OR before the first
            // clause, when only "(" is present.
            if (selection.length() > 1) {
                selection.append(" OR ");
            }
            selection.append("(_DATA LIKE ?)");
        }
        selection.append(")");
        // Leave out eSpeak's scratch files
        StringBuilder fullSelection = new StringBuilder("(" + ((Object) selection) + ") AND (_DATA NOT LIKE ?)");
        // Added after all extension arguments, matching the NOT LIKE placeholder that comes last
        // in the selection.
        selectionArgs.add("%espeak-data/scratch%");
        // Rows come back in ascending date_added order, which the backward walk below reverses.
        Cursor query = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, fullSelection.toString(), (String[]) selectionArgs.toArray(new String[0]), "date_added");
        if (query == null) {
            return Single.error(new Throwable());
        }
        ArrayList<SongItem> songs = new ArrayList<>();
        try {
            // Newest first: walk the cursor backwards
            if (query.moveToLast()) {
                do {
                    String path = query.getString(query.getColumnIndex(projection[0]));
                    long id = query.getLong(query.getColumnIndex(projection[1]));
                    String title = query.getString(query.getColumnIndex(projection[2]));
                    String artist = query.getString(query.getColumnIndex(projection[3]));
                    long duration = query.getLong(query.getColumnIndex(projection[5]));
                    String mimeType = query.getString(query.getColumnIndex(projection[6]));
                    Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    // Duration is in milliseconds and divided as an integer: 3999 gives 3 and is
                    // skipped, 4000 gives 4 and is kept.
                    try {
                        // Only tracks longer than three seconds
                        if (duration / 1000 > 3) {
                            songs.add(new SongItem(id, title, artist, duration, withAppendedId, path, mimeType));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (query.moveToPrevious());
            }
        } catch (Exception e) {
            // A failure while reading rows is logged and the songs gathered before it are still
            // returned; finally closes the cursor either way.
            AppLogger.logError("MediaDataRepository", "fetchFolders >> $e");
        } finally {
            query.close();
        }
        return Single.just(songs);
    }
}
