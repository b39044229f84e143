/*
 * Holds one public static final int for each of a long list of identifier names in the
 * hik.isee.vmsphone package, so other code can write a name where it would otherwise need a raw
 * number. The holder is a final class whose only constructor is private, so it has no instances
 * and no state beyond these fixed values. There are no methods, no shared mutable data and no
 * required call order. Callers only read a constant and then compare it with, or pass it to,
 * something else.
 */
package hik.isee.vmsphone;

/**
 * Every field is a constant variable in the Java sense (static, final, primitive, initialised from
 * a literal), so the compiler copies its number into each class that names it. A changed value
 * here reaches existing callers only after they are compiled again. The same property lets these
 * fields serve as switch case labels and annotation arguments. Reading one of them never triggers
 * initialisation of this class.
 */
public final class R$id {
  /**
   * Values rise strictly from this first field, 2131296257, to the last one, 2131297961. No two
   * names share a number, so a number maps back to at most one name. All of them are positive, so
   * a 0 or -1 used elsewhere as "no identifier" cannot equal any constant here. A switch over any
   * set of these can never hit a duplicate-label error.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  /**
   * The four BaseQuickAdapter_* fields take the adjacent numbers 2131296259 to 2131296262. They
   * are adjacent only because of where their names fall in the list. A range test such as "between
   * the first and last of these" would also take in any other field whose number lands inside that
   * range, so match each constant by name.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296259;

  public static final int BaseQuickAdapter_dragging_support = 2131296260;

  public static final int BaseQuickAdapter_swiping_support = 2131296261;

  public static final int BaseQuickAdapter_viewholder_support = 2131296262;

  /**
   * The numbering has holes. BaseQuickAdapter_viewholder_support is 2131296262 and FixedBehind is
   * 2131296265, so 2131296263 and 2131296264 belong to no field in this class. Adding 1 to a
   * constant to reach "the next one" can therefore land on a number with no name here.
   */
  public static final int FixedBehind = 2131296265;

  public static final int FixedFront = 2131296266;

  public static final int MatchLayout = 2131296268;

  public static final int MoreSetStub = 2131296269;

  /**
   * Another hole sits here: NO_DEBUG is 2131296270 and SHOW_ALL is 2131296272, skipping
   * 2131296271. SHOW_ALL, SHOW_PATH and SHOW_PROGRESS then run on without gaps to 2131296274.
   * Upper-case names are plain int constants like the rest; their case gives them no different
   * behaviour.
   */
  public static final int NO_DEBUG = 2131296270;

  public static final int SHOW_ALL = 2131296272;

  public static final int SHOW_PATH = 2131296273;

  public static final int SHOW_PROGRESS = 2131296274;

  /**
   * Java names are case sensitive, so Scale (2131296276) and the lower-case scale further down
   * (2131297559) are two separate constants, 1283 apart. A comparison written against one never
   * matches the other.
   */
  public static final int Scale = 2131296276;

  public static final int TOP_END = 2131296277;

  public static final int TOP_START = 2131296278;

  public static final int Translate = 2131296279;

  /**
   * From accelerate onward every name starts with a lower-case letter, and all capitalised names
   * come before it. The list follows the character-code order of the names: digits come before
   * capitals, capitals before the underscore, and the underscore before small letters. For
   * example, action0 (2131296341) precedes action_bar (2131296342) because '0' sorts ahead of '_'.
   */
  public static final int accelerate = 2131296281;

  public static final int accessibility_action_clickable_span = 2131296282;

  /**
   * The 32 accessibility_custom_action_N fields cover N = 0 to 31 but are placed by name text, not
   * by N. _0 is 2131296283, _1 is 2131296284 and then _10 is 2131296285. Computing
   * accessibility_custom_action_0 + n therefore goes wrong for most n: n = 2 gives 2131296285,
   * which is _10, while _2 is 2131296295. Mapping an index to one of these needs an explicit array
   * or switch that names each field.
   */
  public static final int accessibility_custom_action_0 = 2131296283;

  public static final int accessibility_custom_action_1 = 2131296284;

  public static final int accessibility_custom_action_10 = 2131296285;

  public static final int accessibility_custom_action_11 = 2131296286;

  public static final int accessibility_custom_action_12 = 2131296287;

  public static final int accessibility_custom_action_13 = 2131296288;

  public static final int accessibility_custom_action_14 = 2131296289;

  public static final int accessibility_custom_action_15 = 2131296290;

  public static final int accessibility_custom_action_16 = 2131296291;

  public static final int accessibility_custom_action_17 = 2131296292;

  public static final int accessibility_custom_action_18 = 2131296293;

  public static final int accessibility_custom_action_19 = 2131296294;

  public static final int accessibility_custom_action_2 = 2131296295;

  public static final int accessibility_custom_action_20 = 2131296296;

  public static final int accessibility_custom_action_21 = 2131296297;

  public static final int accessibility_custom_action_22 = 2131296298;

  public static final int accessibility_custom_action_23 = 2131296299;

  public static final int accessibility_custom_action_24 = 2131296300;

  public static final int accessibility_custom_action_25 = 2131296301;

  public static final int accessibility_custom_action_26 = 2131296302;

  public static final int accessibility_custom_action_27 = 2131296303;

  public static final int accessibility_custom_action_28 = 2131296304;

  public static final int accessibility_custom_action_29 = 2131296305;

  /**
   * In the same text ordering, _3 (2131296306) is followed by _30 and _31 (2131296307 and
   * 2131296308) before _4 appears at 2131296309. The two highest indices therefore sit in the
   * middle of the numeric run, and the largest value in the group belongs to _9, 2131296314.
   */
  public static final int accessibility_custom_action_3 = 2131296306;

  public static final int accessibility_custom_action_30 = 2131296307;

  public static final int accessibility_custom_action_31 = 2131296308;

  public static final int accessibility_custom_action_4 = 2131296309;

  public static final int accessibility_custom_action_5 = 2131296310;

  public static final int accessibility_custom_action_6 = 2131296311;

  public static final int accessibility_custom_action_7 = 2131296312;

  public static final int accessibility_custom_action_8 = 2131296313;

  public static final int accessibility_custom_action_9 = 2131296314;

  /**
   * Between accessibility_custom_action_9 (2131296314) and action0 (2131296341) lie 26 numbers
   * with no field here. Because of gaps like this, an array indexed by "value minus the first
   * constant" would need a slot for every unused number, whereas a map keyed by the constant holds
   * only real entries.
   */
  public static final int action0 = 2131296341;

  public static final int action_bar = 2131296342;

  public static final int action_bar_activity_content = 2131296343;

  public static final int action_bar_container = 2131296344;

  public static final int action_bar_root = 2131296345;

  public static final int action_bar_spinner = 2131296346;

  public static final int action_bar_subtitle = 2131296347;

  public static final int action_bar_title = 2131296348;

  public static final int action_container = 2131296351;

  public static final int action_context_bar = 2131296352;

  public static final int action_divider = 2131296356;

  public static final int action_image = 2131296357;

  public static final int action_menu_divider = 2131296358;

  public static final int action_menu_presenter = 2131296359;

  public static final int action_mode_bar = 2131296360;

  public static final int action_mode_bar_stub = 2131296361;

  public static final int action_mode_close_button = 2131296362;

  public static final int action_text = 2131296365;

  public static final int actions = 2131296366;

  public static final int activity_chooser_view_content = 2131296367;

  public static final int add = 2131296368;

  public static final int adviceText = 2131296371;

  public static final int adviceTip = 2131296372;

  public static final int alertTitle = 2131296379;

  public static final int aligned = 2131296380;

  public static final int all = 2131296381;

  public static final int always = 2131296387;

  public static final int animateToEnd = 2131296388;

  public static final int animateToStart = 2131296389;

  public static final int apertureButton = 2131296390;

  public static final int arrowImage = 2131296400;

  /**
   * The 18 arrow_* fields occupy 2131296401 through 2131296418 with no gap, one per number. Their
   * order is textual: the four arrow_add_* entries come first and arrow_up comes last. No compass
   * or clockwise sequence can be read from the values, so a direction-to-constant table has to
   * list the fields one by one.
   */
  public static final int arrow_add_left_down = 2131296401;

  public static final int arrow_add_left_up = 2131296402;

