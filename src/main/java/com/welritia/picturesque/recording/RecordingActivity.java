/*
 * Records microphone audio into a WAV file named by a UTC timestamp, using one button to start,
 * pause and resume. When recording stops, the file is registered in MediaStore and a share action
 * is handed to the ad manager. onCreate sets up the views and wires the record button at once when
 * storage and audio permissions are held; otherwise PermissionCallback wires it after they are
 * granted. Each new take creates a WaveRecorder and attaches amplitude, elapsed-time and state
 * callbacks, and the state callback drives the recording and paused flags and the prompt.
 * resetRecording discards a take by detaching the state callback, stopping the recorder, deleting
 * the file and restoring the idle screen.
 */
package com.welritia.picturesque.recording;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welritia.picturesque.R;
import com.google.android.gms.ads.AdRequest;
import app.ui.PermissionActivity;
import app.ads.holder.AdManager;
import app.ui.binding.RecordingBinding;
import app.dormetix.ui.MediaUtils;
import app.recording.ActivityFinisher;
import app.recording.DiscardClickListener;
import app.recording.MediaScanListener;
import app.recording.PaidAdImpressionListener;
import app.recording.ShareRecordingAction;
import app.recording.StopClickListener;
import app.util.AppLogger;
import app.util.ImageManager;
import app.text.StringHelper;
import com.visualizer.amplitude.AudioRecordView;

