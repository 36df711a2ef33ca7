package com.dorratia.easyclearassistant;

/**
 * The view ids that the screens look up, each under the R.id that its layout gives it.
 */
public final class ViewIds {
    public static final int aboutUsTitle = R.id.about_us_title;
    public static final int aboutUsVersion = R.id.about_us_version;
    public static final int animationView = R.id.animation_view;
    public static final int cleanAnimation = R.id.clean_animation;
    public static final int clearContentLayout = R.id.clear_content_layout;
    public static final int feedbackContent = R.id.feedback_content;
    public static final int feedbackDeal = R.id.feedback_deal;
    public static final int feedbackProgress = R.id.feedback_progress;
    public static final int feedbackTitle = R.id.feedback_title;
    public static final int mainRootLayout = R.id.main_root_layout;
    public static final int mainTabLayout = R.id.main_tab_layout;
    public static final int mainViewPager = R.id.main_view_pager;
    public static final int optimizeNetAnimation = R.id.optimize_net_animation;
    public static final int optimizeNetBack = R.id.optimize_net_back;
    public static final int optimizeNetValue = R.id.optimize_net_value;
    public static final int optimizedLayout = R.id.optimized_layout;
    public static final int optimizingLayout = R.id.optimizing_layout;
    public static final int settingItemAboutUs = R.id.setting_item_about_us;
    public static final int settingItemFeedback = R.id.setting_item_feedback;
    public static final int settingItemPrivacyBook = R.id.setting_item_privacy_book;
    public static final int settingItemUserProtocol = R.id.setting_item_user_protocol;
    public static final int settingTitle = R.id.setting_title;
    public static final int sneakShotAnimation = R.id.sneak_shot_animation;
    public static final int sneakShotResultText = R.id.sneak_shot_result_text;
    public static final int sneakShotResultTitle = R.id.sneak_shot_result_title;
    public static final int sneakShotTitle = R.id.sneak_shot_title;
    public static final int softwareManagerDeal = R.id.tv_software_manager_deal;
    public static final int speedAnimation = R.id.speed_animation;
    public static final int speedAppList = R.id.speed_app_list;
    public static final int speedBackView = R.id.frag_sub_clear_title;
    public static final int speedDealButton = R.id.clear_sub_fragment_deal;
    public static final int speedDoneText = R.id.speed_done_text;
    public static final int speedHeaderText = R.id.speed_header_text;
    public static final int speedResultText = R.id.speed_result_text;
    public static final int speedSelectAnimation = R.id.speed_select_animation;
    public static final int speedTipText = R.id.speed_tip_text;
    public static final int videoClearAnimation = R.id.video_clear_animation;
    public static final int videoClearDeal = R.id.clear_video_cache_size_deal;
    public static final int videoClearResultText = R.id.video_clear_result_text;
    public static final int videoClearResultTitle = R.id.video_clear_result_title;
    public static final int videoClearTitle = R.id.clear_video_cache_size_title;
    public static final int webView = R.id.web_view;
    public static final int wechatClearAnimation = R.id.wechat_clear_animation;
    public static final int wechatClearDeal = R.id.tv_wechat_clear_deal;
    public static final int wechatClearResultText = R.id.wechat_clear_result_text;
    public static final int wechatClearResultTitle = R.id.wechat_clear_result_title;
    public static final int wechatClearToolbar = R.id.wechat_clear_title;

    private ViewIds() {
    }
}