  public static final int arrow_add_right_down = 2131296403;

  public static final int arrow_add_right_up = 2131296404;

  public static final int arrow_down = 2131296405;

  public static final int arrow_enlargement_layout = 2131296406;

  public static final int arrow_left = 2131296407;

  public static final int arrow_left_down = 2131296408;

  public static final int arrow_left_up = 2131296409;

  public static final int arrow_right = 2131296410;

  public static final int arrow_right_down = 2131296411;

  public static final int arrow_right_up = 2131296412;

  public static final int arrow_shrink_layout = 2131296413;

  public static final int arrow_sub_left_down = 2131296414;

  public static final int arrow_sub_left_up = 2131296415;

  public static final int arrow_sub_right_down = 2131296416;

  public static final int arrow_sub_right_up = 2131296417;

  public static final int arrow_up = 2131296418;

  public static final int asConfigured = 2131296419;

  public static final int assist_tv = 2131296420;

  public static final int async = 2131296421;

  public static final int auto = 2131296422;

  public static final int autoComplete = 2131296423;

  public static final int autoCompleteToEnd = 2131296424;

  public static final int autoCompleteToStart = 2131296425;

  public static final int autoHideControl = 2131296426;

  /**
   * autoHideControl (2131296426), autoHideControlView (2131296427) and autoHideControlViewStub
   * (2131296428) are three separate constants, even though each name extends the previous one. A
   * check written against one does not match the others. The same holds for each *Stub field and
   * the field whose name it extends, such as cruiseListView and cruiseListViewStub further down.
   */
  public static final int autoHideControlView = 2131296427;

  public static final int autoHideControlViewStub = 2131296428;

  public static final int auto_focus = 2131296429;

  public static final int backButton = 2131296435;

  public static final int backImage = 2131296436;

  public static final int background_style_default = 2131296438;

  public static final int background_style_ripple = 2131296439;

  public static final int background_style_static = 2131296440;

  public static final int barrier = 2131296441;

  public static final int baseline = 2131296442;

  public static final int beginning = 2131296445;

  public static final int blocking = 2131296448;

  public static final int both_month_week_view = 2131296449;

  public static final int bottom = 2131296450;

  public static final int bottomBg = 2131296452;

  public static final int bottomLayout = 2131296454;

  public static final int bottom_navigation_bar_container = 2131296456;

  public static final int bottom_navigation_bar_item_container = 2131296457;

  public static final int bottom_navigation_bar_overLay = 2131296458;

  public static final int bottomnavigationview = 2131296461;

  public static final int bounce = 2131296462;

  public static final int brand = 2131296463;

  /**
   * button1 (2131296466) and button2 (2131296467) are adjacent, and buttonPanel follows directly
   * at 2131296468. The digit in a name reserves no number, so there is no button3 here and button2
   * + 1 is buttonPanel.
   */
  public static final int button1 = 2131296466;

  public static final int button2 = 2131296467;

  public static final int buttonPanel = 2131296468;

  public static final int button_test = 2131296472;

  public static final int calendarControlLayout = 2131296474;

  public static final int calendarLeftControl = 2131296475;

  public static final int calendarRightControl = 2131296476;

  public static final int calendarText = 2131296477;

  public static final int calendarView = 2131296478;

  public static final int cameraIndexCodeText = 2131296479;

  public static final int cameraName = 2131296480;

  public static final int cameraNameText = 2131296481;

  public static final int cameraNum = 2131296485;

  public static final int cameraTypeText = 2131296486;

  public static final int cameraTypeTip = 2131296487;

  public static final int cameras_flow_layout = 2131296499;

  public static final int cameras_flow_parent_layout = 2131296500;

  public static final int cancelText = 2131296502;

  public static final int cancel_action = 2131296503;

  public static final int cancel_button = 2131296505;

  public static final int captureButton = 2131296507;

  public static final int capturePopButton = 2131296511;

  public static final int cascadeText = 2131296518;

  public static final int cascadeTip = 2131296519;

  public static final int center = 2131296520;

  public static final int centerCrop = 2131296523;

  public static final int centerGuide = 2131296524;

  public static final int centerInside = 2131296525;

  public static final int center_horizontal = 2131296526;

  public static final int center_vertical = 2131296527;

  public static final int chain = 2131296529;

  public static final int chains = 2131296530;

  public static final int changeSpeedLayoutGuide = 2131296532;

  public static final int changeSpeedLayoutStub = 2131296533;

  public static final int checkbox = 2131296535;

  public static final int checked = 2131296536;

  /**
   * chip through chip3 run from 2131296537 to 2131296540, and chip_group is 2131296541. So chip +
   * 1 happens to be chip1, and chip3 + 1 is chip_group rather than a fourth chip constant.
   */
  public static final int chip = 2131296537;

  public static final int chip1 = 2131296538;

  public static final int chip2 = 2131296539;

  public static final int chip3 = 2131296540;

  public static final int chip_group = 2131296541;

  public static final int chronometer = 2131296542;

  public static final int circle = 2131296543;

  public static final int clean_history_view = 2131296544;

  public static final int clear_text = 2131296546;

  public static final int clip_horizontal = 2131296547;

  public static final int clip_vertical = 2131296548;

  public static final int closeButton = 2131296550;

  public static final int closePreview = 2131296551;

  public static final int collapseActionView = 2131296553;

  public static final int collectAll = 2131296554;

  public static final int collectAllText = 2131296555;

  public static final int collectButton = 2131296556;

  public static final int collectCheckBox = 2131296557;

  public static final int collectLayout = 2131296558;

  public static final int collectPathText = 2131296559;

  public static final int collectPopButton = 2131296560;

  public static final int collectRecyclerView = 2131296561;

  public static final int collections = 2131296567;

  public static final int color = 2131296568;

  public static final int column = 2131296569;

  public static final int column_reverse = 2131296570;

  public static final int confirm_button = 2131296576;

  public static final int container = 2131296577;

  public static final int content = 2131296578;

  public static final int contentPanel = 2131296579;

  public static final int contentText = 2131296580;

  public static final int contentView_ll = 2131296581;

  public static final int contentView_rl = 2131296582;

  public static final int content_viewPager = 2131296585;

  public static final int controlButton = 2131296586;

  public static final int coordinator = 2131296587;

  public static final int cos = 2131296588;

  public static final int cruiseImage = 2131296589;

  public static final int cruiseListView = 2131296590;

  public static final int cruiseListViewStub = 2131296591;

  public static final int cruiseName = 2131296592;

  public static final int currentTimeText = 2131296593;

  public static final int custom = 2131296594;

  public static final int customPanel = 2131296595;

  public static final int cut = 2131296596;

  public static final int cutButton = 2131296597;

  public static final int dataList = 2131296600;

  public static final int date_picker_actions = 2131296602;

  public static final int decelerate = 2131296604;

  public static final int decelerateAndComplete = 2131296605;

  public static final int decode = 2131296606;

  public static final int decodeLayout = 2131296607;

  public static final int decodeTagText = 2131296608;

  public static final int decodeTagTitle = 2131296609;

  public static final int decode_failed = 2131296610;

  public static final int decode_succeeded = 2131296611;

  public static final int decode_text = 2131296612;

  public static final int decor_content_parent = 2131296613;

  public static final int defaultImage = 2131296614;

  public static final int default_ = 2131296615;

  public static final int default_activity_button = 2131296616;

  public static final int default_mode = 2131296617;

  public static final int deletable = 2131296621;

  public static final int deleteAllImage = 2131296622;

  public static final int deleteButton = 2131296623;

  public static final int deletePopButton = 2131296624;

  public static final int deleteText = 2131296625;

  public static final int deltaRelative = 2131296629;

  public static final int design_bottom_sheet = 2131296631;

  public static final int design_menu_item_action_area = 2131296632;

  public static final int design_menu_item_action_area_stub = 2131296633;

  public static final int design_menu_item_text = 2131296634;

  public static final int design_navigation_view = 2131296635;

  public static final int detailButton = 2131296636;

  public static final int dialog_button = 2131296657;

  public static final int dimensions = 2131296658;

  public static final int direct = 2131296659;

  public static final int disableHome = 2131296660;

  public static final int disabled = 2131296663;

