/*
 * Maps 1344 names to distinct int values through public static final fields of one final class,
 * which has no methods and no state beyond these constants. Names appear in character-code order,
 * and each value is exactly one greater than the one before it, so the run covers 2131230744
 * through 2131232087 with no gaps or repeats. Callers read a field by name. Because every
 * initializer is a constant expression, Java copies the number into each referencing class when
 * that class is compiled, rather than reading it from here at run time.
 */
package com.callevik.android;

/**
 * Declared final with only a private constructor, so no instance or subclass can exist and every
 * member is reached as DrawableResources.name. The fields are constant variables in the language's
 * sense, which lets them serve as switch case labels and as annotation arguments. Since no two
 * share a value, a switch listing several of them never hits a duplicate-label error. Editing a
 * value here does not change classes already compiled against it; they keep the old number until
 * they are recompiled as well.
 */
public final class DrawableResources {
  /**
   * First and lowest value of the run, 0x7F080018 in hexadecimal. Every later field equals
   * 2131230744 plus its zero-based position in declaration order. For example,
   * abc_btn_check_material_anim is at position 6, so it holds 2131230744 + 6 = 2131230750.
   */
  public static final int ab_solid_shadow_holo = 2131230744;

  /**
   * Differs from the previous name only by a suffix and takes the very next value, 2131230745.
   * Nothing in the class ties the two together beyond adjacent numbers, so code that treats them
   * as a pair must name both.
   */
  public static final int ab_solid_shadow_holo_flipped = 2131230745;

  /**
   * Start of the abc_ prefix, which spans 86 fields from 2131230746 up to abc_vector_test at
   * 2131230831. The block sits after ab_ because '_' has a lower character code than 'c', and
   * before add_ because 'b' precedes 'd'. Keeping the one-step pattern after adding any abc_ name
   * would mean raising every later value by one, from add_another_field_background onward.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230746;

  public static final int abc_action_bar_item_background_material = 2131230747;

  public static final int abc_btn_borderless_material = 2131230748;

  public static final int abc_btn_check_material = 2131230749;

  public static final int abc_btn_check_material_anim = 2131230750;

  /**
   * Zero-padded suffixes _000 and _015 are digit strings of equal length, so character order
   * matches numeric order here. The _000 entry holds 2131230751 and the _015 entry holds
   * 2131230752. Unpadded numeric suffixes further down the table do not share this property.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230751;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230752;

  public static final int abc_btn_colored_material = 2131230753;

  public static final int abc_btn_default_mtrl_shape = 2131230754;

  public static final int abc_btn_radio_material = 2131230755;

  public static final int abc_btn_radio_material_anim = 2131230756;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230757;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230758;

  /**
   * The five-digit padded suffixes 00001 and 00012 likewise sort numerically, giving 2131230759
   * and 2131230760. Both switch entries come after all the radio entries because 's' follows 'r'.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230759;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230760;

  public static final int abc_cab_background_internal_bg = 2131230761;

  public static final int abc_cab_background_top_material = 2131230762;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230763;

  public static final int abc_control_background_material = 2131230764;

  public static final int abc_dialog_material_background = 2131230765;

  public static final int abc_edit_text_material = 2131230766;

  public static final int abc_ic_ab_back_material = 2131230767;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230768;

  public static final int abc_ic_clear_material = 2131230769;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230770;

  public static final int abc_ic_go_search_api_material = 2131230771;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230772;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230773;

  public static final int abc_ic_menu_overflow_material = 2131230774;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230775;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230776;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230777;

  public static final int abc_ic_search_api_material = 2131230778;

  /**
   * The 16dp, 36dp and 48dp full-star entries hold 2131230779 to 2131230781, and the half-star
   * entries hold 2131230782 to 2131230784. A full and a half variant of the same size are
   * therefore three apart. That offset holds only while no name is added between them.
   */
  public static final int abc_ic_star_black_16dp = 2131230779;

  public static final int abc_ic_star_black_36dp = 2131230780;

  public static final int abc_ic_star_black_48dp = 2131230781;

  public static final int abc_ic_star_half_black_16dp = 2131230782;

  public static final int abc_ic_star_half_black_36dp = 2131230783;

  public static final int abc_ic_star_half_black_48dp = 2131230784;

  public static final int abc_ic_voice_search_api_material = 2131230785;

  public static final int abc_item_background_holo_dark = 2131230786;

  public static final int abc_item_background_holo_light = 2131230787;

  public static final int abc_list_divider_material = 2131230788;

  public static final int abc_list_divider_mtrl_alpha = 2131230789;

  public static final int abc_list_focused_holo = 2131230790;

  public static final int abc_list_longpressed_holo = 2131230791;

  /**
   * The holo list entries come in dark and light pairs, with each light value one above its dark
   * partner: pressed is 2131230792 and 2131230793, disabled is 2131230796 and 2131230797, and
   * selector is 2131230798 and 2131230799. The background transition pair at 2131230794 and
   * 2131230795 falls between pressed and disabled by character order.
   */
  public static final int abc_list_pressed_holo_dark = 2131230792;

  public static final int abc_list_pressed_holo_light = 2131230793;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230794;

  public static final int abc_list_selector_background_transition_holo_light = 2131230795;

  public static final int abc_list_selector_disabled_holo_dark = 2131230796;

  public static final int abc_list_selector_disabled_holo_light = 2131230797;

  public static final int abc_list_selector_holo_dark = 2131230798;

  public static final int abc_list_selector_holo_light = 2131230799;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230800;

  public static final int abc_popup_background_mtrl_mult = 2131230801;

  public static final int abc_ratingbar_indicator_material = 2131230802;

  public static final int abc_ratingbar_material = 2131230803;

  public static final int abc_ratingbar_small_material = 2131230804;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230805;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230806;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230807;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230808;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230809;

  public static final int abc_seekbar_thumb_material = 2131230810;

  public static final int abc_seekbar_tick_mark_material = 2131230811;

  public static final int abc_seekbar_track_material = 2131230812;

  public static final int abc_spinner_mtrl_am_alpha = 2131230813;

  public static final int abc_spinner_textfield_background_material = 2131230814;

  public static final int abc_switch_thumb_material = 2131230815;

  public static final int abc_switch_track_mtrl_alpha = 2131230816;

  public static final int abc_tab_indicator_material = 2131230817;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230818;

  public static final int abc_text_cursor_material = 2131230819;

  /**
   * For each of left, middle and right, the handle entry ending _dark directly precedes the one
   * ending _light. This gives 2131230820 and 2131230821 for left, 2131230822 and 2131230823 for
   * middle, and 2131230824 and 2131230825 for right, so the sides are two apart.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230820;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230821;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230822;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230823;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230824;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230825;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230826;

  public static final int abc_textfield_default_mtrl_alpha = 2131230827;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230828;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230829;

  public static final int abc_textfield_search_material = 2131230830;

  public static final int abc_vector_test = 2131230831;

  /**
   * First name outside the abc_ prefix, at 2131230832, one above abc_vector_test. From here on the
   * table mixes many unrelated prefixes. Any grouping in the numbers comes only from shared
   * leading characters, not from any declared relation between fields.
   */
  public static final int add_another_field_background = 2131230832;

  public static final int add_signature_background = 2131230833;

  public static final int admin_bg = 2131230834;

  public static final int alert_configration_placeholder = 2131230835;

  public static final int alerts_image_list_item = 2131230836;

  public static final int assign_role = 2131230837;

  public static final int assign_user = 2131230838;

  public static final int audio_icon = 2131230839;

  /**
   * The hide and show password entries sit side by side at 2131230840 and 2131230841 because 'h'
   * precedes 's'. Their numeric order carries no meaning beyond that alphabetical placement.
   */
  public static final int avd_hide_password = 2131230840;

  public static final int avd_show_password = 2131230841;

  public static final int back_circle_forward = 2131230842;

  public static final int back_circle_selected = 2131230843;

  /**
   * The background_ prefix covers 25 fields, from 2131230844 through background_with_shadow at
   * 2131230868. Names that put the same words in a different order, such as blue_square_background
   * at 2131230880, land outside this block, so a search by prefix alone misses them.
   */
  public static final int background_attachment_popup_bottom = 2131230844;

  public static final int background_attachment_popup_top = 2131230845;

  /**
   * The four auth edittext entries run error, selected, state, unselected at 2131230846 to
   * 2131230849. The state entry falls between selected and unselected purely by character order,
   * so no contiguous range among these four picks out a single kind of entry.
   */
  public static final int background_auth_edittext_error = 2131230846;

  public static final int background_auth_edittext_selected = 2131230847;

  public static final int background_auth_edittext_state = 2131230848;

  public static final int background_auth_edittext_unselected = 2131230849;

  /**
   * background_blue_square (2131230850) and blue_square_background (2131230880) are separate
   * fields thirty apart. Referencing one never yields the other's value, and renaming either to
   * match the other would fail to compile as a duplicate field.
   */
  public static final int background_blue_square = 2131230850;

  public static final int background_border = 2131230851;

  public static final int background_bottom_sheet = 2131230852;

  public static final int background_button_onboarding = 2131230853;

  public static final int background_chat_bubble_time = 2131230854;

  public static final int background_date_chat_hint = 2131230855;

  public static final int background_delete_bubble = 2131230856;

  public static final int background_error = 2131230857;

  public static final int background_failed_submission = 2131230858;

  public static final int background_form = 2131230859;

  public static final int background_media_directory = 2131230860;

  public static final int background_not_selected_simple_label_filter = 2131230861;

  public static final int background_notification_chat = 2131230862;

  public static final int background_received = 2131230863;

  public static final int background_rounded = 2131230864;

  public static final int background_selected_simple_label_filter = 2131230865;

  public static final int background_sent = 2131230866;

  public static final int background_translucent_media = 2131230867;

  public static final int background_with_shadow = 2131230868;

  /**
   * bar, bar_code_sanner and bar_selector_style take 2131230869 to 2131230871; a name that is a
   * prefix of others sorts ahead of them, so the bare bar comes first. barcode_icon follows at
   * 2131230872 because '_' has a lower character code than 'c'.
   */
  public static final int bar = 2131230869;

  public static final int bar_code_sanner = 2131230870;

  public static final int bar_selector_style = 2131230871;

  public static final int barcode_icon = 2131230872;

  public static final int bg_clickable = 2131230873;

  public static final int bg_color = 2131230874;

  public static final int biju_logo_transparent = 2131230875;

  public static final int biju_yuva_landing_page = 2131230876;

  public static final int bkgd_level = 2131230877;

  public static final int bkgd_received_level = 2131230878;

  public static final int blockquote = 2131230879;

  public static final int blue_square_background = 2131230880;

