/*
 * Collects named int constants for layout ids. All fields but webview are set from literals, which
 * makes them compile-time constants: javac copies their values into each class that reads them,
 * and reading them does not initialize this class. webview is set in the static initializer, so
 * callers read it from the field at run time.
 */
package app.res.ids;

public final class LayoutIds {
	/**
	 * Left blank here; the language requires the static block to assign it exactly once. It is not
	 * a constant expression, so unlike the literal fields it cannot serve as a switch case label.
	 */
	public static final int webview;
	
	/**
	 * A changed value here reaches other classes only once they are recompiled, as their copies
	 * are fixed at compile time.
	 */
	public final static int tooltip = 2131427435;
	public final static int splash = 2131427431;
	
	public final static int quickaction = 2131427426;
	public final static int action_item = 2131427355;
	
	public final static int list = 2131427390;
	public final static int main = 2131427393;
	
	
	// 
	// AppCompat
	//
    public final static int select_dialog_item_material = 2131427428;
    public final static int select_dialog_multichoice_material = 2131427429;
    public final static int select_dialog_singlechoice_material = 2131427430;
    public final static int abc_action_mode_close_item_material = 2131427334;
    
    /**
     * The order of these fields has no effect on their values; each is a separate literal.
     */
    public final static int abc_action_bar_title_item=2131427328;
	public final static int abc_action_bar_view_list_nav_layout=2131427330;
	public final static int abc_action_menu_layout=2131427332;
	public final static int abc_action_mode_bar=2131427333;
	public final static int abc_activity_chooser_view=2131427335;
	public final static int abc_activity_chooser_view_list_item=2131427336;
	public final static int abc_alert_dialog_button_bar_material=2131427337;
	public final static int abc_alert_dialog_material=2131427338;
	public final static int abc_alert_dialog_title_material=2131427339;
	public final static int abc_dialog_title_material=2131427340;
	public final static int abc_expanded_menu_layout=2131427341;
	public final static int abc_list_menu_item_checkbox=2131427342;
	public final static int abc_list_menu_item_icon=2131427343;
	public final static int abc_list_menu_item_layout=2131427344;
	public final static int abc_list_menu_item_radio=2131427345;
	public final static int abc_popup_menu_header_item_layout=2131427346;
	public final static int abc_popup_menu_item_layout=2131427347;
	public final static int abc_screen_content_include=2131427348;
	public final static int abc_screen_simple=2131427349;
	public final static int abc_screen_simple_overlay_action_mode=2131427350;
	public final static int abc_screen_toolbar=2131427351;
	public final static int abc_search_dropdown_item_icons_2line=2131427352;
	public final static int abc_search_view=2131427353;
	public final static int abc_select_dialog_material=2131427354;
	public final static int support_simple_spinner_dropdown_item=2131427432;
		
    public final static int abc_action_menu_item_layout=2131427331;
    
    
	//
	// Notifications layout
	//
	public final static int notification_action = 2131427401;
	/**
	 * Two constants used as case labels in one switch must differ, or that switch fails to
	 * compile.
	 */
	public final static int notification_action_tombstone = 2131427402;
    
    public final static int notification_media_action = 2131427403;
    public final static int notification_media_cancel_action = 2131427404;
    public final static int notification_template_big_media = 2131427405;
    public final static int notification_template_big_media_custom = 2131427406;
    public final static int notification_template_big_media_narrow = 2131427407;
    public final static int notification_template_big_media_narrow_custom = 2131427408;
    
    public final static int notification_template_custom_big = 2131427409;
    public final static int notification_template_icon_group = 2131427410;
    public final static int notification_template_lines_media = 2131427411;
    public final static int notification_template_media = 2131427412;
    public final static int notification_template_media_custom = 2131427413;
    public final static int notification_template_part_chronometer = 2131427414;
    public final static int notification_template_part_time = 2131427415;

    /**
     * static final and final static mean the same; the modifier order has no effect.
     */
    public static final int abc_action_bar_up_container = 2131427329;

	static {
		// Runs at class initialization, which the first read of webview triggers, since reads of
		// the literal constants do not.
		webview = 2131427441;
	}
}
