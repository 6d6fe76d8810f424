/*
 * Answers the data binding library's lookups for 21 bound layouts. getDataBinder builds a binding
 * for a single inflated root, getLayoutId runs the same table backward from a root tag to a
 * resource id, and collectDependencies adds the library's base adapters mapper. Three things are
 * tied by case number: the values in layoutIds, the switch cases and the order of layoutNames, so
 * adding or removing a layout means changing all three. A layout that is not registered gets null
 * or 0 back instead of an exception, which tells the caller that this mapper does not handle it.
 */
package app.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.welritia.picturesque.BR;
import com.welritia.picturesque.R;

import app.text.StringHelper;
import app.ui.binding.ActionBarBinding2;
import app.ui.binding.ActionBarTitleBinding;
import app.ui.binding.AudioJoinFragmentBindingImpl;
import app.ui.binding.CategoryListBindingImpl;
import app.ui.binding.DormeTixBindingImpl;
import app.ui.binding.GenderSelectionBinding;
import app.ui.binding.GifPickerBindingImpl;
import app.ui.binding.HelpCellBindingImpl;
import app.ui.binding.HomeBinding;
import app.ui.binding.ImageCardBinding;
import app.ui.binding.ImageRowBinding;
import app.ui.binding.IntroCellBindingImpl;
import app.ui.binding.RecordingBinding;
import app.ui.binding.RemoteStickerPackDetailsBinding;
import app.ui.binding.SlideShowBinding;
import app.ui.binding.SplashBinding;
import app.ui.binding.StickerMenuBinding;
import app.ui.binding.StickersFragmentBindingImpl;
import app.ui.binding.VideoJoinFragmentBindingImpl;
import app.ui.binding.VideoPreviewBinding;
import app.ui.binding.WallCategoryCellBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a layout resource id to the binding class for its root view in two steps. layoutIds
 * turns the resource id into a case number, and the switch in getDataBinder checks the view's
 * tag before building the binding. androidx.databinding.DataBinderMapperImpl registers it.
 */
public class LayoutBinderMapper extends DataBinderMapper {