import app.recorder.RecordState;
import app.recorder.WaveRecorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecordingActivity extends PermissionActivity {

    /**
     * The pattern joins day-month-year and 24-hour time with dashes and underscores, leaving no
     * colons or slashes, so the output can be used directly as a file name.
     */
    public final SimpleDateFormat SIMPLE = new UtcDateFormat("dd-MM-yyyy_HH_mm_ss", Locale.US);
    public final String TAG = "RecordingActivity";

    /**
     * Assigned in onCreate, and every view access below goes through it, so nothing here may run
     * before onCreate.
     */
    public RecordingBinding binding;
    /**
     * Null until the first start click, then replaced by a fresh recorder for every new take.
     */
    public WaveRecorder recorder;

    /**
     * The take currently being written; it is registered in MediaStore on stop and deleted by
     * resetRecording.
     */
    public File outputFile;
    /**
     * Amplitude is drawn only while recording is true and paused is false. Starting as true keeps
     * the waveform still until the recorder reports the recording state.
     */
    public boolean paused = true;
    public boolean recording;
    /**
     * Last elapsed time reported by the recorder, in seconds; it is multiplied by 1000 both for
     * the on-screen time and for the MediaStore duration.
     */
    public long currentTime;
    /**
     * Loaded in onCreate and played by openStub and closeStub when the prompt is shown or hidden.
     */
    public Animation openAnim, closeAnim;

    /**
     * Static entry point to resetRecording for callers that only hold the activity.
     */
    public static final void resetFromActivity(RecordingActivity activity) {
        activity.resetRecording();
    }

    /**
     * Clears both flags and reselects the button without touching the recorder, so the next click
     * takes the not-recording branch and starts a new file.
     */
    public static final void stopRecording(RecordingActivity activity) {
        AppLogger.logError("RecordingActivity", "stopRecording: called");
        activity.recording = false;
        activity.paused = false;
        Button btnRecord = activity.getBinding().btnRecord;
        btnRecord.setSelected(true);
    }

    /**
     * Called by PermissionCallback once every requested permission is granted; until then the
     * record button has no click listener.
     */
    public static final void onPermissionGranted(RecordingActivity activity) {
        activity.setupRecordButton();
    }

    /**
     * Home button path, the same as onBackPressed: an ActivityFinisher for this activity is passed
     * to AdManager.showAd.
     */
    public static final void postBackEvent(RecordingActivity activity) {
        AdManager.getInstance().showAd(new ActivityFinisher(activity));
    }

    /**
     * super.onBackPressed is not called, so the default back handling never runs here; only the ad
     * manager path receives the ActivityFinisher.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance().showAd(new ActivityFinisher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the xml for the activity.
        binding = DataBindingUtil.setContentView(this, R.layout.recording_layout);
        // Adapts the shared top bar for this screen by showing the home button and hiding the
        // divider line and the clear checkbox.
        TextView appName = binding.topBar.txtAppName;
        appName.setText("Audio Record");
        ImageButton btnHome = binding.topBar.btnHome;
        btnHome.setVisibility(View.VISIBLE);
        ImageView ivLine = binding.topBar.ivLine;
        ivLine.setVisibility(View.INVISIBLE);
        CheckBox cbClear = binding.topBar.cbClear;
        cbClear.setVisibility(View.INVISIBLE);
        /*Initialize animations.*/
        openAnim = AnimationUtils.loadAnimation(this, R.anim.open_anim);
        closeAnim = AnimationUtils.loadAnimation(this, R.anim.close_anim);

        Button btnRecord = binding.btnRecord;
        // Selected marks the button as idle or paused, and unselected marks active recording; the
        // click handler and the state callback both rely on this.
        btnRecord.setSelected(true);
        binding.topBar.btnHome.setOnClickListener(view -> postBackEvent(this));

        // Both permissions must already be granted to skip the request. Otherwise request code 102
        // is used, which onActivityResult checks again.
        if (hasPermissions()) {
            setupRecordButton();
        } else
        {
            checkPermissions(102, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"})
                    .withListener(new PermissionCallback(this)).check();
        }

        // The banner ad loads whether or not permissions are granted, and paid-impression events
        // are reported through a listener bound to this activity.
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
        binding.adView.setOnPaidEventListener(new PaidAdImpressionListener(this));
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED, and both checks must pass.
     */
    public final boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If a result comes back for the permission request code and either permission is still
        // missing, the activity closes instead of staying with an unwired button.
        if (requestCode == 102) {
            if (!hasPermissions()) {
                finish();
            }
        }
    }

    public final void setupRecordButton() {
        // With no take in progress, a click starts a new recording. While recording, a click
        // toggles pause and resume based on the button's selected state.
        binding.btnRecord.setOnClickListener(view -> {
            RecordingActivity tmp_this = RecordingActivity.this;
            if (!tmp_this.recording) {
                // The name stays empty if formatting throws, and the path then ends in just
                // ".wav".
                String fileName = "";
                try {
                    fileName = tmp_this.SIMPLE.format(new Date());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                AppLogger.logError("RecordingActivity", "fileName : " + fileName);
                ImageManager imageUtil = ImageManager.getInstance(RecordingActivity.this);

                File audioDirectory = imageUtil.getMusicDir();
                // The path is the music directory, a slash, the timestamp and ".wav", so each take
                // gets its own file unless two starts fall within the same second.
                String filePath = audioDirectory.getPath() + "/" + fileName + ".wav";
                tmp_this.outputFile = new File(filePath);
                File output = tmp_this.outputFile;
                if (output != null) {
                    try {
                        // Creates the empty file before the recorder opens the path; the boolean
                        // result, which is false when the file already exists, is ignored.
                        output.createNewFile();
                    } catch (IOException e) {
                        // rethrow infers T as RuntimeException, so the checked IOException leaves
                        // the click handler without being declared. The throw statement itself is
                        // never reached, because rethrow always throws.
                        throw RecordingActivity.<RuntimeException>rethrow(e);
                    }
                }

                tmp_this.recorder = new WaveRecorder(filePath);
                WaveRecorder recorder = tmp_this.recorder;
                if (recorder != null) {
                    // The recorder's callbacks are Kotlin Function1 objects, so each invoke
                    // unboxes its argument, delegates and returns Unit.INSTANCE.
                    recorder.onAmplitudeListener = new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer object) {
                            onAmplitude(((Number) object).intValue());
                            return Unit.INSTANCE;
                        }

                        public void onAmplitude(int amplitude) {
                            RecordingActivity activity = RecordingActivity.this;
                            // This guard keeps the waveform still both before the first recording
                            // state arrives and while the take is paused.
                            if (activity.recording && !activity.paused) {
                                AudioRecordView recordView = activity.getBinding().audioRecordView;
                                recordView.update(amplitude);
                            }

                        }
                    };
                }

                WaveRecorder recorder1 = tmp_this.recorder;
                if (recorder1 != null) {
                    recorder1.onTimeElapsed = new Function1<Long, Unit>() {
                        @Override
                        public Unit invoke(Long object) {
                            onTimeElapsed(((Number) object).longValue());
                            return Unit.INSTANCE;
                        }

                        public void onTimeElapsed(long position) {
                            RecordingActivity.this.currentTime = position;
                            TextView txtCurrentTime = RecordingActivity.this.getBinding().txtCurrentTime;
                            // The position is in seconds and formatDuration is given milliseconds,
                            // so 75 becomes 75000 before formatting.
                            String currentTimeStr = MediaUtils.formatDuration(position * 1000);
                            txtCurrentTime.setText(currentTimeStr);
                        }
                    };
                }

                WaveRecorder recorder2 = tmp_this.recorder;
                if (recorder2 != null) {
                    // fileName is reassigned inside the try block, so it is not effectively final
                    // and cannot be captured directly. This copy lets the anonymous class read it
                    // later as the MediaStore title.
                    String fileName0 = fileName;

                    recorder2.onStateChangeListener = new Function1<RecordState, Unit>() {
                        @Override
                        public Unit invoke(RecordState object) {
                            onStateChange(object);
                            return Unit.INSTANCE;
                        }

                        public void onStateChange(RecordState recorderState) {
                            // The cases depend on RecordState's declaration order; the log text
                            // marks 0 as recording, 1 as pause and 2 as stop, and any other
                            // ordinal does nothing.
                            switch (recorderState.ordinal()) {
                                case 0:
                                    AppLogger.logError("RecordingActivity", "onCreate: RecorderState.RECORDING");
                                    // This runs on every report of the recording state. The
                                    // recording flag is set here rather than at click time, and
                                    // the button is deselected to mark active recording.
                                    RecordingActivity.this.paused = false;
                                    TextView tvStartRecording = RecordingActivity.this.getBinding().tvStartRecording;
                                    tvStartRecording.setVisibility(View.GONE);
                                    String tag = RecordingActivity.this.TAG;
                                    WaveRecorder tmpRecorder = RecordingActivity.this.recorder;
                                    String sessionId = "";
                                    if (tmpRecorder != null) {
                                        sessionId = String.valueOf(tmpRecorder.audioSessionId);
                                    }

                                    AppLogger.logError(tag, sessionId);
                                    RecordingActivity.this.recording = true;
                                    Button btnRecord = RecordingActivity.this.getBinding().btnRecord;
                                    btnRecord.setSelected(false);

                                    View viewstubPrompt = RecordingActivity.this.getBinding().viewstubPrompt;
                                    // The prompt is animated open only when it is hidden, so a
                                    // repeated report does not replay the animation. Its two
                                    // button listeners are replaced on every report.
                                    if (viewstubPrompt.getVisibility() != View.VISIBLE) {
                                        View viewstubPrompt1 = RecordingActivity.this.getBinding().viewstubPrompt;
                                        RecordingActivity.this.openStub(viewstubPrompt1);
                                    }

                                    // Both prompt buttons are looked up inside viewstubPrompt, so
                                    // the prompt layout must contain these ids as ImageViews.
                                    ImageView btnPromptCancel = (ImageView) RecordingActivity.this.getBinding().viewstubPrompt.findViewById(R.id.btn_prompt_cancel);
                                    ImageView btnPromptOK = (ImageView) RecordingActivity.this.getBinding().viewstubPrompt.findViewById(R.id.btn_prompt_ok);
                                    btnPromptCancel.setOnClickListener(new DiscardClickListener(RecordingActivity.this));
                                    btnPromptOK.setOnClickListener(new StopClickListener(RecordingActivity.this));
                                    break;
                                case 1:
                                    // Setting paused stops the amplitude callback from drawing
                                    // until the next recording state report clears it.
                                    RecordingActivity.this.paused = true;
                                    AppLogger.logError("RecordingActivity", "onCreate: RecorderState.PAUSE");
                                    break;
                                case 2:
                                    AppLogger.logError("RecordingActivity", "onCreate: RecorderState.STOP");
                                    // stopRecording reselects the button and clears both flags, so
                                    // the next click starts a fresh file instead of resuming.
                                    RecordingActivity.stopRecording(RecordingActivity.this);
                                    File outputFile_tmp = RecordingActivity.this.outputFile;
                                    if (outputFile_tmp != null) {
                                        // The title is the timestamp without ".wav", _size is the
                                        // file length in bytes, and duration is in milliseconds,
                                        // so 42 elapsed seconds are stored as 42000.
                                        ContentValues values = new ContentValues();
                                        values.put("_data", outputFile_tmp.getPath());
                                        values.put("title", fileName0);
                                        values.put("_size", outputFile_tmp.length());
                                        values.put("mime_type", "audio/wav");
                                        values.put("artist", "PicturesQue");
                                        values.put("duration", RecordingActivity.this.currentTime * 1000);
                                        // Nothing is registered or shared when no audio content
                                        // URI is found for this path.
                                        Uri baseURI = MediaStore.Audio.Media.getContentUriForPath(outputFile_tmp.getPath());
                                        if (baseURI != null) {
                                            // insert may return null. The scan broadcast is still
                                            // sent, but the scanFile call and the share action
                                            // below run only with a non-null uri.
                                            Uri uri = RecordingActivity.this.getContentResolver().insert(baseURI, values);
                                            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                            mediaScanIntent.setData(uri);
                                            RecordingActivity.this.getApplicationContext().sendBroadcast(mediaScanIntent);
                                            if (uri != null) {
                                                try {
                                                    // Failures from the scanner are printed and do not
                                                    // stop the share step.
                                                    MediaScannerConnection.scanFile(RecordingActivity.this, new String[]{outputFile_tmp.getPath()}, new String[]{"audio/*"}, new MediaScanListener(RecordingActivity.this, uri));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            StringHelper.logInfoWithUri("doInBackground: COMPLETE >>>>>>> uriToShare :: ", uri, RecordingActivity.this.TAG);
                                            if (uri != null) {
                                                // The share action goes through the ad manager
                                                // instead of starting directly.
                                                AdManager.getInstance().showAd(new ShareRecordingAction(RecordingActivity.this, uri));
                                            }
                                        }
                                    }
                                    break;
                            }

                        }
                    };
                }

                AppLogger.logError("RecordingActivity", "postPermissionWork: startRecording called");
                WaveRecorder recorder3 = tmp_this.recorder;
                // Starts only a recorder whose audio recorder is not yet initialized, which holds
                // for the one just created above.
                if (recorder3 != null && !recorder3.isAudioRecorderInitialized()) {
                    recorder3.startRecording();
                }
            } else {
                RecordingActivity recordingActivity = RecordingActivity.this;
                StringBuilder stringBuilder = StringHelper.startBuilder("postPermissionWork: Recording on already ");
                Button rec_button = recordingActivity.getBinding().btnRecord;
                AppLogger.logError("RecordingActivity", stringBuilder.append(rec_button.isSelected()).toString());
                Button rec_button2 = recordingActivity.getBinding().btnRecord;
                // The selected state picks the action: from recording, a click selects and pauses,
                // and a second click deselects and resumes.
                if (rec_button2.isSelected()) {
                    rec_button2 = recordingActivity.getBinding().btnRecord;
                    rec_button2.setSelected(false);
                    WaveRecorder recorder = recordingActivity.recorder;
                    if (recorder != null) {
                        recorder.resumeRecording();
                    }
                } else {
                    rec_button2 = recordingActivity.getBinding().btnRecord;
                    rec_button2.setSelected(true);
                    WaveRecorder recorder = recordingActivity.recorder;
                    if (recorder != null) {
                        recorder.pauseRecording();
                    }
                }
            }
        });
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original Throwable is thrown unchanged
     * whatever T is inferred as.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The animation is started before the visibility change so the prompt animates in as it
     * appears.
     */
    public final void openStub(View inflate_view) {
        inflate_view.startAnimation(openAnim);
        inflate_view.setVisibility(View.VISIBLE);
    }

    public final void closeStub(View inflate_view) {
        inflate_view.startAnimation(closeAnim);
        inflate_view.setVisibility(View.GONE);
    }

    /**
     * Discards the current take and returns the screen to its idle state: prompt closed, button
     * selected, flags cleared, waveform and time emptied, start hint shown.
     */
    public final void resetRecording() {
        View innerView = binding.viewstubPrompt;
        closeStub(innerView);
        Button btnRecord = binding.btnRecord;
        btnRecord.setSelected(true);

        this.recording = false;
        this.paused = false;

        WaveRecorder recorder = this.recorder;
        if (recorder != null) {
            // The callback is cleared before recorder1.stopRecording(), so no state reported during
            // that call reaches onStateChange. That keeps a file about to be deleted out of
            // MediaStore and sharing.
            recorder.onStateChangeListener = null;
        }

        WaveRecorder recorder1 = this.recorder;
        if (recorder1 != null) {
            // The recorder is stopped before the delete below, so the file is removed only after
            // recording into it has ended.
            recorder1.stopRecording();
        }

        AudioRecordView audioRecordView = binding.audioRecordView;
        // Clears the drawn waveform so the next take starts from an empty view.
        audioRecordView.recreate();

        File output_ = this.outputFile;
        if (output_ != null) {
            // The result of delete is ignored, and outputFile keeps pointing at the removed path
            // until the next start replaces it.
            output_.delete();
        }

        TextView txtCurrentTime = binding.txtCurrentTime;
        txtCurrentTime.setText("");

        TextView tvStartRecording = binding.tvStartRecording;
        tvStartRecording.setVisibility(View.VISIBLE);
    }

    public final RecordingBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onDestroy() {
        // A take that is still recording or paused is discarded, and its file deleted, when the
        // activity is destroyed. After a normal stop, recording is false and the saved file is
        // kept.
        if (recording) {
            resetRecording();
        }

        super.onDestroy();
    }
}
