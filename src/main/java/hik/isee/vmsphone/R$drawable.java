/*
 * Holds 580 int constants, one for each drawable name, so other code can refer to an image, shape
 * or selector by a fixed number instead of by its name. Every field is a public static final int
 * with a literal initializer. The values rise strictly from the first field to the last, so no two
 * names share a number. There are no methods and no mutable state, and nothing has to be called
 * before a field is read. The only other member is a private constructor.
 */
package hik.isee.vmsphone;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor
 * instantiated, and its fields are reached only statically, as in
 * R$drawable.vms_ic_search_black_24. Each field is a static final int set from a literal, so the
 * Java compiler treats it as a constant variable and copies the number into any class that reads
 * it. Changing a value here has no effect on callers that are already compiled until they are
 * rebuilt as well.
 */
public final class R$drawable {
    /**
     * The abc_ names that start here step by exactly one, from 2131230786 up to abc_vector_test at
     * 2131230871, so this run holds 86 consecutive numbers (2131230871 - 2131230786 + 1). Since
     * these are compile-time constants, they can serve as case labels in a switch. Because all
     * values differ, a switch that lists several of them never hits a duplicate-label error.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230786;

    public static final int abc_action_bar_item_background_material = 2131230787;

    public static final int abc_btn_borderless_material = 2131230788;

    public static final int abc_btn_check_material = 2131230789;

    public static final int abc_btn_check_material_anim = 2131230790;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230791;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230792;

    public static final int abc_btn_colored_material = 2131230793;

    public static final int abc_btn_default_mtrl_shape = 2131230794;

    public static final int abc_btn_radio_material = 2131230795;

    public static final int abc_btn_radio_material_anim = 2131230796;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230797;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230798;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230799;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230800;

    public static final int abc_cab_background_internal_bg = 2131230801;

    public static final int abc_cab_background_top_material = 2131230802;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230803;

    public static final int abc_control_background_material = 2131230804;

    public static final int abc_dialog_material_background = 2131230805;

    public static final int abc_edit_text_material = 2131230806;

    public static final int abc_ic_ab_back_material = 2131230807;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230808;

    public static final int abc_ic_clear_material = 2131230809;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230810;

    public static final int abc_ic_go_search_api_material = 2131230811;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230812;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230813;

    public static final int abc_ic_menu_overflow_material = 2131230814;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230815;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230816;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230817;

    public static final int abc_ic_search_api_material = 2131230818;

    public static final int abc_ic_star_black_16dp = 2131230819;

    public static final int abc_ic_star_black_36dp = 2131230820;

    public static final int abc_ic_star_black_48dp = 2131230821;

    public static final int abc_ic_star_half_black_16dp = 2131230822;

    public static final int abc_ic_star_half_black_36dp = 2131230823;

    public static final int abc_ic_star_half_black_48dp = 2131230824;

    public static final int abc_ic_voice_search_api_material = 2131230825;

    public static final int abc_item_background_holo_dark = 2131230826;

    public static final int abc_item_background_holo_light = 2131230827;

    public static final int abc_list_divider_material = 2131230828;

    public static final int abc_list_divider_mtrl_alpha = 2131230829;

    public static final int abc_list_focused_holo = 2131230830;

    public static final int abc_list_longpressed_holo = 2131230831;

    public static final int abc_list_pressed_holo_dark = 2131230832;

    public static final int abc_list_pressed_holo_light = 2131230833;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230834;

    public static final int abc_list_selector_background_transition_holo_light = 2131230835;

    public static final int abc_list_selector_disabled_holo_dark = 2131230836;

    public static final int abc_list_selector_disabled_holo_light = 2131230837;

    public static final int abc_list_selector_holo_dark = 2131230838;

    public static final int abc_list_selector_holo_light = 2131230839;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230840;

    public static final int abc_popup_background_mtrl_mult = 2131230841;

    public static final int abc_ratingbar_indicator_material = 2131230842;

    public static final int abc_ratingbar_material = 2131230843;

    public static final int abc_ratingbar_small_material = 2131230844;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230845;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230846;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230847;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230848;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230849;

    public static final int abc_seekbar_thumb_material = 2131230850;

    public static final int abc_seekbar_tick_mark_material = 2131230851;

    public static final int abc_seekbar_track_material = 2131230852;

    public static final int abc_spinner_mtrl_am_alpha = 2131230853;

    public static final int abc_spinner_textfield_background_material = 2131230854;

    public static final int abc_switch_thumb_material = 2131230855;

    public static final int abc_switch_track_mtrl_alpha = 2131230856;

    public static final int abc_tab_indicator_material = 2131230857;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230858;

    public static final int abc_text_cursor_material = 2131230859;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230860;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230861;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230862;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230863;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230864;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230865;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230866;

    public static final int abc_textfield_default_mtrl_alpha = 2131230867;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230868;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230869;

    public static final int abc_textfield_search_material = 2131230870;

    public static final int abc_vector_test = 2131230871;

    /**
     * Numbering does not continue from abc_vector_test. That constant plus one would be
     * 2131230872, but avd_hide_password is 2131230950, a jump of 79. Never find a neighbouring
     * drawable by adding to or subtracting from a constant; read the named field instead. From
     * here to design_snackbar_background (2131230975) the values again step by one, so 26 names
     * share this run.
     */
    public static final int avd_hide_password = 2131230950;

    public static final int avd_show_password = 2131230951;

    public static final int badge_background = 2131230952;

    public static final int basic_ic_arrow_sm_left_w_black_24 = 2131230953;

    /**
     * Both basic_ic_dafault_full_data_error and basic_ic_dafault_full_no_data use the spelling
     * dafault, while basic_ic_default_pic below uses default. Code that builds a field name from a
     * fixed stem would match only one of these spellings, so refer to each field exactly as
     * written.
     */
    public static final int basic_ic_dafault_full_data_error = 2131230954;

    public static final int basic_ic_dafault_full_no_data = 2131230955;

    public static final int basic_ic_default_pic = 2131230956;

    public static final int basic_shape_loading_bg = 2131230957;

    public static final int bg_decoration = 2131230958;