  /**
   * divider and divider1 to divider3 take four consecutive numbers, 2131296666 to 2131296669.
   * group_divider, ptzDivider, presetDivider and fishEyeDivider hold unrelated values elsewhere,
   * so only their names link these constants.
   */
  public static final int divider = 2131296666;

  public static final int divider1 = 2131296667;

  public static final int divider2 = 2131296668;

  public static final int divider3 = 2131296669;

  public static final int dragDown = 2131296687;

  public static final int dragEnd = 2131296688;

  public static final int dragLeft = 2131296689;

  public static final int dragRight = 2131296690;

  public static final int dragStart = 2131296691;

  public static final int dragUp = 2131296692;

  public static final int dropdown_menu = 2131296693;

  public static final int easeIn = 2131296696;

  public static final int easeInOut = 2131296697;

  public static final int easeOut = 2131296698;

  public static final int edit_query = 2131296703;

  public static final int emphasize = 2131296707;

  /**
   * emptyDataText (2131296709), emptyText (2131296710), empty_search_view (2131296713) and
   * empty_text (2131296714) are four distinct constants. emptyText and empty_text differ only in
   * spelling style, yet their numbers are 4 apart, so code must use the exact field it needs.
   */
  public static final int emptyDataText = 2131296709;

  public static final int emptyText = 2131296710;

  public static final int empty_search_view = 2131296713;

  public static final int empty_text = 2131296714;

  public static final int encode_failed = 2131296717;

  public static final int encode_succeeded = 2131296718;

  public static final int end = 2131296719;

  public static final int end_padder = 2131296721;

  public static final int enlargeButton = 2131296722;

  public static final int enterAlways = 2131296723;

  public static final int enterAlwaysCollapsed = 2131296724;

  public static final int enterPiP = 2131296725;

  /**
   * errorCodeText (2131296727) and error_text (2131296728) are also separate values, one apart.
   */
  public static final int errorCodeText = 2131296727;

  public static final int error_text = 2131296728;

  public static final int et_input_text = 2131296729;

  public static final int exit3DEnlarge = 2131296743;

  public static final int exitLandFishEye = 2131296744;

  public static final int exitLandPtz = 2131296745;

  public static final int exitUntilCollapsed = 2131296746;

  public static final int expand = 2131296747;

  public static final int expand_activities_button = 2131296748;

  public static final int expanded_menu = 2131296749;

  public static final int ezPlaybackLayout = 2131296750;

  public static final int ezPlaybackSwitch = 2131296751;

  public static final int ezPreviewLayout = 2131296752;

  public static final int ezPreviewSwitch = 2131296753;

  public static final int ez_connection_hint_text = 2131296754;

  public static final int ez_preview_divider = 2131296755;

  public static final int fade = 2131296765;

  public static final int fill = 2131296768;

  public static final int fill_horizontal = 2131296772;

  public static final int fill_parent = 2131296773;

  public static final int fill_vertical = 2131296774;

  public static final int filled = 2131296775;

  public static final int first_day_of_month = 2131296777;

  /**
   * The nine fish*Button fields in this run, from fish180Button to fishSemButton, are distinct
   * from the land-prefixed and multi-prefixed sets of nine with similar names. For example,
   * fish360Button is 2131296779, landFish360Button is 2131297000 and multiFish360Button is
   * 2131297191. Handling one set in a switch does not cover the others.
   */
  public static final int fish180Button = 2131296778;

  public static final int fish360Button = 2131296779;

  public static final int fishCycButton = 2131296780;

  public static final int fishCycSplButton = 2131296781;

  public static final int fishEyeActionBar = 2131296782;

  public static final int fishEyeActionBarStub = 2131296783;

  public static final int fishEyeButton = 2131296784;

  public static final int fishEyeCloseImage = 2131296785;

  public static final int fishEyeDivider = 2131296786;

  public static final int fishOriginButton = 2131296787;

  public static final int fishPlaButton = 2131296788;

  public static final int fishPtzButton = 2131296789;

  public static final int fishSemButton = 2131296790;

  public static final int fitCenter = 2131296791;

  public static final int fitEnd = 2131296792;

  public static final int fitStart = 2131296793;

  public static final int fitXY = 2131296795;

  public static final int fixed = 2131296796;

  public static final int fixed_bottom_navigation_badge = 2131296797;

  public static final int fixed_bottom_navigation_container = 2131296798;

  public static final int fixed_bottom_navigation_icon = 2131296799;

  public static final int fixed_bottom_navigation_layout = 2131296800;

  public static final int fixed_bottom_navigation_title = 2131296801;

  public static final int fl_container = 2131296802;

  public static final int flex_end = 2131296803;

  public static final int flex_start = 2131296804;

  public static final int flip = 2131296805;

  public static final int floating = 2131296806;

  public static final int focalDisButton = 2131296807;

  public static final int focusButton = 2131296808;

  public static final int forever = 2131296813;

  public static final int fragment_container_view_tag = 2131296814;

  public static final int frameContent = 2131296815;

  public static final int full_round = 2131296817;

  public static final int ghost_view = 2131296819;

  public static final int ghost_view_holder = 2131296820;

  public static final int glide_custom_view_target_tag = 2131296822;

  public static final int goBackButton = 2131296823;

  public static final int gone = 2131296824;

  public static final int gray = 2131296827;

  public static final int group_divider = 2131296829;

  /**
   * guide1 to guide3 are 2131296833 to 2131296835, but guideLeft is 2131296838 and guideRight is
   * 2131296840. The numbers 2131296836, 2131296837 and 2131296839 are unused here, so guideLeft
   * and guideRight are two apart, not one.
   */
  public static final int guide1 = 2131296833;

  public static final int guide2 = 2131296834;

  public static final int guide3 = 2131296835;

  public static final int guideLeft = 2131296838;

  public static final int guideRight = 2131296840;

  public static final int handShakeView = 2131296843;

  public static final int higher = 2131296860;

  public static final int hintText = 2131296862;

  public static final int historyText = 2131296863;

  public static final int home = 2131296870;

  public static final int homeAsUp = 2131296871;

  public static final int honorRequest = 2131296872;

  public static final int hourSelectView = 2131296874;

  /**
   * The hui_* fields take every number from 2131296875 to 2131296930, 56 constants in all. Their
   * order is textual, so related entries such as edit texts, dialogs and search bars are
   * interleaved by name rather than grouped by use.
   */
  public static final int hui_corner_edittext = 2131296875;

  public static final int hui_corner_edittext_top_text = 2131296876;

  public static final int hui_dialog_add_layout = 2131296877;

  /**
   * hui_dialog_button_layout1 to hui_dialog_button_layout3 are 2131296878 to 2131296880. They are
   * separate from the hui_dialog_layoutN_buttonM fields below, whose names put the words in a
   * different order.
   */
  public static final int hui_dialog_button_layout1 = 2131296878;

  public static final int hui_dialog_button_layout2 = 2131296879;

  public static final int hui_dialog_button_layout3 = 2131296880;

  public static final int hui_dialog_close_img = 2131296881;

  public static final int hui_dialog_content = 2131296882;

  public static final int hui_dialog_divide_line = 2131296883;

  public static final int hui_dialog_img = 2131296884;

  public static final int hui_dialog_input = 2131296885;

  public static final int hui_dialog_layout = 2131296886;

  /**
   * The six hui_dialog_layoutN_buttonM fields give layout N exactly N buttons, numbered 2131296887
   * to 2131296892. As written, layoutN_buttonM equals 2131296887 + N(N-1)/2 + (M-1). For N = 3 and
   * M = 2 that is 2131296887 + 3 + 1 = 2131296891, which matches hui_dialog_layout3_button2. The
   * formula holds only for these six fields as they stand.
   */
  public static final int hui_dialog_layout1_button1 = 2131296887;

  public static final int hui_dialog_layout2_button1 = 2131296888;

  public static final int hui_dialog_layout2_button2 = 2131296889;

  public static final int hui_dialog_layout3_button1 = 2131296890;

  public static final int hui_dialog_layout3_button2 = 2131296891;

  public static final int hui_dialog_layout3_button3 = 2131296892;

  public static final int hui_dialog_layout_divide = 2131296893;

  public static final int hui_dialog_nonmodal_button_view = 2131296894;

  public static final int hui_dialog_nonmodal_layout_view = 2131296895;