  /**
   * bold (2131230881) stands far from italic (2131231828), strikethrough (2131232017) and
   * underline (2131232054). Entries that are used together need not be near each other in value,
   * so code must list them by name rather than by a numeric range.
   */
  public static final int bold = 2131230881;

  public static final int border = 2131230882;

  public static final int border_action_button_form = 2131230883;

  public static final int border_action_button_form_answer = 2131230884;

  public static final int border_auth_buttons = 2131230885;

  public static final int border_auth_buttons_abm = 2131230886;

  public static final int broadcast_border = 2131230887;

  public static final int broadcast_icon = 2131230888;

  /**
   * The btn_checkbox_ and btn_radio_ entries together span 14 fields, from 2131230889 to
   * 2131230902. Within the checkbox group, state and transition entries interleave as checked,
   * checked_to_unchecked, unchecked, unchecked_to_checked, because each transition name extends
   * the name of its starting state.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230889;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230890;

  public static final int btn_checkbox_unchecked_mtrl = 2131230891;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230892;

  public static final int btn_checkmark = 2131230893;

  public static final int btn_common_bg = 2131230894;

  public static final int btn_common_bg_selected = 2131230895;

  /**
   * btn_radio holds 2131230896 and is followed by its longer relatives. btn_radio_off_mtrl
   * (2131230897) precedes btn_radio_on_mtrl (2131230899) because 'f' sorts before 'n', and the
   * off-to-on transition entry falls between them at 2131230898.
   */
  public static final int btn_radio = 2131230896;

  public static final int btn_radio_off_mtrl = 2131230897;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230898;

  public static final int btn_radio_on_mtrl = 2131230899;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230900;

  public static final int btn_radio_to_off_mtrl_000 = 2131230901;

  public static final int btn_radio_to_on_mtrl_000 = 2131230902;

  public static final int bubble_mask = 2131230903;

  public static final int bubble_shadow = 2131230904;

  public static final int bullets = 2131230905;

  public static final int call_background = 2131230906;

  public static final int camera = 2131230907;

  public static final int capsule = 2131230908;

  public static final int cardview_shape = 2131230909;

  public static final int cell_line_divider = 2131230910;

  public static final int change_form_icon = 2131230911;

  public static final int chat_selected = 2131230912;

  public static final int checkbig = 2131230913;

  public static final int choose_assignee_icon = 2131230914;

  /**
   * This name precedes every circle_ and circular_ entry because, at the third letter, 'c' sorts
   * before 'r'. The circle_ and circular_ names then fill 2131230916 to 2131230927 without
   * interruption.
   */
  public static final int cicular_tick_success = 2131230915;

  public static final int circle_background_down_arrow = 2131230916;

  public static final int circle_drawable = 2131230917;

  public static final int circle_green = 2131230918;

  public static final int circle_progess_number_drawable = 2131230919;

  public static final int circle_red = 2131230920;

  public static final int circle_shape = 2131230921;

  public static final int circular_background_green = 2131230922;

  public static final int circular_background_red = 2131230923;

  public static final int circular_green = 2131230924;

  public static final int circular_minus = 2131230925;

  public static final int circular_progress_bar = 2131230926;

  public static final int circular_white = 2131230927;

  public static final int close_x = 2131230928;

  public static final int color_cursor_white = 2131230929;

  public static final int comments_popup_bg = 2131230930;

  public static final int common_full_open_on_phone = 2131230931;

  public static final int common_google_signin_btn_icon_dark = 2131230932;

  public static final int common_google_signin_btn_icon_dark_focused = 2131230933;

  public static final int common_google_signin_btn_icon_dark_normal = 2131230934;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230935;

  public static final int common_google_signin_btn_icon_disabled = 2131230936;

  public static final int common_google_signin_btn_icon_light = 2131230937;

  public static final int common_google_signin_btn_icon_light_focused = 2131230938;

  public static final int common_google_signin_btn_icon_light_normal = 2131230939;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131230940;

  public static final int common_google_signin_btn_text_dark = 2131230941;

  public static final int common_google_signin_btn_text_dark_focused = 2131230942;

  public static final int common_google_signin_btn_text_dark_normal = 2131230943;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131230944;

  public static final int common_google_signin_btn_text_disabled = 2131230945;

  public static final int common_google_signin_btn_text_light = 2131230946;

  public static final int common_google_signin_btn_text_light_focused = 2131230947;

  public static final int common_google_signin_btn_text_light_normal = 2131230948;

  public static final int common_google_signin_btn_text_light_normal_background = 2131230949;

  /**
   * The two company_ entries sort by their exact spelling. company_specefic_border_abm
   * (2131230950) precedes company_specific_border (2131230951) because 'e' sorts before 'i' where
   * the names first differ, so the longer name comes first.
   */
  public static final int company_specefic_border_abm = 2131230950;

  public static final int company_specific_border = 2131230951;

  public static final int contact_image = 2131230952;

  /**
   * Start of the country_flag_ group: 247 fields from 2131230953 to country_flag_zw at 2131231199,
   * each with a two-letter lowercase suffix in alphabetical order. A flag's value is 2131230953
   * plus its position among the flags; country_flag_in is 104th, at offset 103, giving 2131231056.
   * That arithmetic holds only while the block stays unbroken, since adding a suffix shifts every
   * later flag and every field after the group.
   */
  public static final int country_flag_ad = 2131230953;

  public static final int country_flag_ae = 2131230954;

  public static final int country_flag_af = 2131230955;

  public static final int country_flag_ag = 2131230956;

  public static final int country_flag_ai = 2131230957;

  public static final int country_flag_al = 2131230958;

  public static final int country_flag_am = 2131230959;

  public static final int country_flag_an = 2131230960;

  public static final int country_flag_ao = 2131230961;

  public static final int country_flag_aq = 2131230962;

  public static final int country_flag_ar = 2131230963;

  public static final int country_flag_as = 2131230964;

  public static final int country_flag_at = 2131230965;

  public static final int country_flag_au = 2131230966;

  public static final int country_flag_aw = 2131230967;

  public static final int country_flag_ax = 2131230968;

  public static final int country_flag_az = 2131230969;

  public static final int country_flag_ba = 2131230970;

  public static final int country_flag_bb = 2131230971;

  public static final int country_flag_bd = 2131230972;

  public static final int country_flag_be = 2131230973;

  public static final int country_flag_bf = 2131230974;

  public static final int country_flag_bg = 2131230975;

  public static final int country_flag_bh = 2131230976;

  public static final int country_flag_bi = 2131230977;

  public static final int country_flag_bj = 2131230978;

  public static final int country_flag_bl = 2131230979;

  public static final int country_flag_bm = 2131230980;

  public static final int country_flag_bn = 2131230981;

  public static final int country_flag_bo = 2131230982;

  public static final int country_flag_bq = 2131230983;

  public static final int country_flag_br = 2131230984;

  public static final int country_flag_bs = 2131230985;

  public static final int country_flag_bt = 2131230986;

  public static final int country_flag_bw = 2131230987;

  public static final int country_flag_by = 2131230988;

  public static final int country_flag_bz = 2131230989;

  public static final int country_flag_ca = 2131230990;

  public static final int country_flag_cc = 2131230991;

  public static final int country_flag_cd = 2131230992;

  public static final int country_flag_cf = 2131230993;

  public static final int country_flag_cg = 2131230994;

  public static final int country_flag_ch = 2131230995;

  public static final int country_flag_ci = 2131230996;

  public static final int country_flag_ck = 2131230997;

  public static final int country_flag_cl = 2131230998;

  public static final int country_flag_cm = 2131230999;

  public static final int country_flag_cn = 2131231000;

  public static final int country_flag_co = 2131231001;

  public static final int country_flag_cr = 2131231002;

  public static final int country_flag_cu = 2131231003;

  public static final int country_flag_cv = 2131231004;

  public static final int country_flag_cw = 2131231005;

  public static final int country_flag_cx = 2131231006;

  public static final int country_flag_cy = 2131231007;

  public static final int country_flag_cz = 2131231008;

  public static final int country_flag_de = 2131231009;

  public static final int country_flag_dj = 2131231010;

  public static final int country_flag_dk = 2131231011;

  public static final int country_flag_dm = 2131231012;

  /**
   * do is a reserved word in Java, so this entry compiles only because those two letters are part
   * of a longer identifier. Any scheme that turned bare suffixes into field names would fail on
   * it.
   */
  public static final int country_flag_do = 2131231013;

  public static final int country_flag_dz = 2131231014;

  public static final int country_flag_ec = 2131231015;

  public static final int country_flag_ee = 2131231016;

  public static final int country_flag_eg = 2131231017;

  public static final int country_flag_eh = 2131231018;

  public static final int country_flag_er = 2131231019;

  public static final int country_flag_es = 2131231020;

  public static final int country_flag_et = 2131231021;

  public static final int country_flag_fi = 2131231022;

  public static final int country_flag_fj = 2131231023;

  public static final int country_flag_fk = 2131231024;

  public static final int country_flag_fm = 2131231025;

  public static final int country_flag_fo = 2131231026;

  public static final int country_flag_fr = 2131231027;

  public static final int country_flag_ga = 2131231028;

  public static final int country_flag_gb = 2131231029;

  public static final int country_flag_gd = 2131231030;

  public static final int country_flag_ge = 2131231031;

  public static final int country_flag_gf = 2131231032;

  public static final int country_flag_gg = 2131231033;

  public static final int country_flag_gh = 2131231034;

  public static final int country_flag_gi = 2131231035;

  public static final int country_flag_gl = 2131231036;

  public static final int country_flag_gm = 2131231037;

  public static final int country_flag_gn = 2131231038;

  public static final int country_flag_gp = 2131231039;

  public static final int country_flag_gq = 2131231040;

  public static final int country_flag_gr = 2131231041;

  public static final int country_flag_gs = 2131231042;

  public static final int country_flag_gt = 2131231043;

  public static final int country_flag_gu = 2131231044;

  public static final int country_flag_gw = 2131231045;

  public static final int country_flag_gy = 2131231046;

  public static final int country_flag_hk = 2131231047;

  public static final int country_flag_hn = 2131231048;

  public static final int country_flag_hr = 2131231049;

  public static final int country_flag_ht = 2131231050;

  public static final int country_flag_hu = 2131231051;

  public static final int country_flag_id = 2131231052;

  public static final int country_flag_ie = 2131231053;

  public static final int country_flag_il = 2131231054;

  public static final int country_flag_im = 2131231055;

  public static final int country_flag_in = 2131231056;

  public static final int country_flag_io = 2131231057;

  public static final int country_flag_iq = 2131231058;

  public static final int country_flag_ir = 2131231059;

