package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ShieldConfigBean implements Serializable {
    public int shielduser;//是否屏蔽客户端及服务器一切功能  0 不屏蔽 1 屏蔽
    public int bannershield;//是否屏蔽banner  0 不屏蔽 1 屏蔽
    public int netshield;//是否屏蔽打开导航  0 不屏蔽 1 屏蔽
    public int tabadshield;//是否屏蔽底部tab广告  0 不屏蔽 1 屏蔽
    public String country;//ios国家   JS端强转  int
    public int downloadconfirm;//是否强制下载后确认  0 不屏蔽 1 屏蔽
    public int topon;
    public int tabnum;//底部广告数
    public int splashshield;//是否屏蔽开屏  0 不屏蔽 1 屏蔽
    public int hidexw;//是否隐藏星玩小程序
    public int plainapk;//静默更新安装
    public int splashsep;//开屏广告展示时间
    public int tabadsep;//底部广告刷新间隔
    public int dealym;//是否域名下载
    public String tabadinit;
    public String tenjinconfig;
    public String openn;//ios打开app平台
}