  public static final int hui_dialog_nonmodal_tip_view = 2131296896;

  public static final int hui_dialog_title = 2131296897;

  public static final int hui_extend_divide_line = 2131296898;

  public static final int hui_extend_edittext = 2131296899;

  public static final int hui_extend_edittext_bottom_line = 2131296900;

  public static final int hui_extend_edittext_clear_ic = 2131296901;

  public static final int hui_extend_edittext_left_ic = 2131296902;

  public static final int hui_extend_edittext_left_text = 2131296903;

  public static final int hui_extend_edittext_right_button_layout = 2131296904;

  public static final int hui_extend_edittext_top_text = 2131296905;

  public static final int hui_extend_exittext_layout = 2131296906;

  public static final int hui_md_edittext = 2131296907;

  public static final int hui_md_hint_text = 2131296908;

  public static final int hui_navbar_default_collapsing = 2131296909;

  public static final int hui_navbar_default_toolbar = 2131296910;

  public static final int hui_navbar_default_toolbar_left_img = 2131296911;

  public static final int hui_navbar_default_toolbar_left_text = 2131296912;

  public static final int hui_navbar_default_toolbar_right_img = 2131296913;

  public static final int hui_navbar_default_toolbar_right_text = 2131296914;

  public static final int hui_searchbar_divide_line = 2131296915;

  public static final int hui_searchbar_edittext = 2131296916;

  public static final int hui_searchbar_edittext_layout = 2131296917;

  public static final int hui_searchbar_iv_right = 2131296918;

  public static final int hui_searchbar_tv_center = 2131296919;

  public static final int hui_searchbar_tv_left = 2131296920;

  public static final int hui_searchbar_tv_right = 2131296921;

  public static final int hui_seek_bar = 2131296922;

  public static final int hui_select_divide_line = 2131296923;

  public static final int hui_select_edittext = 2131296924;

  public static final int hui_select_left_label = 2131296925;

  public static final int hui_select_right_ic = 2131296926;

  public static final int hui_tablayout_bottom_line = 2131296927;

  public static final int hui_tablayout_content_view = 2131296928;

  public static final int hui_tablayout_img_view = 2131296929;

  public static final int hui_tablayout_tablayout = 2131296930;

  public static final int icon = 2131296931;

  public static final int iconImage = 2131296932;

  public static final int iconLayout = 2131296933;

  public static final int iconView = 2131296934;

  public static final int icon_group = 2131296935;

  public static final int icon_view = 2131296937;

  public static final int ifRoom = 2131296938;

  public static final int ignore = 2131296939;

  public static final int ignoreRequest = 2131296940;

  public static final int image = 2131296941;

  public static final int img = 2131296948;

  public static final int img_l = 2131296952;

  public static final int img_list_item = 2131296953;

  public static final int img_r = 2131296954;

  public static final int immersion_fits_layout_overlap = 2131296955;

  public static final int immersion_navigation_bar_view = 2131296956;

  public static final int immersion_status_bar_view = 2131296957;

  public static final int info = 2131296958;

  /**
   * invisiable (2131296961) and invisible (2131296962) are two constants with different values,
   * and a test against one never matches the other. The same split exists for visiable and visible
   * near the end of the list.
   */
  public static final int invisiable = 2131296961;

  public static final int invisible = 2131296962;

  public static final int isms_video_camera_index_code_tip = 2131296963;

  public static final int isms_video_camera_name_tip = 2131296964;

  public static final int isms_video_query_stream_url_tip = 2131296965;

  public static final int isms_video_stream_error_code_tip = 2131296966;

  public static final int isms_video_trace_id_tip = 2131296967;

  public static final int italic = 2131296969;

  public static final int item_name_view = 2131296973;

  public static final int item_touch_helper_previous_elevation = 2131296978;

  public static final int iv_close = 2131296980;

  public static final int iv_icon = 2131296981;

  public static final int iv_leftbutton = 2131296982;

  public static final int iv_rightbutton = 2131296983;

  public static final int jumpToEnd = 2131296984;

  public static final int jumpToStart = 2131296985;

  public static final int keywordEmptyView = 2131296987;

  public static final int keywordRecyclerView = 2131296988;

  public static final int keywordTag = 2131296989;

  public static final int labeled = 2131296992;

  /**
   * The land* group (landApertureButton to landTalkButton) fills 2131296993 to 2131297018 without
   * gaps. It parallels both an unprefixed set and a multi* set that have their own numbers:
   * captureButton is 2131296507, landCaptureButton is 2131296995 and multiCaptureButton is
   * 2131297183. Code that reacts to one variant needs a separate case for each.
   */
  public static final int landApertureButton = 2131296993;

  public static final int landAutoButton = 2131296994;

  public static final int landCaptureButton = 2131296995;

  public static final int landCruiseButton = 2131296996;

  public static final int landCutButton = 2131296997;

  public static final int landEnlargeButton = 2131296998;

  public static final int landFish180Button = 2131296999;

  public static final int landFish360Button = 2131297000;

  public static final int landFishCycButton = 2131297001;

  public static final int landFishCysSplButton = 2131297002;

  public static final int landFishEyeButton = 2131297003;

  public static final int landFishEyeLayout = 2131297004;

  public static final int landFishOriginButton = 2131297005;

  public static final int landFishPlaButton = 2131297006;

  public static final int landFishPtzButton = 2131297007;

  public static final int landFishSemButton = 2131297008;

  public static final int landFocalDisButton = 2131297009;

  public static final int landFocusButton = 2131297010;

  public static final int landGoBackButton = 2131297011;

  public static final int landPresetButton = 2131297012;

  public static final int landPtzButton = 2131297013;

  public static final int landPtzLayout = 2131297014;

  public static final int landPtzTipLayout = 2131297015;

  public static final int landRecordButton = 2131297016;

  public static final int landSpeedButton = 2131297017;

  public static final int landTalkButton = 2131297018;

  public static final int large = 2131297026;

  public static final int largeLabel = 2131297027;

  public static final int last_select_day = 2131297028;

  public static final int last_select_day_ignore_current = 2131297029;

  public static final int launch_product_query = 2131297030;

  public static final int layout = 2131297031;

  public static final int left = 2131297032;

  public static final int leftButton = 2131297033;

  public static final int leftControlImage = 2131297034;

  public static final int leftGuide12 = 2131297035;

  public static final int leftSliderImage = 2131297037;

  public static final int licenceLimitStub = 2131297041;

  /**
   * licenceLimitStub (2131297041) and licence_limit_stub (2131297042) spell the same words in two
   * styles and hold different numbers. The comparison must use the exact field it needs.
   */
  public static final int licence_limit_stub = 2131297042;

  public static final int light = 2131297044;

  public static final int lightSlider = 2131297045;

  public static final int limitRefreshView = 2131297046;

  public static final int line = 2131297047;

  /**
   * line1 is 2131297048 and line3 is 2131297049. There is no line2 field, so line1 + 1 is line3
   * and line3 + 1 is line_vertical.
   */
  public static final int line1 = 2131297048;

  public static final int line3 = 2131297049;

  public static final int line_vertical = 2131297050;

  public static final int linear = 2131297051;

  public static final int listMode = 2131297055;

  public static final int list_item = 2131297056;

  public static final int list_view = 2131297057;

  public static final int ll_loading = 2131297063;

  public static final int ll_root = 2131297064;

  public static final int ll_week = 2131297065;

  public static final int load_more_load_complete_view = 2131297066;

  public static final int load_more_load_end_view = 2131297067;

  public static final int load_more_load_fail_view = 2131297068;

  public static final int load_more_loading_view = 2131297069;

  public static final int loaded_empty_image = 2131297070;

  public static final int loaded_error_image = 2131297071;

  public static final int loadingCover = 2131297073;

  public static final int loadingGuide1 = 2131297074;

  public static final int loadingGuide2 = 2131297075;

  public static final int loadingView = 2131297076;

  public static final int loading_progress = 2131297077;

  public static final int loading_text = 2131297078;

  public static final int localViewImage = 2131297079;

  public static final int localViewNameText = 2131297080;

  public static final int localViewOptImage = 2131297081;

  public static final int lower = 2131297087;

  public static final int masked = 2131297093;

  public static final int match_parent = 2131297097;