  public static final int country_flag_is = 2131231060;

  public static final int country_flag_it = 2131231061;

  public static final int country_flag_je = 2131231062;

  public static final int country_flag_jm = 2131231063;

  public static final int country_flag_jo = 2131231064;

  public static final int country_flag_jp = 2131231065;

  public static final int country_flag_ke = 2131231066;

  public static final int country_flag_kg = 2131231067;

  public static final int country_flag_kh = 2131231068;

  public static final int country_flag_ki = 2131231069;

  public static final int country_flag_km = 2131231070;

  public static final int country_flag_kn = 2131231071;

  public static final int country_flag_kp = 2131231072;

  public static final int country_flag_kr = 2131231073;

  public static final int country_flag_kw = 2131231074;

  public static final int country_flag_ky = 2131231075;

  public static final int country_flag_kz = 2131231076;

  public static final int country_flag_la = 2131231077;

  public static final int country_flag_lb = 2131231078;

  public static final int country_flag_lc = 2131231079;

  public static final int country_flag_li = 2131231080;

  public static final int country_flag_lk = 2131231081;

  public static final int country_flag_lr = 2131231082;

  public static final int country_flag_ls = 2131231083;

  public static final int country_flag_lt = 2131231084;

  public static final int country_flag_lu = 2131231085;

  public static final int country_flag_lv = 2131231086;

  public static final int country_flag_ly = 2131231087;

  public static final int country_flag_ma = 2131231088;

  public static final int country_flag_mc = 2131231089;

  public static final int country_flag_md = 2131231090;

  public static final int country_flag_me = 2131231091;

  public static final int country_flag_mf = 2131231092;

  public static final int country_flag_mg = 2131231093;

  public static final int country_flag_mh = 2131231094;

  public static final int country_flag_mk = 2131231095;

  public static final int country_flag_ml = 2131231096;

  public static final int country_flag_mm = 2131231097;

  public static final int country_flag_mn = 2131231098;

  public static final int country_flag_mo = 2131231099;

  public static final int country_flag_mp = 2131231100;

  public static final int country_flag_mq = 2131231101;

  public static final int country_flag_mr = 2131231102;

  public static final int country_flag_ms = 2131231103;

  public static final int country_flag_mt = 2131231104;

  public static final int country_flag_mu = 2131231105;

  public static final int country_flag_mv = 2131231106;

  public static final int country_flag_mw = 2131231107;

  public static final int country_flag_mx = 2131231108;

  public static final int country_flag_my = 2131231109;

  public static final int country_flag_mz = 2131231110;

  public static final int country_flag_na = 2131231111;

  public static final int country_flag_nc = 2131231112;

  public static final int country_flag_ne = 2131231113;

  public static final int country_flag_nf = 2131231114;

  public static final int country_flag_ng = 2131231115;

  public static final int country_flag_ni = 2131231116;

  public static final int country_flag_nl = 2131231117;

  public static final int country_flag_no = 2131231118;

  public static final int country_flag_np = 2131231119;

  public static final int country_flag_nr = 2131231120;

  public static final int country_flag_nu = 2131231121;

  public static final int country_flag_nz = 2131231122;

  public static final int country_flag_om = 2131231123;

  public static final int country_flag_pa = 2131231124;

  public static final int country_flag_pe = 2131231125;

  public static final int country_flag_pf = 2131231126;

  public static final int country_flag_pg = 2131231127;

  public static final int country_flag_ph = 2131231128;

  public static final int country_flag_pk = 2131231129;

  public static final int country_flag_pl = 2131231130;

  public static final int country_flag_pm = 2131231131;

  public static final int country_flag_pn = 2131231132;

  public static final int country_flag_pr = 2131231133;

  public static final int country_flag_ps = 2131231134;

  public static final int country_flag_pt = 2131231135;

  public static final int country_flag_pw = 2131231136;

  public static final int country_flag_py = 2131231137;

  public static final int country_flag_qa = 2131231138;

  public static final int country_flag_re = 2131231139;

  public static final int country_flag_ro = 2131231140;

  public static final int country_flag_rs = 2131231141;

  public static final int country_flag_ru = 2131231142;

  public static final int country_flag_rw = 2131231143;

  public static final int country_flag_sa = 2131231144;

  public static final int country_flag_sb = 2131231145;

  public static final int country_flag_sc = 2131231146;

  public static final int country_flag_sd = 2131231147;

  public static final int country_flag_se = 2131231148;

  public static final int country_flag_sg = 2131231149;

  public static final int country_flag_sh = 2131231150;

  public static final int country_flag_si = 2131231151;

  public static final int country_flag_sj = 2131231152;

  public static final int country_flag_sk = 2131231153;

  public static final int country_flag_sl = 2131231154;

  public static final int country_flag_sm = 2131231155;

  public static final int country_flag_sn = 2131231156;

  public static final int country_flag_so = 2131231157;

  public static final int country_flag_sr = 2131231158;

  public static final int country_flag_ss = 2131231159;

  public static final int country_flag_st = 2131231160;

  public static final int country_flag_sv = 2131231161;

  public static final int country_flag_sx = 2131231162;

  public static final int country_flag_sy = 2131231163;

  public static final int country_flag_sz = 2131231164;

  public static final int country_flag_tc = 2131231165;

  public static final int country_flag_td = 2131231166;

  public static final int country_flag_tf = 2131231167;

  public static final int country_flag_tg = 2131231168;

  public static final int country_flag_th = 2131231169;

  public static final int country_flag_tj = 2131231170;

  public static final int country_flag_tk = 2131231171;

  public static final int country_flag_tl = 2131231172;

  public static final int country_flag_tm = 2131231173;

  public static final int country_flag_tn = 2131231174;

  public static final int country_flag_to = 2131231175;

  public static final int country_flag_tr = 2131231176;

  public static final int country_flag_tt = 2131231177;

  public static final int country_flag_tv = 2131231178;

  public static final int country_flag_tw = 2131231179;

  public static final int country_flag_tz = 2131231180;

  public static final int country_flag_ua = 2131231181;

  public static final int country_flag_ug = 2131231182;

  /**
   * country_flag_us sits at offset 230 from the first flag and holds 2131231183. Suffixes skip
   * letter pairs; for example, nothing lies between ug and us. A flag's offset therefore cannot be
   * computed from its letters and must come from counting the entries actually present.
   */
  public static final int country_flag_us = 2131231183;

  public static final int country_flag_uy = 2131231184;

  public static final int country_flag_uz = 2131231185;

  public static final int country_flag_va = 2131231186;

  public static final int country_flag_vc = 2131231187;

  public static final int country_flag_ve = 2131231188;

  public static final int country_flag_vg = 2131231189;

  public static final int country_flag_vi = 2131231190;

  public static final int country_flag_vn = 2131231191;

  public static final int country_flag_vu = 2131231192;

  public static final int country_flag_wf = 2131231193;

  public static final int country_flag_ws = 2131231194;

  public static final int country_flag_ye = 2131231195;

  public static final int country_flag_yt = 2131231196;

  public static final int country_flag_za = 2131231197;

  public static final int country_flag_zm = 2131231198;

  public static final int country_flag_zw = 2131231199;

  /**
   * First value after the flag block, 2131231200. Its distance from country_flag_ad is exactly
   * 247, the number of flags, which confirms the block has no gaps.
   */
  public static final int crop_rotate = 2131231200;

  public static final int cursor_white = 2131231201;

  public static final int customactivityoncrash_error_image = 2131231202;

  public static final int date_icon = 2131231203;

  public static final int delete = 2131231204;

  public static final int delete_btn_24dp = 2131231205;

  /**
   * The six design_ entries take 2131231206 to 2131231211. design_ic_visibility_off directly
   * follows design_ic_visibility because the shorter name is a prefix of the longer one.
   */
  public static final int design_bottom_navigation_item_background = 2131231206;

  public static final int design_fab_background = 2131231207;

  public static final int design_ic_visibility = 2131231208;

  public static final int design_ic_visibility_off = 2131231209;

  public static final int design_password_eye = 2131231210;

  public static final int design_snackbar_background = 2131231211;

  public static final int dialog_header_drawable = 2131231212;

  public static final int document_form_field = 2131231213;

  public static final int document_icon = 2131231214;

  public static final int dotted_border_background = 2131231215;

  public static final int drawer = 2131231216;

  public static final int drop_down_arrow_pink = 2131231217;

  public static final int drop_shadow = 2131231218;

  public static final int edit_box_drop = 2131231219;

  public static final int edit_box_drop_sel = 2131231220;

  public static final int edit_box_drop_selector = 2131231221;

  public static final int edit_text_background_grey = 2131231222;

  public static final int edittext_background_drawable = 2131231223;

  public static final int edittext_image_selection = 2131231224;

  public static final int email_icon = 2131231225;

  /**
   * emoji_backspace (2131231226) precedes both emoji groups because 'b' sorts before the first
   * letter of either group prefix. emoji_recent (2131231355) follows both because 'r' sorts after
   * them.
   */
  public static final int emoji_backspace = 2131231226;

  /**
   * The first emoji group opens with eight category entries at 2131231227 to 2131231234. Fifty-six
   * sheet entries numbered 0 to 55 follow at 2131231235 to 2131231290, so the group holds 64
   * values in all.
   */
  public static final int emoji_google_category_activities = 2131231227;

  public static final int emoji_google_category_animalsandnature = 2131231228;

  public static final int emoji_google_category_flags = 2131231229;

  public static final int emoji_google_category_foodanddrink = 2131231230;

  public static final int emoji_google_category_objects = 2131231231;

  public static final int emoji_google_category_smileysandpeople = 2131231232;

  public static final int emoji_google_category_symbols = 2131231233;

  public static final int emoji_google_category_travelandplaces = 2131231234;

  /**
   * Sheet suffixes are not zero-padded, so they sort as text: 0, 1, 10 to 19, 2, 20 to 29, and so
   * on, ending with 5, 50 to 55, 6, 7, 8, 9. Adding n to the sheet 0 value therefore does not give
   * sheet n. For example, 2131231235 + 2 = 2131231237, which is sheet 10, while sheet 9 holds the
   * group's last value, 2131231290. Code that loops over sheet numbers must look each one up by
   * name.
   */
  public static final int emoji_google_sheet_0 = 2131231235;

  public static final int emoji_google_sheet_1 = 2131231236;

  public static final int emoji_google_sheet_10 = 2131231237;

  public static final int emoji_google_sheet_11 = 2131231238;

  public static final int emoji_google_sheet_12 = 2131231239;

  public static final int emoji_google_sheet_13 = 2131231240;

  public static final int emoji_google_sheet_14 = 2131231241;

