/*
 * Collects named int constants for view ids. Every field but webview is a literal, so each is a
 * compile-time constant that javac copies into the classes reading it, and such reads leave this
 * class uninitialized. webview alone is assigned in the static initializer, so its value is read
 * from the field at run time.
 */
package app.res.ids;

/**
 * View resource ids.
 */
public final class ViewIds {

	/**
	 * A blank final: the static block must assign it exactly once, and until then it has no value.
	 * It is no constant expression, so it cannot be a switch case label or an annotation value,
	 * while the literal fields can.
	 */
	public static final int webview;
	
	/**
	 * Any change to one of these values reaches other classes only after they are recompiled,
	 * since their copies are fixed when they are compiled.
	 */
	public final static int tracks = 2131231118;
	public final static int select_dialog_listview = 2131231065;
	public final static int t_name = 2131231091;
	
	public final static int i_more = 2131230898;
	
	public final static int home = 2131230894;
	public final static int up = 2131231138;
	
	public final static int tv_title = 2131231119;
	
	//
	// ActionBar
	//
	public static final int action_bar_root = 2131230730;

	/**
	 * Field order in the class is free; each value comes from its own literal, not from its place
	 * in the list.
	 */
	public static final int action_bar_activity_content = 2131230728;
	public static final int status_bar_latest_event_content = 2131231085;
	public static final int action_bar = 2131230727;
	public static final int action_bar_container = 2131230729;
	public static final int action_menu_presenter = 2131230739;
	public static final int action_mode_bar_stub = 2131230741;
	public static final int decor_content_parent = 2131230840;
	public static final int action_mode_bar = 2131230740;
	public static final int action_bar_title = 2131230733;
	public static final int action_bar_subtitle = 2131230732;
	public static final int action_context_bar = 2131230735;
	public static final int action_bar_spinner = 2131230731;

	public static final int action_mode_close_button = 2131230742;
	public static final int activity_chooser_view_content = 2131230745;
	public final static int image = 2131230905;
	public static final int default_activity_button = 2131230841;
	public static final int expand_activities_button = 2131230874;
	
	public final static int title = 2131231110;

	public final static int arrow_up = 2131230771;
	public final static int arrow_down = 2131230770;
	
	public final static int info = 2131230908;
	
	public final static int splashimage = 2131231078;
	
	//
	// Search view
	//
	public final static int search_bar = 2131231054;
	/**
	 * When two of these constants serve as case labels in one switch, their values must differ or
	 * that switch fails to compile.
	 */
	public final static int search_badge = 2131231053;
	public final static int search_button = 2131231055;
	public final static int search_edit_frame = 2131231057;
	public final static int search_mag_icon = 2131231059;
	public final static int search_src_text = 2131231061;
	public final static int search_close_btn = 2131231056;
	public final static int search_go_btn = 2131231058;
	public final static int search_voice_btn = 2131231062;
	public final static int search_plate = 2131231060;
	
	public final static int action_container = 2131230734;
	public final static int action_image = 2131230737;
	public final static int action_text = 2131230743;
	
	public final static int spacer = 2131231073;
	public final static int iv_icon = 2131230931;
	
    /**
     * static final and final static give the same result; the modifier order has no meaning to the
     * compiler.
     */
    public static final int checkbox = 2131230818;
    public static final int multiply = 2131230992;
    public static final int screen = 2131231048;
    public static final int src_atop = 2131231080;
    public static final int src_in = 2131231081;
    public static final int src_over = 2131231082;
    public static final int custom = 2131230834;

    public static final int topPanel = 2131231117;
    public static final int icon = 2131230899;
    
    public static final int end_padder = 2131230872;
    
    //
    // Notifications
    //
    public static final int text2 = 2131231100;
    /**
     * Renaming a field breaks every class that names it at compile time, while changing only its
     * value compiles without complaint.
     */
    public static final int media_actions = 2131230960;
    public static final int line3 = 2131230938;
    
    public static final int notification_main_column = 2131230999;
    public static final int notification_main_column_container = 2131231000;
    public static final int right_icon = 2131231043;
    public static final int text = 2131231098;
    public static final int time = 2131231108;
    public static final int chronometer = 2131230819;
    public static final int listMode = 2131230947;
    public static final int tabMode = 2131231092;
    public static final int normal = 2131230997;
    public static final int none = 2131230996;
    public static final int progress_circular = 2131231039;
    public static final int progress_horizontal = 2131231040;
    public static final int right_side = 2131231044;
    public static final int notification_background = 2131230998;
    
    public static final int alertTitle = 2131230753;
    public static final int action_menu_divider = 2131230738;
    public static final int scroll = 2131231049;
    public static final int uniform = 2131231137;
    public static final int radio = 2131231041;
    public static final int parentPanel = 2131231023;
    public static final int scrollView = 2131231052;
    public static final int submit_area = 2131231089;
    public static final int blocking = 2131230778;
    public static final int scrollIndicatorDown = 2131231050;
    public static final int scrollIndicatorUp = 2131231051;
    public static final int forever = 2131230883;
    public static final int contentPanel = 2131230831;
    public static final int wrap_content = 2131231146;
    public static final int titleDividerNoCustom = 2131231111;
    public static final int buttonPanel = 2131230792;
    public static final int message = 2131230964;
    public static final int action_divider = 2131230736;
    public static final int textSpacerNoTitle = 2131231102;
    public static final int textSpacerNoButtons = 2131231101;
    public static final int customPanel = 2131230835;

    /**
     * As a final class it cannot be extended; with no constructor declared, the compiler adds a
     * public no-argument one.
     */
    public static final int async = 2131230772;

    /**
     * Each line declares one public int, so callers read these by name as plain int values.
     */
    public static final int action0 = 2131230726;
    public static final int actions = 2131230744;
    public static final int add = 2131230750;
    public static final int btn1 = 2131230782;
    public static final int btn2 = 2131230783;
    public static final int cancel_action = 2131230803;
    public static final int edit_query = 2131230869;
    public static final int expanded_menu = 2131230876;
    public static final int footer = 2131230882;
    public static final int header2 = 2131230890;
    public static final int icon_group = 2131230900;
    public static final int italic = 2131230915;
    public static final int line1 = 2131230937;
    public static final int list_item = 2131230948;
    public static final int shortcut = 2131231067;
    public static final int split_action_bar = 2131231079;
    public static final int submenuarrow = 2131231088;
    public static final int title_template = 2131231112;

	static {
		// Runs at class initialization, after the field initializers above it in textual order;
		// the first read of webview triggers it, as reading the literal constants does not.
		webview = 2131231142;
	}
}
