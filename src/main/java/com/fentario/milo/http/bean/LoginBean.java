/*
 * User profile from login: points, ids, display name, avatar url, new-user flag and binding
 * statuses.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public int integral;//当前用户总的积分
    public int userId;
    public String uaid;
    public String nickname;
    public String headimgurl;
    public boolean isNewUser;//是否新用户
    public int luck;   // 1 显示老尔万 0  IOS 不显示老尔万
    public int mobilestatus;//0未绑定，1已绑定
    public int openidstatus;//0未绑定，1已绑定

    @Override
    public String toString() {
        // Leaves out headimgurl, luck and both binding statuses, so those never show up in logs
        // built from toString.
        return "UserInfo" + " isNewUser:" + isNewUser + " userId:" + userId + " integral:" + integral + " nickname:" + nickname + " uaid:" + uaid;
    }
}