  public static final int emoji_google_sheet_15 = 2131231242;

  public static final int emoji_google_sheet_16 = 2131231243;

  public static final int emoji_google_sheet_17 = 2131231244;

  public static final int emoji_google_sheet_18 = 2131231245;

  public static final int emoji_google_sheet_19 = 2131231246;

  /**
   * Sheet 2 comes after 0, 1 and the ten entries 10 to 19, so it is at position 12 among the
   * sheets: 2131231235 + 12 = 2131231247.
   */
  public static final int emoji_google_sheet_2 = 2131231247;

  public static final int emoji_google_sheet_20 = 2131231248;

  public static final int emoji_google_sheet_21 = 2131231249;

  public static final int emoji_google_sheet_22 = 2131231250;

  public static final int emoji_google_sheet_23 = 2131231251;

  public static final int emoji_google_sheet_24 = 2131231252;

  public static final int emoji_google_sheet_25 = 2131231253;

  public static final int emoji_google_sheet_26 = 2131231254;

  public static final int emoji_google_sheet_27 = 2131231255;

  public static final int emoji_google_sheet_28 = 2131231256;

  public static final int emoji_google_sheet_29 = 2131231257;

  public static final int emoji_google_sheet_3 = 2131231258;

  public static final int emoji_google_sheet_30 = 2131231259;

  public static final int emoji_google_sheet_31 = 2131231260;

  public static final int emoji_google_sheet_32 = 2131231261;

  public static final int emoji_google_sheet_33 = 2131231262;

  public static final int emoji_google_sheet_34 = 2131231263;

  public static final int emoji_google_sheet_35 = 2131231264;

  public static final int emoji_google_sheet_36 = 2131231265;

  public static final int emoji_google_sheet_37 = 2131231266;

  public static final int emoji_google_sheet_38 = 2131231267;

  public static final int emoji_google_sheet_39 = 2131231268;

  public static final int emoji_google_sheet_4 = 2131231269;

  public static final int emoji_google_sheet_40 = 2131231270;

  public static final int emoji_google_sheet_41 = 2131231271;

  public static final int emoji_google_sheet_42 = 2131231272;

  public static final int emoji_google_sheet_43 = 2131231273;

  public static final int emoji_google_sheet_44 = 2131231274;

  public static final int emoji_google_sheet_45 = 2131231275;

  public static final int emoji_google_sheet_46 = 2131231276;

  public static final int emoji_google_sheet_47 = 2131231277;

  public static final int emoji_google_sheet_48 = 2131231278;

  public static final int emoji_google_sheet_49 = 2131231279;

  public static final int emoji_google_sheet_5 = 2131231280;

  public static final int emoji_google_sheet_50 = 2131231281;

  public static final int emoji_google_sheet_51 = 2131231282;

  public static final int emoji_google_sheet_52 = 2131231283;

  public static final int emoji_google_sheet_53 = 2131231284;

  public static final int emoji_google_sheet_54 = 2131231285;

  /**
   * Sheet 55 is at position 51. Before 50 come 0 and 1, the ten-entry runs for 10, 20, 30 and 40,
   * and the single digits 2 to 5, a total of 46 entries. So 50 to 55 occupy positions 46 to 51,
   * giving 2131231235 + 51 = 2131231286. Sheets 6 to 9 then close the group at positions 52 to 55.
   */
  public static final int emoji_google_sheet_55 = 2131231286;

  public static final int emoji_google_sheet_6 = 2131231287;

  public static final int emoji_google_sheet_7 = 2131231288;

  public static final int emoji_google_sheet_8 = 2131231289;

  public static final int emoji_google_sheet_9 = 2131231290;

  /**
   * The second emoji group repeats the first group's 64 names in the same order under a different
   * prefix. Each of its entries is therefore exactly 64 above the matching entry of the first
   * group: its activities category is 2131231291 against 2131231227, and its sheet 9 is 2131231354
   * against 2131231290. The offset equals the size of the first group and would change if that
   * group gained or lost an entry.
   */
  public static final int emoji_ios_category_activities = 2131231291;

  public static final int emoji_ios_category_animalsandnature = 2131231292;

  public static final int emoji_ios_category_flags = 2131231293;

  public static final int emoji_ios_category_foodanddrink = 2131231294;

  public static final int emoji_ios_category_objects = 2131231295;

  public static final int emoji_ios_category_smileysandpeople = 2131231296;

  public static final int emoji_ios_category_symbols = 2131231297;

  public static final int emoji_ios_category_travelandplaces = 2131231298;

  public static final int emoji_ios_sheet_0 = 2131231299;

  public static final int emoji_ios_sheet_1 = 2131231300;

  public static final int emoji_ios_sheet_10 = 2131231301;

  public static final int emoji_ios_sheet_11 = 2131231302;

  public static final int emoji_ios_sheet_12 = 2131231303;

  public static final int emoji_ios_sheet_13 = 2131231304;

  public static final int emoji_ios_sheet_14 = 2131231305;

  public static final int emoji_ios_sheet_15 = 2131231306;

  public static final int emoji_ios_sheet_16 = 2131231307;

  public static final int emoji_ios_sheet_17 = 2131231308;

  public static final int emoji_ios_sheet_18 = 2131231309;

  public static final int emoji_ios_sheet_19 = 2131231310;

  public static final int emoji_ios_sheet_2 = 2131231311;

  public static final int emoji_ios_sheet_20 = 2131231312;

  public static final int emoji_ios_sheet_21 = 2131231313;

  public static final int emoji_ios_sheet_22 = 2131231314;

  public static final int emoji_ios_sheet_23 = 2131231315;

  public static final int emoji_ios_sheet_24 = 2131231316;

  public static final int emoji_ios_sheet_25 = 2131231317;

  public static final int emoji_ios_sheet_26 = 2131231318;

  public static final int emoji_ios_sheet_27 = 2131231319;

  public static final int emoji_ios_sheet_28 = 2131231320;

  public static final int emoji_ios_sheet_29 = 2131231321;

  public static final int emoji_ios_sheet_3 = 2131231322;

  public static final int emoji_ios_sheet_30 = 2131231323;

  public static final int emoji_ios_sheet_31 = 2131231324;

  public static final int emoji_ios_sheet_32 = 2131231325;

  public static final int emoji_ios_sheet_33 = 2131231326;

  public static final int emoji_ios_sheet_34 = 2131231327;

  public static final int emoji_ios_sheet_35 = 2131231328;

  public static final int emoji_ios_sheet_36 = 2131231329;

  public static final int emoji_ios_sheet_37 = 2131231330;

  public static final int emoji_ios_sheet_38 = 2131231331;

  public static final int emoji_ios_sheet_39 = 2131231332;

  public static final int emoji_ios_sheet_4 = 2131231333;

  public static final int emoji_ios_sheet_40 = 2131231334;

  public static final int emoji_ios_sheet_41 = 2131231335;

  public static final int emoji_ios_sheet_42 = 2131231336;

  public static final int emoji_ios_sheet_43 = 2131231337;

  public static final int emoji_ios_sheet_44 = 2131231338;

  public static final int emoji_ios_sheet_45 = 2131231339;

  public static final int emoji_ios_sheet_46 = 2131231340;

  public static final int emoji_ios_sheet_47 = 2131231341;

  public static final int emoji_ios_sheet_48 = 2131231342;

  public static final int emoji_ios_sheet_49 = 2131231343;

  public static final int emoji_ios_sheet_5 = 2131231344;

  public static final int emoji_ios_sheet_50 = 2131231345;

  public static final int emoji_ios_sheet_51 = 2131231346;

  public static final int emoji_ios_sheet_52 = 2131231347;

  public static final int emoji_ios_sheet_53 = 2131231348;

  public static final int emoji_ios_sheet_54 = 2131231349;

  public static final int emoji_ios_sheet_55 = 2131231350;

  public static final int emoji_ios_sheet_6 = 2131231351;

  public static final int emoji_ios_sheet_7 = 2131231352;

  public static final int emoji_ios_sheet_8 = 2131231353;

  public static final int emoji_ios_sheet_9 = 2131231354;

  public static final int emoji_recent = 2131231355;

  public static final int empty_page_button = 2131231356;

  public static final int empty_recycler_view_image = 2131231357;

  public static final int exclamation_icon = 2131231358;

  /**
   * The exo_ entries fall into controls (14 fields, 2131231359 to 2131231372), a single
   * edit_mode_logo entry at 2131231373, icon (16 fields, 2131231374 to 2131231389) and
   * notification (8 fields, 2131231390 to 2131231397). The three action sets share many suffixes
   * but differ in size, so no fixed offset maps one set onto another; for instance, exo_icon_stop
   * has no controls counterpart.
   */
  public static final int exo_controls_fastforward = 2131231359;

  public static final int exo_controls_fullscreen_enter = 2131231360;

  public static final int exo_controls_fullscreen_exit = 2131231361;

  public static final int exo_controls_next = 2131231362;

  public static final int exo_controls_pause = 2131231363;

  public static final int exo_controls_play = 2131231364;

  public static final int exo_controls_previous = 2131231365;

  public static final int exo_controls_repeat_all = 2131231366;

  public static final int exo_controls_repeat_off = 2131231367;

  public static final int exo_controls_repeat_one = 2131231368;

  public static final int exo_controls_rewind = 2131231369;

  public static final int exo_controls_shuffle_off = 2131231370;

  public static final int exo_controls_shuffle_on = 2131231371;

  public static final int exo_controls_vr = 2131231372;

  public static final int exo_edit_mode_logo = 2131231373;

  public static final int exo_icon_circular_play = 2131231374;

  public static final int exo_icon_fastforward = 2131231375;

  public static final int exo_icon_fullscreen_enter = 2131231376;

  public static final int exo_icon_fullscreen_exit = 2131231377;

  public static final int exo_icon_next = 2131231378;

  public static final int exo_icon_pause = 2131231379;

  public static final int exo_icon_play = 2131231380;

  public static final int exo_icon_previous = 2131231381;

  public static final int exo_icon_repeat_all = 2131231382;

  public static final int exo_icon_repeat_off = 2131231383;

  public static final int exo_icon_repeat_one = 2131231384;

  public static final int exo_icon_rewind = 2131231385;

  public static final int exo_icon_shuffle_off = 2131231386;

  public static final int exo_icon_shuffle_on = 2131231387;

  public static final int exo_icon_stop = 2131231388;

  public static final int exo_icon_vr = 2131231389;

  public static final int exo_notification_fastforward = 2131231390;

  public static final int exo_notification_next = 2131231391;

  public static final int exo_notification_pause = 2131231392;

  public static final int exo_notification_play = 2131231393;

  public static final int exo_notification_previous = 2131231394;

