/*
 * Holds a flat table of named int constants with no methods or instance state, so callers only
 * read its static fields by name and compare or pass around the int values. Every value shares the
 * same upper hex digits and rises with the alphabetical order of the names, and no two fields hold
 * the same value. Most fields are compile-time constants set on their declaration line. The six
 * mr_ fields are instead blank finals filled in by the static block at the end, which changes how
 * the compiler treats them.
 */
package app.res.dimen;

/**
 * Marked final so it cannot be subclassed; it declares no constructor, so the default one still
 * exists, but nothing here needs an instance because every member is static.
 */
public final class DimenIds {
    /**
     * This run climbs by one per line from 0x7f060000 to 0x7f060049, seventy-four values in all. A
     * field inserted here needs its own number, because reusing a neighbour's value would make two
     * names compare equal.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f060000;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f060001;
    public static final int abc_action_bar_default_height_material = 0x7f060002;
    public static final int abc_action_bar_default_padding_end_material = 0x7f060003;
    public static final int abc_action_bar_default_padding_start_material = 0x7f060004;
    public static final int abc_action_bar_elevation_material = 0x7f060005;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f060006;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f060007;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f060008;
    public static final int abc_action_bar_progress_bar_size = 0x7f060009;
    public static final int abc_action_bar_stacked_max_height = 0x7f06000A;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f06000B;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f06000C;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f06000D;
    public static final int abc_action_button_min_height_material = 0x7f06000E;
    public static final int abc_action_button_min_width_material = 0x7f06000F;
    public static final int abc_action_button_min_width_overflow_material = 0x7f060010;
    public static final int abc_alert_dialog_button_bar_height = 0x7f060011;
    public static final int abc_button_inset_horizontal_material = 0x7f060012;
    public static final int abc_button_inset_vertical_material = 0x7f060013;
    public static final int abc_button_padding_horizontal_material = 0x7f060014;
    public static final int abc_button_padding_vertical_material = 0x7f060015;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f060016;
    public static final int abc_config_prefDialogWidth = 0x7f060017;
    public static final int abc_control_corner_material = 0x7f060018;
    public static final int abc_control_inset_material = 0x7f060019;
    public static final int abc_control_padding_material = 0x7f06001A;
    public static final int abc_dialog_fixed_height_major = 0x7f06001B;
    public static final int abc_dialog_fixed_height_minor = 0x7f06001C;
    public static final int abc_dialog_fixed_width_major = 0x7f06001D;
    public static final int abc_dialog_fixed_width_minor = 0x7f06001E;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f06001F;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f060020;
    public static final int abc_dialog_min_width_major = 0x7f060021;
    public static final int abc_dialog_min_width_minor = 0x7f060022;
    public static final int abc_dialog_padding_material = 0x7f060023;
    public static final int abc_dialog_padding_top_material = 0x7f060024;
    public static final int abc_dialog_title_divider_material = 0x7f060025;
    /**
     * Because these initializers are constant expressions, javac copies each value into the
     * bytecode of any class that reads it. A number changed here therefore takes effect in those
     * classes only after they are recompiled as well.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f060026;
    public static final int abc_disabled_alpha_material_light = 0x7f060027;
    public static final int abc_dropdownitem_icon_width = 0x7f060028;
    public static final int abc_dropdownitem_text_padding_left = 0x7f060029;
    public static final int abc_dropdownitem_text_padding_right = 0x7f06002A;
    public static final int abc_edit_text_inset_bottom_material = 0x7f06002B;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f06002C;
    public static final int abc_edit_text_inset_top_material = 0x7f06002D;
    public static final int abc_floating_window_z = 0x7f06002E;
    public static final int abc_list_item_padding_horizontal_material = 0x7f06002F;
    public static final int abc_panel_menu_list_width = 0x7f060030;
    public static final int abc_progress_bar_height_material = 0x7f060031;
    public static final int abc_search_view_preferred_height = 0x7f060032;
    public static final int abc_search_view_preferred_width = 0x7f060033;
    public static final int abc_seekbar_track_background_height_material = 0x7f060034;
    public static final int abc_seekbar_track_progress_height_material = 0x7f060035;
    public static final int abc_select_dialog_padding_start_material = 0x7f060036;
    public static final int abc_switch_padding = 0x7f060037;
    public static final int abc_text_size_body_1_material = 0x7f060038;
    public static final int abc_text_size_body_2_material = 0x7f060039;
    public static final int abc_text_size_button_material = 0x7f06003A;
    public static final int abc_text_size_caption_material = 0x7f06003B;
    public static final int abc_text_size_display_1_material = 0x7f06003C;
    public static final int abc_text_size_display_2_material = 0x7f06003D;
    public static final int abc_text_size_display_3_material = 0x7f06003E;
    public static final int abc_text_size_display_4_material = 0x7f06003F;
    public static final int abc_text_size_headline_material = 0x7f060040;
    public static final int abc_text_size_large_material = 0x7f060041;
    public static final int abc_text_size_medium_material = 0x7f060042;
    public static final int abc_text_size_menu_header_material = 0x7f060043;
    public static final int abc_text_size_menu_material = 0x7f060044;
    public static final int abc_text_size_small_material = 0x7f060045;
    public static final int abc_text_size_subhead_material = 0x7f060046;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f060047;
    public static final int abc_text_size_title_material = 0x7f060048;
    public static final int abc_text_size_title_material_toolbar = 0x7f060049;
    /**
     * Numbering resumes at 0x7f060069 rather than straight after 0x7f060049, so the values in
     * between belong to no field in this class, and code must not assume the table is contiguous.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f060069;
    public static final int compat_button_inset_vertical_material = 0x7f06006A;
    public static final int compat_button_padding_horizontal_material = 0x7f06006B;
    public static final int compat_button_padding_vertical_material = 0x7f06006C;
    public static final int compat_control_corner_material = 0x7f06006D;
    /**
     * Another jump, from 0x7f06006D to 0x7f060075. The nine values from here through 0x7f06007D
     * then run without a break.
     */
    public static final int disabled_alpha_material_dark = 0x7f060075;
    public static final int disabled_alpha_material_light = 0x7f060076;
    public static final int highlight_alpha_material_colored = 0x7f060077;
    public static final int highlight_alpha_material_dark = 0x7f060078;
    public static final int highlight_alpha_material_light = 0x7f060079;
    public static final int hint_alpha_material_dark = 0x7f06007A;
    public static final int hint_alpha_material_light = 0x7f06007B;
    public static final int hint_pressed_alpha_material_dark = 0x7f06007C;
    public static final int hint_pressed_alpha_material_light = 0x7f06007D;
    /**
     * Declared without an initializer, this field and the five after it are blank finals that Java
     * requires to be assigned exactly once, in the static block below; leaving out or repeating an
     * assignment there is a compile error.
     */
    public static final int mr_controller_volume_group_list_item_height;
    public static final int mr_controller_volume_group_list_item_icon_size;
    public static final int mr_controller_volume_group_list_max_height;
    public static final int mr_controller_volume_group_list_padding_top;
    public static final int mr_dialog_fixed_width_major;
    public static final int mr_dialog_fixed_width_minor;
    /**
     * Values resume at 0x7f060084, directly after the last mr_ value 0x7f060083, and climb by one
     * to 0x7f060092 over fifteen fields.
     */
    public static final int notification_action_icon_size = 0x7f060084;
    public static final int notification_action_text_size = 0x7f060085;
    public static final int notification_big_circle_margin = 0x7f060086;
    public static final int notification_content_margin_start = 0x7f060087;
    public static final int notification_large_icon_height = 0x7f060088;
    public static final int notification_large_icon_width = 0x7f060089;
    public static final int notification_main_column_padding_top = 0x7f06008A;
    public static final int notification_media_narrow_margin = 0x7f06008B;
    public static final int notification_right_icon_size = 0x7f06008C;
    public static final int notification_right_side_padding_top = 0x7f06008D;
    public static final int notification_small_icon_background_padding = 0x7f06008E;
    public static final int notification_small_icon_size_as_large = 0x7f06008F;
    public static final int notification_subtext_size = 0x7f060090;
    public static final int notification_top_pad = 0x7f060091;
    public static final int notification_top_pad_large_text = 0x7f060092;
    /**
     * The last run starts at 0x7f06009D after a gap and climbs to 0x7f0600A4 over eight fields,
     * ending on the largest value in the class.
     */
    public static final int tooltip_corner_radius = 0x7f06009D;
    public static final int tooltip_horizontal_padding = 0x7f06009E;
    public static final int tooltip_margin = 0x7f06009F;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0600A0;
    public static final int tooltip_precise_anchor_threshold = 0x7f0600A1;
    public static final int tooltip_vertical_padding = 0x7f0600A2;
    public static final int tooltip_y_offset_non_touch = 0x7f0600A3;
    public static final int tooltip_y_offset_touch = 0x7f0600A4;

    static {
        // Assigning here rather than at declaration means these six fields are not constant
        // variables. They cannot serve as switch case labels, they are read at run time instead of
        // being inlined, and the first read of one forces the class to initialize. Their values,
        // 0x7f06007E through 0x7f060083, fill the slot between the hint_ and notification_ runs,
        // which keeps the whole table strictly increasing in name order.
        mr_controller_volume_group_list_item_height = 0x7f06007E;
        mr_controller_volume_group_list_item_icon_size = 0x7f06007F;
        mr_controller_volume_group_list_max_height = 0x7f060080;
        mr_controller_volume_group_list_padding_top = 0x7f060081;
        mr_dialog_fixed_width_major = 0x7f060082;
        mr_dialog_fixed_width_minor = 0x7f060083;
    }
}