    public static final int brvah_sample_footer_loading = 2131230959;

    public static final int brvah_sample_footer_loading_progress = 2131230960;

    public static final int btn_checkbox_checked_mtrl = 2131230961;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230962;

    public static final int btn_checkbox_unchecked_mtrl = 2131230963;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230964;

    public static final int btn_radio_off_mtrl = 2131230965;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230966;

    public static final int btn_radio_on_mtrl = 2131230967;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230968;

    public static final int cv_bg_material = 2131230969;

    public static final int design_bottom_navigation_item_background = 2131230970;

    public static final int design_fab_background = 2131230971;

    public static final int design_ic_visibility = 2131230972;

    public static final int design_ic_visibility_off = 2131230973;

    public static final int design_password_eye = 2131230974;

    public static final int design_snackbar_background = 2131230975;

    /**
     * Fields are ordered by value, not by spelling. mellera_lib_ic_menu_default sorts after the
     * hui_ names alphabetically, yet it comes first because 2131231105 is lower than 2131231107.
     * Its value is also 130 above design_snackbar_background (2131230975), another break in the
     * sequence. Searching by alphabetical position is therefore unreliable.
     */
    public static final int mellera_lib_ic_menu_default = 2131231105;

    /**
     * The hui_ names run without a break from 2131231107 to hui_toast1_background_shape at
     * 2131231165, which is 59 fields. No field in the class holds 2131231106, so this run begins
     * two above mellera_lib_ic_menu_default rather than one.
     */
    public static final int hui_button_bottom_brand_normal = 2131231107;

    public static final int hui_button_bottom_primary_normal = 2131231108;

    public static final int hui_button_bottom_secondary_normal = 2131231109;

    public static final int hui_button_floating_background = 2131231110;

    public static final int hui_button_floating_drawable = 2131231111;

    public static final int hui_button_floating_foreground = 2131231112;

    public static final int hui_button_linear_disabled_bg = 2131231113;

    public static final int hui_button_linear_normal_bg = 2131231114;

    public static final int hui_button_linear_pressed_bg = 2131231115;

    public static final int hui_button_primary_disabled_bg = 2131231116;

    public static final int hui_button_primary_normal_bg = 2131231117;

    public static final int hui_button_primary_pressed_bg = 2131231118;

    public static final int hui_button_secondary_disabled_bg = 2131231119;

    public static final int hui_button_secondary_normal_bg = 2131231120;

    public static final int hui_button_secondary_pressed_bg = 2131231121;

    public static final int hui_dialog_bottom_corner_shape = 2131231122;

    public static final int hui_dialog_bottom_non_corner_shape = 2131231123;

    public static final int hui_dialog_bottomleft_corner_shape = 2131231124;

    public static final int hui_dialog_bottomright_corner_shape = 2131231125;

    public static final int hui_dialog_corner_shape = 2131231126;

    public static final int hui_dialog_cursor_shape = 2131231127;

    public static final int hui_dialog_input_corner_shape = 2131231128;

    public static final int hui_input_bg_rectangle_neutral_6 = 2131231129;

    public static final int hui_input_bg_white_rectangle = 2131231130;

    public static final int hui_input_cursor_shape = 2131231131;

    public static final int hui_input_ic_empty_grey_24 = 2131231132;

    public static final int hui_popover_ic_launcher_background = 2131231133;

    public static final int hui_searchbar_corner_shape = 2131231134;

    public static final int hui_searchbar_cursor_shape = 2131231135;

    /**
     * The star and circle entries each come as a plain name plus _nor and _sel forms. For example,
     * hui_segmentedcontrol_circle is 2131231136, circle_nor is 2131231137 and circle_sel is
     * 2131231138. Code that switches between the two states must reference the _nor and _sel
     * fields directly, not the plain one.
     */
    public static final int hui_segmentedcontrol_circle = 2131231136;

    public static final int hui_segmentedcontrol_circle_nor = 2131231137;

    public static final int hui_segmentedcontrol_circle_sel = 2131231138;

    /**
     * Left, middle and right each carry the same four suffixes: _bg, _press_true, _select_false
     * and _select_true. Choosing by position and state therefore needs all twelve constants.
     * Matching suffixes happen to sit four apart, for example left_bg 2131231139, middle_bg
     * 2131231143 and right_bg 2131231147. That spacing comes only from these literals, so read
     * each field rather than computing one from another.
     */
    public static final int hui_segmentedcontrol_left_bg = 2131231139;

    public static final int hui_segmentedcontrol_left_press_true = 2131231140;

    public static final int hui_segmentedcontrol_left_select_false = 2131231141;

    public static final int hui_segmentedcontrol_left_select_true = 2131231142;

    public static final int hui_segmentedcontrol_middle_bg = 2131231143;

    public static final int hui_segmentedcontrol_middle_press_true = 2131231144;

    public static final int hui_segmentedcontrol_middle_select_false = 2131231145;

    public static final int hui_segmentedcontrol_middle_select_true = 2131231146;

    public static final int hui_segmentedcontrol_right_bg = 2131231147;

    public static final int hui_segmentedcontrol_right_press_true = 2131231148;

    public static final int hui_segmentedcontrol_right_select_false = 2131231149;

    public static final int hui_segmentedcontrol_right_select_true = 2131231150;

    public static final int hui_segmentedcontrol_star = 2131231151;

    public static final int hui_segmentedcontrol_star_nor = 2131231152;

    public static final int hui_segmentedcontrol_star_sel = 2131231153;

    public static final int hui_segmentedcontrol_text_color = 2131231154;

    public static final int hui_tag_colorful_bg = 2131231155;

    public static final int hui_tag_emphasize_bg = 2131231156;

    public static final int hui_tag_gray_bg = 2131231157;

    public static final int hui_tag_ic_camera = 2131231158;

    public static final int hui_tag_ic_delete = 2131231159;

    public static final int hui_tag_ic_dot = 2131231160;

    public static final int hui_tag_light_bg = 2131231161;

    public static final int hui_tag_normal_bg = 2131231162;

    public static final int hui_tag_simple_dot = 2131231163;

    public static final int hui_tag_stress_bg = 2131231164;