  public static final int exo_notification_rewind = 2131231395;

  public static final int exo_notification_small_icon = 2131231396;

  public static final int exo_notification_stop = 2131231397;

  public static final int expand_border = 2131231398;

  public static final int expand_icon = 2131231399;

  public static final int f222 = 2131231400;

  public static final int fab_add = 2131231401;

  public static final int fab_bg_mini = 2131231402;

  public static final int fab_bg_normal = 2131231403;

  public static final int file_tasks_checklist = 2131231404;

  public static final int files_3 = 2131231405;

  public static final int filled_circular_border = 2131231406;

  public static final int fingerprint_dialog_error = 2131231407;

  public static final int fingerprint_dialog_fp_icon = 2131231408;

  public static final int form_bubble_bg = 2131231409;

  public static final int form_field_background_normal = 2131231410;

  public static final int form_field_header_layout_back_ground = 2131231411;

  public static final int gallery_icon = 2131231412;

  public static final int ghost_button_drawable = 2131231413;

  public static final int ghost_drawable_black = 2131231414;

  public static final int googleg_disabled_color_18 = 2131231415;

  public static final int googleg_standard_color_18 = 2131231416;

  /**
   * The gph_ prefix covers 39 fields, from 2131231417 through gph_user_profile_info_dialog_shape
   * at 2131231455.
   */
  public static final int gph_action_background = 2131231417;

  public static final int gph_drag_spot = 2131231418;

  public static final int gph_gif_branding = 2131231419;

  public static final int gph_grid_view_selector_pressed = 2131231420;

  public static final int gph_ic_back = 2131231421;

  public static final int gph_ic_back_white = 2131231422;

  public static final int gph_ic_close = 2131231423;

  public static final int gph_ic_emoji = 2131231424;

  public static final int gph_ic_gif = 2131231425;

  public static final int gph_ic_info_toolbar = 2131231426;

  public static final int gph_ic_loader = 2131231427;

  /**
   * The nine loader variants 1a to 3c follow gph_ic_loader (2131231427) at 2131231428 to
   * 2131231436. Their digit-then-letter suffixes have equal length, so the values step through 1a,
   * 1b, 1c, 2a and so on in reading order. Variant row r, column c (both counted from one) is at
   * 2131231427 + 3(r − 1) + c; for 3c that is 2131231427 + 6 + 3 = 2131231436.
   */
  public static final int gph_ic_loader_1a = 2131231428;

  public static final int gph_ic_loader_1b = 2131231429;

  public static final int gph_ic_loader_1c = 2131231430;

  public static final int gph_ic_loader_2a = 2131231431;

  public static final int gph_ic_loader_2b = 2131231432;

  public static final int gph_ic_loader_2c = 2131231433;

  public static final int gph_ic_loader_3a = 2131231434;

  public static final int gph_ic_loader_3b = 2131231435;

  public static final int gph_ic_loader_3c = 2131231436;

  public static final int gph_ic_locked_red = 2131231437;

  public static final int gph_ic_recent = 2131231438;

  public static final int gph_ic_search_black = 2131231439;

  public static final int gph_ic_search_pink = 2131231440;

  public static final int gph_ic_search_white = 2131231441;

  public static final int gph_ic_sticker = 2131231442;

  public static final int gph_ic_text = 2131231443;

  public static final int gph_ic_text_pink = 2131231444;

  public static final int gph_ic_text_white = 2131231445;

  public static final int gph_ic_trending_line = 2131231446;

  public static final int gph_ic_verified_user = 2131231447;

  public static final int gph_purple_btn_selector = 2131231448;

  public static final int gph_search_btn_bg = 2131231449;

  public static final int gph_sticker_bg = 2131231450;

  public static final int gph_sticker_bg_drawable = 2131231451;

  public static final int gph_sticker_bg_drawable_light = 2131231452;

  public static final int gph_sticker_bg_light = 2131231453;

  public static final int gph_suggestion_item_shape = 2131231454;

  public static final int gph_user_profile_info_dialog_shape = 2131231455;

  public static final int green_circle = 2131231456;

  public static final int green_edge_login = 2131231457;

  public static final int green_section_background = 2131231458;

  public static final int green_square_background = 2131231459;

  public static final int grid_view_selector = 2131231460;

  public static final int group_15035 = 2131231461;

  public static final int group_icon = 2131231462;

  public static final int groupmember_icon = 2131231463;

  /**
   * h1 to h6 take 2131231464 to 2131231469. Because the suffixes are single digits, hn equals
   * 2131231463 + n; for example, h4 = 2131231467. header_shadow follows at 2131231470 because
   * every digit sorts before 'e'.
   */
  public static final int h1 = 2131231464;

  public static final int h2 = 2131231465;

  public static final int h3 = 2131231466;

  public static final int h4 = 2131231467;

  public static final int h5 = 2131231468;

  public static final int h6 = 2131231469;

  public static final int header_shadow = 2131231470;

  public static final int headset_48_px = 2131231471;

  public static final int hot_comment = 2131231472;

  public static final int hot_like = 2131231473;

  public static final int hot_like_blue = 2131231474;

  /**
   * The ic_ prefix is the largest block: 340 fields from ic_ab_back at 2131231475 to ic_zip_box at
   * 2131231814. icon_badge, the next field at 2131231815, is outside the block even though it
   * starts with ic, because 'o' sorts after '_'.
   */
  public static final int ic_ab_back = 2131231475;

  public static final int ic_ab_other = 2131231476;

  public static final int ic_ab_search = 2131231477;

  public static final int ic_accept = 2131231478;

  public static final int ic_access_time = 2131231479;

  public static final int ic_account_expired_error_message = 2131231480;

  public static final int ic_account_expiry_profile_icon = 2131231481;

  public static final int ic_account_locked_error_message = 2131231482;

  public static final int ic_action_action_search = 2131231483;

  public static final int ic_action_graph = 2131231484;

  public static final int ic_action_navigation_arrow_back = 2131231485;

  public static final int ic_action_navigation_arrow_back_inverted = 2131231486;

  public static final int ic_action_navigation_close = 2131231487;

  public static final int ic_action_navigation_close_inverted = 2131231488;

  public static final int ic_action_remove = 2131231489;

  public static final int ic_action_search = 2131231490;

  public static final int ic_action_voice_search = 2131231491;

  public static final int ic_action_voice_search_inverted = 2131231492;

  public static final int ic_add_24dp = 2131231493;

  public static final int ic_add_dierctory = 2131231494;

  public static final int ic_add_primary_color_24dp = 2131231495;

  public static final int ic_additional_details_profile_icon = 2131231496;

  /**
   * The active, inactive and state entries for alert take three consecutive values, 2131231497 to
   * 2131231499. The same pattern repeats for contact (2131231577 to 2131231579), fav (2131231621
   * to 2131231623), home (2131231647 to 2131231649) and resources (2131231765 to 2131231767). In
   * all five triples, active is lowest, inactive is active plus one, and state is highest.
   */
  public static final int ic_alert_active = 2131231497;

  public static final int ic_alert_inactive = 2131231498;

  public static final int ic_alert_state = 2131231499;

  public static final int ic_alerts_image_item = 2131231500;

  public static final int ic_all_out = 2131231501;

  public static final int ic_apk_box = 2131231502;

  public static final int ic_arrow = 2131231503;

  public static final int ic_arrow_back = 2131231504;

  public static final int ic_arrow_back_24dp = 2131231505;

  public static final int ic_arrow_downward = 2131231506;

  public static final int ic_arrow_downward_black_24dp = 2131231507;

  public static final int ic_arrow_drop = 2131231508;

  public static final int ic_arrow_drop_down = 2131231509;

  public static final int ic_arrow_drop_down_black_24dp = 2131231510;

  public static final int ic_arrow_forward = 2131231511;

  public static final int ic_arrow_forward_black_24dp = 2131231512;

  public static final int ic_arrow_right_black_24dp = 2131231513;

  public static final int ic_arrow_right_black_30dp = 2131231514;

  public static final int ic_arrow_right_white_24dp = 2131231515;

  public static final int ic_arrow_upward = 2131231516;

  public static final int ic_arrow_upward_black_24dp = 2131231517;

  public static final int ic_asterisk_39252_1280 = 2131231518;

  public static final int ic_audio = 2131231519;

  public static final int ic_audio_form_field = 2131231520;

  public static final int ic_audio_gallery_form_field = 2131231521;

  public static final int ic_back = 2131231522;

  public static final int ic_baseline_edit_24 = 2131231523;

  public static final int ic_baseline_fingerprint_24 = 2131231524;

  public static final int ic_baseline_fingerprint_24_white = 2131231525;

  public static final int ic_baseline_lock_24 = 2131231526;

  public static final int ic_baseline_lock_open_24 = 2131231527;

  public static final int ic_baseline_lock_open_24_white = 2131231528;

  public static final int ic_baseline_pause_circle_filled = 2131231529;

  public static final int ic_baseline_play_circle_filled = 2131231530;

  public static final int ic_blue_like = 2131231531;

  public static final int ic_blue_pone_icon = 2131231532;

  public static final int ic_breadcrm = 2131231533;

  public static final int ic_broadcast = 2131231534;

  public static final int ic_brush_white_24dp = 2131231535;

  public static final int ic_bullet_b = 2131231536;

  public static final int ic_cached = 2131231537;

  public static final int ic_calendar_black_24dp = 2131231538;

  public static final int ic_camera = 2131231539;

  public static final int ic_camera_100dp = 2131231540;

  public static final int ic_camera_button = 2131231541;

  public static final int ic_camera_circle = 2131231542;

  public static final int ic_camera_image_form_field = 2131231543;

  public static final int ic_camera_profile_icon = 2131231544;

  public static final int ic_cancel = 2131231545;

  public static final int ic_certificate_box = 2131231546;

  public static final int ic_channel_facebook = 2131231547;

  public static final int ic_channel_insta = 2131231548;

  public static final int ic_channel_tumblr = 2131231549;

  public static final int ic_channel_twitter = 2131231550;

  public static final int ic_chat_message_icon = 2131231551;

  public static final int ic_check_black_24dp = 2131231552;

  public static final int ic_check_box_outline_blank_white_24dp = 2131231553;

  public static final int ic_check_box_selected_24dp = 2131231554;

  public static final int ic_check_box_unselected_24dp = 2131231555;

  public static final int ic_check_box_white_24dp = 2131231556;

  public static final int ic_check_circle_black_24dp = 2131231557;

  public static final int ic_check_selected_icon = 2131231558;

  public static final int ic_check_version_history = 2131231559;

  public static final int ic_check_white_24dp = 2131231560;

  public static final int ic_checkbox_checked = 2131231561;

