package com.example.wifiapdetector;

/**
 * R 类 - 资源引用类
 */
public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 0x7f0f001d;
        public static int nav_home = 0x7f0f00f7;
        public static int nav_info = 0x7f0f00f8;
        public static int permission_denied = 0x7f0f010a;
        public static int not_available = 0x7f0f00fe;
        public static int home_subtitle = 0x7f0f007f;
        public static int info_title = 0x7f0f0082;
        public static int info_subtitle = 0x7f0f0081;
        public static int start_scan_wifi = 0x7f0f0143;
        public static int wifi_manager_failed = 0x7f0f0150;
        public static int scanning_wifi = 0x7f0f0134;
        public static int permission_denied_scan = 0x7f0f010b;
        public static int permission_exception_scan = 0x7f0f010c;
        public static int wifi_not_enabled = 0x7f0f0151;
        public static int no_scan_results = 0x7f0f00fb;
        public static int scan_failed_message = 0x7f0f0131;
        public static int scan_completed_count = 0x7f0f0130;
        public static int refresh_success = 0x7f0f0110;
        public static int refresh_failed = 0x7f0f010f;
        public static int tap_to_start_scan = 0x7f0f0146;
        public static int scanning_nearby_wifi = 0x7f0f0133;
        public static int result_title = 0x7f0f0115;
        public static int result_subtitle = 0x7f0f0112;
        public static int result_summary_placeholder = 0x7f0f0114;
        public static int result_summary_format = 0x7f0f0113;
        public static int scan_summary_label = 0x7f0f0132;
        public static int total_ap = 0x7f0f0148;
        public static int current_ap_not_found = 0x7f0f0035;
        public static int sort_title = 0x7f0f0142;
        public static int sort_by_distance = 0x7f0f013f;
        public static int sort_by_risk = 0x7f0f0140;
        public static int sort_by_rssi = 0x7f0f0141;
        public static int detail_page_title = 0x7f0f0055;
        public static int detail_section_network = 0x7f0f006e;
        public static int detail_section_detection = 0x7f0f006d;
        public static int detail_section_basic = 0x7f0f006c;
        public static int detail_ssid_prefix = 0x7f0f0070;
        public static int detail_bssid_prefix = 0x7f0f003e;
        public static int detail_risk_level_prefix = 0x7f0f0057;
        public static int detail_band_prefix = 0x7f0f003a;
        public static int detail_frequency_prefix = 0x7f0f004a;
        public static int detail_capabilities_prefix = 0x7f0f0040;
        public static int detail_rssi_prefix = 0x7f0f005f;
        public static int detail_link_speed_prefix = 0x7f0f004e;
        public static int detail_rx_speed_prefix = 0x7f0f0067;
        public static int detail_tx_speed_prefix = 0x7f0f0074;
        public static int detail_oui_prefix = 0x7f0f0052;
        public static int detail_oui_status_prefix = 0x7f0f0054;
        public static int oui_normal = 0x7f0f0104;
        public static int detail_new_bssid_prefix = 0x7f0f0050;
        public static int detail_same_ssid_count_prefix = 0x7f0f0069;
        public static int detail_rssi_abnormal_prefix = 0x7f0f005e;
        public static int detail_hidden_ssid_prefix = 0x7f0f004c;
        public static int detail_suspicious_ssid_prefix = 0x7f0f0072;
        public static int detail_encryption_abnormal_prefix = 0x7f0f0046;
        public static int detail_channel_change_count_prefix = 0x7f0f0042;
        public static int detail_estimated_distance_prefix = 0x7f0f0048;
        public static int detail_distance_prefix = 0x7f0f0044;
        public static int detail_rtt_prefix = 0x7f0f0063;
        public static int detail_rtt_support_prefix = 0x7f0f0065;
        public static int detail_rssi_std_prefix = 0x7f0f0061;
        public static int detail_scan_count_prefix = 0x7f0f006b;
        public static int detail_appear_duration_prefix = 0x7f0f0038;
        public static int detail_bandwidth_score_prefix = 0x7f0f003c;
        public static int detail_risk_score_prefix = 0x7f0f005b;
        public static int detail_risk_reason_prefix = 0x7f0f0059;
        public static int back = 0x7f0f001f;
        public static int yes_text = 0x7f0f0152;
        public static int no_text = 0x7f0f00fc;
        public static int hidden_ssid_short = 0x7f0f007d;
        public static int hidden_ssid = 0x7f0f007c;
        public static int none_text = 0x7f0f00fd;
        public static int unknown_text = 0x7f0f014a;
        public static int detail_ssid = 0x7f0f006f;
        public static int detail_bssid = 0x7f0f003d;
        public static int detail_risk_level = 0x7f0f0056;
        public static int detail_band = 0x7f0f0039;
        public static int detail_frequency = 0x7f0f0049;
        public static int detail_capabilities = 0x7f0f003f;
        public static int detail_rssi = 0x7f0f005c;
        public static int detail_link_speed = 0x7f0f004d;
        public static int detail_rx_speed = 0x7f0f0066;
        public static int detail_tx_speed = 0x7f0f0073;
        public static int detail_oui = 0x7f0f0051;
        public static int detail_oui_status = 0x7f0f0053;
        public static int detail_new_bssid = 0x7f0f004f;
        public static int detail_same_ssid_count = 0x7f0f0068;
        public static int detail_rssi_abnormal = 0x7f0f005d;
        public static int detail_hidden_ssid = 0x7f0f004b;
        public static int detail_suspicious_ssid = 0x7f0f0071;
        public static int detail_encryption_abnormal = 0x7f0f0045;
        public static int detail_channel_change_count = 0x7f0f0041;
        public static int detail_estimated_distance = 0x7f0f0047;
        public static int detail_distance = 0x7f0f0043;
        public static int detail_rtt = 0x7f0f0062; // RTT结果
        public static int detail_rtt_support = 0x7f0f0064; // RTT专属行
        public static int detail_rssi_std = 0x7f0f0060; // RSSI标准差
        public static int detail_scan_count = 0x7f0f006a; // 扫描次数
        public static int detail_appear_duration = 0x7f0f0037; // 单次出现时长
        public static int detail_bandwidth_score = 0x7f0f003b; // 带宽指标
        public static int detail_risk_score = 0x7f0f005a; // 风险分数
        public static int detail_risk_reason = 0x7f0f0058; // 风险原因
        public static int not_measured = 0x7f0f00ff; // 未测量
        public static int supported_text = 0x7f0f0145; // 支持
        public static int abnormal_text = 0x7f0f001b; // 异常
        public static int unknown_or_not_tested = 0x7f0f0149; // 未知/未测试

        // 列表项格式字符串
        public static int item_bssid_format = 0x7f0f0083;
        public static int item_estimated_distance_format = 0x7f0f0084;
        public static int item_estimated_distance_placeholder = 0x7f0f0085;
        public static int item_risk_level_format = 0x7f0f0086;
        public static int item_risk_score_format = 0x7f0f0087;

        // 风险等级
        public static int risk_level_high = 0x7f0f0116;
        public static int risk_level_safe = 0x7f0f0117;
        public static int risk_level_suspicious = 0x7f0f0118;

        // 设置页字符串
        public static int settings_title = 0x7f0f013c;
        public static int settings_reset = 0x7f0f013a;
        public static int reset_default = 0x7f0f0111;
        public static int theme_color = 0x7f0f0147;
        public static int display_mode = 0x7f0f0075;
        public static int language_and_theme = 0x7f0f008c;
        public static int color_blue = 0x7f0f0030;
        public static int color_purple = 0x7f0f0032;
        public static int color_green = 0x7f0f0031;
        public static int follow_system = 0x7f0f007b;
        public static int light_mode = 0x7f0f008d;
        public static int dark_mode = 0x7f0f0036;
        public static int save_settings = 0x7f0f012f;
        public static int settings_saved = 0x7f0f013b;

        public static int settings_card_label = 0x7f0f0139;
        public static int version_label = 0x7f0f014d;
        public static int qq_label = 0x7f0f010d;
        public static int version_value = 0x7f0f014e;
        public static int view_update_log = 0x7f0f014f; // 查看更新日志
        public static int open_qq_profile = 0x7f0f0102; // 打开 QQ 查看资料
        public static int update_log_title = 0x7f0f014c; // 当前版本更新内容
        public static int update_log_content = 0x7f0f014b; // 更新内容详情
        public static int qq_open_failed = 0x7f0f010e; // 打开QQ失败
        public static int ok_i_know = 0x7f0f0100;
        public static int contact_author = 0x7f0f0034;

        // 风险原因拼接字符串
        public static int risk_reason_oui = 0x7f0f0122;
        public static int risk_reason_new_bssid = 0x7f0f0120;
        public static int risk_reason_ssid = 0x7f0f012a;
        public static int risk_reason_separator = 0x7f0f0128;
        public static int risk_reason_channel_change = 0x7f0f0119;
        public static int risk_reason_distance_close = 0x7f0f011a;
        public static int risk_reason_encryption = 0x7f0f011b;
        public static int risk_reason_low_speed = 0x7f0f011c;
        public static int risk_reason_ml_high = 0x7f0f011d;
        public static int risk_reason_ml_medium = 0x7f0f011e;
        public static int risk_reason_ml_normal = 0x7f0f011f;
        public static int risk_reason_none = 0x7f0f0121;
        public static int risk_reason_rssi_fluctuation = 0x7f0f0123;
        public static int risk_reason_rssi_strong = 0x7f0f0124;
        public static int risk_reason_rtt_close = 0x7f0f0125;
        public static int risk_reason_rtt_high = 0x7f0f0126;
        public static int risk_reason_same_ssid = 0x7f0f0127;
        public static int risk_reason_evil_twin = 0x7f0f0153;
        public static int risk_reason_short_presence = 0x7f0f0129;

        // 首页卡片字符串
        public static int open_config_page = 0x7f0f0101;
        public static int open_settings_page = 0x7f0f0103;
        public static int config_module = 0x7f0f0033;

        // 配置页字符串
        public static int rtt_config_page_title = 0x7f0f012b;
        public static int rtt_deep_detect_desc = 0x7f0f012c;
        public static int rtt_deep_detect_title = 0x7f0f012d;
        public static int rtt_enable_switch = 0x7f0f012e;

        // 语言
        public static int language = 0x7f0f008b;
        public static int lang_zh = 0x7f0f008a;
        public static int lang_en = 0x7f0f0089;

        private string() {}
    }

    public static final class color {
        public static int accent_primary = 0x7f05001d;
        public static int accent_blue = 0x7f050019;
        public static int accent_green = 0x7f05001a;
        public static int app_bg = 0x7f050020; // 背景
        public static int surface_card = 0x7f0503b4; // 卡片
        public static int surface_tab_selected = 0x7f0503b5; // 选中卡片
        public static int text_primary = 0x7f0503bd; // 主文字色
        public static int text_secondary = 0x7f0503be; // 次要文字色
        public static int text_on_primary = 0x7f0503bc;
        public static int risk_high = 0x7f0503ad;
        public static int risk_safe = 0x7f0503ae;
        public static int risk_suspicious = 0x7f0503af;
        public static int card_high = 0x7f05002f; // 高风险卡片底色
        public static int card_safe = 0x7f050030; // 安全卡片底色
        public static int card_suspicious = 0x7f050031; // 可疑卡片底色
        public static int ic_launcher_background = 0x7f050067; // 图标背景色
        public static int divider_color = 0x7f050060; // 分割线

        private color() {}
    }

    public static final class drawable {
        public static int bg_result_card = 0x7f07007c; // 卡片背景
        public static int bg_bottom_nav = 0x7f07007a; // 底部导航栏背景
        public static int bg_tab_selected = 0x7f07007e; // Tab选中背景
        public static int bg_scan_button = 0x7f07007d; // 扫描按钮背景
        public static int bg_fab_button = 0x7f07007b; // FAB按钮背景
        public static int ic_launcher_background = 0x7f070098; // 应用图标背景
        public static int ic_launcher_foreground = 0x7f070099; // 应用图标前景

        private drawable() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001d;
        public static int fragment_home = 0x7f0b0031;
        public static int fragment_info = 0x7f0b0032;
        public static int activity_result = 0x7f0b001e;
        public static int item_wifi_feature = 0x7f0b0035;
        public static int activity_detail = 0x7f0b001c;
        public static int activity_settings = 0x7f0b0020;

        public static int activity_rtt_config = 0x7f0b001f; // 配置页布局

        private layout() {}
    }

    public static final class id {
        public static int bottomNav = 0x7f080065;
        public static int tabHome = 0x7f0801e3;
        public static int tabInfo = 0x7f0801e4;
        public static int fragmentContainer = 0x7f0800db;
        public static int mainRootLayout = 0x7f08010f;
        public static int tvHomeTitle = 0x7f08023d;
        public static int tvHomeSubtitle = 0x7f08023c;
        public static int btnScanWifiText = 0x7f08006f;
        public static int tvHomeStatus = 0x7f08023b;
        public static int resultRootLayout = 0x7f080193;
        public static int tvResultTitle = 0x7f080244;
        public static int tvResultSubtitle = 0x7f080243;
        public static int swipeRefreshResult = 0x7f0801e1;
        public static int scanButtonContainer = 0x7f0801a4; // 悬浮按钮容器
        public static int cardSettings = 0x7f080078; // 设置卡片
        public static int tvSummaryLabel = 0x7f080248; // 扫描结果统计
        public static int tvTotal = 0x7f08024c; // 总计数量
        public static int tvHighCount = 0x7f08023a; // 高风险数量
        public static int tvSuspiciousCount = 0x7f080249; // 可疑数量
        public static int tvSafeCount = 0x7f080246; // 安全数量
        public static int headerContainer = 0x7f0800e7;
        public static int listViewResult = 0x7f08010c;
        public static int itemRoot = 0x7f0800ff;
        public static int itemCard = 0x7f0800fe;
        public static int tvItemSsid = 0x7f080242;
        public static int tvItemBssid = 0x7f08023e;
        public static int tvItemRiskLevel = 0x7f080240;
        public static int tvItemRiskScore = 0x7f080241;
        public static int tvItemEstimatedDistance = 0x7f08023f;
        public static int swipeRefreshDetail = 0x7f0801e0;
        public static int detailRootLayout = 0x7f0800a9;
        public static int tvDetailTitle = 0x7f080238;
        public static int tvDetailRiskLevel = 0x7f08022b;
        public static int tvDetailRiskScore = 0x7f08022d;
        public static int tvDetailRiskReasons = 0x7f08022c;
        public static int tvDetailSsid = 0x7f080236;
        public static int tvDetailBssid = 0x7f08021f;
        public static int tvDetailBand = 0x7f08021d;
        public static int tvDetailFrequency = 0x7f080225;
        public static int tvDetailLinkSpeed = 0x7f080227;
        public static int tvDetailRxSpeed = 0x7f080233;
        public static int tvDetailTxSpeed = 0x7f080239;
        public static int tvDetailCapabilities = 0x7f080220;
        public static int tvDetailRssi = 0x7f08022e;
        public static int tvDetailOui = 0x7f080229;
        public static int tvDetailOuiStatus = 0x7f08022a;
        public static int tvDetailNewBssid = 0x7f080228;
        public static int tvDetailSameSsidCount = 0x7f080234;
        public static int tvDetailRssiAbnormal = 0x7f08022f;
        public static int tvDetailHiddenSsid = 0x7f080226;
        public static int tvDetailSuspiciousSsid = 0x7f080237;
        public static int tvDetailEncryptionAbnormal = 0x7f080223;
        public static int tvDetailChannelChangeCount = 0x7f080221;
        public static int tvDetailRtt = 0x7f080231; // RTT结果
        public static int tvDetailRttSupport = 0x7f080232; // RTT专属行
        public static int tvDetailRssiStd = 0x7f080230; // RSSI标准差
        public static int tvDetailScanCount = 0x7f080235; // 扫描次数
        public static int tvDetailAppearDuration = 0x7f08021c; // 单次出现时长
        public static int tvDetailBandwidthScore = 0x7f08021e; // 带宽指标
        public static int tvDetailDistance = 0x7f080222;
        public static int tvDetailEstimatedDistance = 0x7f080224;

        // 备用 tab 文本引用
        public static int tvTabHome = 0x7f08024a;
        public static int tvTabInfo = 0x7f08024b;

        public static int settingsRootLayout = 0x7f0801b8;
        public static int tvSettingsLink = 0x7f080247;

        public static int btnBack = 0x7f08006a;
        public static int btnDetailBack = 0x7f08006b;

        // 设置页控件
        public static int btnSettingsBack = 0x7f080070;
        public static int btnSaveSettings = 0x7f08006e;
        public static int btnResetSettings = 0x7f08006c;
        public static int rgAccentColor = 0x7f080196;
        public static int rbColorBlue = 0x7f080189;
        public static int rbColorGreen = 0x7f08018a;
        public static int rbColorPurple = 0x7f08018b;
        public static int rgThemeMode = 0x7f080198;
        public static int rbThemeDark = 0x7f08018e;
        public static int rbThemeLight = 0x7f08018f;
        public static int rbThemeSystem = 0x7f080190;
        public static int rgLanguage = 0x7f080197;
        public static int rbLangEn = 0x7f08018c;
        public static int rbLangZh = 0x7f08018d;

        // 排序按钮
        public static int btnSort = 0x7f080071;

        // 配置页控件 ID
        public static int rttConfigRootLayout = 0x7f08019f;
        public static int btnRttConfigBack = 0x7f08006d;
        public static int switchRttDeepDetect = 0x7f0801e2;
        public static int tvRttDesc = 0x7f080245;

        public static int cardVersion = 0x7f080079;
        public static int cardConfig = 0x7f080077;
        public static int cardAuthor = 0x7f080076;
        public static int tvVersionLink = 0x7f08024d;
        public static int tvVersionValue = 0x7f08024e;
        public static int tvAuthorLink = 0x7f080219;
        public static int tvAuthorValue = 0x7f08021a;
        public static int tvConfigLink = 0x7f08021b;

        private id() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0002;
        public static int ic_launcher_foreground = 0x7f0d0001;

        private mipmap() {}
    }

    public static final class style {
        public static int Base_Theme_WiFiGuard = 0x7f100077;
        public static int Theme_WiFiGuard = 0x7f1002b9;

        private style() {}
    }
    
    public static final class xml {
        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;

        private xml() {}
    }
}
