/*
 * Holds a fixed table of named int constants that other code reads by field name, with no methods
 * and no instance state. Most fields get their value in the declaration, which makes them
 * compile-time constants that the compiler copies into each class that reads them. Twelve fields
 * are declared blank and receive their value in the static initializer at the end, so reads of
 * those go through the field at run time. Apart from the first field, the declarations run in
 * rising value order, so each blank field's value fills the gap its neighbours leave.
 */
package app.res;

/**
 * Declared final with no constructor, so it cannot be subclassed, and the implicit public
 * constructor yields an object with no state; all use is through the static fields.
 */
public final class DimenRes {
    /**
     * Declared first but assigned last in the static block (2131166242). Being blank, it is not a
     * constant variable. A read of it is not copied into the caller, cannot serve as a switch case
     * label or annotation value, and triggers initialization of this class on first access.
     */
    public static final int tooltip_y_offset_touch;

    /**
     * Initialized inline, so callers compile 2131165844 into their own code. Changing this value
     * has no effect on already compiled callers until they are rebuilt, unlike the blank fields
     * below.
     */
    public static final int abc_action_bar_content_inset_material = 2131165844;

    public static final int abc_action_bar_content_inset_with_nav = 2131165845;

    public static final int abc_action_bar_default_height_material = 2131165846;

    public static final int abc_action_bar_default_padding_end_material = 2131165847;

    public static final int abc_action_bar_default_padding_start_material = 2131165848;

    public static final int abc_action_bar_elevation_material = 2131165849;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;

    public static final int abc_action_bar_overflow_padding_end_material = 2131165851;

    public static final int abc_action_bar_overflow_padding_start_material = 2131165852;

    /**
     * This field and the next are blank. The static block gives them 2131165853 and 2131165854,
     * which sit between 2131165852 above and 2131165855 below, keeping the run unbroken.
     */
    public static final int abc_action_bar_stacked_max_height;

    public static final int abc_action_bar_stacked_tab_max_width;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;

    public static final int abc_action_button_min_height_material = 2131165857;

    public static final int abc_action_button_min_width_material = 2131165858;

    public static final int abc_action_button_min_width_overflow_material = 2131165859;

    public static final int abc_alert_dialog_button_bar_height = 2131165860;

    public static final int abc_alert_dialog_button_dimen = 2131165861;

    public static final int abc_button_inset_horizontal_material = 2131165862;

    public static final int abc_button_inset_vertical_material = 2131165863;

    public static final int abc_button_padding_horizontal_material = 2131165864;

    public static final int abc_button_padding_vertical_material = 2131165865;

    /**
     * Blank, as is the next field. They receive 2131165866 and 2131165867, between 2131165865 and
     * 2131165868.
     */
    public static final int abc_cascading_menus_min_smallest_width;

    public static final int abc_config_prefDialogWidth;

    public static final int abc_control_corner_material = 2131165868;

    public static final int abc_control_inset_material = 2131165869;

    public static final int abc_control_padding_material = 2131165870;

    public static final int abc_dialog_corner_radius_material = 2131165871;

    public static final int abc_dialog_fixed_height_major = 2131165872;

    public static final int abc_dialog_fixed_height_minor = 2131165873;

    public static final int abc_dialog_fixed_width_major = 2131165874;

    public static final int abc_dialog_fixed_width_minor = 2131165875;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;

    public static final int abc_dialog_list_padding_top_no_title = 2131165877;

    public static final int abc_dialog_min_width_major = 2131165878;

    public static final int abc_dialog_min_width_minor = 2131165879;

    public static final int abc_dialog_padding_material = 2131165880;

    public static final int abc_dialog_padding_top_material = 2131165881;

    public static final int abc_dialog_title_divider_material = 2131165882;

    public static final int abc_disabled_alpha_material_dark = 2131165883;

    public static final int abc_disabled_alpha_material_light = 2131165884;

    /**
     * Blank together with the next field. They take 2131165885 and 2131165886, so the sequence
     * continues from 2131165884 to 2131165887.
     */
    public static final int abc_dropdownitem_icon_width;

    public static final int abc_dropdownitem_text_padding_left;

    public static final int abc_dropdownitem_text_padding_right = 2131165887;

    public static final int abc_edit_text_inset_bottom_material = 2131165888;

    public static final int abc_edit_text_inset_horizontal_material = 2131165889;

    public static final int abc_edit_text_inset_top_material = 2131165890;

    public static final int abc_floating_window_z = 2131165891;

    public static final int abc_list_item_height_large_material = 2131165892;

    public static final int abc_list_item_height_material = 2131165893;

    public static final int abc_list_item_height_small_material = 2131165894;

    public static final int abc_list_item_padding_horizontal_material = 2131165895;

    public static final int abc_panel_menu_list_width = 2131165896;

    public static final int abc_progress_bar_height_material = 2131165897;

    /**
     * Blank, as is the next field. They are set to 2131165898 and 2131165899, filling the step
     * from 2131165897 to 2131165900.
     */
    public static final int abc_search_view_preferred_height;

    public static final int abc_search_view_preferred_width;

    public static final int abc_seekbar_track_background_height_material = 2131165900;

    public static final int abc_seekbar_track_progress_height_material = 2131165901;

