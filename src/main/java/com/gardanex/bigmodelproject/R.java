package com.gardanex.bigmodelproject;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int pop_exit = 0x7f010042;
        public static final int pop_in = 0x7f010044;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 0x7f050028;
        public static final int c333333 = 0x7f050033;
        public static final int colorPrimary = 0x7f05003a;
        public static final int colorPrimaryDark = 0x7f05003b;
        public static final int purple_200 = 0x7f05029e;
        public static final int purple_500 = 0x7f05029f;
        public static final int purple_700 = 0x7f0502a0;
        public static final int teal_200 = 0x7f0502bd;
        public static final int teal_700 = 0x7f0502be;
        public static final int transparent = 0x7f0502c7;
        public static final int transparent50 = 0x7f0502c8;
        public static final int white = 0x7f0502e1;

        private color() {
        }
    }

    public static final class drawable {
        public static final int answer_bg1 = 0x7f070056;
        public static final int answer_bg_white = 0x7f070057;
        public static final int bg = 0x7f07005d;
        public static final int bg_adapter_instruct = 0x7f07005e;
        public static final int bg_adapter_instruct_no = 0x7f07005f;
        public static final int bg_all_blue = 0x7f070060;
        public static final int bg_all_gray = 0x7f070061;
        public static final int bg_all_white_gray = 0x7f070062;
        public static final int bg_feedback_item = 0x7f070063;
        public static final int bg_feedback_item_select = 0x7f070064;
        public static final int bg_input_top_radius = 0x7f070065;
        public static final int bg_login_btn = 0x7f070066;
        public static final int bg_login_phone_btn = 0x7f070067;
        public static final int bg_my_top = 0x7f070068;
        public static final int bg_order_pop_use = 0x7f070069;
        public static final int bg_oval_chat = 0x7f07006a;
        public static final int bg_oval_chat_feedback = 0x7f07006b;
        public static final int bg_oval_chat_feedback_submit = 0x7f07006c;
        public static final int bg_oval_chat_question = 0x7f07006d;
        public static final int bg_oval_chat_text = 0x7f07006e;
        public static final int bg_oval_edit = 0x7f07006f;
        public static final int bg_oval_gray_stroke = 0x7f070070;
        public static final int bg_oval_order_pop = 0x7f070071;
        public static final int bg_oval_order_pop_content = 0x7f070072;
        public static final int bg_oval_out_login = 0x7f070073;
        public static final int bg_oval_pointer = 0x7f070074;
        public static final int bg_oval_search = 0x7f070075;
        public static final int bg_oval_send = 0x7f070076;
        public static final int bg_radius = 0x7f070078;
        public static final int bg_robot = 0x7f070079;
        public static final int bg_top = 0x7f07007a;
        public static final int bg_update = 0x7f07007b;
        public static final int bg_update_sure = 0x7f07007c;
        public static final int btn_gray = 0x7f070084;
        public static final int btn_update_close = 0x7f07008f;
        public static final int btn_update_version = 0x7f070090;
        public static final int circle_voice = 0x7f070092;
        public static final int ic_launcher = 0x7f0700ad;
        public static final int ic_launcher_background = 0x7f0700ae;
        public static final int ic_launcher_foreground = 0x7f0700af;
        public static final int iv_back_about = 0x7f0700c0;
        public static final int iv_chat_stepon_red = 0x7f0700c1;
        public static final int iv_chat_support_red = 0x7f0700c2;
        public static final int iv_create_dialog = 0x7f0700c3;
        public static final int iv_gu_wen_tem = 0x7f0700c4;
        public static final int iv_history_model_select = 0x7f0700c5;
        public static final int iv_indicator = 0x7f0700c6;
        public static final int iv_keyboard = 0x7f0700c7;
        public static final int iv_law_tem = 0x7f0700c8;
        public static final int iv_main_history = 0x7f0700c9;
        public static final int iv_main_my = 0x7f0700ca;
        public static final int iv_more = 0x7f0700cb;
        public static final int iv_order_pop_dismiss = 0x7f0700cc;
        public static final int iv_robot = 0x7f0700cd;
        public static final int iv_search_black = 0x7f0700ce;
        public static final int iv_send = 0x7f0700cf;
        public static final int iv_study_tem = 0x7f0700d0;
        public static final int iv_swipe_return = 0x7f0700d1;
        public static final int iv_un_send = 0x7f0700d2;
        public static final int iv_voice = 0x7f0700d3;
        public static final int iv_work_tem = 0x7f0700d4;
        public static final int question_image_add = 0x7f070120;
        public static final int question_image_del = 0x7f070121;
        public static final int question_submit = 0x7f070122;
        public static final int question_submit_normal = 0x7f070123;
        public static final int right_arrow = 0x7f070124;
        public static final int shape_round_gray12 = 0x7f07012c;
        public static final int shape_round_white10 = 0x7f07012e;
        public static final int shape_round_white16 = 0x7f07012f;
        public static final int transparent_bg = 0x7f070134;

        private drawable() {
        }
    }

    public static final class font {
        public static final int bebas_login = 0x7f080000;
        public static final int f1620207111558699 = 0x7f080001;

        private font() {
        }
    }

    public static final class id {
        public static final int audioAnimView1 = 0x7f090065;
        public static final int btnDialogCancel = 0x7f09007c;
        public static final int btnDialogConfirm = 0x7f09007d;
        public static final int cancel = 0x7f090085;
        public static final int confirm = 0x7f0900a5;
        public static final int del = 0x7f0900bd;
        public static final int et_code = 0x7f0900e2;
        public static final int et_feedback = 0x7f0900e3;
        public static final int et_info = 0x7f0900e4;
        public static final int et_phone = 0x7f0900e5;
        public static final int et_search = 0x7f0900e6;
        public static final int et_send = 0x7f0900e7;
        public static final int feed_back_view = 0x7f0900ed;
        public static final int feed_back_view_bottom = 0x7f0900ee;
        public static final int image = 0x7f09011d;
        public static final int iv = 0x7f090134;
        public static final int iv_agree_select = 0x7f090135;
        public static final int iv_arrow = 0x7f090136;
        public static final int iv_back = 0x7f090137;
        public static final int iv_bg = 0x7f090138;
        public static final int iv_change_question = 0x7f09013a;
        public static final int iv_chat_good = 0x7f09013b;
        public static final int iv_chat_stepon = 0x7f09013c;
        public static final int iv_circle_anim = 0x7f09013d;
        public static final int iv_common = 0x7f09013f;
        public static final int iv_copy = 0x7f090140;
        public static final int iv_create_dialog = 0x7f090141;
        public static final int iv_dismiss = 0x7f090143;
        public static final int iv_expert = 0x7f090145;
        public static final int iv_feedback_close = 0x7f090146;
        public static final int iv_finish = 0x7f090147;
        public static final int iv_history = 0x7f090148;
        public static final int iv_left = 0x7f09014a;
        public static final int iv_login = 0x7f09014b;
        public static final int iv_my = 0x7f09014d;
        public static final int iv_my_finish = 0x7f09014e;
        public static final int iv_photo = 0x7f09014f;
        public static final int iv_play = 0x7f090151;
        public static final int iv_reAsk = 0x7f090152;
        public static final int iv_right = 0x7f090153;
        public static final int iv_robot = 0x7f090154;
        public static final int iv_send = 0x7f090155;
        public static final int iv_try1 = 0x7f090156;
        public static final int iv_try2 = 0x7f090157;
        public static final int iv_try3 = 0x7f090158;
        public static final int iv_voice_close = 0x7f090159;
        public static final int iv_voice_or_keyboard = 0x7f09015a;
        public static final int iv_voice_start = 0x7f09015b;
        public static final int layout_file_video = 0x7f090161;
        public static final int layout_top = 0x7f090164;
        public static final int leftLayout = 0x7f090166;
        public static final int line = 0x7f09016a;
        public static final int ll = 0x7f090170;
        public static final int ll_about = 0x7f090171;
        public static final int ll_account = 0x7f090172;
        public static final int ll_code = 0x7f090175;
        public static final int ll_common = 0x7f090176;
        public static final int ll_dialogue = 0x7f090178;
        public static final int ll_expert = 0x7f090179;
        public static final int ll_expert_model = 0x7f09017a;
        public static final int ll_feedback = 0x7f09017b;
        public static final int ll_input = 0x7f09017d;
        public static final int ll_instruct = 0x7f09017e;
        public static final int ll_main = 0x7f09017f;
        public static final int ll_page = 0x7f090180;
        public static final int ll_privacy = 0x7f090181;
        public static final int ll_question_right = 0x7f090182;
        public static final int ll_robot = 0x7f090183;
        public static final int ll_set = 0x7f090185;
        public static final int ll_voice = 0x7f090186;
        public static final int navigation_info = 0x7f0901de;
        public static final int recycle_question_image = 0x7f09021a;
        public static final int recyclerView = 0x7f09021b;
        public static final int recyclerView_content = 0x7f09021c;
        public static final int recyclerView_feedback = 0x7f09021d;
        public static final int recyclerView_instruct = 0x7f09021e;
        public static final int recyclerView_left = 0x7f09021f;
        public static final int recyclerView_left_history = 0x7f090220;
        public static final int recyclerView_title = 0x7f090221;
        public static final int refreshLayout = 0x7f090222;
        public static final int rightLayout = 0x7f090225;
        public static final int rl = 0x7f090229;
        public static final int rl_bottom = 0x7f09022a;
        public static final int rl_chat_main = 0x7f09022b;
        public static final int rl_feed_back_main = 0x7f09022c;
        public static final int rl_no_net = 0x7f09022e;
        public static final int rl_playing = 0x7f090230;
        public static final int rl_question = 0x7f090231;
        public static final int rl_robot = 0x7f090232;
        public static final int rl_stop_answer = 0x7f090233;
        public static final int rl_top = 0x7f090237;
        public static final int rl_update = 0x7f090238;
        public static final int rootDrawer = 0x7f090239;
        public static final int submit = 0x7f09028e;
        public static final int text = 0x7f0902a7;
        public static final int text1 = 0x7f0902a8;
        public static final int text_main = 0x7f0902b3;
        public static final int title = 0x7f0902be;
        public static final int top = 0x7f0902ca;
        public static final int tv = 0x7f0902d5;
        public static final int tv1 = 0x7f0902d6;
        public static final int tvDialogContent = 0x7f0902d7;
        public static final int tvDialogTitle = 0x7f0902d8;
        public static final int tvVersionNew = 0x7f0902da;
        public static final int tv_answer = 0x7f0902de;
        public static final int tv_audio_text = 0x7f0902df;
        public static final int tv_bottom = 0x7f0902e0;
        public static final int tv_camera = 0x7f0902e1;
        public static final int tv_cancel = 0x7f0902e2;
        public static final int tv_code = 0x7f0902e3;
        public static final int tv_common = 0x7f0902e4;
        public static final int tv_content = 0x7f0902e6;
        public static final int tv_data = 0x7f0902e7;
        public static final int tv_del_cancel = 0x7f0902e8;
        public static final int tv_del_del = 0x7f0902e9;
        public static final int tv_describe = 0x7f0902ea;
        public static final int tv_dialogue = 0x7f0902eb;
        public static final int tv_edit = 0x7f0902ed;
        public static final int tv_expert = 0x7f0902ef;
        public static final int tv_expert_model = 0x7f0902f0;
        public static final int tv_feedback_submit = 0x7f0902f1;
        public static final int tv_file = 0x7f0902f2;
        public static final int tv_file_size = 0x7f0902f4;
        public static final int tv_file_title = 0x7f0902f5;
        public static final int tv_file_video = 0x7f0902f6;
        public static final int tv_finish = 0x7f0902f7;
        public static final int tv_id = 0x7f0902f9;
        public static final int tv_level = 0x7f0902ff;
        public static final int tv_name = 0x7f090307;
        public static final int tv_no_net = 0x7f090308;
        public static final int tv_order = 0x7f09030a;
        public static final int tv_out_login = 0x7f09030b;
        public static final int tv_page_info = 0x7f09030c;
        public static final int tv_privacy_policy = 0x7f09030d;
        public static final int tv_question = 0x7f09030f;
        public static final int tv_result = 0x7f090310;
        public static final int tv_robot = 0x7f090313;
        public static final int tv_stop_answer = 0x7f090315;
        public static final int tv_text1 = 0x7f090318;
        public static final int tv_text2 = 0x7f090319;
        public static final int tv_text3 = 0x7f09031a;
        public static final int tv_time = 0x7f09031b;
        public static final int tv_title = 0x7f09031c;
        public static final int tv_top1 = 0x7f09031e;
        public static final int tv_top2 = 0x7f09031f;
        public static final int tv_use = 0x7f090320;
        public static final int tv_user_agree = 0x7f090321;
        public static final int viewPager = 0x7f090331;
        public static final int view_dialogue = 0x7f090332;
        public static final int view_expert_model = 0x7f090333;
        public static final int view_mark = 0x7f090334;
        public static final int webView = 0x7f09033d;
        public static final int xieyi1 = 0x7f09034b;
        public static final int xieyi2 = 0x7f09034c;

        private id() {
        }
    }

    public static final class layout {
        public static final int account_safe = 0x7f0c001c;
        public static final int activity_aboout = 0x7f0c001d;
        public static final int activity_instruct = 0x7f0c001e;
        public static final int activity_login = 0x7f0c001f;
        public static final int activity_login_phone = 0x7f0c0020;
        public static final int activity_main = 0x7f0c0021;
        public static final int activity_new_main = 0x7f0c0022;
        public static final int activity_question = 0x7f0c0024;
        public static final int activity_webview = 0x7f0c0026;
        public static final int dialog_camero_show = 0x7f0c003c;
        public static final int dialog_delete = 0x7f0c003d;
        public static final int dialog_first_agree = 0x7f0c003e;
        public static final int dialog_normal = 0x7f0c003f;
        public static final int dialog_picker_pictrue = 0x7f0c0040;
        public static final int dialog_privacy_voice = 0x7f0c0042;
        public static final int dialog_update = 0x7f0c0044;
        public static final int fragment_dialogue = 0x7f0c0046;
        public static final int fragment_expert_model = 0x7f0c0047;
        public static final int item_chat = 0x7f0c004b;
        public static final int item_expert_model = 0x7f0c004c;
        public static final int item_expert_model_history = 0x7f0c004d;
        public static final int item_feedback = 0x7f0c004e;
        public static final int item_general_model = 0x7f0c004f;
        public static final int item_instruct = 0x7f0c0050;
        public static final int item_pop_content = 0x7f0c0051;
        public static final int item_pop_title = 0x7f0c0052;
        public static final int item_question_image = 0x7f0c0053;
        public static final int layout_user_question = 0x7f0c0057;
        public static final int pop_order = 0x7f0c00a9;
        public static final int xieyi = 0x7f0c00cb;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int bg_chat_question = 0x7f0e0000;
        public static final int bg_home_top = 0x7f0e0001;
        public static final int bg_input_top = 0x7f0e0002;
        public static final int bg_item_instrust = 0x7f0e0003;
        public static final int bg_main = 0x7f0e0004;
        public static final int bg_phone_login = 0x7f0e0005;
        public static final int bg_voice = 0x7f0e0006;
        public static final int circle_anim_00000 = 0x7f0e0007;
        public static final int circle_anim_00001 = 0x7f0e0008;
        public static final int circle_anim_00002 = 0x7f0e0009;
        public static final int circle_anim_00003 = 0x7f0e000a;
        public static final int circle_anim_00004 = 0x7f0e000b;
        public static final int circle_anim_00005 = 0x7f0e000c;
        public static final int circle_anim_00006 = 0x7f0e000d;
        public static final int circle_anim_00007 = 0x7f0e000e;
        public static final int circle_anim_00008 = 0x7f0e000f;
        public static final int circle_anim_00009 = 0x7f0e0010;
        public static final int circle_anim_00010 = 0x7f0e0011;
        public static final int circle_anim_00011 = 0x7f0e0012;
        public static final int circle_anim_00012 = 0x7f0e0013;
        public static final int circle_anim_00013 = 0x7f0e0014;
        public static final int circle_anim_00014 = 0x7f0e0015;
        public static final int circle_anim_00015 = 0x7f0e0016;
        public static final int circle_anim_00016 = 0x7f0e0017;
        public static final int circle_anim_00017 = 0x7f0e0018;
        public static final int circle_anim_00018 = 0x7f0e0019;
        public static final int circle_anim_00019 = 0x7f0e001a;
        public static final int circle_anim_00020 = 0x7f0e001b;
        public static final int circle_anim_00021 = 0x7f0e001c;
        public static final int circle_anim_00022 = 0x7f0e001d;
        public static final int circle_anim_00023 = 0x7f0e001e;
        public static final int circle_anim_00024 = 0x7f0e001f;
        public static final int circle_anim_00025 = 0x7f0e0020;
        public static final int circle_anim_00026 = 0x7f0e0021;
        public static final int circle_anim_00027 = 0x7f0e0022;
        public static final int circle_anim_00028 = 0x7f0e0023;
        public static final int circle_anim_00029 = 0x7f0e0024;
        public static final int circle_anim_00030 = 0x7f0e0025;
        public static final int circle_anim_00031 = 0x7f0e0026;
        public static final int circle_anim_00032 = 0x7f0e0027;
        public static final int circle_anim_00033 = 0x7f0e0028;
        public static final int circle_anim_00034 = 0x7f0e0029;
        public static final int circle_anim_00035 = 0x7f0e002a;
        public static final int circle_anim_00036 = 0x7f0e002b;
        public static final int circle_anim_00037 = 0x7f0e002c;
        public static final int circle_anim_00038 = 0x7f0e002d;
        public static final int circle_anim_00039 = 0x7f0e002e;
        public static final int circle_anim_00040 = 0x7f0e002f;
        public static final int circle_anim_00041 = 0x7f0e0030;
        public static final int circle_anim_00042 = 0x7f0e0031;
        public static final int circle_anim_00043 = 0x7f0e0032;
        public static final int circle_anim_00044 = 0x7f0e0033;
        public static final int circle_anim_00045 = 0x7f0e0034;
        public static final int circle_anim_00046 = 0x7f0e0035;
        public static final int circle_anim_00047 = 0x7f0e0036;
        public static final int circle_anim_00048 = 0x7f0e0037;
        public static final int circle_anim_00049 = 0x7f0e0038;
        public static final int circle_anim_00050 = 0x7f0e0039;
        public static final int circle_anim_00051 = 0x7f0e003a;
        public static final int circle_anim_00052 = 0x7f0e003b;
        public static final int circle_anim_00053 = 0x7f0e003c;
        public static final int circle_anim_00054 = 0x7f0e003d;
        public static final int circle_anim_00055 = 0x7f0e003e;
        public static final int circle_anim_00056 = 0x7f0e003f;
        public static final int circle_anim_00057 = 0x7f0e0040;
        public static final int circle_anim_00058 = 0x7f0e0041;
        public static final int circle_anim_00059 = 0x7f0e0042;
        public static final int circle_anim_00060 = 0x7f0e0043;
        public static final int circle_anim_00061 = 0x7f0e0044;
        public static final int circle_anim_00062 = 0x7f0e0045;
        public static final int circle_anim_00063 = 0x7f0e0046;
        public static final int circle_anim_00064 = 0x7f0e0047;
        public static final int circle_anim_00065 = 0x7f0e0048;
        public static final int circle_anim_00066 = 0x7f0e0049;
        public static final int circle_anim_00067 = 0x7f0e004a;
        public static final int circle_anim_00068 = 0x7f0e004b;
        public static final int circle_anim_00069 = 0x7f0e004c;
        public static final int circle_anim_00070 = 0x7f0e004d;
        public static final int circle_anim_00071 = 0x7f0e004e;
        public static final int circle_anim_00072 = 0x7f0e004f;
        public static final int circle_anim_00073 = 0x7f0e0050;
        public static final int circle_anim_00074 = 0x7f0e0051;
        public static final int circle_anim_00075 = 0x7f0e0052;
        public static final int circle_anim_00076 = 0x7f0e0053;
        public static final int circle_anim_00077 = 0x7f0e0054;
        public static final int circle_anim_00078 = 0x7f0e0055;
        public static final int circle_anim_00079 = 0x7f0e0056;
        public static final int circle_anim_00080 = 0x7f0e0057;
        public static final int circle_anim_00081 = 0x7f0e0058;
        public static final int circle_anim_00082 = 0x7f0e0059;
        public static final int circle_anim_00083 = 0x7f0e005a;
        public static final int circle_anim_00084 = 0x7f0e005b;
        public static final int circle_anim_00085 = 0x7f0e005c;
        public static final int circle_anim_00086 = 0x7f0e005d;
        public static final int circle_anim_00087 = 0x7f0e005e;
        public static final int circle_anim_00088 = 0x7f0e005f;
        public static final int circle_anim_00089 = 0x7f0e0060;
        public static final int circle_anim_00090 = 0x7f0e0061;
        public static final int circle_anim_00091 = 0x7f0e0062;
        public static final int circle_anim_00092 = 0x7f0e0063;
        public static final int circle_anim_00093 = 0x7f0e0064;
        public static final int circle_anim_00094 = 0x7f0e0065;
        public static final int circle_anim_00095 = 0x7f0e0066;
        public static final int circle_anim_00096 = 0x7f0e0067;
        public static final int circle_anim_00097 = 0x7f0e0068;
        public static final int circle_anim_00098 = 0x7f0e0069;
        public static final int circle_anim_00099 = 0x7f0e006a;
        public static final int circle_anim_00100 = 0x7f0e006b;
        public static final int circle_anim_00101 = 0x7f0e006c;
        public static final int circle_anim_00102 = 0x7f0e006d;
        public static final int circle_anim_00103 = 0x7f0e006e;
        public static final int circle_anim_00104 = 0x7f0e006f;
        public static final int circle_anim_00105 = 0x7f0e0070;
        public static final int circle_anim_00106 = 0x7f0e0071;
        public static final int circle_anim_00107 = 0x7f0e0072;
        public static final int circle_anim_00108 = 0x7f0e0073;
        public static final int circle_anim_00109 = 0x7f0e0074;
        public static final int circle_anim_00110 = 0x7f0e0075;
        public static final int circle_anim_00111 = 0x7f0e0076;
        public static final int circle_anim_00112 = 0x7f0e0077;
        public static final int circle_anim_00113 = 0x7f0e0078;
        public static final int circle_anim_00114 = 0x7f0e0079;
        public static final int circle_anim_00115 = 0x7f0e007a;
        public static final int circle_anim_00116 = 0x7f0e007b;
        public static final int circle_anim_00117 = 0x7f0e007c;
        public static final int circle_anim_00118 = 0x7f0e007d;
        public static final int circle_anim_00119 = 0x7f0e007e;
        public static final int circle_anim_00120 = 0x7f0e007f;
        public static final int circle_anim_00121 = 0x7f0e0080;
        public static final int circle_anim_00122 = 0x7f0e0081;
        public static final int circle_anim_00123 = 0x7f0e0082;
        public static final int circle_anim_00124 = 0x7f0e0083;
        public static final int circle_anim_00125 = 0x7f0e0084;
        public static final int circle_anim_00126 = 0x7f0e0085;
        public static final int circle_anim_00127 = 0x7f0e0086;
        public static final int circle_anim_00128 = 0x7f0e0087;
        public static final int circle_anim_00129 = 0x7f0e0088;
        public static final int circle_anim_00130 = 0x7f0e0089;
        public static final int circle_anim_00131 = 0x7f0e008a;
        public static final int circle_anim_00132 = 0x7f0e008b;
        public static final int circle_anim_00133 = 0x7f0e008c;
        public static final int circle_anim_00134 = 0x7f0e008d;
        public static final int circle_anim_00135 = 0x7f0e008e;
        public static final int circle_anim_00136 = 0x7f0e008f;
        public static final int circle_anim_00137 = 0x7f0e0090;
        public static final int circle_anim_00138 = 0x7f0e0091;
        public static final int circle_anim_00139 = 0x7f0e0092;
        public static final int circle_anim_00140 = 0x7f0e0093;
        public static final int circle_anim_00141 = 0x7f0e0094;
        public static final int circle_anim_00142 = 0x7f0e0095;
        public static final int circle_anim_00143 = 0x7f0e0096;
        public static final int circle_anim_00144 = 0x7f0e0097;
        public static final int circle_anim_00145 = 0x7f0e0098;
        public static final int circle_anim_00146 = 0x7f0e0099;
        public static final int circle_anim_00147 = 0x7f0e009a;
        public static final int circle_anim_00148 = 0x7f0e009b;
        public static final int circle_anim_00149 = 0x7f0e009c;
        public static final int circle_anim_00150 = 0x7f0e009d;
        public static final int circle_anim_00151 = 0x7f0e009e;
        public static final int circle_anim_00152 = 0x7f0e009f;
        public static final int circle_anim_00153 = 0x7f0e00a0;
        public static final int circle_anim_00154 = 0x7f0e00a1;
        public static final int circle_anim_00155 = 0x7f0e00a2;
        public static final int circle_anim_00156 = 0x7f0e00a3;
        public static final int circle_anim_00157 = 0x7f0e00a4;
        public static final int circle_anim_00158 = 0x7f0e00a5;
        public static final int circle_anim_00159 = 0x7f0e00a6;
        public static final int circle_anim_00160 = 0x7f0e00a7;
        public static final int circle_anim_00161 = 0x7f0e00a8;
        public static final int circle_anim_00162 = 0x7f0e00a9;
        public static final int circle_anim_00163 = 0x7f0e00aa;
        public static final int circle_anim_00164 = 0x7f0e00ab;
        public static final int circle_anim_00165 = 0x7f0e00ac;
        public static final int circle_anim_00166 = 0x7f0e00ad;
        public static final int circle_anim_00167 = 0x7f0e00ae;
        public static final int circle_anim_00168 = 0x7f0e00af;
        public static final int circle_anim_00169 = 0x7f0e00b0;
        public static final int circle_anim_00170 = 0x7f0e00b1;
        public static final int circle_anim_00171 = 0x7f0e00b2;
        public static final int circle_anim_00172 = 0x7f0e00b3;
        public static final int circle_anim_00173 = 0x7f0e00b4;
        public static final int circle_anim_00174 = 0x7f0e00b5;
        public static final int ic_launcher = 0x7f0e00ba;
        public static final int ic_launcher_round = 0x7f0e00bb;
        public static final int icon_about = 0x7f0e00bc;
        public static final int iv_back = 0x7f0e00bd;
        public static final int iv_chat_change = 0x7f0e00be;
        public static final int iv_chat_copy = 0x7f0e00bf;
        public static final int iv_chat_question_left = 0x7f0e00c0;
        public static final int iv_chat_reanswer = 0x7f0e00c1;
        public static final int iv_chat_stepon = 0x7f0e00c2;
        public static final int iv_chat_stepon_red = 0x7f0e00c3;
        public static final int iv_chat_support = 0x7f0e00c4;
        public static final int iv_chat_voice_play = 0x7f0e00c5;
        public static final int iv_home_top_rebot = 0x7f0e00c6;
        public static final int iv_instruct_line = 0x7f0e00c7;
        public static final int iv_keyboard = 0x7f0e00c8;
        public static final int iv_send = 0x7f0e00c9;
        public static final int iv_un_send = 0x7f0e00ca;
        public static final int iv_voice = 0x7f0e00cb;
        public static final int login_select = 0x7f0e00cc;
        public static final int login_unselect = 0x7f0e00cd;
        public static final int pause = 0x7f0e00ce;
        public static final int robot_logo = 0x7f0e00cf;
        public static final int try_btn = 0x7f0e00d0;
        public static final int turn_left = 0x7f0e00d1;
        public static final int turn_right = 0x7f0e00d2;
        public static final int voice_close = 0x7f0e00d3;
        public static final int voice_pause_bg = 0x7f0e00d4;
        public static final int voice_start = 0x7f0e00d5;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f11001c;
        public static final int describe_your_problems = 0x7f110032;
        public static final int login_Quick_login = 0x7f110040;
        public static final int login_agreement_and = 0x7f110041;
        public static final int login_agreement_before = 0x7f110042;
        public static final int login_agreement_privacy = 0x7f110043;
        public static final int login_agreement_user = 0x7f110044;
        public static final int login_create_account_hint = 0x7f110045;
        public static final int login_edit_code = 0x7f110046;
        public static final int login_edit_phone = 0x7f110047;
        public static final int login_get_code = 0x7f110048;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_BigModelProject = 0x7f120207;
        public static final int popUpwindow = 0x7f12041f;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f140001;
        public static final int data_extraction_rules = 0x7f140002;

        private xml() {
        }
    }
}
