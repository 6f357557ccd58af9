package com.alibaba.verificationsdk;

public final class R {
  private R() {}

  public static final class attr {
    public static final int ali_vsdk_loading_type = 0x7f030026;
    private attr() {}
  }

  public static final class drawable {
    public static final int ali_vsdk_back = 0x7f07004f;

    public static final int ali_vsdk_background = 0x7f070050;

    public static final int ali_vsdk_ball = 0x7f070051;

    public static final int ali_vsdk_ball_pressed = 0x7f070052;

    public static final int ali_vsdk_button = 0x7f070053;

    public static final int ali_vsdk_button_icon_dengdai = 0x7f070054;

    public static final int ali_vsdk_frame = 0x7f070055;

    public static final int ali_vsdk_frame1 = 0x7f070056;

    public static final int ali_vsdk_ic_back = 0x7f070057;

    public static final int ali_vsdk_ic_back_selected = 0x7f070058;

    public static final int ali_vsdk_lock_default = 0x7f070059;

    public static final int ali_vsdk_lock_success = 0x7f07005a;

    public static final int ali_vsdk_logo = 0x7f07005b;

    public static final int ali_vsdk_rect_blue = 0x7f07005c;

    public static final int ali_vsdk_rect_gray = 0x7f07005d;

    public static final int ali_vsdk_shadu_icon_dengdai = 0x7f07005e;

    public static final int ali_vsdk_shadu_icon_dengdai_center = 0x7f07005f;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_call = 0x7f08004d;

    public static final int btn_submit = 0x7f08006c;

    public static final int cancel = 0x7f080072;

    public static final int check_login_loading = 0x7f080083;

    public static final int code = 0x7f080089;

    public static final int code_et = 0x7f08008a;

    public static final int code_layout = 0x7f08008b;

    public static final int content = 0x7f080091;

    public static final int left_top_image = 0x7f0801ce;

    public static final int left_top_layout = 0x7f0801cf;

    public static final int left_top_text = 0x7f0801d0;

    public static final int logo = 0x7f0801fb;

    public static final int message = 0x7f080213;

    public static final int number = 0x7f080228;

    public static final int number_et = 0x7f080229;

    public static final int number_layout = 0x7f08022a;

    public static final int ok = 0x7f08022b;

    public static final int root = 0x7f0802da;

    public static final int submit = 0x7f080306;

    public static final int submit_loading = 0x7f080309;

    public static final int submit_tx = 0x7f08030a;

    public static final int subtitle = 0x7f08030c;

    public static final int tips = 0x7f080358;

    public static final int tips_sub = 0x7f080359;

    public static final int title = 0x7f08035a;

    public static final int title_layout = 0x7f08035f;

    public static final int title_text = 0x7f080361;

    public static final int verify_send_code = 0x7f080447;

    private id() {}
  }

  public static final class layout {
    public static final int ali_vsdk_activity_verify = 0x7f0a0024;

    public static final int ali_vsdk_activity_verify_call = 0x7f0a0025;

    public static final int ali_vsdk_activity_verify_nocaptcha = 0x7f0a0026;

    public static final int ali_vsdk_activity_verify_sms = 0x7f0a0027;

    public static final int ali_vsdk_call_tips = 0x7f0a0028;

    private layout() {}
  }

  public static final class raw {
    public static final int keep = 0x7f0c0001;

    private raw() {}
  }

  public static final class string {
    public static final int ali_vsdk_network_error = 0x7f0d0016;

    public static final int ali_vsdk_refresh = 0x7f0d0017;

    public static final int ali_vsdk_tips = 0x7f0d0018;

    public static final int ali_vsdk_tips_finish = 0x7f0d0019;

    public static final int ali_vsdk_tips_sub = 0x7f0d001a;

    public static final int ali_vsdk_titlebar_back = 0x7f0d001b;

    public static final int ali_vsdk_titlebar_name = 0x7f0d001c;

    public static final int ali_vsdk_verify_call_calling = 0x7f0d001d;

    public static final int ali_vsdk_verify_call_dialog_cancel = 0x7f0d001e;

    public static final int ali_vsdk_verify_call_dialog_ok = 0x7f0d001f;

    public static final int ali_vsdk_verify_call_goto_tips = 0x7f0d0020;

    public static final int ali_vsdk_verify_call_recall = 0x7f0d0021;

    public static final int ali_vsdk_verify_call_title = 0x7f0d0022;

    public static final int ali_vsdk_verify_code = 0x7f0d0023;

    public static final int ali_vsdk_verify_error = 0x7f0d0024;

    public static final int ali_vsdk_verify_error_call = 0x7f0d0025;

    public static final int ali_vsdk_verify_in_progress = 0x7f0d0026;

    public static final int ali_vsdk_verify_no_code = 0x7f0d0027;

    public static final int ali_vsdk_verify_number = 0x7f0d0028;

    public static final int ali_vsdk_verify_sms_send_code = 0x7f0d0029;

    public static final int ali_vsdk_verify_sms_subtitle = 0x7f0d002a;

    public static final int ali_vsdk_verify_sms_timeout = 0x7f0d002b;

    public static final int ali_vsdk_verify_sms_title = 0x7f0d002c;

    public static final int ali_vsdk_verify_sms_use_call = 0x7f0d002d;

    public static final int ali_vsdk_verify_submit = 0x7f0d002e;

    private string() {}
  }

  public static final class styleable {
    public static final int ALiLoaddingView_ali_vsdk_loading_type = 0x00000000;

    public static final int[] ALiLoaddingView = new int[] {0x7f030026};

    private styleable() {}
  }
}
