/*
 * Holds a table of named int ID constants and nothing else: there are no instances, no methods and
 * no mutable state, and other code only reads the fields. The fields come in two kinds. Those with
 * a literal at their declaration are compile-time constants, so javac copies the number into every
 * class that reads them. The rest are blank finals that get their numbers in the static block at
 * the end, which runs once when the class is initialized; callers fetch those at run time.
 * Declarations follow ASCII name order, uppercase before lowercase, and each value is larger than
 * the one declared before it, so no two fields share a number.
 */
package hik.isee.portal;

/**
 * Declared final and given no accessible constructor, so other code can neither create nor extend
 * it and reads each member statically as R$id.name. Once class initialization finishes, the Java
 * memory model guarantees that every thread sees the same assigned numbers.
 */
public final class R$id {
	/**
	 * Private and empty, so only code inside this class could call it, and none does. Removing it
	 * would give the class an implicit public no-argument constructor.
	 */
	private R$id() { }

	/**
	 * A static final int with a literal initializer is a constant variable, so javac writes
	 * 2131296257 directly into any class that reads BOTTOM_END instead of reading this field.
	 * Callers compiled earlier keep the old number until they are recompiled after a change here.
	 * In return, literal fields like this one can be used as switch case labels and annotation
	 * values.
	 */
	public static final int BOTTOM_END = 2131296257;
	/**
	 * BOTTOM_START is 2131296258, one above BOTTOM_END. Even so, the table only supports equality
	 * tests, because neighbouring values are not always one apart.
	 */
	public static final int BOTTOM_START = 2131296258;
	/**
	 * The four BaseQuickAdapter_ fields run from 2131296259 to 2131296262 in steps of one. The
	 * next field, FixedBehind, then jumps by three to 2131296265. Code must not derive one ID from
	 * another by adding an offset; each one has to be taken by name.
	 */
	public static final int BaseQuickAdapter_databinding_support = 2131296259;
	public static final int BaseQuickAdapter_dragging_support = 2131296260;
	public static final int BaseQuickAdapter_swiping_support = 2131296261;
	public static final int BaseQuickAdapter_viewholder_support = 2131296262;
	/**
	 * FixedBehind and FixedFront sort ahead of every lowercase name because uppercase letters come
	 * before lowercase ones in ASCII. To keep the ascending order, a new field has to go where its
	 * name falls in that order and get a value between its neighbours'.
	 */
	public static final int FixedBehind = 2131296265;
	public static final int FixedFront = 2131296266;
	public static final int MatchLayout = 2131296268;
	/**
	 * NO_DEBUG (2131296270), SHOW_ALL (2131296272), SHOW_PATH (2131296273) and SHOW_PROGRESS
	 * (2131296274) are separate numbers that are compared only by equality. Nothing here relates
	 * SHOW_ALL to the other two beyond where it sits in the list.
	 */
	public static final int NO_DEBUG = 2131296270;
	public static final int SHOW_ALL = 2131296272;
	public static final int SHOW_PATH = 2131296273;
	public static final int SHOW_PROGRESS = 2131296274;
	/**
	 * Scale (2131296276) and the lowercase scale further down (2131297559) are two fields, because
	 * Java names are case-sensitive. Using one in place of the other compiles without complaint
	 * but yields a number 1283 apart.
	 */
	public static final int Scale = 2131296276;
	public static final int TOP_END = 2131296277;
	public static final int TOP_START = 2131296278;
	public static final int Translate = 2131296279;
	/**
	 * aboutEntry has no initializer. It is a blank final whose number, 2131296280, is set in the
	 * static block, so it is not a constant expression and cannot be a switch case label or an
	 * annotation value. Each read fetches the field at run time, and the first such read triggers
	 * class initialization. Its value still fits the ascending order, between Translate
	 * (2131296279) and accelerate (2131296281).
	 */
	public static final int aboutEntry;
	public static final int accelerate = 2131296281;
	/**
	 * accessibility_action_clickable_span (2131296282) sorts before the custom actions because 'a'
	 * precedes 'c', and the custom actions begin right after it at 2131296283.
	 */
	public static final int accessibility_action_clickable_span = 2131296282;
	/**
	 * The custom actions are numbered in text order, not numeric order: _0 is 2131296283 and _1 is
	 * 2131296284, then _10 through _19 take 2131296285 to 2131296294, and _2 only comes at
	 * 2131296295. The ID for action N is therefore not 2131296283 + N. For N = 2 that sum gives
	 * 2131296285, which is _10.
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
	/**
	 * _2 comes after _19 because of the character ordering. The same pattern places _3 after _29
	 * and _4 after _31.
	 */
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
	public static final int accessibility_custom_action_3 = 2131296306;
	public static final int accessibility_custom_action_30 = 2131296307;
	public static final int accessibility_custom_action_31 = 2131296308;
	/**
	 * _4 through _9 run from 2131296309 to 2131296314, which closes the 32 custom action fields,
	 * _0 to _31.
	 */
	public static final int accessibility_custom_action_4 = 2131296309;
	public static final int accessibility_custom_action_5 = 2131296310;
	public static final int accessibility_custom_action_6 = 2131296311;
	public static final int accessibility_custom_action_7 = 2131296312;
	public static final int accessibility_custom_action_8 = 2131296313;
	public static final int accessibility_custom_action_9 = 2131296314;
	/**
	 * action0 (2131296341) comes before action_bar because the digit 0 sorts before the
	 * underscore. Its value is 27 above accessibility_custom_action_9 (2131296314).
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
	/**
	 * actions (2131296366) follows action_text (2131296365) because the underscore sorts before
	 * the letter s. A name and a longer name that starts with it are unrelated IDs.
	 */
	public static final int actions = 2131296366;
	public static final int activity_chooser_view_content = 2131296367;
	public static final int add = 2131296368;
	/**
	 * alertText1 is a blank final set to 2131296378 in the static block, while its neighbour
	 * alertTitle is the literal 2131296379. Adjacent fields can be of different kinds. Moving a
	 * field from one kind to the other changes whether callers compile its number in and whether a
	 * switch can use it.
	 */
	public static final int alertText1;
	public static final int alertTitle = 2131296379;
	public static final int aligned = 2131296380;
	public static final int all = 2131296381;
	/**
	 * allAppRecyclerView, allAppTitleBg, allAppTitleText and allow_run_backgroud_layout are blank
	 * finals holding 2131296382 to 2131296385, consecutive in the static block. The literal always
	 * follows at 2131296387.
	 */
	public static final int allAppRecyclerView;
	public static final int allAppTitleBg;
	public static final int allAppTitleText;
	public static final int allow_run_backgroud_layout;
	public static final int always = 2131296387;
	public static final int animateToEnd = 2131296388;
	public static final int animateToStart = 2131296389;
	/**
	 * appIcon through appName get 2131296391 to 2131296394 in the static block, and arrowImage
	 * jumps to 2131296400. The literals resume with asConfigured at 2131296419.
	 */
	public static final int appIcon;
	public static final int appMenuEmptyView;
	public static final int appModuleRecyclerView;
	public static final int appName;
	public static final int arrowImage;
	public static final int asConfigured = 2131296419;
	public static final int assist_tv = 2131296420;
	public static final int async = 2131296421;
	public static final int auto = 2131296422;
	public static final int autoComplete = 2131296423;
	public static final int autoCompleteToEnd = 2131296424;
	public static final int autoCompleteToStart = 2131296425;
	public static final int auto_focus = 2131296429;
	/**
	 * The four auto_start_ fields are blank finals holding 2131296430 to 2131296433. They sit
	 * between the literals auto_focus (2131296429) and background_style_default (2131296438).
	 */
	public static final int auto_start_arrow_image;
	public static final int auto_start_layout;
	public static final int auto_start_set_text;
	public static final int auto_start_text;
	public static final int background_style_default = 2131296438;
	public static final int background_style_ripple = 2131296439;
	public static final int background_style_static = 2131296440;
	public static final int barrier = 2131296441;
	public static final int baseline = 2131296442;
	public static final int beginning = 2131296445;
	public static final int blocking = 2131296448;
	public static final int both_month_week_view = 2131296449;
	public static final int bottom = 2131296450;
	public static final int bottom_navigation_bar_container = 2131296456;
	public static final int bottom_navigation_bar_item_container = 2131296457;
	public static final int bottom_navigation_bar_overLay = 2131296458;
	public static final int bottomnavigationview = 2131296461;
	public static final int bounce = 2131296462;
	public static final int brand = 2131296463;
	public static final int buttonPanel = 2131296468;
	public static final int button_test = 2131296472;
	/**
	 * cameraNameText1 to cameraNameText3 (2131296482 to 2131296484) come before camera_arrow_image
	 * because N sorts before the underscore. The camera_ fields then take 2131296488, 2131296492,
	 * 2131296494, 2131296496 and 2131296497, so even a group of related names is not a contiguous
	 * range.
	 */
	public static final int cameraNameText1;
	public static final int cameraNameText2;
	public static final int cameraNameText3;
	public static final int camera_arrow_image;
	public static final int camera_detail;
	public static final int camera_layout;
	public static final int camera_set_text;
	public static final int camera_text;
	public static final int cancel_action = 2131296503;
	public static final int cancel_button = 2131296505;
	public static final int center = 2131296520;
	public static final int centerCrop = 2131296523;
	public static final int centerInside = 2131296525;
	public static final int center_horizontal = 2131296526;
	public static final int center_vertical = 2131296527;
	public static final int chain = 2131296529;
	public static final int chains = 2131296530;
	public static final int checkbox = 2131296535;
	public static final int checked = 2131296536;
	public static final int chip = 2131296537;
	public static final int chip1 = 2131296538;
	public static final int chip2 = 2131296539;
	public static final int chip3 = 2131296540;
	public static final int chip_group = 2131296541;
	public static final int chronometer = 2131296542;
	public static final int circle = 2131296543;
	public static final int clear_text = 2131296546;
	public static final int clip_horizontal = 2131296547;
	public static final int clip_vertical = 2131296548;
	public static final int collapseActionView = 2131296553;
	public static final int color = 2131296568;
	public static final int column = 2131296569;
	public static final int column_reverse = 2131296570;
	public static final int confirm_button = 2131296576;
	/**
	 * container is a blank final at 2131296577 and content is a literal at 2131296578. They differ
	 * by one but are not interchangeable, and only content can be used where a constant expression
	 * is required.
	 */
	public static final int container;
	public static final int content = 2131296578;
	public static final int contentPanel = 2131296579;
	public static final int contentView_ll = 2131296581;
	public static final int contentView_rl = 2131296582;
	public static final int coordinator = 2131296587;
	public static final int cos = 2131296588;
	public static final int custom = 2131296594;
	public static final int customPanel = 2131296595;
	public static final int cut = 2131296596;
	public static final int darkModeSet;
	public static final int date_picker_actions = 2131296602;
	public static final int decelerate = 2131296604;
	public static final int decelerateAndComplete = 2131296605;
	public static final int decode = 2131296606;
	public static final int decode_failed = 2131296610;
	public static final int decode_succeeded = 2131296611;
	public static final int decor_content_parent = 2131296613;
	/**
	 * default is a Java keyword and cannot name a field, so code must write default_ exactly. It
	 * holds 2131296615 and has no relation to default_mode (2131296617).
	 */
	public static final int default_ = 2131296615;
	public static final int default_activity_button = 2131296616;
	public static final int default_mode = 2131296617;
	public static final int deletable = 2131296621;
	public static final int deltaRelative = 2131296629;
	public static final int design_bottom_sheet = 2131296631;
	public static final int design_menu_item_action_area = 2131296632;
	public static final int design_menu_item_action_area_stub = 2131296633;
	public static final int design_menu_item_text = 2131296634;
	public static final int design_navigation_view = 2131296635;
	public static final int dialog_button = 2131296657;
	public static final int dimensions = 2131296658;
	public static final int direct = 2131296659;
	public static final int disableHome = 2131296660;
	public static final int disabled = 2131296663;
	/**
	 * divider gets 2131296666 from the static block. It is the only blank final between disabled
	 * (2131296663) and dragDown (2131296687).
	 */
	public static final int divider;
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
	/**
	 * editIcon, editText, editTitle and editWidgetText are blank finals holding 2131296699 to
	 * 2131296702. The literal edit_query follows at 2131296703, because the underscore sorts after
	 * uppercase letters.
	 */
	public static final int editIcon;
	public static final int editText;
	public static final int editTitle;
	public static final int editWidgetText;
	public static final int edit_query = 2131296703;
	public static final int emphasize = 2131296707;
	public static final int empty_text = 2131296714;
	public static final int encode_failed = 2131296717;
	public static final int encode_succeeded = 2131296718;
	public static final int end = 2131296719;
	public static final int end_padder = 2131296721;
	public static final int enterAlways = 2131296723;
	public static final int enterAlwaysCollapsed = 2131296724;
	public static final int error_text = 2131296728;
	public static final int et_input_text = 2131296729;
	public static final int exitUntilCollapsed = 2131296746;
	public static final int expand = 2131296747;
	public static final int expand_activities_button = 2131296748;
	public static final int expanded_menu = 2131296749;
	public static final int fade = 2131296765;
	public static final int fill = 2131296768;
	public static final int fill_horizontal = 2131296772;
	public static final int fill_parent = 2131296773;
	public static final int fill_vertical = 2131296774;
	public static final int filled = 2131296775;
	public static final int first_day_of_month = 2131296777;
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
	/**
	 * fl_container is a blank final at 2131296802, one below the literal flex_end (2131296803). It
	 * comes first because the underscore sorts before the letter e.
	 */
	public static final int fl_container;
	public static final int flex_end = 2131296803;
	public static final int flex_start = 2131296804;
	public static final int flip = 2131296805;
	public static final int floating = 2131296806;
	/**
	 * The four font fields are blank finals at 2131296809 to 2131296812, placed between the
	 * literals floating (2131296806) and forever (2131296813).
	 */
	public static final int fontSetHintLayout;
	public static final int fontSetLayout;
	public static final int fontSizeSetView;
	public static final int fontSizeView;
	public static final int forever = 2131296813;
	public static final int fragment_container_view_tag = 2131296814;
	public static final int frameContent = 2131296815;
	public static final int full_round = 2131296817;
	/**
	 * functionEntry (2131296818) is a blank final like the other fields ending in Entry, such as
	 * aboutEntry, helpEntry and settingEntry. None of them can be a case label, so code that
	 * dispatches on them has to use == tests instead of a switch.
	 */
	public static final int functionEntry;
	public static final int ghost_view = 2131296819;
	public static final int ghost_view_holder = 2131296820;
	public static final int glide_custom_view_target_tag = 2131296822;
	public static final int gone = 2131296824;
	public static final int gray = 2131296827;
	public static final int group_divider = 2131296829;
	/**
	 * guideDotsLayout (2131296836), guideEnterButton (2131296837), guidePassText (2131296839) and
	 * guideViewPager (2131296841) are set in the static block with gaps of one or two between
	 * them.
	 */
	public static final int guideDotsLayout;
	public static final int guideEnterButton;
	public static final int guidePassText;
	public static final int guideViewPager;
	public static final int helpEntry;
	public static final int higher = 2131296860;
	public static final int home = 2131296870;
	public static final int homeAsUp = 2131296871;
	public static final int honorRequest = 2131296872;
	/**
	 * The hui_ fields are literals running from 2131296875 to 2131296930 in steps of one, broken
	 * once: hui_searchbar_tv_right is 2131296921 and hui_select_divide_line is 2131296923.
	 */
	public static final int hui_corner_edittext = 2131296875;
	public static final int hui_corner_edittext_top_text = 2131296876;
	public static final int hui_dialog_add_layout = 2131296877;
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
	 * The dialog button fields follow their layout number. layout1 has one button field
	 * (2131296887), layout2 has two (2131296888 and 2131296889), and layout3 has three (2131296890
	 * to 2131296892).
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
	public static final int hui_select_divide_line = 2131296923;
	public static final int hui_select_edittext = 2131296924;
	public static final int hui_select_left_label = 2131296925;
	public static final int hui_select_right_ic = 2131296926;
	public static final int hui_tablayout_bottom_line = 2131296927;
	public static final int hui_tablayout_content_view = 2131296928;
	public static final int hui_tablayout_img_view = 2131296929;
	public static final int hui_tablayout_tablayout = 2131296930;
	/**
	 * icon is a blank final at 2131296931, four below the literal icon_group (2131296935). The two
	 * are separate IDs despite the shared prefix.
	 */
	public static final int icon;
	public static final int icon_group = 2131296935;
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
	 * invisiable (2131296961) and invisible (2131296962) are two fields with different values, as
	 * are visiable and visible further down. Code has to use exactly the name it is matched
	 * against, because one value will not equal the other.
	 */
	public static final int invisiable = 2131296961;
	public static final int invisible = 2131296962;
	public static final int issueEntry;
	public static final int italic = 2131296969;
	public static final int item_touch_helper_previous_elevation = 2131296978;
	public static final int iv_close = 2131296980;
	public static final int iv_icon = 2131296981;
	public static final int iv_leftbutton = 2131296982;
	public static final int iv_rightbutton = 2131296983;
	public static final int jumpToEnd = 2131296984;
	public static final int jumpToStart = 2131296985;
	public static final int label = 2131296991;
	public static final int labeled = 2131296992;
	/**
	 * The four language fields are blank finals at 2131297022 to 2131297025, directly below the
	 * literal large (2131297026).
	 */
	public static final int languageCheckBox;
	public static final int languageNameText;
	public static final int languageRecyclerView;
	public static final int languageSetView;
	public static final int large = 2131297026;
	public static final int largeLabel = 2131297027;
	public static final int last_select_day = 2131297028;
	public static final int last_select_day_ignore_current = 2131297029;
	public static final int launch_product_query = 2131297030;
	public static final int layout = 2131297031;
	public static final int left = 2131297032;
	/**
	 * leftImage gets 2131297036 from the static block and sits between the literals left
	 * (2131297032) and light (2131297044).
	 */
	public static final int leftImage;
	public static final int light = 2131297044;
	public static final int line = 2131297047;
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
	public static final int loading_progress = 2131297077;
	public static final int loading_text = 2131297078;
	/**
	 * loginAddressText gets 2131297084 from the static block, between loading_text (2131297078)
	 * and lower (2131297087).
	 */
	public static final int loginAddressText;
	public static final int lower = 2131297087;
	public static final int masked = 2131297093;
	public static final int match_parent = 2131297097;
	public static final int matrix = 2131297099;
	public static final int media_actions = 2131297100;
	/**
	 * The eight menu fields, from menuIcon to menuNameText4, take 2131297102 to 2131297109 in the
	 * static block. menuNameText (2131297105) sorts before menuNameText1 because its name is a
	 * prefix of it.
	 */
	public static final int menuIcon;
	public static final int menuImage;
	public static final int menuName;
	public static final int menuNameText;
	public static final int menuNameText1;
	public static final int menuNameText2;
	public static final int menuNameText3;
	public static final int menuNameText4;
	/**
	 * message is the literal 2131297110, but messages is a blank final at 2131297112. The plural
	 * is a separate field and is not derived from the singular.
	 */
	public static final int message = 2131297110;
	public static final int messages;
	/**
	 * The five micro_ fields, 2131297113 to 2131297117, form a consecutive blank-final run that
	 * ends just below the literal middle (2131297118).
	 */
	public static final int micro_arrow_image;
	public static final int micro_detail;
	public static final int micro_layout;
	public static final int micro_set_text;
	public static final int micro_text;
	public static final int middle = 2131297118;
	public static final int mini = 2131297121;
	public static final int mode_all = 2131297131;
	public static final int mode_default = 2131297132;
	public static final int mode_fix = 2131297133;
	public static final int mode_fixed = 2131297134;
	public static final int mode_only_current = 2131297135;
	public static final int mode_scrollable = 2131297136;
	public static final int mode_shifting = 2131297137;
	/**
	 * moduleItemContainer gets 2131297141 from the static block, one below the literal mon
	 * (2131297142).
	 */
	public static final int moduleItemContainer;
	public static final int mon = 2131297142;
	public static final int month_grid = 2131297143;
	public static final int month_navigation_bar = 2131297144;
	public static final int month_navigation_fragment_toggle = 2131297145;
	public static final int month_navigation_next = 2131297146;
	public static final int month_navigation_previous = 2131297147;
	public static final int month_title = 2131297148;
	public static final int moreImage = 2131297150;
	public static final int motion_base = 2131297152;
	public static final int msg = 2131297153;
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
	public static final int multi_mode = 2131297226;
	public static final int multiply = 2131297227;
	/**
	 * my is a blank final set to 2131297228, one above the literal multiply (2131297227).
	 * myAppRecyclerView, myAppTitleBg and myAppTitleText follow at 2131297229 to 2131297231.
	 */
	public static final int my;
	public static final int myAppRecyclerView;
	public static final int myAppTitleBg;
	public static final int myAppTitleText;
	public static final int nav_controller_view_tag = 2131297236;
	public static final int nav_host_fragment_container = 2131297237;
	public static final int navigation_header_container = 2131297238;
	public static final int neutral = 2131297242;
	public static final int never = 2131297243;
	public static final int none = 2131297249;
	public static final int normal = 2131297250;
	public static final int normal_input = 2131297251;
	public static final int normal_round = 2131297252;
	/**
	 * The notification fields alternate between the two kinds. notification_arrow_image
	 * (2131297254) comes from the static block; notification_background through
	 * notification_main_column_container (2131297255 to 2131297257) are literals;
	 * notification_set_layout, notification_set_text and notification_text (2131297258 to
	 * 2131297260) come from the static block again. Only the literal ones are compiled into
	 * callers.
	 */
	public static final int notification_arrow_image;
	public static final int notification_background = 2131297255;
	public static final int notification_main_column = 2131297256;
	public static final int notification_main_column_container = 2131297257;
	public static final int notification_set_layout;
	public static final int notification_set_text;
	public static final int notification_text;
	public static final int nowrap = 2131297261;
	public static final int off = 2131297268;
	public static final int on = 2131297271;
	public static final int only_click = 2131297275;
	public static final int only_month_view = 2131297276;
	public static final int only_week_view = 2131297277;
	/**
	 * openSourceEntry gets 2131297279 from the static block, between only_week_view (2131297277)
	 * and other (2131297284).
	 */
	public static final int openSourceEntry;
	public static final int other = 2131297284;
	public static final int outline = 2131297285;
	public static final int oval = 2131297288;
	public static final int packed = 2131297289;
	/**
	 * pageNavigationView gets 2131297291, between packed (2131297289) and parallax (2131297295).
	 */
	public static final int pageNavigationView;
	public static final int parallax = 2131297295;
	public static final int parent = 2131297296;
	public static final int parentPanel = 2131297297;
	public static final int parentRelative = 2131297298;
	public static final int parent_matrix = 2131297299;
	public static final int password_toggle = 2131297301;
	public static final int path = 2131297302;
	public static final int pathRelative = 2131297303;
	public static final int percent = 2131297305;
	/**
	 * permissionExplainEntry gets 2131297307. The five phone_ fields that follow take 2131297314
	 * to 2131297318 consecutively, all from the static block.
	 */
	public static final int permissionExplainEntry;
	public static final int phone_arrow_image;
	public static final int phone_detail;
	public static final int phone_layout;
	public static final int phone_set_text;
	public static final int phone_text;
	public static final int pin = 2131297352;
	public static final int position = 2131297380;
	public static final int postLayout = 2131297383;
	public static final int primary = 2131297397;
	/**
	 * privacyEntry gets 2131297398, one above the literal primary (2131297397). qrcodeBg and
	 * qrcodeImage follow at 2131297426 and 2131297427.
	 */
	public static final int privacyEntry;
	public static final int progress_bar = 2131297400;
	public static final int progress_circular = 2131297401;
	public static final int progress_horizontal = 2131297402;
	public static final int qrcodeBg;
	public static final int qrcodeImage;
	public static final int quit = 2131297433;
	public static final int radio = 2131297434;
	public static final int range_mode = 2131297439;
	/**
	 * recentText1 and recentText2 are blank finals at 2131297446 and 2131297447.
	 */
	public static final int recentText1;
	public static final int recentText2;
	public static final int rectangles = 2131297465;
	/**
	 * recyclerView (2131297467, from the static block) and refreshLayout (2131297473, a literal)
	 * differ in kind as well as in value.
	 */
	public static final int recyclerView;
	public static final int refreshLayout = 2131297473;
	public static final int resource_window_organize_name_tv = 2131297522;
	public static final int restart_preview = 2131297523;
	public static final int return_scan_result = 2131297525;
	public static final int reverseSawtooth = 2131297526;
	public static final int right = 2131297527;
	public static final int right_icon = 2131297533;
	public static final int right_side = 2131297534;
	/**
	 * root gets 2131297535 from the static block, just below the literal round (2131297537).
	 */
	public static final int root;
	public static final int round = 2131297537;
	public static final int rounded = 2131297538;
	public static final int row = 2131297539;
	public static final int row_index_key = 2131297540;
	public static final int row_reverse = 2131297541;
	/**
	 * ruleText1 to ruleText3 take 2131297544 to 2131297546, and the run_back_ fields take
	 * 2131297550 to 2131297552, all from the static block.
	 */
	public static final int ruleText1;
	public static final int ruleText2;
	public static final int ruleText3;
	public static final int run_back_arrow_image;
	public static final int run_back_set_text;
	public static final int run_back_text;
	public static final int sat = 2131297553;
	public static final int save_non_transition_alpha = 2131297556;
	public static final int save_overlay_view = 2131297557;
	public static final int sawtooth = 2131297558;
	/**
	 * This lowercase scale is the literal 2131297559, 1283 above the uppercase Scale (2131296276)
	 * near the top.
	 */
	public static final int scale = 2131297559;
	public static final int scanner_toolbar_back = 2131297565;
	public static final int scanner_toolbar_title = 2131297566;
	public static final int scanner_view = 2131297567;
	public static final int screen = 2131297568;
	public static final int scroll = 2131297569;
	public static final int scrollIndicatorDown = 2131297570;
	public static final int scrollIndicatorUp = 2131297571;
	public static final int scrollView = 2131297572;
	public static final int scrollable = 2131297574;
	public static final int searchBar = 2131297575;
	public static final int search_badge = 2131297580;
	public static final int search_bar = 2131297581;
	public static final int search_book_contents_failed = 2131297582;
	public static final int search_book_contents_succeeded = 2131297583;
	public static final int search_button = 2131297584;
	public static final int search_close_btn = 2131297585;
	public static final int search_edit_frame = 2131297588;
	public static final int search_go_btn = 2131297591;
	public static final int search_mag_icon = 2131297596;
	public static final int search_plate = 2131297597;
	public static final int search_src_text = 2131297598;
	public static final int search_voice_btn = 2131297603;
	public static final int secondary = 2131297605;
	public static final int segmentBar = 2131297608;
	public static final int selectLayout = 2131297612;
	public static final int select_dialog_listview = 2131297620;
	public static final int selectable = 2131297621;
	public static final int selected = 2131297622;
	/**
	 * settingEntry gets 2131297630 from the static block, between selected (2131297622) and
	 * shifting_bottom_navigation_badge (2131297634).
	 */
	public static final int settingEntry;
	public static final int shifting_bottom_navigation_badge = 2131297634;
	public static final int shifting_bottom_navigation_container = 2131297635;
	public static final int shifting_bottom_navigation_icon = 2131297636;
	public static final int shifting_bottom_navigation_title = 2131297637;
	public static final int shortcut = 2131297638;
	public static final int showCustom = 2131297641;
	public static final int showHome = 2131297642;
	public static final int showTitle = 2131297644;
	public static final int shrink = 2131297645;
	public static final int simple = 2131297647;
	public static final int sin = 2131297648;
	public static final int single_mode = 2131297649;
	public static final int slide = 2131297653;
	public static final int small = 2131297654;
	public static final int smallLabel = 2131297655;
	/**
	 * smallWidgetContainer gets 2131297656, between the literals smallLabel (2131297655) and
	 * snackbar_action (2131297660).
	 */
	public static final int smallWidgetContainer;
	public static final int snackbar_action = 2131297660;
	public static final int snackbar_text = 2131297661;
	public static final int snap = 2131297662;
	/**
	 * softwareEntry gets 2131297667 from the static block, after snap (2131297662).
	 */
	public static final int softwareEntry;
	public static final int space_around = 2131297677;
	public static final int space_between = 2131297678;
	public static final int space_evenly = 2131297679;
	public static final int spacer = 2131297680;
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
	/**
	 * starEntry gets 2131297701, between the literals standard (2131297700) and start
	 * (2131297702).
	 */
	public static final int starEntry;
	public static final int start = 2131297702;
	public static final int startHorizontal = 2131297703;
	public static final int startVertical = 2131297706;
	public static final int staticLayout = 2131297707;
	public static final int staticPostLayout = 2131297708;
	public static final int status_bar_latest_event_content = 2131297709;
	public static final int stop = 2131297711;
	/**
	 * The five storage_ fields take 2131297714 to 2131297718 consecutively in the static block.
	 */
	public static final int storage_arrow_image;
	public static final int storage_detail;
	public static final int storage_layout;
	public static final int storage_set_text;
	public static final int storage_text;
	public static final int stress = 2131297723;
	public static final int stretch = 2131297724;
	public static final int submenuarrow = 2131297730;
	public static final int submit_area = 2131297732;
	public static final int sun = 2131297733;
	public static final int surface_view = 2131297734;
	/**
	 * systemPermissionSetView gets 2131297739, between surface_view (2131297734) and tabMode
	 * (2131297741).
	 */
	public static final int systemPermissionSetView;
	public static final int tabMode = 2131297741;
	public static final int tabsBar = 2131297742;
	public static final int tag_accessibility_actions = 2131297746;
	public static final int tag_accessibility_clickable_spans = 2131297747;
	public static final int tag_accessibility_heading = 2131297748;
	public static final int tag_accessibility_pane_title = 2131297749;
	public static final int tag_screen_reader_focusable = 2131297750;
	public static final int tag_transition_group = 2131297751;
	public static final int tag_unhandled_key_event_manager = 2131297752;
	public static final int tag_unhandled_key_listeners = 2131297753;
	public static final int test_checkbox_android_button_tint = 2131297760;
	public static final int test_checkbox_app_button_tint = 2131297761;
	public static final int test_radiobutton_android_button_tint = 2131297762;
	public static final int test_radiobutton_app_button_tint = 2131297763;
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
	public static final int texture_view = 2131297804;
	/**
	 * thirdServiceEntry gets 2131297805 from the static block, just above texture_view
	 * (2131297804).
	 */
	public static final int thirdServiceEntry;
	public static final int time = 2131297811;
	/**
	 * timeText1 to timeText3 take 2131297818 to 2131297820 from the static block.
	 */
	public static final int timeText1;
	public static final int timeText2;
	public static final int timeText3;
	/**
	 * tipText (2131297823, from the static block) and tip_text (2131297824, a literal) differ only
	 * by case and an underscore, yet they are different fields with different values.
	 */
	public static final int tipText;
	public static final int tip_text = 2131297824;
	/**
	 * title (2131297825), titleText (2131297832) and titlebar (2131297836) are blank finals, while
	 * titleBar (2131297826) is a literal. titleBar and titlebar differ only in case, so choosing
	 * the wrong one compiles but gives a different number, and only titleBar can be a case label.
	 */
	public static final int title;
	public static final int titleBar = 2131297826;
	public static final int titleDividerNoCustom = 2131297829;
	public static final int titleName = 2131297831;
	public static final int titleText;
	public static final int title_template = 2131297834;
	public static final int title_tv = 2131297835;
	public static final int titlebar;
	public static final int toast_icon = 2131297838;
	public static final int toast_root = 2131297839;
	public static final int toast_text = 2131297840;
	public static final int toolbar = 2131297844;
	public static final int top = 2131297846;
	public static final int topPanel = 2131297848;
	/**
	 * top_tips_text gets 2131297851 from the static block, between topPanel (2131297848) and
	 * touch_outside (2131297853).
	 */
	public static final int top_tips_text;
	public static final int touch_outside = 2131297853;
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
	/**
	 * updateContentText and updateEntry take 2131297883 and 2131297884, and userNameText takes
	 * 2131297887, all from the static block.
	 */
	public static final int updateContentText;
	public static final int updateEntry;
	public static final int useLogo = 2131297885;
	public static final int userNameText;
	public static final int utvBottomIconView = 2131297890;
	public static final int utvLeftIconView = 2131297891;
	public static final int utvRightIconView = 2131297892;
	public static final int utvTopIconView = 2131297893;
	/**
	 * versionText and versionTitle take 2131297897 and 2131297898, and viewPager takes 2131297919,
	 * all blank finals.
	 */
	public static final int versionText;
	public static final int versionTitle;
	public static final int viewPager;
	public static final int view_offset_helper = 2131297924;
	public static final int viewfinder_content = 2131297926;
	/**
	 * visiable (2131297928) and visible (2131297929) are distinct, like the invisiable and
	 * invisible pair earlier.
	 */
	public static final int visiable = 2131297928;
	public static final int visible = 2131297929;
	public static final int visible_removing_fragment_view_tag = 2131297930;
	public static final int vp_month = 2131297940;
	public static final int vp_week = 2131297941;
	/**
	 * webView and the four widget fields take 2131297942 to 2131297946 consecutively in the static
	 * block.
	 */
	public static final int webView;
	public static final int widgetMoveIcon;
	public static final int widgetName;
	public static final int widgetRecyclerView;
	public static final int widgetTitle;
	public static final int withText = 2131297955;
	public static final int withinBounds = 2131297956;
	public static final int wrap = 2131297957;
	public static final int wrap_content = 2131297958;
	public static final int wrap_reverse = 2131297959;
	/**
	 * zero_corner_chip is the last field and, at 2131297960, holds the largest value. A field
	 * added after it keeps the ascending order only if it gets a larger number.
	 */
	public static final int zero_corner_chip = 2131297960;

