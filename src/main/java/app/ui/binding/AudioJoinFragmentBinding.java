/*
 * Holds typed references to the id'd views of the audio join layout. The layout has two mirrored
 * panels, suffixed 1 and 2, each with a thumbnail, a play toggle, a seek bar, current and total
 * time labels, a delete icon and an add button layout. It also has cross-fade controls and a
 * center guideline. The constructor fills every final field once from views a subclass has already
 * located, so callers read the fields directly after inflation. The static inflate method is the
 * entry point: it inflates R.layout.audio_join_fragment through the data binding library and
 * returns the concrete instance typed as this abstract class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public abstract class AudioJoinFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView addVideoButton1;
    @NonNull
    public final ImageView addVideoButton2;
    @NonNull
    public final CheckBox playButton1;
    @NonNull
    public final CheckBox playButton2;
    @NonNull
    public final Guideline centerGuideline;
    @NonNull
    public final CheckBox crossFadeCheckBox;
    @NonNull
    public final ConstraintLayout consSeekLayout1;
    @NonNull
    public final ConstraintLayout consSeekLayout2;
    /**
     * A ConstraintLayout Group applies visibility and elevation changes to every view it
     * references, so one call on this field affects all of them together.
     */
    @NonNull
    public final Group crossFadeGroup;
    @NonNull
    public final SeekBar handlerSeekBar1;
    @NonNull
    public final SeekBar handlerSeekBar2;
    @NonNull
    public final AppCompatImageView deleteImage1;
    @NonNull
    public final AppCompatImageView deleteImage2;
    @NonNull
    public final ImageView thumbImage1;
    @NonNull
    public final ImageView thumbImage2;
    @NonNull
    public final LinearLayout addVideoLayout1;
    @NonNull
    public final LinearLayout addVideoLayout2;
    @NonNull
    public final FrameLayout relLayout1;
    @NonNull
    public final FrameLayout relLayout2;
    @NonNull
    public final TextView crossFadeText;
    @NonNull
    public final TextView currentTimeText1;
    @NonNull
    public final TextView currentTimeText2;
    @NonNull
    public final TextView totalTimeText1;
    @NonNull
    public final TextView totalTimeText2;

    /**
     * Views are matched to fields by parameter position, not by type. Several arguments share a
     * type, such as the five TextViews at the end and the two SeekBars. A swapped pair would still
     * compile but would bind the wrong view, so a caller must pass them in exactly this order.
     */
    public AudioJoinFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView addVideoButton1, ImageView addVideoButton2, CheckBox playButton1, CheckBox playButton2, Guideline centerGuideline, CheckBox crossFadeCheckBox, ConstraintLayout consSeekLayout1, ConstraintLayout consSeekLayout2, Group crossFadeGroup, SeekBar handlerSeekBar1, SeekBar handlerSeekBar2, AppCompatImageView deleteImage1, AppCompatImageView deleteImage2, ImageView thumbImage1, ImageView thumbImage2, LinearLayout addVideoLayout1, LinearLayout addVideoLayout2, FrameLayout relLayout1, FrameLayout relLayout2, TextView crossFadeText, TextView currentTimeText1, TextView currentTimeText2, TextView totalTimeText1, TextView totalTimeText2) {
        // localFieldCount is forwarded unchanged to the base class, which uses it to size its
        // table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.addVideoButton1 = addVideoButton1;
        this.addVideoButton2 = addVideoButton2;
        this.playButton1 = playButton1;
        this.playButton2 = playButton2;
        this.centerGuideline = centerGuideline;
        this.crossFadeCheckBox = crossFadeCheckBox;
        this.consSeekLayout1 = consSeekLayout1;
        this.consSeekLayout2 = consSeekLayout2;
        this.crossFadeGroup = crossFadeGroup;
        this.handlerSeekBar1 = handlerSeekBar1;
        this.handlerSeekBar2 = handlerSeekBar2;
        this.deleteImage1 = deleteImage1;
        this.deleteImage2 = deleteImage2;
        this.thumbImage1 = thumbImage1;
        this.thumbImage2 = thumbImage2;
        this.addVideoLayout1 = addVideoLayout1;
        this.addVideoLayout2 = addVideoLayout2;
        this.relLayout1 = relLayout1;
        this.relLayout2 = relLayout2;
        this.crossFadeText = crossFadeText;
        this.currentTimeText1 = currentTimeText1;
        this.currentTimeText2 = currentTimeText2;
        this.totalTimeText1 = totalTimeText1;
        this.totalTimeText2 = totalTimeText2;
    }

    /**
     * attachToParent follows the LayoutInflater contract: when true, the inflated root is added to
     * parent; when false, parent only supplies layout parameters.
     */
    public static AudioJoinFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The explicit type argument and the cast keep the result typed as this abstract class;
        // the library picks the concrete object from the layout id.
        return (AudioJoinFragmentBinding) ViewDataBinding.<AudioJoinFragmentBinding>inflateInternal(inflater, R.layout.audio_join_fragment, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
