/*
 * Holds the fixed catalogue of actions the app offers, one constant per action. Each constant
 * carries its group, display title, description text, icon drawable, two flags, a minimum Android
 * version, a hasDetail flag, and the name and package of another app it relies on. The constants
 * sit in adjacent blocks per group (one APP entry, then the scan, tool and system entries), so
 * values() returns them already grouped. Every field has a public setter, and each constant is a
 * single shared instance, so a change made through one reference is seen everywhere for the rest
 * of the process.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.os.Build;

import com.fenmeza.baddoublezxing.R;

public enum ToolEnum {

    /**
     * Constants that need no other installed app, like this one, set limitAPPName and
     * limitPackName to empty strings, never null, so readers of the pair should test for "".
     */
    APP_OPEN(ToolGroupEnum.APP,"打开APP","", R.drawable.iv_app_open,false,false,Build.VERSION_CODES.O,false,"",""),
    /**
     * From here to YsfZxing, each scan entry pairs a user-facing app name with that app's Android
     * package name, the identifier Android uses for an installed app. Zxing_SAO below is the one
     * scan entry that leaves both empty.
     */
    WxZxing(ToolGroupEnum.Zxing,"微信扫一扫","快速打开微信扫一扫", R.drawable.iv_xing_wx,false,false,Build.VERSION_CODES.O,false,"微信","com.tencent.mm"),
    ZfbZxing(ToolGroupEnum.Zxing,"支付宝扫一扫","快速打开支付宝扫一扫", R.drawable.xing_zfb,false,false,Build.VERSION_CODES.O,false,"支付宝","com.eg.android.AlipayGphone"),
    JDZxing(ToolGroupEnum.Zxing,"京东扫一扫","快速打开京东扫一扫", R.drawable.iv_xing_jd,false,false,Build.VERSION_CODES.O,false,"京东","com.jingdong.app.mall"),
    MtZxing(ToolGroupEnum.Zxing,"美团扫一扫","快速打开美团扫一扫", R.drawable.xing_mt,false,false,Build.VERSION_CODES.O,false,"美团","com.sankuai.meituan"),
    TbZxing(ToolGroupEnum.Zxing,"淘宝扫一扫","快速打开淘宝扫一扫", R.drawable.iv_xing_taobao,false,false,Build.VERSION_CODES.O,false,"淘宝","com.taobao.taobao"),
    BBZxing(ToolGroupEnum.Zxing,"B站扫一扫","快速打开B站扫一扫", R.drawable.iv_xing_bb,false,false,Build.VERSION_CODES.O,false,"哔哩哔哩","v.danmaku.bili"),
    FSZxing(ToolGroupEnum.Zxing,"飞书扫一扫","快速打开飞书扫一扫", R.drawable.iv_xing_fs,false,false,Build.VERSION_CODES.O,false,"飞书","com.ss.android.lark"),
    YsfZxing(ToolGroupEnum.Zxing,"云闪付扫一扫","快速打开云闪付扫一扫", R.drawable.iv_xing_ysf,false,false,Build.VERSION_CODES.O,false,"云闪付","com.unionpay"),
    Zxing_SAO(ToolGroupEnum.Zxing,"通用二维码扫描","通过扫描识别二维码内容，支持分享和复制，", R.drawable.zac_zxing,false,false,Build.VERSION_CODES.O,false,"",""),
    /**
     * A package name can appear in more than one constant; here it is shared with the matching
     * scan entry. The package therefore does not identify a single action, and the constant itself
     * is the key.
     */
    JDBuy(ToolGroupEnum.TOOL,"拍照购物(京东)","拍照后，直接打开京东APP搜索商品信息（需要安装京东app）", R.drawable.tbg_jd,false,false,Build.VERSION_CODES.O,false,"京东","com.jingdong.app.mall"),
    TBBuy(ToolGroupEnum.TOOL,"拍照购物(淘宝)","拍照后，直接打开淘宝APP搜索商品信息（需要安装淘宝app）", R.drawable.tbg_tb,false,false,Build.VERSION_CODES.O,false,"淘宝","com.taobao.taobao"),
    WxSend(ToolGroupEnum.TOOL,"拍照收藏(微信)","拍照后，直接将图片添加到微信收藏", R.drawable.wx_love,false,false,Build.VERSION_CODES.O,false,"微信","com.tencent.mm"),
    TOOL_LOCK_VIEW(ToolGroupEnum.TOOL,"极速锁屏","", R.drawable.key_lock,false,false,Build.VERSION_CODES.O,false,"",""),
    TOOL_Water(ToolGroupEnum.TOOL,"图片加水印","", R.drawable.t_water,false,false,Build.VERSION_CODES.O,false,"",""),
    /**
     * hasDetail is true for only seven constants: this one, TOOL_CALL, TOOL_WEB, SYSTEM_WIFI,
     * SYSTEM_BLUE, SYSTEM_VOLUME_NUM and SYSTEM_SCREEN_NUM.
     */
    TOOL_ShowImg(ToolGroupEnum.TOOL,"显示某张图片","", R.drawable.simg,false,false,Build.VERSION_CODES.O,true,"",""),
    TOOL_CALL(ToolGroupEnum.TOOL,"一键拨号","可配置常用号码，一键即可拨号", R.drawable.scall,false,false,Build.VERSION_CODES.O,true,"",""),
    TOOL_WX_FU(ToolGroupEnum.TOOL,"微信付款码","", R.drawable.wx_pay,false,false,Build.VERSION_CODES.O,false,"微信","com.tencent.mm"),
    TOOL_WX_CODE(ToolGroupEnum.TOOL,"微信个人二维码","", R.drawable.wx_zxing_code,false,false,Build.VERSION_CODES.O,false,"微信","com.tencent.mm"),
    TOOL_WX_VIDEO(ToolGroupEnum.TOOL,"微信视频拨号","", R.drawable.wx_video_icon,false,false,Build.VERSION_CODES.O,false,"微信","com.tencent.mm"),
    TOOL_WX_AUDIO(ToolGroupEnum.TOOL,"微信语音拨号","", R.drawable.wx_voice_icon,false,false,Build.VERSION_CODES.O,false,"微信","com.tencent.mm"),
    /**
     * Unlike the four entries above, which carry a package, these two leave both limit fields
     * empty.
     */
    TOOL_ZFB_SHOU(ToolGroupEnum.TOOL,"支付宝收钱","", R.drawable.zfb_shou,false,false,Build.VERSION_CODES.O,false,"",""),
    TOOL_ZFB_FU(ToolGroupEnum.TOOL,"支付宝付钱","", R.drawable.zfb_fu,false,false,Build.VERSION_CODES.O,false,"",""),
    TOOL_WEB(ToolGroupEnum.TOOL,"打开网页","", R.drawable.sweb,false,false,Build.VERSION_CODES.O,true,"",""),
    /**
     * The SYSTEM block runs to the end of the list. Its last entry ends with the semicolon that
     * closes the constant list, so a new constant must go before it or the semicolon must move.
     */
    SYSTEM_IMG(ToolGroupEnum.SYSTEM,"打开相册","", R.drawable.sst_img,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_CAMERA(ToolGroupEnum.SYSTEM,"打开相机","", R.drawable.sst_camera,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_RECORD(ToolGroupEnum.SYSTEM,"打开录音","", R.drawable.sst_record,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_DATE(ToolGroupEnum.SYSTEM,"打开日历","", R.drawable.sst_date,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_CLOCK(ToolGroupEnum.SYSTEM,"打开闹钟","", R.drawable.sst_clock,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_WIFI(ToolGroupEnum.SYSTEM,"wifi控制","", R.drawable.sst_wifi,false,false,Build.VERSION_CODES.O,true,"",""),
    SYSTEM_BLUE(ToolGroupEnum.SYSTEM,"蓝牙控制","", R.drawable.sst_blue,false,false,Build.VERSION_CODES.O,true,"",""),
    SYSTEM_VOLUME_NUM(ToolGroupEnum.SYSTEM,"音量大小","", R.drawable.sst_volume,false,false,Build.VERSION_CODES.O,true,"",""),
    SYSTEM_SCREEN_NUM(ToolGroupEnum.SYSTEM,"屏幕亮度","", R.drawable.sst_ligth,false,false,Build.VERSION_CODES.O,true,"",""),
    SYSTEM_LIGHT(ToolGroupEnum.SYSTEM,"手电控制","", R.drawable.sst_led,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_MODEL_QUEIT(ToolGroupEnum.SYSTEM,"静音模式","", R.drawable.sst_queit,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_MODEL_VIBRARY(ToolGroupEnum.SYSTEM,"振动模式","", R.drawable.sst_vibrate,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_MODEL_STANDER(ToolGroupEnum.SYSTEM,"标准模式","", R.drawable.sst_standard,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_GOTO_SETTING(ToolGroupEnum.SYSTEM,"进入系统设置","", R.drawable.sst_setting,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_GOTO_WIFI(ToolGroupEnum.SYSTEM,"进入wifi管理页面","", R.drawable.sst_set_wifi,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_GOTO_FLY(ToolGroupEnum.SYSTEM,"进入飞行模式设置","", R.drawable.sst_fly,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_GOTO_DEV(ToolGroupEnum.SYSTEM,"进入开发者模式","", R.drawable.sst_dev,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_GOTO_TF(ToolGroupEnum.SYSTEM,"进入存储管理","", R.drawable.sst_save,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_GOTO_APP(ToolGroupEnum.SYSTEM,"进入应用管理","", R.drawable.sst_app,false,false,Build.VERSION_CODES.O,false,"",""),
    SYSTEM_GOTO_AS(ToolGroupEnum.SYSTEM,"进入无障碍设置","", R.drawable.sst_as,false,false,Build.VERSION_CODES.O,false,"","");




    private ToolGroupEnum groupType;
    private String actionName;
    /**
     * The description is an empty string for most constants rather than null.
     */
    private String actionRemark;
    private int actionImg;
    /**
     * isAs and isVip are false in every constant; only the setters below can make them true.
     */
    private boolean isAs;
    private boolean isVip;
    /**
     * Every entry passes Build.VERSION_CODES.O (26) here; the field name begins with a capital
     * letter, so the constructor assigns it without this.
     */
    private int AndroidOS;
    private boolean hasDetail;

    /**
     * limitAPPName is the readable app name and limitPackName the package name. In every declared
     * constant the two are either both empty or both set.
     */
    private String limitAPPName;
    private String limitPackName;


    /**
     * The parameters follow the field order, with androidOS filling AndroidOS. Values are stored
     * as passed, with no null or range checks, which is why each constant supplies "" rather than
     * null for unused strings.
     */
    ToolEnum(ToolGroupEnum groupType, String actionName, String actionRemark, int actionImg, boolean isAs, boolean isVip, int androidOS, boolean hasDetail, String limitAPPName, String limitPackName) {
        this.groupType = groupType;
        this.actionName = actionName;
        this.actionRemark = actionRemark;
        this.actionImg = actionImg;
        this.isAs = isAs;
        this.isVip = isVip;
        AndroidOS = androidOS;
        this.hasDetail = hasDetail;
        this.limitAPPName = limitAPPName;
        this.limitPackName = limitPackName;
    }

    public ToolGroupEnum getGroupType() {
        return groupType;
    }

    /**
     * Setters change the shared constant itself, not a copy. After
     * ToolEnum.WxZxing.setActionName(x), every later getActionName() on WxZxing anywhere in the
     * process returns x until the process restarts.
     */
    public void setGroupType(ToolGroupEnum groupType) {
        this.groupType = groupType;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public int getActionImg() {
        return actionImg;
    }

    public void setActionImg(int actionImg) {
        this.actionImg = actionImg;
    }

    public boolean isAs() {
        return isAs;
    }

    public void setAs(boolean as) {
        isAs = as;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getAndroidOS() {
        return AndroidOS;
    }

    public void setAndroidOS(int androidOS) {
        AndroidOS = androidOS;
    }

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    public String getLimitAPPName() {
        return limitAPPName;
    }

    /**
     * Setting only one of the two limit fields breaks the both-empty-or-both-set pairing that
     * every declared constant keeps.
     */
    public void setLimitAPPName(String limitAPPName) {
        this.limitAPPName = limitAPPName;
    }

    public String getLimitPackName() {
        return limitPackName;
    }

    public void setLimitPackName(String limitPackName) {
        this.limitPackName = limitPackName;
    }
}