  public static final int matrix = 2131297099;

  public static final int media_actions = 2131297100;

  public static final int message = 2131297110;

  public static final int messageText = 2131297111;

  public static final int middle = 2131297118;

  public static final int middleLine = 2131297119;

  public static final int middleText = 2131297120;

  public static final int mini = 2131297121;

  public static final int minuteSelectView = 2131297122;

  /**
   * The mode* fields alternate with their *Text partners only because of name order: modeEight
   * 2131297124, modeEightText 2131297125, modeFour 2131297126, modeFourText 2131297127, modeOne
   * 2131297128, modeOneText 2131297129. modeSixteen, 2131297130, has no text partner. So modeX + 1
   * reaches the matching text field for Eight, Four and One, but modeSixteen + 1 is mode_all.
   */
  public static final int modeEight = 2131297124;

  public static final int modeEightText = 2131297125;

  public static final int modeFour = 2131297126;

  public static final int modeFourText = 2131297127;

  public static final int modeOne = 2131297128;

  public static final int modeOneText = 2131297129;

  public static final int modeSixteen = 2131297130;

  /**
   * mode_all through mode_shifting (2131297131 to 2131297137) form a different family from the
   * camelCase mode* names just above, and from multi_mode and single_mode further away.
   */
  public static final int mode_all = 2131297131;

  public static final int mode_default = 2131297132;

  public static final int mode_fix = 2131297133;

  public static final int mode_fixed = 2131297134;

  public static final int mode_only_current = 2131297135;

  public static final int mode_scrollable = 2131297136;

  public static final int mode_shifting = 2131297137;

  public static final int mon = 2131297142;

  public static final int month_grid = 2131297143;

  public static final int month_navigation_bar = 2131297144;

  public static final int month_navigation_fragment_toggle = 2131297145;

  public static final int month_navigation_next = 2131297146;

  public static final int month_navigation_previous = 2131297147;

  public static final int month_title = 2131297148;

  public static final int moreButton = 2131297149;

  /**
   * moreSetButton (2131297151) and MoreSetStub (2131296269) differ in the case of their first
   * letter, which places them at opposite ends of the ordering, 882 apart.
   */
  public static final int moreSetButton = 2131297151;

  public static final int motion_base = 2131297152;

  /**
   * The mtrl_* fields run from 2131297157 to 2131297177 without a gap. They start five numbers
   * after motion_base (2131297152), so 2131297153 to 2131297156 have no name here.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131297157;

  public static final int mtrl_calendar_days_of_week = 2131297158;

  public static final int mtrl_calendar_frame = 2131297159;

  public static final int mtrl_calendar_main_pane = 2131297160;

  public static final int mtrl_calendar_months = 2131297161;

  public static final int mtrl_calendar_selection_frame = 2131297162;

  public static final int mtrl_calendar_text_input_frame = 2131297163;

  public static final int mtrl_calendar_year_selector_frame = 2131297164;

  public static final int mtrl_card_checked_layer_id = 2131297165;

  public static final int mtrl_child_content_container = 2131297166;

  public static final int mtrl_internal_children_alpha_tag = 2131297167;

  public static final int mtrl_motion_snapshot_view = 2131297168;

  public static final int mtrl_picker_fullscreen = 2131297169;

  public static final int mtrl_picker_header = 2131297170;

  public static final int mtrl_picker_header_selection_text = 2131297171;

  public static final int mtrl_picker_header_title_and_selection = 2131297172;

  public static final int mtrl_picker_header_toggle = 2131297173;

  public static final int mtrl_picker_text_input_date = 2131297174;

  public static final int mtrl_picker_text_input_range_end = 2131297175;

  public static final int mtrl_picker_text_input_range_start = 2131297176;

  public static final int mtrl_picker_title_text = 2131297177;

  public static final int multi = 2131297178;

  /**
   * The multi* fields begin here and run to multiVideoSetting at 2131297221. Several mirror
   * unprefixed names with unrelated values: multiSoundButton is 2131297217 and soundButton is
   * 2131297670; multiStopAll is 2131297218 and stopAll is 2131297712.
   */
  public static final int multiApertureButton = 2131297179;

  public static final int multiAutoButton = 2131297180;

  public static final int multiBottomBg = 2131297181;

  public static final int multiBottomLayout = 2131297182;

  public static final int multiCaptureButton = 2131297183;

  public static final int multiCollectAll = 2131297184;

  public static final int multiCollectButton = 2131297185;

  public static final int multiCruiseButton = 2131297186;

  public static final int multiEnlargeButton = 2131297187;

  public static final int multiExitFishEye = 2131297188;

  public static final int multiExitPtz = 2131297189;

  public static final int multiFish180Button = 2131297190;

  public static final int multiFish360Button = 2131297191;

  public static final int multiFishCycButton = 2131297192;

  public static final int multiFishCysSplButton = 2131297193;

  public static final int multiFishEyeButton = 2131297194;

  public static final int multiFishEyeLayout = 2131297195;

  public static final int multiFishOriginButton = 2131297196;

  public static final int multiFishPlaButton = 2131297197;

  public static final int multiFishPtzButton = 2131297198;

  public static final int multiFishSemButton = 2131297199;

  public static final int multiFocalDisButton = 2131297200;

  public static final int multiFocusButton = 2131297201;

  public static final int multiMoreSetStub = 2131297202;

  public static final int multiNetSpeedText = 2131297203;

  public static final int multiPageText = 2131297204;

  public static final int multiPageTypeText = 2131297205;

  public static final int multiPortraitButton = 2131297206;

  public static final int multiPresetButton = 2131297207;

  public static final int multiPtzButton = 2131297208;

  public static final int multiPtzLayout = 2131297209;

  /**
   * multiQualityLayoutStub (2131297210), multiQualityMain and multiQualitySub are separate from
   * qualityLayoutStub, qualityMain and qualitySub (2131297429 to 2131297431). In both families the
   * main and sub values are adjacent, with main first.
   */
  public static final int multiQualityLayoutStub = 2131297210;

  public static final int multiQualityMain = 2131297211;

  public static final int multiQualitySub = 2131297212;

  public static final int multiQualityText = 2131297213;

  public static final int multiRecordButton = 2131297214;

  public static final int multiSaveLocalView = 2131297215;

  public static final int multiScreenPageLayout = 2131297216;

  public static final int multiSoundButton = 2131297217;

  public static final int multiStopAll = 2131297218;

  public static final int multiStopButton = 2131297219;

  public static final int multiTalkButton = 2131297220;

  public static final int multiVideoSetting = 2131297221;

  /**
   * multiWindowModeEight, multiWindowModeFour and multiWindowModeSixteen take 2131297222 to
   * 2131297224 in alphabetical order. Their values do not rise with the window count in the name:
   * Eight is smallest and Four is in the middle. A lookup from a window count must name the field
   * directly.
   */
  public static final int multiWindowModeEight = 2131297222;

  public static final int multiWindowModeFour = 2131297223;

  public static final int multiWindowModeSixteen = 2131297224;

  public static final int multiWindowModeViewStub = 2131297225;

  public static final int multi_mode = 2131297226;

  public static final int multiply = 2131297227;

  public static final int nav_controller_view_tag = 2131297236;

  public static final int nav_host_fragment_container = 2131297237;

  public static final int navigation_header_container = 2131297238;

  public static final int negativeBtn = 2131297239;

  public static final int negativeLayout = 2131297240;

  public static final int netSpeedText = 2131297241;

  public static final int neutral = 2131297242;

  public static final int never = 2131297243;

  public static final int newCollectText = 2131297244;

  public static final int noRecordTip = 2131297247;

  public static final int none = 2131297249;

  public static final int normal = 2131297250;

  public static final int normal_input = 2131297251;

  public static final int normal_round = 2131297252;

  public static final int notification_background = 2131297255;

  public static final int notification_main_column = 2131297256;

  public static final int notification_main_column_container = 2131297257;

  public static final int nowrap = 2131297261;

  public static final int off = 2131297268;

  public static final int on = 2131297271;

  public static final int onLineSwitch = 2131297272;

  public static final int onlineControlLayout = 2131297273;

  public static final int onlineView = 2131297274;

  public static final int only_click = 2131297275;

  public static final int only_month_view = 2131297276;