    public static final int abc_select_dialog_padding_start_material = 2131165902;

    public static final int abc_switch_padding = 2131165903;

    public static final int abc_text_size_body_1_material = 2131165904;

    public static final int abc_text_size_body_2_material = 2131165905;

    public static final int abc_text_size_button_material = 2131165906;

    public static final int abc_text_size_caption_material = 2131165907;

    public static final int abc_text_size_display_1_material = 2131165908;

    public static final int abc_text_size_display_2_material = 2131165909;

    public static final int abc_text_size_display_3_material = 2131165910;

    public static final int abc_text_size_display_4_material = 2131165911;

    public static final int abc_text_size_headline_material = 2131165912;

    public static final int abc_text_size_large_material = 2131165913;

    public static final int abc_text_size_medium_material = 2131165914;

    public static final int abc_text_size_menu_header_material = 2131165915;

    public static final int abc_text_size_menu_material = 2131165916;

    public static final int abc_text_size_small_material = 2131165917;

    public static final int abc_text_size_subhead_material = 2131165918;

    public static final int abc_text_size_subtitle_material_toolbar = 2131165919;

    public static final int abc_text_size_title_material = 2131165920;

    public static final int abc_text_size_title_material_toolbar = 2131165921;

    /**
     * The values jump from 2131165921 on the previous field to 2131165941 here. The nineteen
     * numbers in between belong to no field in this class.
     */
    public static final int compat_button_inset_horizontal_material = 2131165941;

    public static final int compat_button_inset_vertical_material = 2131165942;

    public static final int compat_button_padding_horizontal_material = 2131165943;

    public static final int compat_button_padding_vertical_material = 2131165944;

    public static final int compat_control_corner_material = 2131165945;

    public static final int compat_notification_large_icon_max_height = 2131165946;

    public static final int compat_notification_large_icon_max_width = 2131165947;

    /**
     * Another gap: 2131165947 on the previous field is followed by 2131165996 here.
     */
    public static final int disabled_alpha_material_dark = 2131165996;

    public static final int disabled_alpha_material_light = 2131165997;

    public static final int highlight_alpha_material_colored = 2131166034;

    public static final int highlight_alpha_material_dark = 2131166035;

    public static final int highlight_alpha_material_light = 2131166036;

    public static final int hint_alpha_material_dark = 2131166037;

    public static final int hint_alpha_material_light = 2131166038;

    public static final int hint_pressed_alpha_material_dark = 2131166039;

    public static final int hint_pressed_alpha_material_light = 2131166040;

    public static final int notification_action_icon_size = 2131166213;

    public static final int notification_action_text_size = 2131166214;

    public static final int notification_big_circle_margin = 2131166215;

    public static final int notification_content_margin_start = 2131166216;

    public static final int notification_large_icon_height = 2131166217;

    public static final int notification_large_icon_width = 2131166218;

    public static final int notification_main_column_padding_top = 2131166219;

    public static final int notification_media_narrow_margin = 2131166220;

    public static final int notification_right_icon_size = 2131166221;

    public static final int notification_right_side_padding_top = 2131166222;

    public static final int notification_small_icon_background_padding = 2131166223;

    public static final int notification_small_icon_size_as_large = 2131166224;

    public static final int notification_subtext_size = 2131166225;

    public static final int notification_top_pad = 2131166226;

    public static final int notification_top_pad_large_text = 2131166227;

    public static final int tooltip_corner_radius = 2131166235;

    public static final int tooltip_horizontal_padding = 2131166236;

    public static final int tooltip_margin = 2131166237;

    /**
     * Blank, as is the next field. The static block assigns 2131166238 and 2131166239, between
     * tooltip_margin at 2131166237 and tooltip_vertical_padding at 2131166240.
     */
    public static final int tooltip_precise_anchor_extra_offset;

    public static final int tooltip_precise_anchor_threshold;

    public static final int tooltip_vertical_padding = 2131166240;

    /**
     * Blank. It receives 2131166241, one below tooltip_y_offset_touch at 2131166242, which is
     * declared at the top of the class.
     */
    public static final int tooltip_y_offset_non_touch;

    static {
        // Runs once, when the class is first initialized, for example on the first read of any
        // blank field above. Java requires each blank final to be assigned exactly once here, so
        // dropping or repeating a line fails to compile. Nothing reads these fields while the
        // block runs, so the order of assignments does not matter.
        abc_action_bar_stacked_max_height = 2131165853;

        abc_action_bar_stacked_tab_max_width = 2131165854;

        abc_cascading_menus_min_smallest_width = 2131165866;

        abc_config_prefDialogWidth = 2131165867;

        abc_dropdownitem_icon_width = 2131165885;

        abc_dropdownitem_text_padding_left = 2131165886;

        abc_search_view_preferred_height = 2131165898;

        abc_search_view_preferred_width = 2131165899;

        tooltip_precise_anchor_extra_offset = 2131166238;

        tooltip_precise_anchor_threshold = 2131166239;

        tooltip_y_offset_non_touch = 2131166241;

        // Assigned last even though declared first. This is the highest value in the class,
        // 2131166242.
        tooltip_y_offset_touch = 2131166242;

    }

}
