/*
 * Shows two video slots for previewing a pair of videos. Each slot has a VideoView, a seek bar,
 * time labels, a play toggle, a delete button and an add tile. Videos come from the "data"
 * argument list, or from a single-video picker opened once storage permissions are granted.
 * selectedVideos index 0 feeds the first slot and index 1 the second, and setupVideos rebuilds
 * both players from that list. Each play toggle pauses the other slot, and a Handler per slot
 * polls the position every 50 ms to move its seek bar. A denied permission leads to an app
 * settings dialog, and returning from settings runs the permission check again.
 */
package app.scan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.welritia.picturesque.R;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.core.content.ContextCompat;

import app.util.TypefaceCache;
import app.util.ScreenScaler;
import app.util.AppLogger;
import app.dormetix.ui.MediaUtils;
import app.ui.binding.VideoJoinFragmentBinding;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = VideoTrimFragment.class.getName();
    /**
     * Both players are made anew by each setupVideos call and are null before the first one.
     * Listeners, handlers and onPause reach the players only through these fields.
     */
    public VideoView firstVideo, secondVideo;


    public TypefaceCache fontHelper;
    /**
     * Order matches the slots: index 0 is the first video and index 1 the second. onCreateView
     * replaces this list with the argument list, and onActivityResult and resetPlayer insert and
     * remove entries to keep that order.
     */
    public ArrayList<Image> selectedVideos = new ArrayList<>();
    public VideoJoinFragmentBinding binding;
    public Context appContext;

    public VideoTrimFragment()
    {

    }
    /**
     * The list travels under the key "data" and is read back in onCreateView.
     */
    public static Fragment newInstance(ArrayList<Image> selectedVideos)
    {
        VideoTrimFragment fragment=new VideoTrimFragment();
        Bundle args=new Bundle();
        args.putParcelableArrayList("data",selectedVideos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the permission checks in requestStoragePermissions. Cleared again in onDetach.
        appContext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding=VideoJoinFragmentBinding.inflate(inflater,container,false);
        fontHelper=new TypefaceCache(getContext());


        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size from ScreenScaler is applied as raw
        // pixels. All four time labels get the same size and the regular typeface.
        binding.currentTime1.setTextSize(0, ScreenScaler.getInstance().scaleTextSize(22f));
        binding.currentTime1.setTypeface(fontHelper.regular);
        binding.totalTime1.setTextSize(0,ScreenScaler.getInstance().scaleTextSize(22f));
        binding.totalTime1.setTypeface(fontHelper.regular);

        binding.currentTime2.setTextSize(0,ScreenScaler.getInstance().scaleTextSize(22f));
        binding.currentTime2.setTypeface(fontHelper.regular);
        binding.totalTime2.setTextSize(0,ScreenScaler.getInstance().scaleTextSize(22f));
        binding.totalTime2.setTypeface(fontHelper.regular);

        Bundle bundle=getArguments();
        // Players are built only when the list is present. An empty list leaves both slots in
        // their add state.
        if(bundle!=null) {
            selectedVideos = bundle.getParcelableArrayList("data");
            if(selectedVideos!=null)
                setupVideos();
        }
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        appContext = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whatever the result code is, so every return from the settings screen rechecks with
        // isFromSettings true.
        if (requestCode == 1119) {

            requestStoragePermissions(true);
        }
        // Only a successful result with code 553 is read, so a cancelled pick leaves the slots as
        // they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 553) {
            Image file = ImagePicker.getFirstImageOrNull(data);
            if (file != null) {
                // The picked video fills the first slot whose add tile is showing. The first slot
                // inserts at index 0 to keep slot order, so [B] in slot two plus a new A gives [A,
                // B], while the second slot appends. setupVideos then rebuilds both players, so
                // the other slot's video reloads as well.
                if(binding.addVideoLayout1.getVisibility()==View.VISIBLE){
                    selectedVideos.add(0, file);
                    binding.deleteImage1.setVisibility(View.VISIBLE);
                    binding.addVideoLayout1.setVisibility(View.GONE);
                    setupVideos();
                }else if(binding.addVideoLayout2.getVisibility()==View.VISIBLE){
                    selectedVideos.add(file);
                    binding.deleteImage2.setVisibility(View.VISIBLE);
                    binding.addVideoLayout2.setVisibility(View.GONE);
                    setupVideos();
                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused player gets its toggle checked, which is the paused look throughout. The user
        // must tap again to resume.
        if(firstVideo.isPlaying()){
            firstVideo.pause();
            binding.playButton1.setChecked(true);
        }else if(secondVideo.isPlaying()){
            secondVideo.pause();
            binding.playButton2.setChecked(true);
        }
    }

    /**
     * The positive button opens app settings with settingsRequestCode, so the return lands in onActivityResult.
     * Cancel only closes the dialog.
     */
    public static void showSettingsDialog(VideoTrimFragment fragment) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(fragment.getContext());
        builder.setTitle("Need Permissions");
        builder.setMessage(
                "This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new SettingsClickListener(fragment));
        builder.setNegativeButton("Cancel", new CancelClickListener(fragment));
        builder.show();
    }

    @Override
    public void onClick(View view) {
        // A checked toggle means paused. A tap first pauses the other slot, then either pauses
        // this slot or resumes it from the seek bar position and starts its position polling.
        if(view == binding.playButton1){
            if(secondVideo.isPlaying()){
                secondVideo.pause();
                binding.playButton2.setChecked(true);
            }
            if(firstVideo.isPlaying()){
                firstVideo.pause();
                binding.playButton1.setChecked(true);
            }else {
                firstVideo.seekTo(binding.handler1.getProgress());
                firstVideo.start();
                binding.playButton1.setChecked(false);
                // The scheduled flag stops a second message chain from starting while one is
                // running, and handleMessage clears it on each tick.
                if (!firstProgressHandler.scheduled) {
                    firstProgressHandler.scheduled = true;
                    firstProgressHandler.sendEmptyMessage(0);
                }
            }
        }else if(view == binding.playButton2){
            if(firstVideo.isPlaying()){
                firstVideo.pause();
                binding.playButton1.setChecked(true);
            }
            if(secondVideo.isPlaying()){
                secondVideo.pause();
                binding.playButton2.setChecked(true);
            }else {
                secondVideo.seekTo(binding.handler2.getProgress());
                secondVideo.start();
                binding.playButton2.setChecked(false);
                if (!secondProgressHandler.scheduled) {
                    secondProgressHandler.scheduled = true;
                    secondProgressHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    public final void setupVideos(){
        // Old VideoViews are removed first so each container holds only the player made below.
        binding.relativeLayout1.removeAllViews();
        binding.relativeLayout2.removeAllViews();

        firstVideo=new VideoView(getContext());
        secondVideo=new VideoView(getContext());

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        binding.relativeLayout1.addView(firstVideo,params);

        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        binding.relativeLayout2.addView(secondVideo,params2);

        // Fits the video inside the container and keeps its aspect ratio. A 1920x1080 video (1.78)
        // in a 1000x1000 container (1.0) is wider, so it gets 1000x562. A 720x1280 video (0.56) in
        // a 1000x800 container (1.25) gets 450x800.
        firstVideo.setOnPreparedListener(mp ->{
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                float videoProportion = (float) videoWidth / (float) videoHeight;

                int screenWidth = binding.relativeLayout1.getWidth();
                int screenHeight = binding.relativeLayout1.getHeight();

                float screenProportion = (float) screenWidth / (float) screenHeight;
                android.view.ViewGroup.LayoutParams lp = firstVideo.getLayoutParams();

                if (videoProportion > screenProportion) {
                    lp.width = screenWidth;
                    lp.height = (int) ((float) screenWidth / videoProportion);
                } else {
                    lp.width = (int) (videoProportion * (float) screenHeight);
                    lp.height = screenHeight;
                }
                firstVideo.setLayoutParams(lp);

            // The seek bar range is the duration in milliseconds, so its progress values are
            // playback positions shared by seekTo and the polling handler.
            binding.handler1.setMax(mp.getDuration());
            binding.totalTime1.setText(MediaUtils.formatDuration(mp.getDuration()));
            binding.handler1.setOnSeekBarChangeListener(new VideoSeekListener(this));
            firstVideo.seekTo(100);
        });
        secondVideo.setOnPreparedListener(mp -> {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            float videoProportion = (float) videoWidth / (float) videoHeight;

            int screenWidth = binding.relativeLayout2.getWidth();
            int screenHeight = binding.relativeLayout2.getHeight();

            float screenProportion = (float) screenWidth / (float) screenHeight;
            android.view.ViewGroup.LayoutParams lp = secondVideo.getLayoutParams();

            if (videoProportion > screenProportion) {
                lp.width = screenWidth;
                lp.height = (int) ((float) screenWidth / videoProportion);
            } else {
                lp.width = (int) (videoProportion * (float) screenHeight);
                lp.height = screenHeight;
            }
            secondVideo.setLayoutParams(lp);

            // Same fit and seek bar setup as the first slot, using relativeLayout2, handler2 and
            // the second-slot listener.
            binding.handler2.setOnSeekBarChangeListener(new SecondVideoSeekListener(this));
            binding.handler2.setMax(mp.getDuration());
            binding.totalTime2.setText(MediaUtils.formatDuration(mp.getDuration()));
            secondVideo.seekTo(100);
        });

        // When playback ends the toggle returns to the paused look. The polling handler stops on
        // its next tick because isPlaying is then false.
        firstVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                binding.playButton1.setChecked(true);
            }

        });
        secondVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                binding.playButton2.setChecked(true);
            }

        });

        binding.playButton1.setOnClickListener(this);
        binding.playButton2.setOnClickListener(this);

        // Both slots are first marked as filled. The checks at the end reset any slot without a
        // video, which hides its delete button and shows its add tile again.
        binding.deleteImage1.setVisibility(View.VISIBLE);
        binding.deleteImage2.setVisibility(View.VISIBLE);
        binding.addVideoLayout1.setVisibility(View.GONE);
        binding.addVideoLayout2.setVisibility(View.GONE);

        // Deleting tears down that slot's player and removes its entry from selectedVideos, and
        // the slot's add tile then offers a new pick.
        binding.deleteImage1.setOnClickListener(view -> resetPlayer(0));

        binding.deleteImage2.setOnClickListener(view -> resetPlayer(1));

        // Add tiles start a fresh permission request rather than the settings recheck. Granted
        // permissions lead to the picker and then onActivityResult.
        binding.addVideoLayout1.setOnClickListener(view -> requestStoragePermissions(false));

        binding.addVideoLayout2.setOnClickListener(view -> requestStoragePermissions(false));

        // With one entry, only the first slot loads it and the second is reset. resetPlayer(1)
        // keeps that entry because the first slot's add tile is hidden. With an empty list both
        // slots are reset and the list is left as it is.
        if(selectedVideos.size() > 0)
            firstVideo.setVideoPath(selectedVideos.get(0).getPath());
        else
            resetPlayer(0);
        if(selectedVideos.size() > 1)
            secondVideo.setVideoPath(selectedVideos.get(1).getPath());
        else
            resetPlayer(1);

    }

    /**
     * Request code for the app settings screen, read by SettingsClickListener. It is 0 until the
     * first request sets it.
     */
    public int settingsRequestCode;
    public final void requestStoragePermissions(boolean isFromSettings){
        // After settings, if either storage permission is still denied, launchModule is called
        // with the activity and "Video" and the method stops. With both granted it falls through
        // to the normal request, which leads on to the picker. appContext must be set, so this
        // only works while attached.
        if(isFromSettings){
            if((ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                    || (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)){
                ScreenScaler.getInstance().launchModule(getActivity(),"Video");
                return;
            }
        }
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Must stay 1119 to match the check in onActivityResult.
        settingsRequestCode = 1119;
        MultiplePermissionsListener dialogMultiplePermissionsListener =
                new PermissionListener();
        DexterBuilder.MultiPermissionListener permissionBuilder = Dexter.withContext(getContext())
                .withPermissions(permissions);
        permissionBuilder
                .withListener(dialogMultiplePermissionsListener)
                .withErrorListener(error -> {
                    AppLogger.logError("_PERMISSION_", "Permission Request Error: " + error);
                })
                .onSameThread();
        // check() starts the request with OpenVideoPermissionListener. All granted opens the
        // picker, and any denial shows the settings dialog through the inherited
        // onPermissionsChecked.
        permissionBuilder.withListener(new OpenVideoPermissionListener(this)).check();


    }

    /**
     * One handler per slot. The no-argument Handler constructor binds each one to the looper of
     * the thread that creates the fragment.
     */
    public FirstVideoProgressHandler firstProgressHandler = new FirstVideoProgressHandler();
    public SecondVideoProgressHandler secondProgressHandler = new SecondVideoProgressHandler();
    /**
     * Polling loop for the first slot. A message runs handleMessage, which updates handler1 and
     * currentTime1 and, while playing, posts ProgressRunnable after 50 ms. That runnable sends the
     * next message only if none is scheduled. At 50 ms this gives about 20 updates a second, and
     * the loop ends at the first tick after playback stops.
     */
    public class FirstVideoProgressHandler extends Handler {
        public boolean scheduled = false;
        public Runnable progressTask = new ProgressRunnable(this, VideoTrimFragment.this);

        @Override
        public void handleMessage(Message msg) {
            // Cleared on entry so the delayed runnable can send the next message.
            scheduled = false;
            // Progress set from code reports fromUser false, so VideoSeekListener does not seek
            // the player back.
            binding.handler1.setProgress(firstVideo.getCurrentPosition());
            binding.currentTime1.setText(MediaUtils.formatDuration(firstVideo.getCurrentPosition()));
            if (firstVideo.isPlaying()) {
                postDelayed(progressTask, 50);
            } else {
                if(firstVideo.isPlaying()) {
                    firstVideo.pause();
                    binding.playButton1.setChecked(true);
                }
            }
        }

    }
    /**
     * Same polling loop for the second slot, using handler2 and currentTime2. Its delayed task
     * calls scheduleProgressUpdate instead of a ProgressRunnable.
     */
    public class SecondVideoProgressHandler extends Handler {
        public boolean scheduled = false;
        public Runnable progressTask = new Runnable() {
            public void run() {
                scheduleProgressUpdate();
            }
        };
        public void scheduleProgressUpdate() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }
        @Override
        public void handleMessage(Message msg) {
            scheduled = false;
            binding.handler2.setProgress(secondVideo.getCurrentPosition());
            binding.currentTime2.setText(MediaUtils.formatDuration(secondVideo.getCurrentPosition()));
            if (secondVideo.isPlaying()) {
                postDelayed(progressTask, 50);
            } else {
                if(secondVideo.isPlaying()) {
                    secondVideo.pause();
                    binding.playButton2.setChecked(true);
                }
            }
        }

    }


    /**
     * pos 0 clears the first slot and any other value clears the second. The player is torn down
     * only when getDuration is not -1, which VideoView reports when no media is prepared. An empty
     * slot goes straight to resetting labels, seek bar and toggle and showing the add tile.
     */
    public final void resetPlayer(int pos){
        if(pos==0){
            binding.deleteImage1.setVisibility(View.GONE);

            if(firstVideo.getDuration()!=-1){
                firstVideo.stopPlayback();
                firstVideo.clearAnimation();
                firstVideo.suspend();
                // The VideoView itself is removed, so the slot stays empty until a pick calls
                // setupVideos to create new players.
                binding.relativeLayout1.removeAllViews(); }
            binding.currentTime1.setText(MediaUtils.formatDuration(0L));
            binding.totalTime1.setText(MediaUtils.formatDuration(0L));
            binding.handler1.setProgress(0);
            // The first slot's entry is index 0, so [A, B] becomes [B]. The remaining entry then
            // belongs to the second slot, which the size-one check in the other branch relies on.
            if(selectedVideos.size()>0)
                selectedVideos.remove(0);
            binding.playButton1.setChecked(true);
            binding.addVideoLayout1.setVisibility(View.VISIBLE);

        }
        else{
            binding.deleteImage2.setVisibility(View.GONE);

            if(secondVideo.getDuration()!=-1){
                secondVideo.stopPlayback();
                secondVideo.clearAnimation();
                secondVideo.suspend();
                binding.relativeLayout2.removeAllViews();
            }
            binding.currentTime2.setText(MediaUtils.formatDuration(0L));
            binding.totalTime2.setText(MediaUtils.formatDuration(0L));
            binding.handler2.setProgress(0);

            // Index 1 is removed when both entries exist. With one entry left, it belongs to the
            // second slot only when the first slot is empty, and is kept otherwise.
            if(selectedVideos.size()==2)
                selectedVideos.remove(1);
            else if(selectedVideos.size()==1 && binding.addVideoLayout1.getVisibility()==View.VISIBLE)
                selectedVideos.remove(0);
            binding.playButton2.setChecked(true);
            binding.addVideoLayout2.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shared result handling for the storage request. All granted calls the
     * onAllPermissionsGranted hook, which only logs here and is overridden to open the picker. Any
     * denial, permanent or not, shows the settings dialog.
     */
    public class PermissionListener implements MultiplePermissionsListener {

        public void onAllPermissionsGranted() {
            AppLogger.logError("_PERMISSION_", "All Permission Granted");
        }


        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {

            // check if all permissions are granted
            if (report.areAllPermissionsGranted()) {
                AppLogger.logError("_PERMISSION_", "All Permission Granted");
                onAllPermissionsGranted();
            }

            // check for permanent denial of any permission
            else if (report.isAnyPermissionPermanentlyDenied()) {
                AppLogger.logError("_PERMISSION_", "Any Permission Permanently Denied");
                showSettingsDialog(VideoTrimFragment.this);
            } else {
                AppLogger.logError("_PERMISSION_", "Permission Deny, But Not Permanently");
                showSettingsDialog(VideoTrimFragment.this);
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            AppLogger.logError("_PERMISSION_", "Permission Rationale Should Be Shown");
            // Continues the pending request at once instead of showing a rationale first.
            permissionToken.continuePermissionRequest();
        }
    }

    /**
     * Opens a single-video picker once both permissions are granted, and the chosen file comes
     * back through onActivityResult. Any exception while building or starting the picker is logged
     * and swallowed, which leaves the slots unchanged.
     */
    public class OpenVideoPermissionListener extends PermissionListener {
        private final VideoTrimFragment fragment;
        public  OpenVideoPermissionListener(VideoTrimFragment fragment){
                this.fragment=fragment;
        }

        @Override
        public void onAllPermissionsGranted() {
            AppLogger.logError("_PERMISSION_", "All Permission Granted");
            AppLogger.logError(TAG, fragment.getResources().getString(R.string.msg_all_permission_granted));
            try {
                ImagePicker fileChooserBuilder = ImagePicker.create(fragment);
                fileChooserBuilder.onlyVideo(true);
                fileChooserBuilder.folderMode(false);
                fileChooserBuilder.toolbarFolderTitle("Select Video");
                fileChooserBuilder.toolbarImageTitle("Select Video");
                fileChooserBuilder.toolbarArrowColor(-1);
                // Single selection matches onActivityResult, which reads only the first picked
                // file.
                fileChooserBuilder.single();
                fileChooserBuilder.showCamera(false);
                fileChooserBuilder.enableLog(true);
                fileChooserBuilder.start();
            } catch (Exception e) {
                AppLogger.logException(TAG, "OPEN VIDEO", e);
            }
        }
    }
}
