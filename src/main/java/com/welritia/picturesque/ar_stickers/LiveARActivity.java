/*
 * Runs the ARCore session with this activity as the GLSurfaceView renderer. Taps are queued by
 * TapDetector on the UI thread and read one per frame on the GL thread, where a hit places an
 * anchor. Each frame draws the camera background and then every placed model from its anchor's
 * current pose. Capture copies the surface with PixelCopy on a worker thread, saves a JPEG, and
 * posts loader, snackbar and ad steps back to the UI thread. onResume and onPause keep the
 * session, surface and display listener in step.
 */
package com.welritia.picturesque.ar_stickers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.ar.core.Anchor;
import com.google.ar.core.Camera;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.core.examples.java.common.rendering.BackgroundRenderer;
import com.google.ar.core.examples.java.common.rendering.ObjectRenderer;
import com.welritia.picturesque.R;

import app.ads.holder.AdManager;
import app.config.LiveFashionConfig;
import app.galtaren.FinishOnAdListener;
import app.galtaren.LiveArStartTask;
import app.galtaren.LiveArUriTask;
import app.galtaren.PaidAdImpressionLogger;
import app.galtaren.ShareOnAdListener;
import app.galtaren.StickerPackBinder;
import app.galtaren.support.DisplayRotationListener;
import app.galtaren.support.SnackbarHelper;
import app.galtaren.support.SnackbarShower;
import app.galtaren.support.TapDetector;
import app.galtaren.support.TrackingStateHandler;
import app.live.ar.stickers.ArModel;
import app.ui.binding.VideoPreviewBinding;
import app.util.ImageManager;
import app.util.LoaderDialog;
import app.util.ScreenScaler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Live AR fashion: the camera through ARCore on a GLSurfaceView, with the models of the extracted
 * ar_features pack listed below it. A tap places the selected model on a tracked surface; the
 * action button captures the view to an image and opens ShareScreen after an ad.
 */
public class LiveARActivity extends AppCompatActivity implements GLSurfaceView.Renderer {
    public static final String TAG = "LiveARActivity";

