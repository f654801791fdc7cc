package com.umeng.message.push;

public final class R {
  private R() {}

  public static final class id {
    public static final int notification_bar_image = 2131230958;
    public static final int u_push_notification_banner_image = 2131231139;
    public static final int u_push_notification_content = 2131231140;
    public static final int u_push_notification_icon = 2131231141;
    public static final int u_push_notification_title = 2131231142;
    public static final int u_push_notification_top = 2131231143;

    private id() {}
  }

  public static final class layout {
    public static final int upush_bar_image_notification = 2131427435;
    public static final int upush_notification_banner = 2131427436;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131689500;

    private string() {}
  }
}