  public static final int only_week_view = 2131297277;

  public static final int other = 2131297284;

  public static final int outline = 2131297285;

  public static final int packed = 2131297289;

  /**
   * pageText (2131297292) and multiPageText (2131297204) are separate constants, and so are
   * multiPageTypeText and any unprefixed name resembling it.
   */
  public static final int pageText = 2131297292;

  public static final int parallax = 2131297295;

  public static final int parent = 2131297296;

  public static final int parentPanel = 2131297297;

  public static final int parentRelative = 2131297298;

  public static final int parent_matrix = 2131297299;

  public static final int password_toggle = 2131297301;

  public static final int path = 2131297302;

  public static final int pathRelative = 2131297303;

  public static final int percent = 2131297305;

  public static final int permissionIcon = 2131297308;

  public static final int permissionText = 2131297309;

  public static final int permissionsLayout = 2131297310;

  /**
   * In the picture_detail_* group, picture_detail_land_back (2131297333) is 4 above
   * picture_detail_back (2131297329), while picture_detail_land_save (2131297335) is 4 below
   * picture_detail_save (2131297339). Because land_ sorts inside the group, the land variants sit
   * at no fixed offset from their plain counterparts.
   */
  public static final int picture_detail_back = 2131297329;

  public static final int picture_detail_bottomBar_group = 2131297330;

  public static final int picture_detail_camera_name = 2131297331;

  public static final int picture_detail_error_img = 2131297332;

  public static final int picture_detail_land_back = 2131297333;

  public static final int picture_detail_land_name_time = 2131297334;

  public static final int picture_detail_land_save = 2131297335;

  public static final int picture_detail_land_share = 2131297336;

  public static final int picture_detail_land_top_group = 2131297337;

  public static final int picture_detail_photoView = 2131297338;

  public static final int picture_detail_save = 2131297339;

  public static final int picture_detail_share = 2131297340;

  public static final int picture_detail_time = 2131297341;

  public static final int picture_detail_titleBar_group = 2131297342;

  public static final int picture_detail_viewpager = 2131297343;

  public static final int picture_empty_view = 2131297344;

  public static final int picture_loading_img = 2131297345;

  public static final int picture_recycler_view = 2131297346;

  public static final int picture_show_back = 2131297347;

  public static final int picture_show_img = 2131297348;

  public static final int picture_show_img_time = 2131297349;

  public static final int picture_show_tabLayout = 2131297350;

  public static final int picture_show_viewpager = 2131297351;

  public static final int pin = 2131297352;

  public static final int playControlButton = 2131297358;

  public static final int playControlImage = 2131297359;

  public static final int playSpeedText = 2131297360;

  public static final int playbackControlView = 2131297362;

  public static final int playbackStorageText = 2131297363;

  public static final int playbackTimeText = 2131297364;

  /**
   * playbackControlView (2131297362) and playback_control_view (2131297365) are two constants,
   * three apart, with playbackStorageText and playbackTimeText between them.
   */
  public static final int playback_control_view = 2131297365;

  public static final int playerTimeBar = 2131297366;

  public static final int player_add_channel_image = 2131297370;

  public static final int player_flash_view = 2131297372;

  public static final int portraitButton = 2131297374;

  public static final int portraitControlLayout = 2131297375;

  public static final int portraitControlView = 2131297376;

  public static final int portraitFishEyeLayout = 2131297377;

  public static final int portraitNetSpeedText = 2131297378;

  public static final int portraitPtzLayout = 2131297379;

  public static final int position = 2131297380;

  public static final int positiveBtn = 2131297381;

  public static final int positiveLayout = 2131297382;

  public static final int postLayout = 2131297383;

  public static final int presetBackImage = 2131297384;

  public static final int presetButton = 2131297385;

  public static final int presetCloseImage = 2131297386;

  public static final int presetDivider = 2131297387;

  public static final int presetList = 2131297388;

  public static final int presetTitle = 2131297389;

  public static final int presetTitleDivider = 2131297390;

  public static final int presetTitleText = 2131297391;

  public static final int previewAllText = 2131297392;

  public static final int previewAllView = 2131297393;

  public static final int previewDragLayout = 2131297394;

  public static final int previewText = 2131297395;

  public static final int previewView = 2131297396;

  public static final int primary = 2131297397;

  public static final int progress = 2131297399;

  public static final int progress_bar = 2131297400;

  public static final int progress_circular = 2131297401;

  public static final int progress_horizontal = 2131297402;

  /**
   * ptz3DViewStub comes first among the ptz* fields because the digit 3 sorts before any letter.
   * The group then runs without gaps to ptzTitleText at 2131297420, and ptzActionBar (2131297405)
   * and ptzActionBarStub (2131297406) are distinct values.
   */
  public static final int ptz3DViewStub = 2131297404;

  public static final int ptzActionBar = 2131297405;

  public static final int ptzActionBarStub = 2131297406;

  public static final int ptzAutoButton = 2131297407;

  public static final int ptzButton = 2131297408;

  public static final int ptzCloseImage = 2131297409;

  public static final int ptzControlLayout = 2131297410;

  public static final int ptzCruiseButton = 2131297411;

  public static final int ptzDivider = 2131297412;

  public static final int ptzGestureViewStub = 2131297413;

  public static final int ptzHelpOkButton = 2131297414;

  public static final int ptzImage = 2131297415;

  public static final int ptzMoreButton = 2131297416;

  public static final int ptzName = 2131297417;

  public static final int ptzPresetsLayout = 2131297418;

  public static final int ptzTitle = 2131297419;

  public static final int ptzTitleText = 2131297420;

  public static final int qualityLayoutGuide = 2131297428;

  public static final int qualityLayoutStub = 2131297429;

  public static final int qualityMain = 2131297430;

  public static final int qualitySub = 2131297431;

  public static final int qualityText = 2131297432;

  public static final int quit = 2131297433;

  public static final int radio = 2131297434;

  public static final int range_mode = 2131297439;

  public static final int recentCheckbox = 2131297443;

  public static final int recentMoreImage = 2131297444;

  public static final int recentRecyclerView = 2131297445;

  public static final int recentThumbImage = 2131297448;

  public static final int recentTitle = 2131297449;

  public static final int record1Divider = 2131297450;

  public static final int record2Divider = 2131297451;

  public static final int recordButton = 2131297452;

  public static final int recordFlagText = 2131297454;

  /**
   * recordText1 and recordText2 are 2131297457 and 2131297458, while record1Divider and
   * record2Divider appear earlier at 2131297450 and 2131297451, since a digit after "record" sorts
   * before a letter.
   */
  public static final int recordText1 = 2131297457;

  public static final int recordText2 = 2131297458;

  public static final int recordTimeGroup = 2131297459;

  public static final int recordTimeGuide = 2131297460;

  public static final int recordTimeLayout = 2131297461;

  public static final int recordTimeText = 2131297462;

  public static final int rectangles = 2131297465;

  public static final int recyclerEmptyView = 2131297466;

  public static final int recyclerView = 2131297467;

  /**
   * recyclerEmptyView (2131297466) and recycler_empty_view (2131297468) spell the same words two
   * ways and are two numbers apart, with recyclerView (2131297467) between them.
   */
  public static final int recycler_empty_view = 2131297468;

  public static final int recycler_progress = 2131297469;

  public static final int refreshButton = 2131297472;

  public static final int refreshLayout = 2131297473;

  public static final int refreshResourceListLayout = 2131297474;

  public static final int refreshResourceListSwitch = 2131297475;

  public static final int regionCascadeTag = 2131297476;

  public static final int regionCollectLayout = 2131297477;

  public static final int regionCollectRecyclerView = 2131297478;

  public static final int regionCollectView = 2131297479;

  public static final int regionMainLayout = 2131297480;

  public static final int regionNameRecycler = 2131297481;

  public static final int regionNameView = 2131297482;

  public static final int regionPathText = 2131297483;

  public static final int regionPathTip = 2131297484;

  public static final int regionPathView = 2131297485;

  public static final int regionRecyclerView = 2131297486;

  public static final int region_name_bottom_recycler = 2131297490;

  public static final int renameButton = 2131297501;

  public static final int resourceButton = 2131297503;

  public static final int resourceCascadeTag = 2131297504;