    public static final int hui_toast1_background_shape = 2131231165;

    /**
     * ic_launcher at 2131231171 is six above hui_toast1_background_shape (2131231165). The four
     * ic_mtrl_ names then follow it one by one, up to ic_mtrl_chip_close_circle at 2131231175.
     */
    public static final int ic_launcher = 2131231171;

    public static final int ic_mtrl_checked_circle = 2131231172;

    public static final int ic_mtrl_chip_checked_black = 2131231173;

    public static final int ic_mtrl_chip_checked_circle = 2131231174;

    public static final int ic_mtrl_chip_close_circle = 2131231175;

    /**
     * The seven material_ names occupy 2131231180 through 2131231186, a jump of five from
     * ic_mtrl_chip_close_circle.
     */
    public static final int material_ic_calendar_black_24dp = 2131231180;

    public static final int material_ic_clear_black_24dp = 2131231181;

    public static final int material_ic_edit_black_24dp = 2131231182;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231183;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231184;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231185;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231186;

    /**
     * From mtrl_dialog_background at 2131231188 to permissionx_default_dialog_bg at 2131231211 the
     * values step by one, giving 24 consecutive names. No field holds 2131231187, the single
     * number between this run and the material_ run.
     */
    public static final int mtrl_dialog_background = 2131231188;

    public static final int mtrl_dropdown_arrow = 2131231189;

    public static final int mtrl_ic_arrow_drop_down = 2131231190;

    public static final int mtrl_ic_arrow_drop_up = 2131231191;

    public static final int mtrl_ic_cancel = 2131231192;

    public static final int mtrl_ic_error = 2131231193;

    public static final int mtrl_popupmenu_background = 2131231194;

    public static final int mtrl_popupmenu_background_dark = 2131231195;

    public static final int mtrl_tabs_default_indicator = 2131231196;

    public static final int navigation_empty_icon = 2131231197;

    public static final int notification_action_background = 2131231198;

    /**
     * The notification_bg names split into low and normal families, each with further _normal or
     * _pressed forms. notification_bg_low_normal (2131231201) and notification_bg_normal
     * (2131231203) are distinct constants two apart, so neither can stand in for the other.
     */
    public static final int notification_bg = 2131231199;

    public static final int notification_bg_low = 2131231200;

    public static final int notification_bg_low_normal = 2131231201;

    public static final int notification_bg_low_pressed = 2131231202;

    public static final int notification_bg_normal = 2131231203;

    public static final int notification_bg_normal_pressed = 2131231204;

    public static final int notification_icon_background = 2131231205;

    public static final int notification_template_icon_bg = 2131231206;

    public static final int notification_template_icon_low_bg = 2131231207;

    public static final int notification_tile_bg = 2131231208;

    public static final int notify_panel_notification_icon_bg = 2131231209;

    public static final int oval_ripple = 2131231210;

    public static final int permissionx_default_dialog_bg = 2131231211;

    /**
     * test_custom_background at 2131231248 is 37 above permissionx_default_dialog_bg. Apart from
     * the later vms_ run, the names from here to utils_toast_bg stand in small groups with gaps of
     * their own: the tooltip pair sits at 2131231249 and 2131231250, and utils_toast_bg sits seven
     * higher at 2131231257.
     */
    public static final int test_custom_background = 2131231248;

    public static final int tooltip_frame_dark = 2131231249;

    public static final int tooltip_frame_light = 2131231250;

    public static final int utils_toast_bg = 2131231257;

    /**
     * The vms_ names begin here at 2131231258 and step by exactly one through vms_window_loading
     * at 2131231625, which is 368 consecutive numbers and the last run in the class. These eight
     * vms_animation_arrow_ names cover down, left_down, left, left_up, right_down, right, right_up
     * and up. They are sorted by spelling, not by direction around a circle, so iterating them in
     * value order does not trace a rotation.
     */
    public static final int vms_animation_arrow_down_list = 2131231258;

    public static final int vms_animation_arrow_left_down_list = 2131231259;

    public static final int vms_animation_arrow_left_list = 2131231260;

    public static final int vms_animation_arrow_left_up_list = 2131231261;

    public static final int vms_animation_arrow_right_down_list = 2131231262;

    public static final int vms_animation_arrow_right_list = 2131231263;

    public static final int vms_animation_arrow_right_up_list = 2131231264;

    public static final int vms_animation_arrow_up_list = 2131231265;

    public static final int vms_app_live_preview = 2131231266;

    public static final int vms_app_picture_query = 2131231267;

    public static final int vms_app_playback = 2131231268;

    /**
     * vms_default_no_pic_white_md (2131231270) and vms_ic_default_no_pic_white_md (2131231475),
     * further down, differ only by the ic_ infix but are separate constants 205 apart. Picking the
     * wrong one compiles without error and simply shows a different drawable.
     */
    public static final int vms_default_no_pic_black_sm = 2131231269;

    public static final int vms_default_no_pic_white_md = 2131231270;

    public static final int vms_default_pic_black_sm = 2131231271;

    public static final int vms_default_pic_white_sm = 2131231272;

    public static final int vms_ic_arrow_sm_down_black_24 = 2131231273;

    public static final int vms_ic_arrow_sm_down_select_24 = 2131231274;

    public static final int vms_ic_arrow_sm_left_w_black_24 = 2131231275;

    public static final int vms_ic_arrow_sm_right_black_24 = 2131231276;

    public static final int vms_ic_arrow_sm_up_select_24 = 2131231277;

    /**
     * The camera-type icons here (box camera, box camera with PTZ) and vms_ic_dome_24 and
     * vms_ic_speed_dome_24 below are independent constants. They are not spaced by any pattern
     * that would let one be derived from another.
     */
    public static final int vms_ic_box_camera_24 = 2131231278;

    public static final int vms_ic_box_camera_with_ptz_24 = 2131231279;

    public static final int vms_ic_check_red_and_white_24 = 2131231280;

    public static final int vms_ic_check_sm_bold_24 = 2131231281;

    public static final int vms_ic_close_black_24 = 2131231282;

    public static final int vms_ic_common_add_video_black_24 = 2131231283;