  public static final int ic_checkbox_checked_to_unchecked_animation = 2131231562;

  public static final int ic_checkbox_indeterminate = 2131231563;

  public static final int ic_checkbox_unchecked = 2131231564;

  public static final int ic_checkbox_unchecked_to_checked_animation = 2131231565;

  public static final int ic_checkmark_circle = 2131231566;

  public static final int ic_clear = 2131231567;

  public static final int ic_clear_black_24dp = 2131231568;

  public static final int ic_close_black_24dp = 2131231569;

  public static final int ic_close_primary_24dp = 2131231570;

  public static final int ic_close_white = 2131231571;

  public static final int ic_close_white_24dp = 2131231572;

  public static final int ic_code_black_24dp = 2131231573;

  public static final int ic_collapse = 2131231574;

  public static final int ic_comment_sent_tick = 2131231575;

  public static final int ic_contact_48 = 2131231576;

  public static final int ic_contact_active = 2131231577;

  public static final int ic_contact_inactive = 2131231578;

  public static final int ic_contact_state = 2131231579;

  public static final int ic_content_copy_black_24dp = 2131231580;

  public static final int ic_copy = 2131231581;

  public static final int ic_create_group_menu_icon = 2131231582;

  public static final int ic_critical_24dp = 2131231583;

  public static final int ic_default_node = 2131231584;

  public static final int ic_delete_array_field = 2131231585;

  public static final int ic_delete_black_24dp = 2131231586;

  public static final int ic_delete_black_48dp = 2131231587;

  public static final int ic_delete_selection_icon = 2131231588;

  public static final int ic_designation_profile_icon = 2131231589;

  public static final int ic_document_box = 2131231590;

  public static final int ic_done = 2131231591;

  public static final int ic_dot = 2131231592;

  public static final int ic_down_arrows = 2131231593;

  public static final int ic_download_media = 2131231594;

  public static final int ic_drafts_24dp = 2131231595;

  public static final int ic_drag_handle_black_24dp = 2131231596;

  public static final int ic_drawing_box = 2131231597;

  public static final int ic_edit = 2131231598;

  /**
   * ic_edit2 (2131231599) lies between ic_edit (2131231598) and ic_edit_black_24dp (2131231600).
   * The digit '2' has a lower character code than '_', so a digit suffix sorts ahead of an
   * underscore suffix. ic_launcher1 following ic_launcher at 2131231672 and 2131231673 shows the
   * same rule.
   */
  public static final int ic_edit2 = 2131231599;

  public static final int ic_edit_black_24dp = 2131231600;

  public static final int ic_email = 2131231601;

  public static final int ic_email_black_24dp = 2131231602;

  public static final int ic_email_profile_icon = 2131231603;

  public static final int ic_empty_contact_screen = 2131231604;

  public static final int ic_enter_chat = 2131231605;

  public static final int ic_equalizer = 2131231606;

  public static final int ic_eraser_white_24dp = 2131231607;

  public static final int ic_error = 2131231608;

  public static final int ic_error_16dp = 2131231609;

  public static final int ic_error_20dp = 2131231610;

  public static final int ic_event_calendar = 2131231611;

  public static final int ic_excel = 2131231612;

  public static final int ic_excel_box = 2131231613;

  public static final int ic_exit_to_app_24dp = 2131231614;

  public static final int ic_expand = 2131231615;

  public static final int ic_expand_less_20dp_white = 2131231616;

  public static final int ic_expand_more_20dp = 2131231617;

  public static final int ic_expand_more_white = 2131231618;

  public static final int ic_face_shape = 2131231619;

  public static final int ic_fast_forward_24dp = 2131231620;

  public static final int ic_fav_active = 2131231621;

  public static final int ic_fav_inactive = 2131231622;

  public static final int ic_fav_state = 2131231623;

  public static final int ic_feed_node = 2131231624;

  public static final int ic_file = 2131231625;

  public static final int ic_file_gray_116dp = 2131231626;

  public static final int ic_file_type = 2131231627;

  public static final int ic_filter_list = 2131231628;

  public static final int ic_folder_48dp = 2131231629;

  public static final int ic_force_update_screen = 2131231630;

  public static final int ic_form_field_error = 2131231631;

  public static final int ic_form_node = 2131231632;

  public static final int ic_forward_icon = 2131231633;

  public static final int ic_gallery = 2131231634;

  public static final int ic_gallery_image_form_field = 2131231635;

  public static final int ic_gif_black_24dp = 2131231636;

  public static final int ic_gif_menu = 2131231637;

  public static final int ic_gps_off = 2131231638;

  public static final int ic_grid_24dp = 2131231639;

  public static final int ic_group_24dp = 2131231640;

  public static final int ic_group_9535 = 2131231641;

  public static final int ic_group_9544 = 2131231642;

  public static final int ic_group_node = 2131231643;

  public static final int ic_help_circle_outline = 2131231644;

  public static final int ic_highlight_off_black_24dp = 2131231645;

  public static final int ic_highlight_off_dark_black_24dp = 2131231646;

  public static final int ic_home_active = 2131231647;

  public static final int ic_home_inactive = 2131231648;

  public static final int ic_home_state = 2131231649;

  public static final int ic_hot_comment = 2131231650;

  public static final int ic_hot_like_icon = 2131231651;

  public static final int ic_icon_ionic_ios_checkmark_circle = 2131231652;

  public static final int ic_icon_material_chat = 2131231653;

  public static final int ic_icon_material_check = 2131231654;

  public static final int ic_icon_material_edit = 2131231655;

  public static final int ic_icon_zocial_call = 2131231656;

  public static final int ic_image_box = 2131231657;

  public static final int ic_image_white = 2131231658;

  public static final int ic_import_directory = 2131231659;

  public static final int ic_indeterminate_check_box_white_24dp = 2131231660;

  public static final int ic_info_black_24dp = 2131231661;

  public static final int ic_info_blue_24dp = 2131231662;

  public static final int ic_insert_emoticon_black_24dp = 2131231663;

  public static final int ic_join_group = 2131231664;

  public static final int ic_keyboard_arrow_left_black_24dp = 2131231665;

  public static final int ic_keyboard_arrow_left_white_30dp = 2131231666;

  public static final int ic_keyboard_arrow_right_black_24dp = 2131231667;

  public static final int ic_keyboard_black_24dp = 2131231668;

  public static final int ic_keyboard_voice_primary_24dp = 2131231669;

  public static final int ic_label_outline_black_24dp = 2131231670;

  public static final int ic_language_setting_icon = 2131231671;

  public static final int ic_launcher = 2131231672;

  public static final int ic_launcher1 = 2131231673;

  public static final int ic_learning_center = 2131231674;

  public static final int ic_ledeger_history = 2131231675;

  public static final int ic_left = 2131231676;

  public static final int ic_left_blue = 2131231677;

  public static final int ic_left_right = 2131231678;

  public static final int ic_left_selector = 2131231679;

  public static final int ic_like_bubble = 2131231680;

  public static final int ic_link = 2131231681;

  public static final int ic_link_24dp = 2131231682;

  public static final int ic_link_placeholder_image = 2131231683;

  public static final int ic_list_add_check_gray_24dp = 2131231684;

  public static final int ic_local_phone = 2131231685;

  public static final int ic_location = 2131231686;

  public static final int ic_location_48 = 2131231687;

  public static final int ic_location_contact = 2131231688;

  public static final int ic_lock_16dp = 2131231689;

  public static final int ic_logout_menu_icon = 2131231690;

  public static final int ic_master_filter = 2131231691;

  public static final int ic_media_directory_icon = 2131231692;

  public static final int ic_menu = 2131231693;

  public static final int ic_menu_arrow_down_black_24dp = 2131231694;

  public static final int ic_menu_arrow_up_black_24dp = 2131231695;

  public static final int ic_mic_black_24dp = 2131231696;

  public static final int ic_mic_black_48dp = 2131231697;

  public static final int ic_microsoft_logo = 2131231698;

  public static final int ic_minus_red_color = 2131231699;

  public static final int ic_mobile = 2131231700;

  public static final int ic_mode_edit_black_24dp = 2131231701;

  public static final int ic_more_24dp = 2131231702;

  public static final int ic_mtrl_checked_circle = 2131231703;

  public static final int ic_mtrl_chip_checked_black = 2131231704;

  public static final int ic_mtrl_chip_checked_circle = 2131231705;

  public static final int ic_mtrl_chip_close_circle = 2131231706;

  public static final int ic_multi_select_delete_field = 2131231707;

  public static final int ic_multi_select_edit_field = 2131231708;

  public static final int ic_music_box = 2131231709;

  public static final int ic_my_location_black_24dp = 2131231710;

  public static final int ic_name_profile_icon = 2131231711;

  public static final int ic_new_app_bg = 2131231712;

  /**
   * The ten ic_no_ entries run from 2131231713 for alerts to 2131231722 for result_found.
   * ic_notification_icon follows at 2131231723 because the underscore after no sorts before the t
   * of notification.
   */
  public static final int ic_no_alerts = 2131231713;

  public static final int ic_no_colleagues = 2131231714;

  public static final int ic_no_contact = 2131231715;

  public static final int ic_no_document = 2131231716;

  public static final int ic_no_favourite = 2131231717;

  public static final int ic_no_feed = 2131231718;

  public static final int ic_no_group = 2131231719;

  public static final int ic_no_media = 2131231720;

  public static final int ic_no_resource = 2131231721;

  public static final int ic_no_result_found = 2131231722;

  public static final int ic_notification_icon = 2131231723;

  public static final int ic_notification_reply = 2131231724;

  public static final int ic_notification_tick = 2131231725;

  public static final int ic_notification_view = 2131231726;

  /**
   * The onboarding screen entries are numbered with words, so character order gives one
   * (2131231727), three (2131231728), two (2131231729). Code stepping through the screens in
   * counting order cannot add one to the first value to reach the second.
   */
  public static final int ic_onboarding_screen_one = 2131231727;

  public static final int ic_onboarding_screen_three = 2131231728;

  public static final int ic_onboarding_screen_two = 2131231729;

  public static final int ic_one_resource_logo = 2131231730;

  public static final int ic_outline_check_circle_24 = 2131231731;

  public static final int ic_password_expiry_icon = 2131231732;

  public static final int ic_password_hidden = 2131231733;

  public static final int ic_password_show = 2131231734;

  public static final int ic_pause_black_48dp = 2131231735;

  public static final int ic_payment_history = 2131231736;

  public static final int ic_pdf = 2131231737;

  public static final int ic_pdf_box = 2131231738;

  public static final int ic_pending_task_node = 2131231739;

  public static final int ic_person_24dp = 2131231740;