  public static final int resourceCheckBox = 2131297505;

  /**
   * resourceCheckBox (2131297505) and resourceCheckbox (2131297506) differ only in the case of one
   * letter. Java treats them as distinct constants, so the exact capitalisation decides which
   * number a caller gets.
   */
  public static final int resourceCheckbox = 2131297506;

  public static final int resourceContainer = 2131297507;

  public static final int resourceImage = 2131297508;

  public static final int resourceNameText = 2131297509;

  public static final int resourceNameView = 2131297510;

  public static final int resourcePager = 2131297511;

  public static final int resourceRegionPathText = 2131297512;

  public static final int resourceStatus = 2131297513;

  public static final int resourceViewPager = 2131297514;

  /**
   * resourceNameText (2131297509) and resource_name_text (2131297516) hold different values, seven
   * apart.
   */
  public static final int resource_name_text = 2131297516;

  public static final int resource_region_name_text = 2131297519;

  public static final int resource_select_tag = 2131297520;

  public static final int resource_window_organize_name_tv = 2131297522;

  public static final int restart_preview = 2131297523;

  public static final int return_scan_result = 2131297525;

  public static final int reverseSawtooth = 2131297526;

  public static final int right = 2131297527;

  public static final int rightButton = 2131297528;

  public static final int rightControlImage = 2131297529;

  public static final int rightGuide12 = 2131297530;

  public static final int rightSliderImage = 2131297531;

  public static final int right_icon = 2131297533;

  public static final int right_side = 2131297534;

  public static final int root = 2131297535;

  public static final int rootLayout = 2131297536;

  public static final int round = 2131297537;

  public static final int rounded = 2131297538;

  public static final int row = 2131297539;

  public static final int row_index_key = 2131297540;

  public static final int row_reverse = 2131297541;

  public static final int sat = 2131297553;

  public static final int saveLocalView = 2131297554;

  public static final int saveText = 2131297555;

  public static final int save_non_transition_alpha = 2131297556;

  public static final int save_overlay_view = 2131297557;

  public static final int sawtooth = 2131297558;

  /**
   * scale (2131297559) is not Scale (2131296276): the letters are the same but the case differs.
   */
  public static final int scale = 2131297559;

  public static final int scaleModeFlat = 2131297560;

  public static final int scaleModeOne = 2131297561;

  public static final int scaleModeTwo = 2131297562;

  public static final int scaleSet = 2131297563;

  public static final int scanner_toolbar_back = 2131297565;

  public static final int scanner_toolbar_title = 2131297566;

  public static final int scanner_view = 2131297567;

  public static final int screen = 2131297568;

  public static final int scroll = 2131297569;

  public static final int scrollIndicatorDown = 2131297570;

  public static final int scrollIndicatorUp = 2131297571;

  public static final int scrollView = 2131297572;

  public static final int scrollable = 2131297574;

  /**
   * searchBar (2131297575) and search_bar (2131297581) are separate values. The search_* entries
   * after them fill the numbers between in name order.
   */
  public static final int searchBar = 2131297575;

  public static final int searchImage = 2131297577;

  public static final int searchKeywordLayout = 2131297578;

  public static final int searchRecyclerView = 2131297579;

  public static final int search_badge = 2131297580;

  public static final int search_bar = 2131297581;

  public static final int search_book_contents_failed = 2131297582;

  public static final int search_book_contents_succeeded = 2131297583;

  public static final int search_button = 2131297584;

  public static final int search_close_btn = 2131297585;

  public static final int search_data_recycler = 2131297586;

  public static final int search_edit_frame = 2131297588;

  public static final int search_flow_layout = 2131297590;

  public static final int search_go_btn = 2131297591;

  public static final int search_history_group = 2131297594;

  public static final int search_mag_icon = 2131297596;

  public static final int search_plate = 2131297597;

  public static final int search_src_text = 2131297598;

  public static final int search_swipeRefreshLayout = 2131297599;

  public static final int search_voice_btn = 2131297603;

  public static final int secondary = 2131297605;

  public static final int segmentBar = 2131297608;

  public static final int selectAllText = 2131297609;

  public static final int selectCamera = 2131297610;

  public static final int selectControlLayout = 2131297611;

  public static final int selectLayout = 2131297612;

  public static final int selectResourceLayout = 2131297614;

  public static final int selectResourceNum = 2131297615;

  public static final int selectResourceRecyclerView = 2131297616;

  public static final int selectResourceTitle = 2131297617;

  public static final int selectTips = 2131297618;

  /**
   * select_complete_view (2131297619) is distinct from vmsphone_query_select_complete_view
   * (2131297936) later in the list, even though both names end the same way.
   */
  public static final int select_complete_view = 2131297619;

  public static final int select_dialog_listview = 2131297620;

  public static final int selectable = 2131297621;

  public static final int selected = 2131297622;

  public static final int settingRoot = 2131297631;

  public static final int shifting_bottom_navigation_badge = 2131297634;

  public static final int shifting_bottom_navigation_container = 2131297635;

  public static final int shifting_bottom_navigation_icon = 2131297636;

  public static final int shifting_bottom_navigation_title = 2131297637;

  public static final int shortcut = 2131297638;

  public static final int showCheckImage = 2131297639;

  public static final int showCollectCheckImage = 2131297640;

  public static final int showCustom = 2131297641;

  public static final int showHome = 2131297642;

  public static final int showSelectResourceLayout = 2131297643;

  public static final int showTitle = 2131297644;

  public static final int shrink = 2131297645;

  public static final int simple = 2131297647;

  public static final int sin = 2131297648;

  public static final int single_mode = 2131297649;

  public static final int slide = 2131297653;

  public static final int small = 2131297654;

  public static final int smallLabel = 2131297655;

  public static final int smartSwitch = 2131297659;

  public static final int snackbar_action = 2131297660;

  public static final int snackbar_text = 2131297661;

  public static final int snap = 2131297662;

  public static final int sortButton = 2131297668;

  public static final int sortTagHint = 2131297669;

  public static final int soundButton = 2131297670;

  public static final int space_around = 2131297677;

  public static final int space_between = 2131297678;

  public static final int space_evenly = 2131297679;

  public static final int spacer = 2131297680;

  public static final int speedButton = 2131297681;

  /**
   * speedEightText, speedFourText, speedOneText and speedTwoText take 2131297682 to 2131297685 in
   * alphabetical order. Their values do not rise with the speed in the name: speedOneText is
   * 2131297684 and speedEightText is the smallest. A speed-to-constant mapping must list each
   * field.
   */
  public static final int speedEightText = 2131297682;

  public static final int speedFourText = 2131297683;

  public static final int speedOneText = 2131297684;

  public static final int speedTwoText = 2131297685;

  public static final int spline = 2131297686;

  public static final int split_action_bar = 2131297687;

  public static final int spread = 2131297688;

  public static final int spread_inside = 2131297689;

  public static final int square = 2131297690;

  public static final int src_atop = 2131297691;

  public static final int src_in = 2131297692;

  public static final int src_over = 2131297693;

  public static final int srl_classics_arrow = 2131297694;

  public static final int srl_classics_center = 2131297695;

  public static final int srl_classics_progress = 2131297696;

  public static final int srl_classics_title = 2131297697;

  public static final int srl_classics_update = 2131297698;

  public static final int srl_tag = 2131297699;

  public static final int standard = 2131297700;

  public static final int start = 2131297702;

  public static final int startHorizontal = 2131297703;

  public static final int startVertical = 2131297706;

  public static final int staticLayout = 2131297707;

  public static final int staticPostLayout = 2131297708;

  public static final int status_bar_latest_event_content = 2131297709;

  public static final int stop = 2131297711;

  public static final int stopAll = 2131297712;

  public static final int stopButton = 2131297713;

  public static final int streamHintText = 2131297719;

  public static final int streamQualityLayout = 2131297720;

  public static final int streamUrlText = 2131297721;

  public static final int stream_quality_text = 2131297722;

  public static final int stress = 2131297723;

  public static final int stretch = 2131297724;

  public static final int submenuarrow = 2131297730;

  public static final int submit_area = 2131297732;

  public static final int sun = 2131297733;

  public static final int surface_view = 2131297734;

  public static final int tabLayout = 2131297740;

  public static final int tabMode = 2131297741;

