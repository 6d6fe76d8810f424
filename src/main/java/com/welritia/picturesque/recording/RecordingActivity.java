package com.welritia.picturesque.recording;

import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioRecord;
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
import com.studio.app.util.ImageUtil;
import app.text.StringHelper;
import com.visualizer.amplitude.AudioRecordView;

import d.a.j0;
import d.a.p_2;
import d.a.z0;

import app.recorder.a;
import app.recorder.d_2;
import i.h.c.e.j.a.pm1;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecordingActivity extends PermissionActivity {

    /**
     * Names come from this pattern with one-second resolution, so two takes started in the same
     * second share a name. The pattern has no slashes or colons, so it is usable as a file name.
     */
    public final SimpleDateFormat SIMPLE = new UtcDateFormat("dd-MM-yyyy_HH_mm_ss", Locale.US);
    public final String TAG = "RecordingActivity";

    public RecordingBinding binding;
    public d_2 recorder;

    public File outputFile;
    public boolean paused = true;
    public boolean recording;
    public long currentTime;
    public Animation openAnim, closeAnim;

    /**
     * Static entry points let listener objects that hold only the activity reach its instance
     * methods.
     */
    public static final void resetFromActivity(RecordingActivity activity) {
        activity.resetRecording();
    }

    /**
     * Clearing both flags makes later amplitude callbacks draw nothing. A selected button means no
     * capture is running.
     */
    public static final void stopRecording(RecordingActivity activity) {
        AppLogger.logError("RecordingActivity", "stopRecording: called");
        activity.recording = false;
        activity.paused = false;
        Button btnRecord = activity.getBinding().btnRecord;
        btnRecord.setSelected(true);
    }

    public static final void onPermissionGranted(RecordingActivity activity) {
        activity.setupRecordButton();
    }

    public static final void postBackEvent(RecordingActivity activity) {
        AdManager.getInstance().showAd(new ActivityFinisher(activity));
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen is handed to ActivityFinisher through the ad manager rather than
        // finishing directly.
        AdManager.getInstance().showAd(new ActivityFinisher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the xml for the activity.
        binding = DataBindingUtil.setContentView(this, R.layout.recording_layout);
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
        // Selected means not capturing. The click handler reads this state to choose between pause
        // and resume.
        btnRecord.setSelected(true);
        binding.topBar.btnHome.setOnClickListener(view -> postBackEvent(this));

        // Recording is only wired once both permissions are held. Otherwise PermissionCallback
        // wires it when everything is granted.
        if (hasPermissions()) {
            setupRecordButton();
        } else
        {
            // Request code 102 must match the check in onActivityResult.
            checkPermissions(102, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"})
                    .withListener(new PermissionCallback(this)).check();
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
        binding.adView.setOnPaidEventListener(new PaidAdImpressionListener(this));
    }

    public final boolean hasPermissions() {
        // 0 is PackageManager.PERMISSION_GRANTED, and both permissions are required.
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            // Returning from request 102 without both permissions closes the screen.
            if (!hasPermissions()) {
                finish();
            }
        }
    }

    public final void setupRecordButton() {
        // When no take is running, a click starts a new one. Otherwise it toggles pause and resume
        // using the button's selected state.
        binding.btnRecord.setOnClickListener(view -> {
            RecordingActivity tmp_this = RecordingActivity.this;
            if (!tmp_this.recording) {
                String fileName = "";
                try {
                    fileName = tmp_this.SIMPLE.format(new Date());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                AppLogger.logError("RecordingActivity", "fileName : " + fileName);
                ImageUtil imageUtil = ImageUtil.getInstance(RecordingActivity.this);

                File audioDirectory = imageUtil.getAudioDir();
                String filePath = audioDirectory.getPath() + "/" + fileName + ".wav";
                // The file is created before the recorder opens the path. createNewFile returns
                // false and leaves an existing file as it is.
                tmp_this.outputFile = new File(filePath);
                File output = tmp_this.outputFile;
                if (output != null) {
                    try {
                        output.createNewFile();
                    } catch (IOException e) {
                        // The checked IOException escapes the lambda unwrapped, because the lambda
                        // cannot declare it.
                        throw RecordingActivity.<RuntimeException>rethrow(e);
                    }
                }

                tmp_this.recorder = new d_2(filePath);
                d_2 recorder = tmp_this.recorder;
                if (recorder != null) {
                    recorder.b = new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer object) {
                            onAmplitude(((Number) object).intValue());
                            return Unit.INSTANCE;
                        }

                        public void onAmplitude(int amplitude) {
                            RecordingActivity activity = RecordingActivity.this;
                            // Samples arriving while paused or after a stop are ignored, so the
                            // waveform freezes.
                            if (activity.recording && !activity.paused) {
                                AudioRecordView recordView = activity.getBinding().audioRecordView;
                                // A zero amplitude adds no bar, but the view still redraws and the
                                // timestamp moves on.
                                if (amplitude != 0) {
                                    // Once the bars fill the width, the oldest height is dropped
                                    // and the x positions stop growing. With width 1000 and
                                    // chunkStep 10, at most 100 bars are kept.
                                    float chunkStep = recordView.o_3 + recordView.p;
                                    float maxChunks = recordView.getWidth() / chunkStep;
                                    if (!recordView.j.isEmpty() && recordView.j.size() >= maxChunks) {
                                        recordView.j.remove(0);
                                    } else {
                                        recordView.i_3 += chunkStep;
                                        ArrayList<Float> chunksX = recordView.k;
                                        chunksX.add(chunksX.size(), Float.valueOf(recordView.i_3));
                                    }

                                    // The upper limit is set lazily and lowered if the view has
                                    // shrunk. It is the view height minus the padding on both
                                    // sides, so height 200 with padding 10 gives 180.
                                    float maxHeight = recordView.q;
                                    if (maxHeight == 0.0F) {
                                        recordView.q = recordView.getHeight() - recordView.l * 2;
                                    } else {
                                        float viewHeight = recordView.getHeight();
                                        float padding = recordView.l;
                                        float two = 2;
                                        if (maxHeight > viewHeight - padding * two) {
                                            recordView.q = recordView.getHeight() - recordView.l * two;
                                        }
                                    }

                                    // Both zero checks avoid dividing by zero. chunkHeight equals
                                    // amplitude * range / recordView.e.
                                    float range = recordView.q - recordView.r;
                                    if (range != 0.0F) {
                                        float scale = recordView.e / range;
                                        if (scale != 0.0F) {
                                            float chunkHeight = amplitude / scale;
                                            // Smooths the new chunk against the previous one depending on the time since the last update
                                            if (recordView.m && !recordView.j.isEmpty()) {
                                                long elapsed = System.currentTimeMillis() - recordView.h;
                                                float divider;
                                                // A longer gap since the last update uses a larger
                                                // divider, so the new bar keeps more of its own
                                                // height. Exactly 50 ms takes the first branch. A
                                                // negative gap, after a clock change, falls through
                                                // to 5.4.
                                                if (elapsed >= 0L && elapsed <= 50L) {
                                                    divider = 1.6F;
                                                } else if (elapsed >= 50L && elapsed <= 100L) {
                                                    divider = 2.2F;
                                                } else if (elapsed >= 100L && elapsed <= 150L) {
                                                    divider = 2.8F;
                                                } else if (elapsed >= 100L && elapsed <= 150L) {
                                                    divider = 3.4F;
                                                } else if (elapsed >= 150L && elapsed <= 200L) {
                                                    divider = 4.2F;
                                                } else if (elapsed >= 200L && elapsed <= 500L) {
                                                    divider = 4.8F;
                                                } else {
                                                    divider = 5.4F;
                                                }

                                                // The same offset that is added back below is
                                                // subtracted here, so both heights are compared on
                                                // one scale.
                                                float previous = ((Number) o.j.e_2.h(recordView.j)).floatValue() - recordView.r;
                                                if (divider != 0.0F) {
                                                    if (previous > chunkHeight) {
                                                        // Only jumps of more than 2.2 times are softened.
                                                        // With previous 100 and new 20 within 40 ms, 80 /
                                                        // 1.6 = 50 is added, giving 70. After 600 ms only
                                                        // about 14.8 is added.
                                                        if (previous / chunkHeight > 2.2F) {
                                                            chunkHeight += ((chunkHeight < previous ? previous : chunkHeight)
                                                                    - (chunkHeight > previous ? previous : chunkHeight)) / divider;
                                                        }
                                                    } else if (chunkHeight > previous && chunkHeight / previous > 2.2F) {
                                                        chunkHeight -= ((chunkHeight < previous ? previous : chunkHeight)
                                                                - (chunkHeight > previous ? previous : chunkHeight)) / divider;
                                                    }
                                                }
                                            }

                                            // The stored value is chunkHeight plus the offset,
                                            // held between the offset and the upper limit. With
                                            // offset 5 and limit 180, a chunkHeight of 200 stores
                                            // 180 and one of -10 stores 5.
                                            float clamped = recordView.r;
                                            float next = chunkHeight + clamped;
                                            float upper = recordView.q;
                                            if (next > upper) {
                                                clamped = upper;
                                            } else if (!(next < clamped)) {
                                                clamped = next;
                                            }

                                            ArrayList<Float> chunkHeights = recordView.j;
                                            chunkHeights.add(chunkHeights.size(), Float.valueOf(clamped));
                                        }
                                    }
                                }

                                recordView.invalidate();
                                // The smoothing step measures its next gap from this timestamp.
                                recordView.h = System.currentTimeMillis();
                            }

                        }
                    };
                }

                d_2 recorder1 = tmp_this.recorder;
                if (recorder1 != null) {
                    recorder1.d_5 = new Function1<Long, Unit>() {
                        @Override
                        public Unit invoke(Long object) {
                            onTimeElapsed(((Number) object).longValue());
                            return Unit.INSTANCE;
                        }

                        public void onTimeElapsed(long position) {
                            // The position is kept for the MediaStore duration, and both here and
                            // there it is scaled by 1000.
                            RecordingActivity.this.currentTime = position;
                            TextView txtCurrentTime = RecordingActivity.this.getBinding().txtCurrentTime;
                            String currentTimeStr = MediaUtils.formatDuration(position * 1000);
                            txtCurrentTime.setText(currentTimeStr);
                        }
                    };
                }

                d_2 recorder2 = tmp_this.recorder;
                if (recorder2 != null) {
                    // fileName is reassigned inside the try, so it is not effectively final. The
                    // anonymous class needs this copy.
                    String fileName0 = fileName;

                    recorder2.c = new Function1<a, Unit>() {
                        @Override
                        public Unit invoke(a object) {
                            onStateChange(object);
                            return Unit.INSTANCE;
                        }

                        public void onStateChange(a recorderState) {
                            // Cases follow the ordinal of the state value, which the log lines
                            // name RECORDING, PAUSE and STOP.
                            switch (recorderState.ordinal()) {
                                case 0:
                                    AppLogger.logError("RecordingActivity", "onCreate: RecorderState.RECORDING");
                                    // This case also runs on every resume. That is why the prompt
                                    // is only opened when hidden, and why its listeners are set
                                    // again each time.
                                    RecordingActivity.this.paused = false;
                                    TextView tvStartRecording = RecordingActivity.this.getBinding().tvStartRecording;
                                    tvStartRecording.setVisibility(View.GONE);
                                    String tag = RecordingActivity.this.TAG;
                                    d_2 tmpRecorder = RecordingActivity.this.recorder;
                                    String sessionId = "";
                                    if (tmpRecorder != null) {
                                        sessionId = String.valueOf(tmpRecorder.e);
                                    }

                                    AppLogger.logError(tag, sessionId);
                                    RecordingActivity.this.recording = true;
                                    Button btnRecord = RecordingActivity.this.getBinding().btnRecord;
                                    btnRecord.setSelected(false);

                                    View viewstubPrompt = RecordingActivity.this.getBinding().viewstubPrompt;
                                    // The open animation is not replayed while the prompt is
                                    // already showing.
                                    if (viewstubPrompt.getVisibility() != View.VISIBLE) {
                                        View viewstubPrompt1 = RecordingActivity.this.getBinding().viewstubPrompt;
                                        RecordingActivity.this.openStub(viewstubPrompt1);
                                    }

                                    ImageView btnPromptCancel = (ImageView) RecordingActivity.this.getBinding().viewstubPrompt.findViewById(R.id.btn_prompt_cancel);
                                    ImageView btnPromptOK = (ImageView) RecordingActivity.this.getBinding().viewstubPrompt.findViewById(R.id.btn_prompt_ok);
                                    btnPromptCancel.setOnClickListener(new DiscardClickListener(RecordingActivity.this));
                                    btnPromptOK.setOnClickListener(new StopClickListener(RecordingActivity.this));
                                    break;
                                case 1:
                                    RecordingActivity.this.paused = true;
                                    AppLogger.logError("RecordingActivity", "onCreate: RecorderState.PAUSE");
                                    break;
                                case 2:
                                    AppLogger.logError("RecordingActivity", "onCreate: RecorderState.STOP");
                                    // Flags and button are reset before saving, so no further
                                    // samples are drawn.
                                    RecordingActivity.stopRecording(RecordingActivity.this);
                                    File outputFile_tmp = RecordingActivity.this.outputFile;
                                    if (outputFile_tmp != null) {
                                        ContentValues values = new ContentValues();
                                        // This inserts a MediaStore row with raw column names. The
                                        // duration is in milliseconds, taken from currentTime *
                                        // 1000.
                                        values.put("_data", outputFile_tmp.getPath());
                                        values.put("title", fileName0);
                                        values.put("_size", outputFile_tmp.length());
                                        values.put("mime_type", "audio/wav");
                                        values.put("artist", "PicturesQue");
                                        values.put("duration", RecordingActivity.this.currentTime * 1000);
                                        Uri baseURI = MediaStore.Audio.Media.getContentUriForPath(outputFile_tmp.getPath());
                                        // With no content URI, nothing is registered or shared and
                                        // the file stays on disk.
                                        if (baseURI != null) {
                                            Uri uri = RecordingActivity.this.getContentResolver().insert(baseURI, values);
                                            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                            mediaScanIntent.setData(uri);
                                            RecordingActivity.this.getApplicationContext().sendBroadcast(mediaScanIntent);
                                            if (uri != null) {
                                                try {
                                                    MediaScannerConnection.scanFile(RecordingActivity.this, new String[]{uri.getPath()}, new String[]{"audio/*"}, new MediaScanListener(RecordingActivity.this, uri));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            StringHelper.logInfoWithUri("doInBackground: COMPLETE >>>>>>> uriToShare :: ", uri, RecordingActivity.this.TAG);
                                            // Sharing is only offered when the insert returned a
                                            // row.
                                            if (uri != null) {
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
                d_2 recorder3 = tmp_this.recorder;
                if (recorder3 != null && !recorder3.a()) {
                    a state = a.RECORDING;
                    i.b.b config = recorder3.a_5;
                    int sampleRate = config.a_5;
                    int channels = config.b;
                    int encoding = config.c;
                    // Audio source 1 is the microphone
                    recorder3.h = new AudioRecord(1, sampleRate, channels, encoding,
                            AudioRecord.getMinBufferSize(sampleRate, channels, encoding));
                    // The session id is set before the RECORDING callback fires, so case 0 can log
                    // it.
                    recorder3.e = recorder3.h.getAudioSessionId();
                    recorder3.f = true;
                    recorder3.h.startRecording();
                    Function1 stateCallback = recorder3.c;
                    if (stateCallback != null) {
                        stateCallback.invoke(state);
                    }

                    // Writes the recorded audio in the background
                    j0 scope = j0.e;
                    d.a.r_2 dispatcher = d.a.a0.b_3;
                    i.b.c block = new i.b.c(recorder3, null);
                    o.l.f_2 context = p_2.b(scope, dispatcher);
                    d.a.b coroutine = new z0(context, true);
                    coroutine.M();
                    pm1.v1(block, coroutine, coroutine);
                }
            } else {
                RecordingActivity recordingActivity = RecordingActivity.this;
                StringBuilder stringBuilder = StringHelper.startBuilder("postPermissionWork: Recording on already ");
                Button rec_button = recordingActivity.getBinding().btnRecord;
                AppLogger.logError("RecordingActivity", stringBuilder.append(rec_button.isSelected()).toString());
                Button rec_button2 = recordingActivity.getBinding().btnRecord;
                // Selected here means paused. The flag set on the recorder is true exactly while
                // paused, and the callback reports the new state.
                if (rec_button2.isSelected()) {
                    rec_button2 = recordingActivity.getBinding().btnRecord;
                    rec_button2.setSelected(false);
                    d_2 recorder = recordingActivity.recorder;
                    if (recorder != null) {
                        recorder.g = false;
                        Function1 stateCallback = recorder.c;
                        if (stateCallback != null) {
                            a state = a.RECORDING;
                            stateCallback.invoke(state);
                        }
                    }
                } else {
                    rec_button2 = recordingActivity.getBinding().btnRecord;
                    rec_button2.setSelected(true);
                    d_2 recorder = recordingActivity.recorder;
                    if (recorder != null) {
                        recorder.g = true;
                        Function1 stateCallback = recorder.c;
                        if (stateCallback != null) {
                            a state = a.PAUSE;
                            stateCallback.invoke(state);
                        }
                    }
                }
            }
        });
    }

    /**
     * This is a generic cast trick that throws a checked exception without wrapping it. The return
     * type only lets callers write it as throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final void openStub(View inflate_view) {
        inflate_view.startAnimation(openAnim);
        inflate_view.setVisibility(View.VISIBLE);
    }

    public final void closeStub(View inflate_view) {
        inflate_view.startAnimation(closeAnim);
        inflate_view.setVisibility(View.GONE);
    }

    /**
     * This undoes a take: it hides the prompt, clears the waveform and deletes the partial file.
     */
    public final void resetRecording() {
        View innerView = binding.viewstubPrompt;
        closeStub(innerView);
        Button btnRecord = binding.btnRecord;
        btnRecord.setSelected(true);

        // Cleared flags make late amplitude callbacks draw nothing.
        this.recording = false;
        this.paused = false;

        d_2 recorder = this.recorder;
        if (recorder != null) {
            // The callback is cleared before recorder1.b(), so no state reported during that call
            // reaches onStateChange. That keeps a file about to be deleted out of MediaStore and
            // sharing.
            recorder.c = null;
        }

        d_2 recorder1 = this.recorder;
        if (recorder1 != null) {
            recorder1.b();
        }

        AudioRecordView audioRecordView = binding.audioRecordView;
        // The x cursor returns to 0 so new bars start at the left edge.
        audioRecordView.i_3 = 0.0f;
        audioRecordView.k.clear();
        audioRecordView.j.clear();
        audioRecordView.invalidate();

        File output_ = this.outputFile;
        if (output_ != null) {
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
        // A take still running or paused is discarded and its file deleted. A stopped take keeps
        // its file.
        if (recording) {
            resetRecording();
        }

        super.onDestroy();
    }
}
