/*
 * Holds the server endpoint paths as String constants. Each path is relative and begins with a
 * slash. Interface fields are implicitly public static final, so these values are compile-time
 * constants shared by every caller.
 */
package com.fentario.milo.http;

/**
 * 接口
 */
public interface Api {

    String TT_MONITOR = "/adserver/startup";

    //微信登录
    String WXLOGIN = "/weixin/login";
    String ALIPAYGETSTR = "/register/getLoninStr";
    //用户行为统计接口
    String XW_DATA = "/userdata/userxwdata";
    String DATA_CONFIG = "/config/dataconfig";


    String UPLOAD_TJ = "/config/tenjindata";

    //拉取广告ID
    String ADIDCONFIG = "/config/adidconfig";

    //拉取屏蔽配置
    String SHIELDCONFIG = "/config/shieldconfig";
    //检测是否需要实名认证
    String VERIFY_REAL_NAME = "/config/needrealname";
    //上传火山ID
    String HS_UPLOAD = "/config/uphuoshanid";
    String UPPG = "/adserver/uppg";
    //更新登录按钮点击状态
    String LOGIN_BUTTON = "/adserver/loginbutton";
    //登录
    String LOGIN = "/register/login";
    String BINDWX = "/weixin/bindWeixin";
    //发送公众号消息
    String WEIXIN_GZH = "/weixin/sendMessage";
    //更新设备信息
    String UPDATE_DEVICE = "/adserver/updatedevice";
    //获取广告类型
    String ADTYPE = "/userReward/getAdType";
    //上报广告行为
    String ADACTIONUPLOAD = "/adserver/adRecord";
    //上传用户优惠ID
    String YH_CONFIG = "/userdata/youhuiid";
    //获取新版本信息
    String AUTO_UPDATE = "/version/autoUpdate";
    //缓存广告类型的接口
    String CACHEADTYPE = "/config/cacheadtype";

    /**
     * Paths under /adserver, /config, /weixin, /register, /userdata, /userReward and /version are
     * mixed together here; callers refer to them by constant name, so the order of declarations
     * carries no meaning.
     */
    String ACTION_EVENT = "/adserver/event";
}