    public static final int vms_ic_common_add_video_white_24 = 2131231284;

    public static final int vms_ic_common_app_close_white_24 = 2131231285;

    public static final int vms_ic_common_arrow_left_md_black_24 = 2131231286;

    public static final int vms_ic_common_arrow_lg_left_w_white_24 = 2131231287;

    public static final int vms_ic_common_arrow_md_down_black_24 = 2131231288;

    public static final int vms_ic_common_arrow_right_md_black_24 = 2131231289;

    public static final int vms_ic_common_arrow_right_md_white_24 = 2131231290;

    public static final int vms_ic_common_close_bold_black_24 = 2131231291;

    public static final int vms_ic_common_close_bold_white_24 = 2131231292;

    public static final int vms_ic_common_help_white_24 = 2131231293;

    public static final int vms_ic_common_list_black_24 = 2131231294;

    public static final int vms_ic_common_list_white_24 = 2131231295;

    public static final int vms_ic_common_more_v_white_24 = 2131231296;

    public static final int vms_ic_common_move_list_black_24 = 2131231297;

    public static final int vms_ic_common_radio_black_24_dis = 2131231298;

    public static final int vms_ic_common_radio_black_24_nor = 2131231299;

    public static final int vms_ic_common_radio_unfocused_black_24_nor = 2131231300;

    public static final int vms_ic_common_refresh_white_24 = 2131231301;

    public static final int vms_ic_common_setting_white_24 = 2131231302;

    public static final int vms_ic_common_skip_sm_black_24 = 2131231303;

    public static final int vms_ic_common_sort_tag_black_24 = 2131231304;

    public static final int vms_ic_common_stop_all_white_24 = 2131231305;

    public static final int vms_ic_common_switch_sm_black_24 = 2131231306;

    /**
     * Most vms_ic_common_video_ tools come as five fields: _black_dis, _black_nor, _sel,
     * _white_dis and _white_nor. 180_degree follows this, with values 2131231307 to 2131231311.
     * The pattern is not uniform, though: several tools below use _black_sel instead of _sel, and
     * some lack a _white_dis. Code that chooses a variant must name each field rather than
     * assemble a suffix.
     */
    public static final int vms_ic_common_video_180_degree_black_dis = 2131231307;

    public static final int vms_ic_common_video_180_degree_black_nor = 2131231308;

    public static final int vms_ic_common_video_180_degree_sel = 2131231309;

    public static final int vms_ic_common_video_180_degree_white_dis = 2131231310;

    public static final int vms_ic_common_video_180_degree_white_nor = 2131231311;

    public static final int vms_ic_common_video_360_degree_black_dis = 2131231312;

    public static final int vms_ic_common_video_360_degree_black_nor = 2131231313;

    public static final int vms_ic_common_video_360_degree_sel = 2131231314;

    public static final int vms_ic_common_video_360_degree_white_dis = 2131231315;

    public static final int vms_ic_common_video_360_degree_white_nor = 2131231316;

    public static final int vms_ic_common_video_3d_enlarge_black_dis = 2131231317;

    public static final int vms_ic_common_video_3d_enlarge_black_nor = 2131231318;

    public static final int vms_ic_common_video_3d_enlarge_sel = 2131231319;

    public static final int vms_ic_common_video_3d_enlarge_white_dis = 2131231320;

    public static final int vms_ic_common_video_3d_enlarge_white_nor = 2131231321;

    public static final int vms_ic_common_video_alone_white_24 = 2131231322;

    /**
     * Aperture adds two extra names beyond the usual five, an add form and a subtract form that
     * exist only in white_nor. So the aperture tool spans seven constants, 2131231323 to
     * 2131231329, while its neighbours have five.
     */
    public static final int vms_ic_common_video_aperture_add_white_nor = 2131231323;

    public static final int vms_ic_common_video_aperture_black_dis = 2131231324;

    public static final int vms_ic_common_video_aperture_black_nor = 2131231325;

    public static final int vms_ic_common_video_aperture_sel = 2131231326;

    public static final int vms_ic_common_video_aperture_subtract_white_nor = 2131231327;

    public static final int vms_ic_common_video_aperture_white_dis = 2131231328;

    public static final int vms_ic_common_video_aperture_white_nor = 2131231329;

    public static final int vms_ic_common_video_asteroid_black_dis = 2131231330;

    public static final int vms_ic_common_video_asteroid_black_nor = 2131231331;

    public static final int vms_ic_common_video_asteroid_sel = 2131231332;

    public static final int vms_ic_common_video_asteroid_white_dis = 2131231333;

    public static final int vms_ic_common_video_asteroid_white_nor = 2131231334;

    public static final int vms_ic_common_video_capture_black_dis = 2131231335;

    public static final int vms_ic_common_video_capture_black_nor = 2131231336;

    public static final int vms_ic_common_video_capture_sel = 2131231337;

    public static final int vms_ic_common_video_capture_white_dis = 2131231338;

    public static final int vms_ic_common_video_capture_white_nor = 2131231339;

    /**
     * Cut uses _black_sel (2131231342) where most other tools use a bare _sel. A lookup that
     * appends _sel to vms_ic_common_video_cut would not match any field.
     */
    public static final int vms_ic_common_video_cut_black_dis = 2131231340;

    public static final int vms_ic_common_video_cut_black_nor = 2131231341;

    public static final int vms_ic_common_video_cut_black_sel = 2131231342;

    public static final int vms_ic_common_video_cut_white_dis = 2131231343;

    public static final int vms_ic_common_video_cut_white_nor = 2131231344;

    /**
     * Cylind and cylind_disconnect are separate five-name groups, and their values interleave with
     * each other. cylind_black_dis and cylind_black_nor are 2131231345 and 2131231346, then the
     * seven disconnect-related fields follow, and cylind_sel resumes at 2131231352. The two groups
     * cannot be treated as contiguous blocks.
     */
    public static final int vms_ic_common_video_cylind_black_dis = 2131231345;

    public static final int vms_ic_common_video_cylind_black_nor = 2131231346;

    public static final int vms_ic_common_video_cylind_disconnect_black_dis = 2131231347;