    /**
     * The initial capacity of 21 matches the number of entries the static block adds; the array
     * grows if more are put in.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(21);

    static {
        // Each number here must equal the switch case that handles the same layout. No layout may
        // be given 0, because SparseIntArray.get returns 0 for an absent key and getDataBinder
        // treats that as not handled.
        layoutIds.put(R.layout.action_bar, 1);
        layoutIds.put(R.layout.action_bar_title, 2);
        layoutIds.put(R.layout.activity_fashion, 3);
        layoutIds.put(R.layout.activity_image_viewer, 4);
        layoutIds.put(R.layout.activity_intro, 5);
        layoutIds.put(R.layout.activity_live_fashion, 6);
        layoutIds.put(R.layout.activity_wa_stickers, 7);
        layoutIds.put(R.layout.audio_join_fragment, 8);
        layoutIds.put(R.layout.audio_player, 9);
        layoutIds.put(R.layout.gif_category, 10);
        layoutIds.put(R.layout.help_cell, 11);
        layoutIds.put(R.layout.intro_cell, 12);
        layoutIds.put(R.layout.item_sticker, 13);
        layoutIds.put(R.layout.recording_layout, 14);
        layoutIds.put(R.layout.remote_sticker_pack_details, 15);
        layoutIds.put(R.layout.slide_show_activity, 16);
        layoutIds.put(R.layout.sticker_category_cell, 17);
        layoutIds.put(R.layout.stickers_fragment, 18);
        layoutIds.put(R.layout.video_join_fragment, 19);
        layoutIds.put(R.layout.wall_category_cell, 20);
        layoutIds.put(R.layout.wall_paper_category, 21);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A one-element list holding the base adapters mapper, so its bindings are looked up
        // together with this mapper's.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id that is not registered reads back as 0 and goes straight to the final return null.
        // R.layout.help_cell reads back as 11, which selects case 11.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // A registered layout whose root has no tag is treated as an error, not a miss, so
            // this throws instead of returning null.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with one exact string and only then builds the binding. A
            // layout with a different tag throws and never falls through to another case.
            switch (localizedLayoutId) {
                case 1: {
                    // Example: a help_cell root tagged "layout/help_cell_0" gets
                    // HelpCellBindingImpl. The same root with any other tag reaches the throw in
                    // case 11, whose message quotes the tag it received.
                    if ("layout/action_bar_0".equals(tag)) {
                        return new ActionBarBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for action_bar is invalid. Received: ", tag));
                }
                case 2: {
                    if ("layout/action_bar_title_0".equals(tag)) {
                        return new ActionBarTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for action_bar_title is invalid. Received: ", tag));
                }
                case 3: {
                    if ("layout/activity_fashion_0".equals(tag)) {
                        // Binding class names do not follow layout names: activity_fashion builds
                        // GenderSelectionBinding and activity_image_viewer builds HomeBinding. The
                        // switch, not the name, decides which class a layout produces.
                        return new GenderSelectionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_fashion is invalid. Received: ", tag));
                }
                case 4: {
                    if ("layout/activity_image_viewer_0".equals(tag)) {
                        return new HomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_image_viewer is invalid. Received: ", tag));
                }
                case 5: {
                    if ("layout/activity_intro_0".equals(tag)) {
                        return new SplashBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_intro is invalid. Received: ", tag));
                }
                case 6: {
                    if ("layout/activity_live_fashion_0".equals(tag)) {
                        return new VideoPreviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_live_fashion is invalid. Received: ", tag));
                }
                case 7: {
                    if ("layout/activity_wa_stickers_0".equals(tag)) {
                        return new StickerMenuBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_wa_stickers is invalid. Received: ", tag));
                }
                case 8: {
                    if ("layout/audio_join_fragment_0".equals(tag)) {
                        return new AudioJoinFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for audio_join_fragment is invalid. Received: ", tag));
                }
                case 9: {
                    if ("layout/audio_player_0".equals(tag)) {
                        return new DormeTixBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for audio_player is invalid. Received: ", tag));
                }
                case 10: {
                    if ("layout/gif_category_0".equals(tag)) {
                        return new GifPickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for gif_category is invalid. Received: ", tag));
                }
                case 11: {
                    if ("layout/help_cell_0".equals(tag)) {
                        return new HelpCellBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for help_cell is invalid. Received: ", tag));
                }
                case 12: {
                    if ("layout/intro_cell_0".equals(tag)) {
                        return new IntroCellBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for intro_cell is invalid. Received: ", tag));
                }
                case 13: {
                    if ("layout/item_sticker_0".equals(tag)) {
                        return new ImageCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for item_sticker is invalid. Received: ", tag));
                }
                case 14: {
                    if ("layout/recording_layout_0".equals(tag)) {
                        return new RecordingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for recording_layout is invalid. Received: ", tag));
                }
                case 15: {
                    if ("layout/remote_sticker_pack_details_0".equals(tag)) {
                        return new RemoteStickerPackDetailsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for remote_sticker_pack_details is invalid. Received: ", tag));
                }
                case 16: {
                    if ("layout/slide_show_activity_0".equals(tag)) {
                        return new SlideShowBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for slide_show_activity is invalid. Received: ", tag));
                }
                case 17: {
                    if ("layout/sticker_category_cell_0".equals(tag)) {
                        return new ImageRowBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for sticker_category_cell is invalid. Received: ", tag));
                }
                case 18: {
                    if ("layout/stickers_fragment_0".equals(tag)) {
                        return new StickersFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for stickers_fragment is invalid. Received: ", tag));
                }
                case 19: {
                    if ("layout/video_join_fragment_0".equals(tag)) {
                        return new VideoJoinFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for video_join_fragment is invalid. Received: ", tag));
                }
                case 20: {
                    if ("layout/wall_category_cell_0".equals(tag)) {
                        return new WallCategoryCellBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for wall_category_cell is invalid. Received: ", tag));
                }
                case 21: {
                    if ("layout/wall_paper_category_0".equals(tag)) {
                        return new CategoryListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concatObject("The tag for wall_paper_category is invalid. Received: ", tag));
                }
            }
        }
        // Reached only for layouts missing from layoutIds, because values 1 to 21 each have a case
        // that either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never read
        // from an empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        // For a registered layout only the first root's tag is checked, and a missing tag throws.
        // No branch builds a binding from several roots, so every path that does not throw returns
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /** Layout names in case order (1 to 21), for the root tags "layout/<name>_0". */
    public static final String[] layoutNames = {"action_bar", "action_bar_title", "activity_fashion", "activity_image_viewer",
            "activity_intro", "activity_live_fashion", "activity_wa_stickers", "audio_join_fragment", "audio_player",
            "gif_category", "help_cell", "intro_cell", "item_sticker", "recording_layout", "remote_sticker_pack_details",
            "slide_show_activity", "sticker_category_cell", "stickers_fragment", "video_join_fragment",
            "wall_category_cell", "wall_paper_category"};

    @Override
    public int getLayoutId(String tag) {
        // A linear scan over all entries that builds one candidate tag per entry until one
        // matches.
        for (int i = 0; i < layoutIds.size(); i++) {
            // layoutIds iterates in ascending key order, not case order, so the name is found
            // through the stored case number. A value of 11 gives layoutNames[10], "help_cell",
            // and the tag "layout/help_cell_0". This is why layoutNames must list names in case
            // order and why a value of 0 would index -1.
            if (("layout/" + layoutNames[layoutIds.valueAt(i) - 1] + "_0").equals(tag)) {
                // Returns the key, which is the resource id, the reverse of the lookup
                // getDataBinder makes.
                return layoutIds.keyAt(i);
            }
        }
        // 0 tells the caller that no registered layout carries this tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only the BR._all id has a name here; any other id gives null.
        return localId == BR._all ? "_all" : null;
    }
}