  public static final int tabsBar = 2131297742;

  public static final int tagFlowLayout_scrollview = 2131297743;

  public static final int tagRecyclerView = 2131297744;

  public static final int tagText = 2131297745;

  /**
   * The eight tag_* fields are consecutive, from 2131297746 to 2131297753. tagText (2131297745)
   * directly precedes them because 'T' sorts ahead of '_'.
   */
  public static final int tag_accessibility_actions = 2131297746;

  public static final int tag_accessibility_clickable_spans = 2131297747;

  public static final int tag_accessibility_heading = 2131297748;

  public static final int tag_accessibility_pane_title = 2131297749;

  public static final int tag_screen_reader_focusable = 2131297750;

  public static final int tag_transition_group = 2131297751;

  public static final int tag_unhandled_key_event_manager = 2131297752;

  public static final int tag_unhandled_key_listeners = 2131297753;

  public static final int talkButton = 2131297754;

  public static final int talkFailDetail = 2131297755;

  public static final int talkFailTipClose = 2131297756;

  public static final int talkFailedStub = 2131297757;

  public static final int talkFlagImage = 2131297758;

  public static final int talkResultText = 2131297759;

  public static final int test_checkbox_android_button_tint = 2131297760;

  public static final int test_checkbox_app_button_tint = 2131297761;

  public static final int test_radiobutton_android_button_tint = 2131297762;

  public static final int test_radiobutton_app_button_tint = 2131297763;

  /**
   * text (2131297764) and text2 (2131297765) are adjacent, but the next field,
   * textSpacerNoButtons, is at 2131297784. That leaves 18 numbers, 2131297766 to 2131297783, with
   * no name here.
   */
  public static final int text = 2131297764;

  public static final int text2 = 2131297765;

  public static final int textSpacerNoButtons = 2131297784;

  public static final int textSpacerNoTitle = 2131297785;

  public static final int text_content = 2131297793;

  public static final int text_input_end_icon = 2131297794;

  public static final int text_input_start_icon = 2131297795;

  public static final int text_list_item = 2131297796;

  public static final int textinput_counter = 2131297797;

  public static final int textinput_error = 2131297798;

  public static final int textinput_helper_text = 2131297799;

  public static final int textinput_placeholder = 2131297800;

  public static final int textinput_prefix_text = 2131297801;

  public static final int textinput_suffix_text = 2131297802;

  public static final int textureView = 2131297803;

  /**
   * textureView (2131297803) and texture_view (2131297804) are separate, adjacent constants.
   */
  public static final int texture_view = 2131297804;

  public static final int time = 2131297811;

  public static final int timeBar = 2131297812;

  public static final int timeBarPlace = 2131297813;

  public static final int timePickerTitle = 2131297816;

  public static final int timeText = 2131297817;

  public static final int tipImage = 2131297822;

  public static final int tipText = 2131297823;

  /**
   * tipText (2131297823) and tip_text (2131297824) are likewise two adjacent constants.
   */
  public static final int tip_text = 2131297824;

  public static final int title = 2131297825;

  /**
   * titleBar (2131297826), title_bar (2131297833) and titlebar (2131297836) are three distinct
   * constants. They differ only in case and underscores, and their values are 7 and 10 apart.
   */
  public static final int titleBar = 2131297826;

  public static final int titleDividerLine = 2131297828;

  public static final int titleDividerNoCustom = 2131297829;

  public static final int titleLayout = 2131297830;

  public static final int titleText = 2131297832;

  public static final int title_bar = 2131297833;

  public static final int title_template = 2131297834;

  public static final int title_tv = 2131297835;

  public static final int titlebar = 2131297836;

  public static final int toRecordImage = 2131297837;

  public static final int toast_icon = 2131297838;

  public static final int toast_root = 2131297839;

  public static final int toast_text = 2131297840;

  public static final int todayRecordBg = 2131297841;

  public static final int todayRecordTitle = 2131297842;

  public static final int toolbar = 2131297844;

  public static final int top = 2131297846;

  public static final int topLayout = 2131297847;

  public static final int topPanel = 2131297848;

  public static final int top_search_layout = 2131297849;

  public static final int touch_outside = 2131297853;

  public static final int traceIdText = 2131297854;

  public static final int trafficText = 2131297855;

  public static final int transition_current_scene = 2131297858;

  public static final int transition_layout_save = 2131297859;

  public static final int transition_position = 2131297860;

  public static final int transition_scene_layoutid_cache = 2131297861;

  public static final int transition_transform = 2131297862;

  public static final int triangle = 2131297863;

  public static final int tv_badge = 2131297864;

  public static final int tv_dialog_msg = 2131297865;

  public static final int tv_dialog_no = 2131297866;

  public static final int tv_dialog_title = 2131297867;

  public static final int tv_dialog_yes = 2131297868;

  public static final int tv_leftbutton = 2131297869;

  public static final int tv_name = 2131297871;

  public static final int tv_prompt = 2131297872;

  public static final int tv_rightbutton = 2131297873;

  public static final int tv_title = 2131297874;

  public static final int unchecked = 2131297879;

  public static final int uniform = 2131297880;

  public static final int unlabeled = 2131297881;

  public static final int up = 2131297882;

  public static final int useLogo = 2131297885;

  public static final int utvBottomIconView = 2131297890;

  public static final int utvLeftIconView = 2131297891;

  public static final int utvRightIconView = 2131297892;

  public static final int utvTopIconView = 2131297893;

  public static final int videoSetting = 2131297912;

  public static final int viewPager = 2131297919;

  public static final int viewRecyclerView = 2131297921;

  public static final int view_offset_helper = 2131297924;

  public static final int viewfinder_content = 2131297926;

  /**
   * visiable (2131297928) and visible (2131297929) are separate constants one apart, like the
   * invisiable and invisible pair earlier.
   */
  public static final int visiable = 2131297928;

  public static final int visible = 2131297929;

  public static final int visible_removing_fragment_view_tag = 2131297930;

  /**
   * The seven vmsphone_query_* fields run from 2131297932 to 2131297938 in name order. So the
   * end-time entries (2131297932 and 2131297933) come before the start-time ones (2131297937 and
   * 2131297938). vmsphone_search_history follows at 2131297939.
   */
  public static final int vmsphone_query_end_time_select_view = 2131297932;

  public static final int vmsphone_query_end_time_view = 2131297933;

  public static final int vmsphone_query_select_camera_view = 2131297934;

  public static final int vmsphone_query_select_cameras = 2131297935;

  public static final int vmsphone_query_select_complete_view = 2131297936;

  public static final int vmsphone_query_start_time_select_view = 2131297937;

  public static final int vmsphone_query_start_time_view = 2131297938;

  public static final int vmsphone_search_history = 2131297939;

  public static final int vp_month = 2131297940;

  public static final int vp_week = 2131297941;

  public static final int windowBg = 2131297947;

  public static final int windowGroup = 2131297948;

  public static final int windowModeButton = 2131297949;

  /**
   * windowModeEight, windowModeFour and windowModeSixteen are 2131297950 to 2131297952, again in
   * alphabetical order. They are separate from their multiWindowMode* counterparts (2131297222 to
   * 2131297224). windowModeButton (2131297949) and windowModeViewStub (2131297953) sit on either
   * side of them.
   */
  public static final int windowModeEight = 2131297950;

  public static final int windowModeFour = 2131297951;

  public static final int windowModeSixteen = 2131297952;

  public static final int windowModeViewStub = 2131297953;

  /**
   * window_group (2131297954) and windowGroup (2131297948) are different constants, six apart.
   */
  public static final int window_group = 2131297954;

  public static final int withText = 2131297955;

  public static final int withinBounds = 2131297956;

  public static final int wrap = 2131297957;

  public static final int wrap_content = 2131297958;

  public static final int wrap_reverse = 2131297959;

  public static final int zero_corner_chip = 2131297960;

  /**
   * zoomText holds the largest value in the table, 2131297961. Any number above this, or below
   * 2131296257, has no field here.
   */
  public static final int zoomText = 2131297961;

  /**
   * This private no-argument constructor is the only constructor, so code outside the class cannot
   * write new R$id(). With the final modifier on the class, the type serves only as a namespace
   * for the constants above.
   */
  private R$id() {}
}