    public static final int vms_ic_common_video_cylind_disconnect_black_nor = 2131231348;

    public static final int vms_ic_common_video_cylind_disconnect_sel = 2131231349;

    public static final int vms_ic_common_video_cylind_disconnect_white_dis = 2131231350;

    public static final int vms_ic_common_video_cylind_disconnect_white_nor = 2131231351;

    public static final int vms_ic_common_video_cylind_sel = 2131231352;

    public static final int vms_ic_common_video_cylind_white_dis = 2131231353;

    public static final int vms_ic_common_video_cylind_white_nor = 2131231354;

    public static final int vms_ic_common_video_fisheye_black_dis = 2131231355;

    public static final int vms_ic_common_video_fisheye_black_nor = 2131231356;

    public static final int vms_ic_common_video_fisheye_ptz_black_dis = 2131231357;

    public static final int vms_ic_common_video_fisheye_ptz_black_nor = 2131231358;

    public static final int vms_ic_common_video_fisheye_ptz_sel = 2131231359;

    public static final int vms_ic_common_video_fisheye_ptz_white_dis = 2131231360;

    public static final int vms_ic_common_video_fisheye_ptz_white_nor = 2131231361;

    public static final int vms_ic_common_video_fisheye_sel = 2131231362;

    public static final int vms_ic_common_video_fisheye_white_dis = 2131231363;

    public static final int vms_ic_common_video_fisheye_white_nor = 2131231364;

    /**
     * Focal_length and focus each have add, subtract, black_dis, black_nor, sel and white_nor,
     * with no white_dis. The focus add form is spelled vms_ic_common_video_focu_add_white_nor, so
     * a name built from the stem focus would not find it.
     */
    public static final int vms_ic_common_video_focal_length_add_white_nor = 2131231365;

    public static final int vms_ic_common_video_focal_length_black_dis = 2131231366;

    public static final int vms_ic_common_video_focal_length_black_nor = 2131231367;

    public static final int vms_ic_common_video_focal_length_sel = 2131231368;

    public static final int vms_ic_common_video_focal_length_subtract_white_nor = 2131231369;

    public static final int vms_ic_common_video_focal_length_white_nor = 2131231370;

    public static final int vms_ic_common_video_focu_add_white_nor = 2131231371;

    public static final int vms_ic_common_video_focus_black_dis = 2131231372;

    public static final int vms_ic_common_video_focus_black_nor = 2131231373;

    public static final int vms_ic_common_video_focus_sel = 2131231374;

    public static final int vms_ic_common_video_focus_subtract_white_nor = 2131231375;

    public static final int vms_ic_common_video_focus_white_nor = 2131231376;

    public static final int vms_ic_common_video_fullscreen_off_white_24 = 2131231377;

    public static final int vms_ic_common_video_fullscreen_white_24 = 2131231378;

    /**
     * Goback_10s, like cut, has _black_sel rather than _sel. Together with _black_dis, _black_nor,
     * _white_dis and _white_nor, that makes five constants from 2131231379 to 2131231383.
     */
    public static final int vms_ic_common_video_goback_10s_black_dis = 2131231379;

    public static final int vms_ic_common_video_goback_10s_black_nor = 2131231380;

    public static final int vms_ic_common_video_goback_10s_black_sel = 2131231381;

    public static final int vms_ic_common_video_goback_10s_white_dis = 2131231382;

    public static final int vms_ic_common_video_goback_10s_white_nor = 2131231383;

    public static final int vms_ic_common_video_hemisphere_black_dis = 2131231384;

    public static final int vms_ic_common_video_hemisphere_black_nor = 2131231385;

    public static final int vms_ic_common_video_hemisphere_sel = 2131231386;

    public static final int vms_ic_common_video_hemisphere_white_dis = 2131231387;

    public static final int vms_ic_common_video_hemisphere_white_nor = 2131231388;

    public static final int vms_ic_common_video_hor_ver_switch_white_24 = 2131231389;

    public static final int vms_ic_common_video_latitude_stretch_black_dis = 2131231390;

    public static final int vms_ic_common_video_latitude_stretch_black_nor = 2131231391;

    public static final int vms_ic_common_video_latitude_stretch_sel = 2131231392;

    public static final int vms_ic_common_video_latitude_stretch_white_dis = 2131231393;

    public static final int vms_ic_common_video_latitude_stretch_white_nor = 2131231394;

    public static final int vms_ic_common_video_line_black_dis = 2131231395;

    public static final int vms_ic_common_video_line_black_nor = 2131231396;

    public static final int vms_ic_common_video_line_sel = 2131231397;

    public static final int vms_ic_common_video_line_white_dis = 2131231398;

    public static final int vms_ic_common_video_line_white_nor = 2131231399;

    /**
     * Pause and play come in several sizes and skins: _16, _24, _skin_16 and _xl_white_24. Play
     * also has _black_24_dis and _white_24_dis, but pause has no _dis forms at all. Code that
     * swaps between pause and play must use the matching size field on each side.
     */
    public static final int vms_ic_common_video_pause_black_24 = 2131231400;

    public static final int vms_ic_common_video_pause_skin_16 = 2131231401;

    public static final int vms_ic_common_video_pause_white_24 = 2131231402;

    public static final int vms_ic_common_video_pause_xl_white_24 = 2131231403;

    public static final int vms_ic_common_video_picture_in_picture_white_24 = 2131231404;

    public static final int vms_ic_common_video_play_black_16 = 2131231405;

    public static final int vms_ic_common_video_play_black_24 = 2131231406;

    public static final int vms_ic_common_video_play_black_24_dis = 2131231407;

    public static final int vms_ic_common_video_play_skin_16 = 2131231408;

    public static final int vms_ic_common_video_play_white_24 = 2131231409;

    public static final int vms_ic_common_video_play_white_24_dis = 2131231410;

    public static final int vms_ic_common_video_play_xl_white_24 = 2131231411;

    public static final int vms_ic_common_video_preset_black_dis = 2131231412;

    public static final int vms_ic_common_video_preset_black_nor = 2131231413;

    public static final int vms_ic_common_video_preset_sel = 2131231414;