	static {
		// Each blank-final field gets its single assignment here. Java requires every blank static
		// final to be assigned exactly once in this block, so a field declared without a value and
		// left out here, or assigned twice, stops the class from compiling. The block runs once,
		// when the class is first initialized, and the first read of any blank final forces that.
		// Reads of the literal fields do not force it, because their numbers are already compiled
		// into the caller. No statement here reads another field, so the order of assignments does
		// not change the result.
		aboutEntry = 2131296280;
		alertText1 = 2131296378;
		allAppRecyclerView = 2131296382;
		allAppTitleBg = 2131296383;
		allAppTitleText = 2131296384;
		allow_run_backgroud_layout = 2131296385;
		appIcon = 2131296391;
		appMenuEmptyView = 2131296392;
		appModuleRecyclerView = 2131296393;
		appName = 2131296394;
		arrowImage = 2131296400;
		auto_start_arrow_image = 2131296430;
		auto_start_layout = 2131296431;
		auto_start_set_text = 2131296432;
		auto_start_text = 2131296433;
		cameraNameText1 = 2131296482;
		cameraNameText2 = 2131296483;
		cameraNameText3 = 2131296484;
		camera_arrow_image = 2131296488;
		camera_detail = 2131296492;
		camera_layout = 2131296494;
		camera_set_text = 2131296496;
		camera_text = 2131296497;
		container = 2131296577;
		darkModeSet = 2131296599;
		divider = 2131296666;
		editIcon = 2131296699;
		editText = 2131296700;
		editTitle = 2131296701;
		editWidgetText = 2131296702;
		fl_container = 2131296802;
		fontSetHintLayout = 2131296809;
		fontSetLayout = 2131296810;
		fontSizeSetView = 2131296811;
		fontSizeView = 2131296812;
		functionEntry = 2131296818;
		guideDotsLayout = 2131296836;
		guideEnterButton = 2131296837;
		guidePassText = 2131296839;
		guideViewPager = 2131296841;
		helpEntry = 2131296858;
		// icon gets 2131296931 here. The assignments follow the same ascending name order as the
		// declarations above, so a field's line here can be found by that order.
		icon = 2131296931;
		issueEntry = 2131296968;
		languageCheckBox = 2131297022;
		languageNameText = 2131297023;
		languageRecyclerView = 2131297024;
		languageSetView = 2131297025;
		leftImage = 2131297036;
		loginAddressText = 2131297084;
		menuIcon = 2131297102;
		menuImage = 2131297103;
		menuName = 2131297104;
		menuNameText = 2131297105;
		menuNameText1 = 2131297106;
		menuNameText2 = 2131297107;
		menuNameText3 = 2131297108;
		menuNameText4 = 2131297109;
		messages = 2131297112;
		micro_arrow_image = 2131297113;
		micro_detail = 2131297114;
		micro_layout = 2131297115;
		micro_set_text = 2131297116;
		micro_text = 2131297117;
		moduleItemContainer = 2131297141;
		my = 2131297228;
		myAppRecyclerView = 2131297229;
		myAppTitleBg = 2131297230;
		myAppTitleText = 2131297231;
		notification_arrow_image = 2131297254;
		notification_set_layout = 2131297258;
		notification_set_text = 2131297259;
		notification_text = 2131297260;
		openSourceEntry = 2131297279;
		pageNavigationView = 2131297291;
		permissionExplainEntry = 2131297307;
		phone_arrow_image = 2131297314;
		phone_detail = 2131297315;
		phone_layout = 2131297316;
		phone_set_text = 2131297317;
		phone_text = 2131297318;
		privacyEntry = 2131297398;
		qrcodeBg = 2131297426;
		qrcodeImage = 2131297427;
		recentText1 = 2131297446;
		recentText2 = 2131297447;
		recyclerView = 2131297467;
		root = 2131297535;
		ruleText1 = 2131297544;
		ruleText2 = 2131297545;
		ruleText3 = 2131297546;
		run_back_arrow_image = 2131297550;
		run_back_set_text = 2131297551;
		run_back_text = 2131297552;
		settingEntry = 2131297630;
		smallWidgetContainer = 2131297656;
		softwareEntry = 2131297667;
		starEntry = 2131297701;
		storage_arrow_image = 2131297714;
		storage_detail = 2131297715;
		storage_layout = 2131297716;
		storage_set_text = 2131297717;
		storage_text = 2131297718;
		systemPermissionSetView = 2131297739;
		thirdServiceEntry = 2131297805;
		timeText1 = 2131297818;
		timeText2 = 2131297819;
		timeText3 = 2131297820;
		tipText = 2131297823;
		// title is set to 2131297825 and titleText to 2131297832. titleBar has no line here
		// because its literal is given at its declaration, and assigning it here as well would not
		// compile.
		title = 2131297825;
		titleText = 2131297832;
		titlebar = 2131297836;
		top_tips_text = 2131297851;
		updateContentText = 2131297883;
		updateEntry = 2131297884;
		userNameText = 2131297887;
		versionText = 2131297897;
		versionTitle = 2131297898;
		viewPager = 2131297919;
		webView = 2131297942;
		widgetMoveIcon = 2131297943;
		widgetName = 2131297944;
		widgetRecyclerView = 2131297945;
		// widgetTitle, at 2131297946, is the last assignment and the largest blank-final value.
		// Every larger value in the class belongs to a literal field, from withText (2131297955)
		// to zero_corner_chip (2131297960).
		widgetTitle = 2131297946;
	}
}
