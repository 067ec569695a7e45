/*
 * Holds style and theme resource identifiers as int constants, one per named style, listed
 * alphabetically by name rather than by value. Each field is a compile-time constant, so Java
 * copies its value into every class that reads it, and a changed value reaches those classes only
 * when they are recompiled. The class is final and has only static fields, so nothing needs an
 * instance of it.
 */
package com.fenlerel.msdict.viewer;

public final class StyleResources {

    /**
     * The Light dialog title sits one above the plain one, 2131427380 against 2131427379.
     */
    public static final int DialogWindowTitle_Sherlock = 2131427379;
    public static final int DialogWindowTitle_Sherlock_Light = 2131427380;
    /**
     * Because the list is sorted by name, values run out of order here: MSDict_ListView_DropDown
     * follows MSDict_ListView yet holds 2131427420, two below it, and MSDict_Spinner comes last
     * with 2131427419, below every other entry in the group except MSDict_ActionBar.
     */
    public static final int MSDict_ActionBar = 2131427418;
    public static final int MSDict_ActionBar_TabView = 2131427421;
    public static final int MSDict_ListView = 2131427422;
    public static final int MSDict_ListView_DropDown = 2131427420;
    public static final int MSDict_MainActivity_ListView = 2131427423;
    public static final int MSDict_Segment_TextAppearance = 2131427424;
    public static final int MSDict_Spinner = 2131427419;
    /**
     * Sherlock___ names keep their triple underscore as written and are separate fields from the
     * Theme_Sherlock, TextAppearance_Sherlock and Widget_Sherlock entries below, each with its own
     * value.
     */
    public static final int Sherlock___TextAppearance_Small = 2131427399;
    /**
     * Sherlock___Theme and its variants hold 2131427402 to 2131427405, with
     * Sherlock___Theme_Light, 2131427403, listed last though it is second in value;
     * Theme_Sherlock, by contrast, holds 2131427406.
     */
    public static final int Sherlock___Theme = 2131427402;
    public static final int Sherlock___Theme_DarkActionBar = 2131427404;
    public static final int Sherlock___Theme_Dialog = 2131427405;
    public static final int Sherlock___Theme_Light = 2131427403;
    public static final int Sherlock___Widget_ActionBar = 2131427329;
    public static final int Sherlock___Widget_ActionMode = 2131427350;
    public static final int Sherlock___Widget_ActivityChooserView = 2131427358;
    public static final int Sherlock___Widget_Holo_DropDownItem = 2131427369;
    public static final int Sherlock___Widget_Holo_ListView = 2131427366;
    public static final int Sherlock___Widget_Holo_Spinner = 2131427363;
    /**
     * Every Inverse entry in this class holds the value one above the entry it pairs with, e.g.
     * TextAppearance_Sherlock_Widget_ActionBar_Title at 2131427382 and its Inverse at 2131427383.
     */
    public static final int TextAppearance_Sherlock_DialogWindowTitle = 2131427397;
    public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131427398;
    public static final int TextAppearance_Sherlock_Light_Small = 2131427401;
    /**
     * The PopupMenu Large and Small appearances come in plain and Light forms that interleave in
     * value: plain Large is 2131427391 and Light Large 2131427392, plain Small 2131427393 and
     * Light Small 2131427394.
     */
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131427392;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131427394;
    public static final int TextAppearance_Sherlock_Small = 2131427400;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131427381;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131427384;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131427385;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131427382;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131427383;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131427388;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131427389;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131427386;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131427387;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131427396;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131427390;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131427391;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131427393;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131427395;
    /**
     * Light and plain variants of a theme are separate fields, e.g. Theme_Sherlock_Dialog at
     * 2131427414 and Theme_Sherlock_Light_Dialog at 2131427415, so code wanting the light look
     * must name the Light constant itself.
     */
    public static final int Theme = 2131427416;
    public static final int Theme_MSDict = 2131427417;
    public static final int Theme_Sherlock = 2131427406;
    public static final int Theme_Sherlock_Dialog = 2131427414;
    public static final int Theme_Sherlock_ForceOverflow = 2131427411;
    public static final int Theme_Sherlock_Light = 2131427407;
    public static final int Theme_Sherlock_Light_DarkActionBar = 2131427408;
    public static final int Theme_Sherlock_Light_DarkActionBar_ForceOverflow = 2131427413;
    public static final int Theme_Sherlock_Light_Dialog = 2131427415;
    public static final int Theme_Sherlock_Light_ForceOverflow = 2131427412;
    public static final int Theme_Sherlock_Light_NoActionBar = 2131427410;
    public static final int Theme_Sherlock_NoActionBar = 2131427409;
    /**
     * Widget holds 2131427328, the lowest value in the class, and
     * Widget_MSDict_ActionButton_CloseMode below it holds 2131427425, the highest.
     */
    public static final int Widget = 2131427328;
    public static final int Widget_MSDict_ActionButton_CloseMode = 2131427425;
    public static final int Widget_Sherlock_ActionBar = 2131427330;
    public static final int Widget_Sherlock_ActionBar_Solid = 2131427331;
    public static final int Widget_Sherlock_ActionBar_TabBar = 2131427338;
    public static final int Widget_Sherlock_ActionBar_TabText = 2131427341;
    public static final int Widget_Sherlock_ActionBar_TabView = 2131427335;
    public static final int Widget_Sherlock_ActionButton = 2131427344;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 2131427346;
    public static final int Widget_Sherlock_ActionButton_Overflow = 2131427348;
    public static final int Widget_Sherlock_ActionMode = 2131427351;
    public static final int Widget_Sherlock_ActivityChooserView = 2131427359;
    public static final int Widget_Sherlock_Button_Small = 2131427361;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 2131427370;
    /**
     * Most Light widget values are one above the plain widget of the same name, such as
     * Widget_Sherlock_ActionButton 2131427344 and Widget_Sherlock_Light_ActionButton 2131427345;
     * the action bar pair differs by two, 2131427330 and 2131427332.
     */
    public static final int Widget_Sherlock_Light_ActionBar = 2131427332;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131427333;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131427334;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131427339;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131427340;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131427342;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131427343;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131427336;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131427337;
    public static final int Widget_Sherlock_Light_ActionButton = 2131427345;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131427347;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131427349;
    public static final int Widget_Sherlock_Light_ActionMode = 2131427352;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131427353;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 2131427360;
    public static final int Widget_Sherlock_Light_Button_Small = 2131427362;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131427371;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 2131427355;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 2131427368;
    public static final int Widget_Sherlock_Light_PopupMenu = 2131427357;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131427373;
    public static final int Widget_Sherlock_Light_ProgressBar = 2131427375;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131427377;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131427365;
    public static final int Widget_Sherlock_ListPopupWindow = 2131427354;
    public static final int Widget_Sherlock_ListView_DropDown = 2131427367;
    public static final int Widget_Sherlock_PopupMenu = 2131427356;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131427372;
    public static final int Widget_Sherlock_ProgressBar = 2131427374;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131427376;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131427364;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 2131427378;
}