    public static final int vms_ic_common_video_preset_white_dis = 2131231415;

    public static final int vms_ic_common_video_preset_white_nor = 2131231416;

    public static final int vms_ic_common_video_ptz_black_dis = 2131231417;

    public static final int vms_ic_common_video_ptz_black_nor = 2131231418;

    public static final int vms_ic_common_video_ptz_sel = 2131231419;

    public static final int vms_ic_common_video_ptz_white_dis = 2131231420;

    public static final int vms_ic_common_video_ptz_white_nor = 2131231421;

    public static final int vms_ic_common_video_recording_black_dis = 2131231422;

    public static final int vms_ic_common_video_recording_black_nor = 2131231423;

    public static final int vms_ic_common_video_recording_sel = 2131231424;

    public static final int vms_ic_common_video_recording_white_dis = 2131231425;

    public static final int vms_ic_common_video_recording_white_nor = 2131231426;

    /**
     * Save has _black_24, _white_24, _white_dis_24 and a separate _saved_yellow_24. The sound
     * names likewise split into sound_off_white_24, sound_off_white_dis_24 and sound_on_white_24,
     * with no dis form for sound_on.
     */
    public static final int vms_ic_common_video_save_black_24 = 2131231427;

    public static final int vms_ic_common_video_save_white_24 = 2131231428;

    public static final int vms_ic_common_video_save_white_dis_24 = 2131231429;

    public static final int vms_ic_common_video_saved_yellow_24 = 2131231430;

    public static final int vms_ic_common_video_sound_off_white_24 = 2131231431;

    public static final int vms_ic_common_video_sound_off_white_dis_24 = 2131231432;

    public static final int vms_ic_common_video_sound_on_white_24 = 2131231433;

    /**
     * Speed_10s mirrors goback_10s, with _black_sel instead of _sel, across 2131231434 to
     * 2131231438.
     */
    public static final int vms_ic_common_video_speed_10s_black_dis = 2131231434;

    public static final int vms_ic_common_video_speed_10s_black_nor = 2131231435;

    public static final int vms_ic_common_video_speed_10s_black_sel = 2131231436;

    public static final int vms_ic_common_video_speed_10s_white_dis = 2131231437;

    public static final int vms_ic_common_video_speed_10s_white_nor = 2131231438;

    public static final int vms_ic_common_video_stop_white_24 = 2131231439;

    public static final int vms_ic_common_video_stop_white_dis = 2131231440;

    public static final int vms_ic_common_video_swing_black_dis = 2131231441;

    public static final int vms_ic_common_video_swing_black_nor = 2131231442;

    public static final int vms_ic_common_video_swing_sel = 2131231443;

    public static final int vms_ic_common_video_swing_white_dis = 2131231444;

    public static final int vms_ic_common_video_swing_white_nor = 2131231445;

    public static final int vms_ic_common_video_talk_black_dis = 2131231446;

    public static final int vms_ic_common_video_talk_black_nor = 2131231447;

    public static final int vms_ic_common_video_talk_sel = 2131231448;

    public static final int vms_ic_common_video_talk_white_dis = 2131231449;

    public static final int vms_ic_common_video_talk_white_nor = 2131231450;

    /**
     * Grid-view icons are not uniform across counts. view16 and view4 each have black, ver_white,
     * ver_white_sel, white and white_sel. view1 has only black and white. view8 has only the
     * ver_white pair. view9 has black, white and white_sel but no ver_ forms. Code choosing an
     * icon by grid count has to handle each count's own set.
     */
    public static final int vms_ic_common_view16_black_24 = 2131231451;

    public static final int vms_ic_common_view16_ver_white_24 = 2131231452;

    public static final int vms_ic_common_view16_ver_white_24_sel = 2131231453;

    public static final int vms_ic_common_view16_white_24 = 2131231454;

    public static final int vms_ic_common_view16_white_24_sel = 2131231455;

    public static final int vms_ic_common_view1_black_24 = 2131231456;

    public static final int vms_ic_common_view1_white_24 = 2131231457;

    public static final int vms_ic_common_view4_black_24 = 2131231458;

    public static final int vms_ic_common_view4_ver_white_24 = 2131231459;

    public static final int vms_ic_common_view4_ver_white_24_sel = 2131231460;

    public static final int vms_ic_common_view4_white_24 = 2131231461;

    public static final int vms_ic_common_view4_white_24_sel = 2131231462;

    public static final int vms_ic_common_view8_ver_white_24 = 2131231463;

    public static final int vms_ic_common_view8_ver_white_24_sel = 2131231464;

    public static final int vms_ic_common_view9_black_24 = 2131231465;

    public static final int vms_ic_common_view9_white_24 = 2131231466;

    public static final int vms_ic_common_view9_white_24_sel = 2131231467;

    public static final int vms_ic_common_view_black_24 = 2131231468;

    public static final int vms_ic_common_view_save_white_24 = 2131231469;

    public static final int vms_ic_common_view_white_24 = 2131231470;

    /**
     * vms_ic_dafault_no_pic_white_56 and vms_ic_dafault_pic_error_white_56 use the dafault
     * spelling, while the _md and _sm icons that follow use default. Both spellings are live field
     * names with different values.
     */
    public static final int vms_ic_dafault_no_pic_white_56 = 2131231471;

    public static final int vms_ic_dafault_pic_error_white_56 = 2131231472;

    public static final int vms_ic_default_no_pic_black_md = 2131231473;

    public static final int vms_ic_default_no_pic_black_sm = 2131231474;

    public static final int vms_ic_default_no_pic_white_md = 2131231475;

    public static final int vms_ic_default_no_pic_white_sm = 2131231476;

    public static final int vms_ic_default_pic = 2131231477;

    public static final int vms_ic_delete_black_nor_24 = 2131231478;

    public static final int vms_ic_dome_24 = 2131231479;

    public static final int vms_ic_download_white_dis_24 = 2131231480;

    public static final int vms_ic_download_white_nor_24 = 2131231481;

    public static final int vms_ic_favorite_black_nor_24 = 2131231482;

    public static final int vms_ic_img_gesture_left_to_right = 2131231483;

