package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 辅助标签及 推荐榜单 新版 提示新人打赏逻辑
 *
 */
public class PromotionTip extends MineBexBaseModel {

    // 显示文字信息
    @Expose
    public String tip;

    // 新人打赏共享信息 等级、积分、规则 展示
    @Expose
    public List<BackShellLevel> levels;

    // 打赏规则页 链接
    @Expose
    public String rule_url;

    /**
     * Keys are read by field name; message and short_message are separate keys.
     */
    @Expose
    public String icon;

    @Expose
    public String message;

    @Expose
    public String short_message;
}
