package com.evvarix.trackback;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int main_background=0x7f040003;
        public static final int tabDark=0x7f040001;
        public static final int tabMedium=0x7f040000;
        public static final int tabTransparent=0x7f040002;
    }
    public static final class dimen {
        public static final int corner_radius=0x7f050000;
        public static final int tab_space=0x7f050002;
        public static final int tab_space_bottom_line=0x7f050004;
        public static final int tab_space_plus1=0x7f050003;
        public static final int tab_space_top=0x7f050001;
        public static final int tab_space_unselected_top=0x7f050005;
    }
    public static final class drawable {
        public static final int btn_iphone_like_back_button_background=0x7f020000;
        public static final int btn_iphone_like_background=0x7f020001;
        public static final int ic_bg_auto_complete_item=0x7f020002;
        public static final int ic_bg_common_page=0x7f020003;
        public static final int ic_bg_common_page_repeat=0x7f020004;
        public static final int ic_bg_home_page=0x7f020005;
        public static final int ic_bg_info_title=0x7f020006;
        public static final int ic_bg_info_title_repeat=0x7f020007;
        public static final int ic_bg_tab=0x7f020008;
        public static final int ic_bg_tab_selected=0x7f020009;
        public static final int ic_btn_iphone_like_back_button_background=0x7f02000a;
        public static final int ic_btn_iphone_like_back_button_background_selected=0x7f02000b;
        public static final int ic_btn_iphone_like_background=0x7f02000c;
        public static final int ic_btn_iphone_like_background_selected=0x7f02000d;
        public static final int ic_btn_start_test=0x7f02000e;
        public static final int ic_btn_start_test_again=0x7f02000f;
        public static final int ic_current_price=0x7f020010;
        public static final int ic_delete_button=0x7f020011;
        public static final int ic_delete_button_normal=0x7f020012;
        public static final int ic_delete_button_selected=0x7f020013;
        public static final int ic_evaluate=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int ic_navigation_bar_background=0x7f020016;
        public static final int ic_roundrect_bg=0x7f020017;
        public static final int ic_tab_common_companies=0x7f020018;
        public static final int ic_tab_common_companies_normal=0x7f020019;
        public static final int ic_tab_common_companies_selected=0x7f02001a;
        public static final int ic_tab_companies=0x7f02001b;
        public static final int ic_tab_companies_normal=0x7f02001c;
        public static final int ic_tab_companies_selected=0x7f02001d;
        public static final int ic_tab_more=0x7f02001e;
        public static final int ic_tab_more_normal=0x7f02001f;
        public static final int ic_tab_more_selected=0x7f020020;
        public static final int ic_tab_orders=0x7f020021;
        public static final int ic_tab_orders_normal=0x7f020022;
        public static final int ic_tab_orders_selected=0x7f020023;
        public static final int landing=0x7f020024;
        public static final int logo1_80=0x7f020025;
        public static final int logo2_80=0x7f020026;
        public static final int tab_focus=0x7f020027;
        public static final int tab_indicator=0x7f020028;
        public static final int tab_press=0x7f020029;
        public static final int tab_selected=0x7f02002a;
        public static final int tab_unselected=0x7f02002b;
    }
    public static final class id {
        public static final int accuracyTextView=0x7f090010;
        public static final int adImageView=0x7f09001d;
        public static final int backButton=0x7f090014;
        public static final int cancleButton=0x7f090023;
        public static final int codeTextView=0x7f090005;
        public static final int componentLoading=0x7f09001c;
        public static final int count1TextView=0x7f090009;
        public static final int count2TextView=0x7f09000a;
        public static final int count3TextView=0x7f09000b;
        public static final int count4TextView=0x7f09000c;
        public static final int count5TextView=0x7f09000d;
        public static final int countTextView=0x7f090008;
        public static final int dateTextView=0x7f090011;
        public static final int deleteButton=0x7f090007;
        public static final int editButton=0x7f09001e;
        public static final int evalutionTextView=0x7f090012;
        public static final int exchangeCenterNameTextView=0x7f090004;
        public static final int filterTypeRadio0=0x7f09001a;
        public static final int filterTypeRadio1=0x7f090016;
        public static final int filterTypeRadio2=0x7f090017;
        public static final int filterTypeRadio3=0x7f090018;
        public static final int filterTypeRadio4=0x7f090019;
        public static final int filterTypeRadioGroup=0x7f090015;
        public static final int icon=0x7f090024;
        public static final int landingButton=0x7f090020;
        public static final int listView=0x7f09001b;
        public static final int loadingProgressBar=0x7f090022;
        public static final int nameTextView=0x7f090003;
        public static final int numberTextView=0x7f090002;
        public static final int personNameTextView=0x7f090013;
        public static final int priceTextView=0x7f09000e;
        public static final int progressBarInLoadingComponent=0x7f090000;
        public static final int rateTextView=0x7f09000f;
        public static final int searchButton=0x7f09001f;
        public static final int searchInputEditText=0x7f090021;
        public static final int textViewInLoadingComponent=0x7f090001;
        public static final int title=0x7f090025;
        public static final int titleTextView=0x7f090006;
    }
    public static final class layout {
        public static final int component_loading=0x7f030000;
        public static final int list_item_auto_complete=0x7f030001;
        public static final int list_item_favorite=0x7f030002;
        public static final int list_item_trackback_info=0x7f030003;
        public static final int list_item_trackback_item=0x7f030004;
        public static final int list_item_trackback_item_empty=0x7f030005;
        public static final int main=0x7f030006;
        public static final int page_about=0x7f030007;
        public static final int page_detail=0x7f030008;
        public static final int page_favorites=0x7f030009;
        public static final int page_home=0x7f03000a;
        public static final int page_landing=0x7f03000b;
        public static final int page_products=0x7f03000c;
        public static final int page_search=0x7f03000d;
        public static final int tab_indicator=0x7f03000e;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f06001d;
        public static final int UMBreak_Network=0x7f060018;
        public static final int UMContentTooLong=0x7f060002;
        public static final int UMDeleteFeedback=0x7f060012;
        public static final int UMDeleteMsg=0x7f060014;
        public static final int UMDeleteThread=0x7f060010;
        public static final int UMDialog_InstallAPK=0x7f060021;
        public static final int UMEmptyFbNotAllowed=0x7f060001;
        public static final int UMFbList_ListItem_State_Fail=0x7f060005;
        public static final int UMFbList_ListItem_State_ReSend=0x7f060003;
        public static final int UMFbList_ListItem_State_Sending=0x7f060004;
        public static final int UMFb_Atom_State_Resend=0x7f060007;
        public static final int UMFb_Atom_State_Sending=0x7f060006;
        public static final int UMFeedbackContent=0x7f06000c;
        public static final int UMFeedbackConversationTitle=0x7f06000a;
        public static final int UMFeedbackListTitle=0x7f060009;
        public static final int UMFeedbackSummit=0x7f06000d;
        public static final int UMFeedbackTitle=0x7f06000b;
        public static final int UMFeedbackUmengTitle=0x7f060008;
        public static final int UMGprsCondition=0x7f06001b;
        public static final int UMNewReplyAlertTitle=0x7f06000f;
        public static final int UMNewReplyFlick=0x7f060015;
        public static final int UMNewReplyHint=0x7f060017;
        public static final int UMNewReplyTitle=0x7f060016;
        public static final int UMNewVersion=0x7f06001a;
        public static final int UMNotNow=0x7f06001f;
        public static final int UMResendFeedback=0x7f060013;
        public static final int UMToast_IsUpdating=0x7f060020;
        public static final int UMUpdateNow=0x7f06001c;
        public static final int UMUpdateTitle=0x7f060019;
        public static final int UMUpdatingNow=0x7f06001e;
        public static final int UMViewFeedback=0x7f060011;
        public static final int UMViewThread=0x7f06000e;
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int iphone_like_back_button=0x7f070002;
        public static final int iphone_like_button=0x7f070000;
        public static final int iphone_like_navigation_bar_frame_layout=0x7f070003;
        public static final int iphone_like_navigation_bar_title=0x7f070001;
    }
    public static final class array {
        public static final int UMageList = 0x7f080000;
        public static final int UMgenderList = 0x7f080001;
    }
}