    public static final int vms_ic_img_gesture_left_white = 2131231484;

    public static final int vms_ic_img_gesture_right_to_left = 2131231485;

    public static final int vms_ic_img_loading_white_24 = 2131231486;

    /**
     * The vms_ic_img_ptz_control_arrow_ names use compass suffixes e, n, ne, nw, s, se, sw and w,
     * eight in all. They are sorted by spelling, so their values do not follow a clockwise or
     * counter-clockwise order.
     */
    public static final int vms_ic_img_ptz_control_arrow_e = 2131231487;

    public static final int vms_ic_img_ptz_control_arrow_n = 2131231488;

    public static final int vms_ic_img_ptz_control_arrow_ne = 2131231489;

    public static final int vms_ic_img_ptz_control_arrow_nw = 2131231490;

    public static final int vms_ic_img_ptz_control_arrow_s = 2131231491;

    public static final int vms_ic_img_ptz_control_arrow_se = 2131231492;

    public static final int vms_ic_img_ptz_control_arrow_sw = 2131231493;

    public static final int vms_ic_img_ptz_control_arrow_w = 2131231494;

    /**
     * The PTZ control backgrounds are bg1_white, bg2 and bg3_white, plus pole_white. bg2 has no
     * colour suffix, unlike its two neighbours.
     */
    public static final int vms_ic_img_ptz_control_bg1_white = 2131231495;

    public static final int vms_ic_img_ptz_control_bg2 = 2131231496;

    public static final int vms_ic_img_ptz_control_bg3_white = 2131231497;

    public static final int vms_ic_img_ptz_control_pole_white = 2131231498;

    public static final int vms_ic_info_light_add_white_16 = 2131231499;

    public static final int vms_ic_info_light_subtract_white_16 = 2131231500;

    public static final int vms_ic_info_talking_white_16 = 2131231501;

    public static final int vms_ic_more_v_black_24 = 2131231502;

    public static final int vms_ic_pip_entry = 2131231503;

    public static final int vms_ic_pointer_white = 2131231504;

    /**
     * A second PTZ arrow set uses up, down, left and right, each with _active, _black and _white,
     * twelve constants from 2131231505 to 2131231516. It is separate from the eight compass arrows
     * above, and the two sets share no values.
     */
    public static final int vms_ic_ptz_control_arrow_down_active = 2131231505;

    public static final int vms_ic_ptz_control_arrow_down_black = 2131231506;

    public static final int vms_ic_ptz_control_arrow_down_white = 2131231507;

    public static final int vms_ic_ptz_control_arrow_left_active = 2131231508;

    public static final int vms_ic_ptz_control_arrow_left_black = 2131231509;

    public static final int vms_ic_ptz_control_arrow_left_white = 2131231510;

    public static final int vms_ic_ptz_control_arrow_right_active = 2131231511;

    public static final int vms_ic_ptz_control_arrow_right_black = 2131231512;

    public static final int vms_ic_ptz_control_arrow_right_white = 2131231513;

    public static final int vms_ic_ptz_control_arrow_up_active = 2131231514;

    public static final int vms_ic_ptz_control_arrow_up_black = 2131231515;

    public static final int vms_ic_ptz_control_arrow_up_white = 2131231516;

    public static final int vms_ic_radio_unfocused_white_24 = 2131231517;

    public static final int vms_ic_region_24 = 2131231518;

    public static final int vms_ic_search_black_24 = 2131231519;

    public static final int vms_ic_share_white_dis_24 = 2131231520;

    public static final int vms_ic_share_white_nor_24 = 2131231521;

    public static final int vms_ic_speed_dome_24 = 2131231522;

    /**
     * vms_ic_state_offline (2131231523) and vms_ic_state_unknown (2131231524) are the only state
     * icons in the class. No field carries an online state name.
     */
    public static final int vms_ic_state_offline = 2131231523;

    public static final int vms_ic_state_unknown = 2131231524;

    /**
     * The tree icons cover folder, line, preset and three view sizes, 4, 9 and 16. There is no
     * view1 or view8 tree icon, in contrast to the grid-view icons above.
     */
    public static final int vms_ic_tree_folder_24 = 2131231525;

    public static final int vms_ic_tree_line_24 = 2131231526;

    public static final int vms_ic_tree_preset_24 = 2131231527;

    public static final int vms_ic_tree_view16_24 = 2131231528;

    public static final int vms_ic_tree_view4_24 = 2131231529;

    public static final int vms_ic_tree_view9_24 = 2131231530;

    public static final int vms_ic_uncheck_white_24 = 2131231531;

    public static final int vms_ic_window_scale = 2131231532;

    public static final int vms_layer_today_playback_start = 2131231533;

    /**
     * Most vms_selector_ names pair a _black and a _white form, each a separate constant, for
     * example 3d_enlarge at 2131231534 and 2131231535. Some selectors have only one colour, such
     * as orientation_white, sound_white and video_stop_white, so code must not assume a black twin
     * exists.
     */
    public static final int vms_selector_3d_enlarge_black = 2131231534;

    public static final int vms_selector_3d_enlarge_white = 2131231535;

    public static final int vms_selector_capture_black = 2131231536;

    public static final int vms_selector_capture_white = 2131231537;

    public static final int vms_selector_check_box_black_bg = 2131231538;

    public static final int vms_selector_check_box_white_bg = 2131231539;

    public static final int vms_selector_collect_select = 2131231540;

    public static final int vms_selector_collect_white = 2131231541;

    public static final int vms_selector_cruise_line_control = 2131231542;

    public static final int vms_selector_cruise_line_control_land = 2131231543;

    public static final int vms_selector_cut_black = 2131231544;

    public static final int vms_selector_cut_white = 2131231545;

    /**
     * The fish_eye selectors come in black and white pairs for 180, 360, cyc, cyc_spl, origin,
     * pla, ptz and sem. The plain vms_selector_fish_eye_black (2131231550) and
     * vms_selector_fish_eye_white (2131231563) sit thirteen apart, because the suffixed names sort
     * between them.
     */
    public static final int vms_selector_fish_eye_180_black = 2131231546;

    public static final int vms_selector_fish_eye_180_white = 2131231547;