    public VideoPreviewBinding binding;
    /**
     * Ids that are not found are stored as null and so looked up again on every call.
     */
    public final HashMap<Integer, View> viewCache = new HashMap<>();
    public LoaderDialog loader;
    public Session session;
    public final BackgroundRenderer backgroundRenderer = new BackgroundRenderer();
    public List<ArModel> stickers;
    /** One renderer per model, at the model's position in stickers. */
    public final List<ObjectRenderer> stickerRenderers = new ArrayList<>();
    /**
     * This renderer is used for new placements. It stays null when the pack has no models, which
     * turns taps into no-ops.
     */
    public ObjectRenderer stickerRenderer;
    public ArModel selectedSticker;
    /** Placed models: each anchor with the renderer and scale selected when it was placed. */
    public final List<PlacedModel> placedModels = new ArrayList<>();
    public TapDetector tapDetector;
    public DisplayRotationListener displayRotationListener;
    public TrackingStateHandler trackingStateHandler;
    public final SnackbarHelper snackbarHelper = new SnackbarHelper();
    public final float[] viewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    /**
     * These matrices are reused on every frame to avoid allocations; only the GL thread writes
     * them.
     */
    public final float[] anchorMatrix = new float[16];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_fashion);
        binding.actionBar.titleText.setText("Live Fashion");
        binding.actionBar.backButton.setOnClickListener(v -> onBackPressed());
        binding.actionBar.firstActionButton.setImageResource(R.drawable.ic_capture);
        binding.actionBar.firstActionButton.setOnClickListener(v -> capturePicture());
        binding.actionBar.secondActionButton.setVisibility(View.INVISIBLE);
        loader = new LoaderDialog(this);

        tapDetector = new TapDetector(this);
        displayRotationListener = new DisplayRotationListener(this);
        trackingStateHandler = new TrackingStateHandler(this);
        binding.surfaceView.setOnTouchListener(tapDetector);
        // Keeping the EGL context across pauses keeps the loaded textures and buffers. The client
        // version must be set before setRenderer, which also starts the GL thread.
        binding.surfaceView.setPreserveEGLContextOnPause(true);
        binding.surfaceView.setEGLContextClientVersion(2);
        binding.surfaceView.setRenderer(this);

        // The pack holds LiveFashionConfig.total models; the first is selected, as the list shows.
        stickers = ArModel.loadModels(this, "sticker", 0.01f, LiveFashionConfig.total);
        // Creating the renderers here makes index i of stickerRenderers belong to model i.
        // onSurfaceCreated relies on that pairing when it loads each model.
        for (int i = 0; i < stickers.size(); i++) {
            stickerRenderers.add(new ObjectRenderer());
        }
        if (!stickers.isEmpty()) {
            stickerRenderer = stickerRenderers.get(0);
            selectedSticker = stickers.get(0);
        }
        runOnUiThread(new StickerPackBinder(this));

        // Paid events of the banner go to PaidAdImpressionLogger.
        binding.adView.setOnPaidEventListener(new PaidAdImpressionLogger(this));
        binding.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The session is made on the first resume and reused afterwards. If creation fails,
            // session stays null and onDrawFrame only clears the screen. If resume fails, the next
            // update throws and that frame is dropped.
            if (session == null) {
                session = new Session(this);
            }
            session.resume();
        } catch (Exception e) {
            Log.e(TAG, "Failed to start the AR session", e);
        }
        // The surface resumes after the session, so the GL thread's first frame finds a resumed
        // session.
        binding.surfaceView.onResume();
        displayRotationListener.displayManager.registerDisplayListener(displayRotationListener, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GL thread is paused before the session, so no update call runs against a paused
        // session.
        displayRotationListener.displayManager.unregisterDisplayListener(displayRotationListener);
        binding.surfaceView.onPause();
        if (session != null) {
            session.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (session != null) {
            // Closing frees the session's native resources; setting it to null stops later use.
            session.close();
            session = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. It is handed to AdManager with the Remote
        // Config chance backToLobbyAd and a FinishOnAdListener.
        AdManager.getInstance().showAdWithChance(ScreenScaler.backToLobbyAd, new FinishOnAdListener(this));
    }

    /** The view with this id, looked up once. */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This runs on the GL thread, where GL objects must be created. An IOException ends the
        // loop, leaving the later model renderers unloaded.
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
        try {
            backgroundRenderer.createOnGlThread(this);
            for (int i = 0; i < stickers.size(); i++) {
                stickerRenderers.get(i).createOnGlThread(this, stickers.get(i).modelPath, stickers.get(i).texturePath);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to read an asset file", e);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The size is only recorded here. onDrawFrame passes it to the session on the GL thread,
        // together with the display rotation.
        displayRotationListener.pendingWidth = width;
        displayRotationListener.pendingHeight = height;
        displayRotationListener.rotated = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (session == null) {
            return;
        }
        if (displayRotationListener.rotated) {
            session.setDisplayGeometry(displayRotationListener.display.getRotation(),
                    displayRotationListener.pendingWidth, displayRotationListener.pendingHeight);
            displayRotationListener.rotated = false;
        }
        try {
            // The camera texture must be set before update so that this frame's camera image lands
            // in the background renderer's texture.
            session.setCameraTextureName(backgroundRenderer.getTextureId());
            Frame frame = session.update();
            Camera camera = frame.getCamera();
            TrackingState state = camera.getTrackingState();

            // One tap per frame; a tap while not tracking is used up without placing anything.
            MotionEvent tap = tapDetector.queue.poll();
            if (tap != null && state == TrackingState.TRACKING && stickerRenderer != null) {
                List<HitResult> hits = frame.hitTest(tap);
                if (!hits.isEmpty()) {
                    // The first hit is the nearest one. The renderer and scale selected now are
                    // stored with the anchor, so a later selection does not change models already
                    // placed.
                    placedModels.add(new PlacedModel(hits.get(0).createAnchor(), stickerRenderer, selectedSticker.scale));
                }
            }

            backgroundRenderer.draw(frame);

            // The snackbar is shown or dismissed only when the state differs from the one stored
            // last frame. The UI work is posted because this runs on the GL thread.
            if (state != trackingStateHandler.state) {
                if (state == TrackingState.TRACKING) {
                    runOnUiThread(() -> {
                        if (snackbarHelper.snackbar != null) {
                            snackbarHelper.snackbar.dismiss();
                        }
                    });
                } else {
                    runOnUiThread(new SnackbarShower(snackbarHelper, this, "Searching for surfaces...",
                            SnackbarHelper.SnackbarAction.HIDE));
                }
            }
            trackingStateHandler.setTrackingState(state);
            // While not tracking, only the camera background is drawn.
            if (state != TrackingState.TRACKING) {
                return;
            }

            // The near and far planes are 0.1 and 100 in ARCore's metre units; geometry outside
            // that range is clipped.
            camera.getProjectionMatrix(projectionMatrix, 0, 0.1f, 100.0f);
            camera.getViewMatrix(viewMatrix, 0);
            for (PlacedModel placed : placedModels) {
                // Models that share a renderer set its model matrix one after another, each just
                // before its own draw.
                placed.anchor.getPose().toMatrix(anchorMatrix, 0);
                placed.renderer.updateModelMatrix(anchorMatrix, placed.scale);
                placed.renderer.draw(viewMatrix, projectionMatrix);
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a failure from ending the GL thread; only the current frame
            // is lost.
            Log.e(TAG, "Exception on the OpenGL thread", t);
        }
    }

    /**
     * Copies the surface's pixels (PixelCopy, API 24 like ARCore itself) on a worker thread, saves
     * them to the images folder and reports the image's Uri.
     */
    public final void capturePicture() {
        // LiveArStartTask is posted to the UI thread before the copy starts.
        runOnUiThread(new LiveArStartTask(this));
        GLSurfaceView view = binding.surfaceView;
        // The bitmap matches the view's current size, so PixelCopy copies the whole surface.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        HandlerThread copier = new HandlerThread("PixelCopier");
        copier.start();
        // The callback runs on the copier thread, so saving the JPEG stays off the UI thread. A
        // failed copy and a failed save both take the failure branch. The thread is quit at the
        // end of either branch.
        PixelCopy.request(view, bitmap, result -> {
            Uri uri = null;
            try {
                if (result == PixelCopy.SUCCESS) {
                    uri = saveBitmap(bitmap);
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to save the picture", e);
            }
            if (uri != null) {
                runOnUiThread(new LiveArUriTask(this, uri));
            } else {
                runOnUiThread(() -> loader.dismiss());
                runOnUiThread(new SnackbarShower(snackbarHelper, this, "Failed to capture the picture",
                        SnackbarHelper.SnackbarAction.SHOW));
            }
            copier.quitSafely();
        }, new Handler(copier.getLooper()));
    }

    public final Uri saveBitmap(Bitmap bitmap) throws IOException {
        // The file is named by the current time in milliseconds, for example AR_<millis>.jpg, and
        // the JPEG is written at quality 100.
        File file = new File(ImageManager.getInstance(this).getImagesDir(), "AR_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The authority must be the one the FileProvider is registered under, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(this, "com.welritia.picturesque.fileprovider", file);
    }

    public static void showLoaderOnUi(LiveARActivity activity) {
        // The loader is not shown for an activity that is already finishing.
        if (!activity.isFinishing()) {
            activity.loader.show();
        }
    }

    public static void postUriEvent(LiveARActivity activity, Uri uri) {
        activity.loader.dismiss();
        // The loader closes before the ad; ShareOnAdListener carries the saved image's Uri.
        AdManager.getInstance().showAd(new ShareOnAdListener(activity, uri));
    }

    /**
     * Holds one placement: the anchor together with the renderer and scale that were selected when
     * the model was placed.
     */
    public static final class PlacedModel {
        public final Anchor anchor;
        public final ObjectRenderer renderer;
        public final float scale;

        public PlacedModel(Anchor anchor, ObjectRenderer renderer, float scale) {
            this.anchor = anchor;
            this.renderer = renderer;
            this.scale = scale;
        }
    }
}
