/*
 * Holds typed references to the views of a layout built around a WaveformView with start and end
 * MarkerViews. Around it sit editable start and end time fields, a seek bar with a play button and
 * time labels, a filename row, a save button, a fragment container and an AdView banner. It also
 * embeds the included action bar binding and two ViewStubProxy fields. The constructor assigns
 * everything once. The proxies exist before their stubs are inflated and expose the inflated view
 * and binding only afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.welritia.picturesque.dormetix.cutter.MarkerView;
import com.welritia.picturesque.dormetix.cutter.WaveformView;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.google.android.gms.ads.AdView;

public abstract class DormeTixBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout TimeLayout;
    @NonNull
    public final ActionBarBinding actionBar;
    @NonNull
    public final AdView bannerAdView;
    /**
     * ViewStubProxy wraps a ViewStub; its getBinding() stays null until the stub has been
     * inflated.
     */
    @NonNull
    public final ViewStubProxy audioEditStub;

    @NonNull
    public final TextView endVideoText;
    @NonNull
    public final FrameLayout fragmentHolder;
    @NonNull
    public final LinearLayout durationSelectionLayout;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final ViewStubProxy promptStub;
    @NonNull
    public final TextView startVideoText;
    @NonNull
    public final FrameLayout waveFrame;
    @NonNull
    public final TextView filenameText;
    @NonNull
    public final RelativeLayout filenameLayout;
    @NonNull
    public final RelativeLayout seekbarLayout;
    @NonNull
    public final DashboardItemView saveButton;
    @NonNull
    public final ImageView playVideoButton;
    @NonNull
    public final MarkerView endMarker;

    @NonNull
    public final EditText endText;

    @NonNull
    public final WaveformView waveform;

    @NonNull
    public final SeekBar videoSeekBar;

    @NonNull
    public final MarkerView startMarker;

    @NonNull
    public final EditText startText;

    /**
     * Parameters come in a different order from the field declarations, and several share a type:
     * three RelativeLayouts, two EditTexts, two MarkerViews and two ViewStubProxies. A caller must
     * therefore follow this parameter list exactly. Note that timeLayout is stored in the field
     * TimeLayout.
     */
    public DormeTixBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull TextView filenameText, @NonNull RelativeLayout filenameLayout, @NonNull RelativeLayout seekbarLayout, @NonNull RelativeLayout timeLayout, @NonNull AdView bannerAdView, @NonNull ImageView playVideoButton, @NonNull MarkerView endMarker, @NonNull EditText endText, @NonNull DashboardItemView saveButton, @NonNull FrameLayout fragmentHolder, @NonNull FrameLayout waveFrame, @NonNull LinearLayout durationSelectionLayout, @NonNull LinearLayout thirdLayout, @NonNull SeekBar videoSeekBar, @NonNull MarkerView startMarker, @NonNull EditText startText, @NonNull ActionBarBinding actionBar, @NonNull TextView endVideoText, @NonNull TextView startVideoText, @NonNull ViewStubProxy audioEditStub, @NonNull ViewStubProxy promptStub, @NonNull WaveformView waveform) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filenameText = filenameText;
        this.filenameLayout = filenameLayout;
        this.seekbarLayout = seekbarLayout;
        this.TimeLayout = timeLayout;
        this.bannerAdView = bannerAdView;
        this.playVideoButton = playVideoButton;
        this.endMarker = endMarker;
        this.endText = endText;
        this.saveButton = saveButton;
        this.fragmentHolder = fragmentHolder;
        this.waveFrame = waveFrame;
        this.durationSelectionLayout = durationSelectionLayout;
        this.thirdLayout = thirdLayout;
        this.videoSeekBar = videoSeekBar;
        this.startMarker = startMarker;
        this.startText = startText;
        this.actionBar = actionBar;
        // Links the included action bar binding to this parent right after the field is assigned.
        setContainedBinding(this.actionBar);
        this.endVideoText = endVideoText;
        this.startVideoText = startVideoText;
        this.audioEditStub = audioEditStub;
        this.promptStub = promptStub;
        this.waveform = waveform;
    }
}