  public static final int ic_person_add_24dp = 2131231741;

  public static final int ic_person_add_black_24dp = 2131231742;

  public static final int ic_person_black_24dp = 2131231743;

  public static final int ic_phone_black_24dp = 2131231744;

  public static final int ic_phone_profile_icon = 2131231745;

  public static final int ic_picture_icon = 2131231746;

  public static final int ic_play_arrow_black_48dp = 2131231747;

  public static final int ic_poll_icon = 2131231748;

  public static final int ic_powerpoint_box = 2131231749;

  public static final int ic_ppt = 2131231750;

  public static final int ic_price_tag = 2131231751;

  public static final int ic_profile_menu_icon = 2131231752;

  public static final int ic_progress_24dp = 2131231753;

  public static final int ic_radio_indeterminate = 2131231754;

  public static final int ic_redo = 2131231755;

  public static final int ic_refresh_black_24dp = 2131231756;

  public static final int ic_remove = 2131231757;

  public static final int ic_reply_12dp = 2131231758;

  public static final int ic_reply_black = 2131231759;

  public static final int ic_reply_black_18dp = 2131231760;

  public static final int ic_reply_forward = 2131231761;

  public static final int ic_report_icon = 2131231762;

  public static final int ic_report_node = 2131231763;

  public static final int ic_reset_icon = 2131231764;

  public static final int ic_resources_active = 2131231765;

  public static final int ic_resources_inactive = 2131231766;

  public static final int ic_resources_state = 2131231767;

  public static final int ic_retry_24dp = 2131231768;

  public static final int ic_right = 2131231769;

  public static final int ic_right_arrow_icon = 2131231770;

  public static final int ic_right_blue = 2131231771;

  public static final int ic_right_selector = 2131231772;

  public static final int ic_role_profile_icon = 2131231773;

  public static final int ic_round_shape = 2131231774;

  public static final int ic_scan_web_login = 2131231775;

  public static final int ic_scheduler_node = 2131231776;

  public static final int ic_search_black_24dp = 2131231777;

  public static final int ic_section_form_field_error = 2131231778;

  public static final int ic_send = 2131231779;

  public static final int ic_send_24dp = 2131231780;

  public static final int ic_send_black_24dp = 2131231781;

  public static final int ic_send_icon = 2131231782;

  public static final int ic_send_mutlicast = 2131231783;

  public static final int ic_settings = 2131231784;

  public static final int ic_settings_black_24dp = 2131231785;

  public static final int ic_settings_menu_icon = 2131231786;

  public static final int ic_share = 2131231787;

  public static final int ic_share_pink = 2131231788;

  public static final int ic_share_white_24dp = 2131231789;

  public static final int ic_shuffle = 2131231790;

  public static final int ic_sort_black_24dp = 2131231791;

  public static final int ic_sort_by_alpha = 2131231792;

  public static final int ic_status_profile_icon = 2131231793;

  public static final int ic_stop_black_48dp = 2131231794;

  public static final int ic_suggestion = 2131231795;

  public static final int ic_tick_new_page_section = 2131231796;

  public static final int ic_timeline = 2131231797;

  public static final int ic_toggle_grid_view = 2131231798;

  public static final int ic_tracker_a = 2131231799;

  public static final int ic_undo = 2131231800;

  public static final int ic_update_available = 2131231801;

  public static final int ic_verified_badge = 2131231802;

  public static final int ic_video = 2131231803;

  public static final int ic_video_box = 2131231804;

  public static final int ic_video_form_field = 2131231805;

  public static final int ic_video_gallery_form_field = 2131231806;

  public static final int ic_video_play = 2131231807;

  public static final int ic_view_list_24dp = 2131231808;

  public static final int ic_volume_off_black_24dp = 2131231809;

  public static final int ic_warn_24dp = 2131231810;

  public static final int ic_warning = 2131231811;

  public static final int ic_word = 2131231812;

  public static final int ic_word_box = 2131231813;

  public static final int ic_zip_box = 2131231814;

  public static final int icon_badge = 2131231815;

  public static final int icon_material_attachment = 2131231816;

  public static final int image_holder_green_color = 2131231817;

  public static final int image_icon = 2131231818;

  public static final int image_media = 2131231819;

  public static final int indent = 2131231820;

  public static final int indicator_selected = 2131231821;

  public static final int indicator_unselected = 2131231822;

  public static final int inner_section_header = 2131231823;

  public static final int insert_image = 2131231824;

  public static final int insert_link = 2131231825;

  public static final int isb_indicator_rounded_corners = 2131231826;

  public static final int isb_indicator_square_corners = 2131231827;

  public static final int italic = 2131231828;

  public static final int item_background = 2131231829;

  /**
   * justify_center, justify_left and justify_right take 2131231830 to 2131231832. Left is neither
   * the lowest nor the highest of the three; center comes first only because 'c' precedes 'l' and
   * 'r'.
   */
  public static final int justify_center = 2131231830;

  public static final int justify_left = 2131231831;

  public static final int justify_right = 2131231832;

  public static final int keyboard_arrow_right_48_px = 2131231833;

  public static final int label_critical_layout = 2131231834;

  /**
   * label_icon (2131231835) falls between the critical and info layout entries. As a result the
   * three label layout entries are not contiguous: critical is 2131231834, info is 2131231836 and
   * warn is 2131231837.
   */
  public static final int label_icon = 2131231835;

  public static final int label_info_layout = 2131231836;

  public static final int label_warn_layout = 2131231837;

  public static final int layer_list_chat = 2131231838;

  public static final int layer_list_splash = 2131231839;

  public static final int layer_shadow = 2131231840;

  public static final int left_gray_arrow = 2131231841;

  public static final int left_green_arrow = 2131231842;

  public static final int light_dark_ripple = 2131231843;

  public static final int light_ripple_green = 2131231844;

  public static final int light_ripple_purple = 2131231845;

  public static final int line = 2131231846;

  public static final int line_drawable = 2131231847;

  public static final int line_item_decorator = 2131231848;

  public static final int list_selector = 2131231849;

  public static final int location_icon = 2131231850;

  public static final int login_background = 2131231851;

  public static final int login_border_background = 2131231852;

  public static final int login_border_background_abm = 2131231853;

  public static final int login_progress_logo = 2131231854;

  public static final int marker2 = 2131231855;

  /**
   * The four mdtp_ entries take 2131231856 to 2131231859. mdtp_done_background_color_dark comes
   * right after mdtp_done_background_color because the shorter name is a prefix of the longer one.
   */
  public static final int mdtp_done_background_color = 2131231856;

  public static final int mdtp_done_background_color_dark = 2131231857;

  public static final int mdtp_material_button_background = 2131231858;

  public static final int mdtp_material_button_selected = 2131231859;

  public static final int media_recycler_view = 2131231860;

  public static final int menu_icon = 2131231861;

  public static final int message_box_bg_withoutradious = 2131231862;

  public static final int microsoft_background = 2131231863;

  public static final int month_ripplr = 2131231864;

  public static final int mrb_star_border_icon_black_36dp = 2131231865;

  public static final int mrb_star_icon_black_36dp = 2131231866;

  /**
   * Nine mtrl_ fields span 2131231867 to 2131231875. Other names containing mtrl, such as the
   * ic_mtrl_ entries at 2131231703 to 2131231706 and the abc_ ones ending in mtrl, sit in other
   * blocks, because only leading characters decide placement.
   */
  public static final int mtrl_dialog_background = 2131231867;

  public static final int mtrl_dropdown_arrow = 2131231868;

  public static final int mtrl_ic_arrow_drop_down = 2131231869;

  public static final int mtrl_ic_arrow_drop_up = 2131231870;

  public static final int mtrl_ic_cancel = 2131231871;

  public static final int mtrl_ic_error = 2131231872;

  public static final int mtrl_popupmenu_background = 2131231873;

  public static final int mtrl_popupmenu_background_dark = 2131231874;

  public static final int mtrl_tabs_default_indicator = 2131231875;

  public static final int multi_icon = 2131231876;

  public static final int multi_selected_state_background = 2131231877;

  public static final int multiselect_icon = 2131231878;

  public static final int navigation_empty_icon = 2131231879;

  public static final int network_icon = 2131231880;

  /**
   * The four new_ic_ entries (2131231881 to 2131231884) have no numeric relation to ic_audio
   * (2131231519), ic_camera (2131231539), ic_gallery (2131231634) or ic_video (2131231803). Names
   * that share a stem but not a first word end up in separate blocks.
   */
  public static final int new_ic_audio = 2131231881;

  public static final int new_ic_camera = 2131231882;

  public static final int new_ic_gallery = 2131231883;

  public static final int new_ic_video = 2131231884;

  public static final int no_contact_found_icon = 2131231885;

  public static final int no_image = 2131231886;

  public static final int non_section_field_inside_green_background = 2131231887;

  public static final int non_section_field_inside_yellow_background = 2131231888;

  public static final int non_section_fields_error_background = 2131231889;

  public static final int non_section_fields_purple_highlight = 2131231890;

  public static final int non_section_form_field_background = 2131231891;

  public static final int non_section_form_field_read_only_background = 2131231892;

  public static final int non_section_form_field_yellow_background = 2131231893;

  public static final int nophotos = 2131231894;

  /**
   * Thirteen notification_ fields span 2131231895 to 2131231907. notify_panel_notification_icon_bg
   * follows at 2131231908 because, after the shared letters notif, 'y' sorts after 'i'.
   */
  public static final int notification_action_background = 2131231895;

  public static final int notification_background = 2131231896;

  public static final int notification_bg = 2131231897;

  public static final int notification_bg_low = 2131231898;

  public static final int notification_bg_low_normal = 2131231899;

  public static final int notification_bg_low_pressed = 2131231900;

  public static final int notification_bg_normal = 2131231901;

  public static final int notification_bg_normal_pressed = 2131231902;

  public static final int notification_icon = 2131231903;

  public static final int notification_icon_background = 2131231904;

  public static final int notification_template_icon_bg = 2131231905;

  public static final int notification_template_icon_low_bg = 2131231906;

  public static final int notification_tile_bg = 2131231907;

  public static final int notify_panel_notification_icon_bg = 2131231908;

  public static final int number_icon = 2131231909;

  public static final int numbers = 2131231910;

  public static final int orange_rounded_background = 2131231911;

  public static final int original = 2131231912;

  public static final int original_bk_logo = 2131231913;

  public static final int outdent = 2131231914;

  public static final int outer_section_header = 2131231915;

