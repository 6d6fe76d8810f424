/*
 * Abstract binding for the video_join_fragment layout, which holds two parallel sets of controls.
 * Each set has an add-video image and layout, a play CheckBox, a seek container with a SeekBar, a
 * delete image, a RelativeLayout, and current and total time texts. A Guideline named centerGuide
 * sits between the sets. The constructor stores all nineteen views in public final fields after
 * ViewDataBinding is built. Callers obtain an instance through the static inflate(), because the
 * class is abstract. A concrete subclass must pass every view in parameter order, and because many
 * parameters share a type, a misordered argument still compiles.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public abstract class VideoJoinFragmentBinding extends ViewDataBinding {
  // views
  public final android.widget.ImageView addVideoButton1;
  public final android.widget.ImageView addVideoButton2;
  /**
   * These are CheckBoxes, so each keeps a checked state between taps rather than only firing
   * clicks.
   */
  public final android.widget.CheckBox playButton1;
  public final android.widget.CheckBox playButton2;
  public final androidx.constraintlayout.widget.Guideline centerGuide;
  public final androidx.constraintlayout.widget.ConstraintLayout seekContainer1;
  public final androidx.constraintlayout.widget.ConstraintLayout seekContainer2;
  /**
   * The two SeekBars are typed separately from their ConstraintLayout containers, seekContainer1
   * and seekContainer2.
   */
  public final android.widget.SeekBar handler1;
  public final android.widget.SeekBar handler2;
  public final androidx.appcompat.widget.AppCompatImageView deleteImage1;
  public final androidx.appcompat.widget.AppCompatImageView deleteImage2;
  public final android.widget.LinearLayout addVideoLayout1;
  public final android.widget.LinearLayout addVideoLayout2;
  public final android.widget.RelativeLayout relativeLayout1;
  public final android.widget.RelativeLayout relativeLayout2;
  public final android.widget.TextView currentTime1;
  public final android.widget.TextView currentTime2;
  public final android.widget.TextView totalTime1;
  public final android.widget.TextView totalTime2;

  public VideoJoinFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView addVideoButton1
      , android.widget.ImageView addVideoButton2
      , android.widget.CheckBox playButton1
      , android.widget.CheckBox playButton2
      , androidx.constraintlayout.widget.Guideline centerGuide
      , androidx.constraintlayout.widget.ConstraintLayout seekContainer1
      , androidx.constraintlayout.widget.ConstraintLayout seekContainer2
      , android.widget.SeekBar handler1
      , android.widget.SeekBar handler2
      , androidx.appcompat.widget.AppCompatImageView deleteImage1
      , androidx.appcompat.widget.AppCompatImageView deleteImage2
      , android.widget.LinearLayout addVideoLayout1
      , android.widget.LinearLayout addVideoLayout2
      , android.widget.RelativeLayout relativeLayout1
      , android.widget.RelativeLayout relativeLayout2
      , android.widget.TextView currentTime1
      , android.widget.TextView currentTime2
      , android.widget.TextView totalTime1
      , android.widget.TextView totalTime2
  ) {
    // ViewDataBinding must be built first, because every field is final and is assigned only after
    // this call.
    super(_bindingComponent, _root, _localFieldCount);
        this.addVideoButton1 = addVideoButton1;
        this.addVideoButton2 = addVideoButton2;
        this.playButton1 = playButton1;
        this.playButton2 = playButton2;
        this.centerGuide = centerGuide;
        this.seekContainer1 = seekContainer1;
        this.seekContainer2 = seekContainer2;
        this.handler1 = handler1;
        this.handler2 = handler2;
        this.deleteImage1 = deleteImage1;
        this.deleteImage2 = deleteImage2;
        this.addVideoLayout1 = addVideoLayout1;
        this.addVideoLayout2 = addVideoLayout2;
        this.relativeLayout1 = relativeLayout1;
        this.relativeLayout2 = relativeLayout2;
        this.currentTime1 = currentTime1;
        this.currentTime2 = currentTime2;
        this.totalTime1 = totalTime1;
        this.totalTime2 = totalTime2;
  }

  /**
   * Hands the video_join_fragment layout, the parent and attachToRoot to inflateInternal along
   * with the default component, then casts the result. A result of any other type throws ClassCastException.
   */
  public static VideoJoinFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return (VideoJoinFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_join_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

}