    public static final int vms_selector_fish_eye_360_black = 2131231548;

    public static final int vms_selector_fish_eye_360_white = 2131231549;

    public static final int vms_selector_fish_eye_black = 2131231550;

    public static final int vms_selector_fish_eye_cyc_black = 2131231551;

    public static final int vms_selector_fish_eye_cyc_spl_black = 2131231552;

    public static final int vms_selector_fish_eye_cyc_spl_white = 2131231553;

    public static final int vms_selector_fish_eye_cyc_white = 2131231554;

    public static final int vms_selector_fish_eye_origin_black = 2131231555;

    public static final int vms_selector_fish_eye_origin_white = 2131231556;

    public static final int vms_selector_fish_eye_pla_black = 2131231557;

    public static final int vms_selector_fish_eye_pla_white = 2131231558;

    public static final int vms_selector_fish_eye_ptz_black = 2131231559;

    public static final int vms_selector_fish_eye_ptz_white = 2131231560;

    public static final int vms_selector_fish_eye_sem_black = 2131231561;

    public static final int vms_selector_fish_eye_sem_white = 2131231562;

    public static final int vms_selector_fish_eye_white = 2131231563;

    public static final int vms_selector_go_back_black = 2131231564;

    public static final int vms_selector_go_back_white = 2131231565;

    public static final int vms_selector_orientation_white = 2131231566;

    public static final int vms_selector_pic_query_complete_bg = 2131231567;

    public static final int vms_selector_picture_query_checkbox_bg = 2131231568;

    public static final int vms_selector_picture_save = 2131231569;

    public static final int vms_selector_picture_share = 2131231570;

    public static final int vms_selector_play_control_black = 2131231571;

    public static final int vms_selector_play_control_white = 2131231572;

    public static final int vms_selector_playback_orientation_white = 2131231573;

    public static final int vms_selector_ptz_aperture_black = 2131231574;

    public static final int vms_selector_ptz_aperture_white = 2131231575;

    public static final int vms_selector_ptz_auto_black = 2131231576;

    public static final int vms_selector_ptz_auto_white = 2131231577;

    /**
     * vms_selector_ptz_black (2131231578) and vms_selector_ptz_white (2131231587) are nine apart.
     * The aperture, auto, cruise, focal, focus and preset PTZ selectors sort into the names
     * between them.
     */
    public static final int vms_selector_ptz_black = 2131231578;

    public static final int vms_selector_ptz_cruise_black = 2131231579;

    public static final int vms_selector_ptz_cruise_white = 2131231580;

    public static final int vms_selector_ptz_focal_black = 2131231581;

    public static final int vms_selector_ptz_focal_white = 2131231582;

    public static final int vms_selector_ptz_focus_black = 2131231583;

    public static final int vms_selector_ptz_focus_white = 2131231584;

    public static final int vms_selector_ptz_preset_black = 2131231585;

    public static final int vms_selector_ptz_preset_white = 2131231586;

    public static final int vms_selector_ptz_white = 2131231587;

    public static final int vms_selector_record_black = 2131231588;

    public static final int vms_selector_record_white = 2131231589;

    public static final int vms_selector_region_collect = 2131231590;

    public static final int vms_selector_sound_white = 2131231591;

    public static final int vms_selector_speed_black = 2131231592;

    public static final int vms_selector_speed_white = 2131231593;

    public static final int vms_selector_talk_black = 2131231594;

    public static final int vms_selector_talk_white = 2131231595;

    public static final int vms_selector_touch_feedback = 2131231596;

    public static final int vms_selector_video_stop_white = 2131231597;

    /**
     * Window-mode selectors exist for 4, 8 and 16, each with a _land form, six constants from
     * 2131231598 to 2131231603. There is no window-mode selector for 1 or 9.
     */
    public static final int vms_selector_window_mode_16 = 2131231598;

    public static final int vms_selector_window_mode_16_land = 2131231599;

    public static final int vms_selector_window_mode_4 = 2131231600;

    public static final int vms_selector_window_mode_4_land = 2131231601;

    public static final int vms_selector_window_mode_8 = 2131231602;

    public static final int vms_selector_window_mode_8_land = 2131231603;

    /**
     * The vms_shape_ names run from 2131231604 to 2131231622. The two quality_change backgrounds
     * differ only by their _180 and _270 endings and are separate constants one apart.
     */
    public static final int vms_shape_auto_hide_control_bottom = 2131231604;

    public static final int vms_shape_auto_hide_control_top = 2131231605;

    public static final int vms_shape_back_button_bg = 2131231606;

    public static final int vms_shape_black_bg = 2131231607;

    public static final int vms_shape_cardview_bg = 2131231608;

    public static final int vms_shape_online_button_bg = 2131231609;

    public static final int vms_shape_permission_dialog_bg = 2131231610;

    public static final int vms_shape_preview_all_bg = 2131231611;

    public static final int vms_shape_ptz_portrait_bg = 2131231612;

    public static final int vms_shape_quality_change_bg_180 = 2131231613;

    public static final int vms_shape_quality_change_bg_270 = 2131231614;

    public static final int vms_shape_recent_preview_all_button_bg = 2131231615;

    public static final int vms_shape_recent_view_bg = 2131231616;

    public static final int vms_shape_record_dot = 2131231617;

    public static final int vms_shape_record_tab_bg = 2131231618;

    public static final int vms_shape_recycleview_divider = 2131231619;

    public static final int vms_shape_select_resource_bg = 2131231620;

    public static final int vms_shape_talking_bg = 2131231621;

    public static final int vms_shape_window_item = 2131231622;

    public static final int vms_switch_selector_green = 2131231623;

    public static final int vms_switch_white_circle_selector = 2131231624;

    /**
     * vms_window_loading holds the largest value in the class, 2131231625, and closes the single
     * run that began at vms_animation_arrow_down_list.
     */
    public static final int vms_window_loading = 2131231625;

    /**
     * Declaring the only constructor private means no code outside the class can create an
     * instance. Since the class is final, no subclass can either. Everything the class offers is
     * reached through its static fields.
     */
    private R$drawable() {
    }
}