  /**
   * The outline_ entries form three sets of six, content_copy, delete and reply, covering
   * 2131231916 to 2131231933. In each set the entry without black comes first, since '2' sorts
   * before 'b', followed by black 18, 20, 24, 36 and 48. Matching sizes are six apart, so
   * outline_delete_black_36 (2131231926) is outline_content_copy_black_36 (2131231920) plus 6.
   */
  public static final int outline_content_copy_24 = 2131231916;

  public static final int outline_content_copy_black_18 = 2131231917;

  public static final int outline_content_copy_black_20 = 2131231918;

  public static final int outline_content_copy_black_24 = 2131231919;

  public static final int outline_content_copy_black_36 = 2131231920;

  public static final int outline_content_copy_black_48 = 2131231921;

  public static final int outline_delete_24 = 2131231922;

  public static final int outline_delete_black_18 = 2131231923;

  public static final int outline_delete_black_20 = 2131231924;

  public static final int outline_delete_black_24 = 2131231925;

  public static final int outline_delete_black_36 = 2131231926;

  public static final int outline_delete_black_48 = 2131231927;

  public static final int outline_reply_24 = 2131231928;

  public static final int outline_reply_black_18 = 2131231929;

  public static final int outline_reply_black_20 = 2131231930;

  public static final int outline_reply_black_24 = 2131231931;

  public static final int outline_reply_black_36 = 2131231932;

  public static final int outline_reply_black_48 = 2131231933;

  public static final int password_checked = 2131231934;

  public static final int password_reset_message_icon = 2131231935;

  public static final int password_unchecked = 2131231936;

  public static final int phone_icon1 = 2131231937;

  public static final int photo_crop = 2131231938;

  public static final int photobadge = 2131231939;

  public static final int photobadge_new = 2131231940;

  public static final int photoview_placeholder = 2131231941;

  public static final int pie = 2131231942;

  public static final int pink_circular_border = 2131231943;

  public static final int placeholder_image = 2131231944;

  public static final int plus = 2131231945;

  public static final int plus_white = 2131231946;

  /**
   * poll_chat_background (2131231947) precedes the three poll_result_ entries (2131231948 to
   * 2131231950). Among those, the received variant directly follows filled_background because it
   * extends that name, and unfilled comes last.
   */
  public static final int poll_chat_background = 2131231947;

  public static final int poll_result_filled_background = 2131231948;

  public static final int poll_result_filled_background_received = 2131231949;

  public static final int poll_result_unfilled_background = 2131231950;

  public static final int popup_fixed = 2131231951;

  public static final int progress_icon = 2131231952;

  public static final int purple_edge_login = 2131231953;

  public static final int qr_icon = 2131231954;

  public static final int qrcode_scan = 2131231955;

  public static final int radio_icon = 2131231956;

  public static final int range_bg = 2131231957;

  public static final int range_bg_left = 2131231958;

  public static final int range_bg_right = 2131231959;

  public static final int rate_icon = 2131231960;

  public static final int read_alert_priority = 2131231961;

  public static final int record_progress_bar = 2131231962;

  public static final int red_square_background = 2131231963;

  public static final int redo = 2131231964;

  public static final int reply_background_layout = 2131231965;

  public static final int report_plus_minus_background = 2131231966;

  public static final int retry_white = 2131231967;

  public static final int right_arrow = 2131231968;

  public static final int right_arrow_purple = 2131231969;

  public static final int right_green_arrow = 2131231970;

  public static final int rotate_by_180 = 2131231971;

  /**
   * round_bottom_received, round_corner_button and roundbottom take 2131231972 to 2131231974, just
   * ahead of the rounded_ block. That block spans 18 fields from rounded_action_background
   * (2131231975) to rounded_yellow_background (2131231992), since round_ and roundb both sort
   * before rounde.
   */
  public static final int round_bottom_received = 2131231972;

  public static final int round_corner_button = 2131231973;

  public static final int roundbottom = 2131231974;

  public static final int rounded_action_background = 2131231975;

  public static final int rounded_blue_background = 2131231976;

  public static final int rounded_border_tv = 2131231977;

  public static final int rounded_corner_view = 2131231978;

  public static final int rounded_corner_view_2 = 2131231979;

  public static final int rounded_corners = 2131231980;

  public static final int rounded_gif_background = 2131231981;

  public static final int rounded_gray_background = 2131231982;

  public static final int rounded_green_background = 2131231983;

  public static final int rounded_inner_section_row_count_background = 2131231984;

  public static final int rounded_outer_section_row_count_background = 2131231985;

  public static final int rounded_pink_background = 2131231986;

  public static final int rounded_purple_background = 2131231987;

  public static final int rounded_text_transperent = 2131231988;

  public static final int rounded_textview = 2131231989;

  public static final int rounded_unread_count_background = 2131231990;

  public static final int rounded_white_background = 2131231991;

  public static final int rounded_yellow_background = 2131231992;

  public static final int schedule_count_background = 2131231993;

  public static final int scrim_bottom = 2131231994;

  public static final int scrim_top = 2131231995;

  public static final int search_carret = 2131231996;

  public static final int search_gif = 2131231997;

  public static final int search_web = 2131231998;

  public static final int section_background = 2131231999;

  public static final int section_icon = 2131232000;

  /**
   * selector_accept (2131232001) and selector_reject (2131232004) are three apart because two
   * other selector_ names, common_btn and form_status, sort between them.
   */
  public static final int selector_accept = 2131232001;

  public static final int selector_common_btn = 2131232002;

  public static final int selector_form_status = 2131232003;

  public static final int selector_reject = 2131232004;

  public static final int selectphoto_large = 2131232005;

  public static final int shadow_bottom = 2131232006;

  public static final int shadow_gradient = 2131232007;

  public static final int shadow_upward = 2131232008;

  public static final int shape_unread_count = 2131232009;

  public static final int sliding_btn = 2131232010;

  public static final int small_round_corners = 2131232011;

  public static final int spinner_bg = 2131232012;

  public static final int spinner_sla = 2131232013;

  public static final int splash_one_resource_icon = 2131232014;

  public static final int state_drawable_simple_label_filter = 2131232015;

  public static final int straight_line = 2131232016;

  public static final int strikethrough = 2131232017;

  public static final int subscript = 2131232018;

  public static final int superscript = 2131232019;

  public static final int switch_background = 2131232020;

  public static final int table_cell_shape_in_grey = 2131232021;

  public static final int table_header_in_primary_color = 2131232022;

  public static final int task_template_icon = 2131232023;

  public static final int test_custom_background = 2131232024;

  public static final int text_field_form_drawable = 2131232025;

  public static final int textfield_icon = 2131232026;

  public static final int textview_ripple = 2131232027;

  public static final int thumb = 2131232028;

  public static final int thumb_drawable = 2131232029;

  public static final int thumbnail_video = 2131232030;

  public static final int tool_rotate = 2131232031;

  public static final int toolbar_back_arrow = 2131232032;

  public static final int toolbar_up_arrow = 2131232033;

  public static final int tooltip_frame_dark = 2131232034;

  public static final int tooltip_frame_light = 2131232035;

  /**
   * tranparent_background_received (2131232036) precedes transparent (2131232037) and
   * transparent_background_sent (2131232038). The first name differs from the other two at its
   * fifth character, where 'p' sorts before 's'.
   */
  public static final int tranparent_background_received = 2131232036;

  public static final int transparent = 2131232037;

  public static final int transparent_background_sent = 2131232038;

  public static final int txt_color = 2131232039;

  public static final int txt_unread_comment_bg = 2131232040;

  public static final int txt_unread_comment_bg_abm = 2131232041;

  /**
   * The twelve ucrop_ fields span 2131232042 to 2131232053, with the three vector entries at the
   * end because 'v' follows every other letter used after the prefix.
   */
  public static final int ucrop_ic_angle = 2131232042;

  public static final int ucrop_ic_crop = 2131232043;

  public static final int ucrop_ic_cross = 2131232044;

  public static final int ucrop_ic_done = 2131232045;

  public static final int ucrop_ic_next = 2131232046;

  public static final int ucrop_ic_reset = 2131232047;

  public static final int ucrop_ic_rotate = 2131232048;

  public static final int ucrop_ic_scale = 2131232049;

  public static final int ucrop_shadow_upside = 2131232050;

  public static final int ucrop_vector_ic_crop = 2131232051;

  public static final int ucrop_vector_loader = 2131232052;

  public static final int ucrop_vector_loader_animated = 2131232053;

  public static final int underline = 2131232054;

  public static final int undo = 2131232055;

  public static final int unfilled_circular_border = 2131232056;

  public static final int unread_alert_priority = 2131232057;

  public static final int upload = 2131232058;

  public static final int user_chat_bubble = 2131232059;

  public static final int user_chat_bubble_other = 2131232060;

  public static final int user_id_icon = 2131232061;

  /**
   * The 22 vector_ fields span 2131232062 to 2131232083. Several share a stem with an ic_ entry,
   * for example vector_face_shape at 2131232072 against ic_face_shape at 2131231619, but the two
   * are independent values in different blocks.
   */
  public static final int vector_add_check_gray = 2131232062;

  public static final int vector_add_primary = 2131232063;

  public static final int vector_arrow_drop_down_black = 2131232064;

  public static final int vector_camera_button = 2131232065;

  public static final int vector_delete = 2131232066;

  public static final int vector_dot = 2131232067;

  public static final int vector_down_arrows = 2131232068;

  public static final int vector_error = 2131232069;

  public static final int vector_expand_less = 2131232070;

  public static final int vector_expand_more = 2131232071;

  public static final int vector_face_shape = 2131232072;

  public static final int vector_form_bar_code = 2131232073;

  public static final int vector_keyboard_voice = 2131232074;

  public static final int vector_menu = 2131232075;

  public static final int vector_refresh_black = 2131232076;

  public static final int vector_reply = 2131232077;

  public static final int vector_search_close = 2131232078;

  public static final int vector_send_icon = 2131232079;

  public static final int vector_share_button = 2131232080;

  public static final int vector_thumbnail_image = 2131232081;

  public static final int vector_toolbar_up_arrow = 2131232082;

  public static final int vector_toolbar_up_white = 2131232083;

  public static final int video_icon = 2131232084;

  public static final int video_media_recycler_view = 2131232085;

  public static final int white_circular_border = 2131232086;

  /**
   * white_radius ends the run at 2131232087, which is 0x7F080557 in hexadecimal and 1343 above the
   * first value, consistent with 1344 fields and no gaps. The largest int is 2147483647, so the
   * run could grow by 16251560 more values before any would overflow.
   */
  public static final int white_radius = 2131232087;

  /**
   * The empty private constructor is the only constructor, so new DrawableResources() does not
   * compile outside this class. Together with final, it keeps the type a holder of constants only.
   */
  private DrawableResources() {
  }
}
