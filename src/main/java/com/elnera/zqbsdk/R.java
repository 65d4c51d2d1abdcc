package com.elnera.zqbsdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int zq_loading = 2130772000;

        public static final int zq_loading_anim = 2130772001;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int choice_bg = 2131165407;

        public static final int zq_bbuton_cancel_bg = 2131165810;

        public static final int zq_bbuton_ok_bg = 2131165811;

        public static final int zq_bg_bottom_custom_dialog = 2131165812;

        public static final int zq_bg_middle_custom_dialog = 2131165813;

        public static final int zq_bg_title_custom_dialog = 2131165814;

        public static final int zq_bottom = 2131165815;

        public static final int zq_btn_default_disabled_emui = 2131165816;

        public static final int zq_btn_default_normal_emui = 2131165817;

        public static final int zq_btn_default_pressed_emui = 2131165818;

        public static final int zq_dialog_bg = 2131165819;

        public static final int zq_dialog_buttom_bg = 2131165820;

        public static final int zq_emui_button_select = 2131165821;

        public static final int zq_ico_back = 2131165822;

        public static final int zq_ico_close = 2131165823;

        public static final int zq_loading_01 = 2131165824;

        public static final int zq_loading_02 = 2131165825;

        public static final int zq_loading_03 = 2131165826;

        public static final int zq_loading_04 = 2131165827;

        public static final int zq_loading_05 = 2131165828;

        public static final int zq_loading_06 = 2131165829;

        public static final int zq_loading_07 = 2131165830;

        public static final int zq_loading_bg = 2131165831;

        public static final int zq_login_bg_corner_shape = 2131165832;

        public static final int zq_login_btn_back = 2131165833;

        public static final int zq_login_btn_close = 2131165834;

        public static final int zq_login_btn_corner_red_shape = 2131165835;

        public static final int zq_login_edit_stroke_bottom = 2131165836;

        public static final int zq_popup_full_bright_emui = 2131165837;

        public static final int zq_shape_corner = 2131165838;

        private drawable() {
        }
    }

    public static final class id {
        public static final int base_cancelBtn = 2131230976;

        public static final int base_okBtn = 2131230977;

        public static final int basedialoglayout = 2131230978;

        public static final int button_layout = 2131230990;

        public static final int center_layout = 2131230994;

        public static final int content = 2131231006;

        public static final int dialog_rl_head = 2131231024;

        public static final int dialog_title = 2131231025;

        public static final int dialog_view = 2131231026;

        public static final int gameWebView = 2131231044;

        public static final int image = 2131231055;

        public static final int img = 2131231056;

        public static final int loading_text = 2131231465;

        public static final int login_entry_header = 2131231467;

        public static final int message = 2131231471;

        public static final int negativeButton = 2131231481;

        public static final int positiveButton = 2131231497;

        public static final int protocol_center_content = 2131231502;

        public static final int title = 2131231578;

        public static final int uniform_dialog_title = 2131231618;

        public static final int userProtocol = 2131231623;

        public static final int webview_back = 2131231629;

        public static final int webview_close = 2131231630;

        public static final int webview_title = 2131231631;

        public static final int zq_base_gameWebView = 2131231635;

        public static final int zq_base_webview_back = 2131231636;

        public static final int zq_base_webview_close = 2131231637;

        public static final int zq_id_card_bind_back = 2131231638;

        public static final int zq_id_card_bind_close = 2131231639;

        public static final int zq_id_card_name = 2131231640;

        public static final int zq_id_card_num = 2131231641;

        public static final int zq_id_card_ok = 2131231642;

        private id() {
        }
    }

    public static final class layout {
        public static final int ly_user_bind_fragment = 2131427533;

        public static final int zq_activity_permissions = 2131427554;

        public static final int zq_ad_webview_activity = 2131427555;

        public static final int zq_base_webview_activity = 2131427556;

        public static final int zq_dialog_protocol = 2131427557;

        public static final int zq_loading_process_dialog_anim = 2131427558;

        public static final int zq_round_dialog_layout = 2131427559;

        private layout() {
        }
    }

    public static final class string {
        public static final int zq_bind_id_card_name_text = 2131624153;

        public static final int zq_bind_id_card_num_text = 2131624154;

        public static final int zq_bind_id_card_text1 = 2131624155;

        public static final int zq_bind_id_card_text2 = 2131624156;

        private string() {
        }
    }
}
