/*
 * Maps each channel id, held as a numeric string, to the fully qualified name of the class for
 * that channel. getChannelClassName takes an id and returns the matching class name, or an empty
 * string when no id matches. getChannelId exposes a constant's own id. Ids in the table are all
 * distinct, while several constants share one class name.
 */
package com.vallaria.mcsdk.constants;

import android.util.Log;

import com.vallaria.support.utils.LogUtil;

/**
 * <pre>
 * 渠道实体类对应枚举值
 * </pre>
 */
public enum ChannelEnum {
    /**
     * Each constant pairs an id, which lookups match on, with a class name. A new entry needs an
     * id used by no other constant, because the lookup returns the first match in declaration
     * order.
     */
    UC("1", "com.vallaria.channel.UcSdk"),
    YYB("2", "com.vallaria.channel.YYBSdk"),
    OPPO("3", "com.vallaria.channel.OppoSdk"),
    VIVO("4", "com.vallaria.channel.VivoSdk"),
    HUAWEI("5", "com.vallaria.channel.HwSdk"),
    XIAOMI("6", "com.vallaria.channel.XiaoMiSdk"),
    M360("7", "com.vallaria.channel.M360Sdk"),
    MEIZU("8", "com.vallaria.channel.MeizuSdk"),
    BAIDU("9", "com.vallaria.channel.BaiduSdk"),
    COOLPAD("10", "com.vallaria.channel.CoolpadSdk"),
    LENOVO("11", "com.vallaria.channel.LenovoSdk"),
    AMIGO("12", "com.vallaria.channel.AmigoSdk"),
    TT("13", "com.vallaria.channel.TtSdk"),
    CC("14", "com.vallaria.channel.CcSdk"),
    WUFAN("15", "com.vallaria.channel.WuSdk"),
    BILIBILI("16", "com.vallaria.channel.BiliBiliSdk"),
    M4399("17", "com.vallaria.channel.M4399Sdk"),
    NUBIYA("18", "com.vallaria.channel.NuBiYaSdk"),
    X7SY("19", "com.vallaria.channel.X7sySdk"),
    GUOPAN("20", "com.vallaria.channel.GuopanSdk"),
    DOWNJOY("21", "com.vallaria.channel.DownJoySdk"),
    TYY("22", "com.vallaria.channel.TyySdk"),
    YXFAN("23", "com.vallaria.channel.YxfanSdk"),
    HANFENG("24", "com.vallaria.channel.HanfengSdk"),
    SAMSUNG("25", "com.vallaria.channel.SamsungSdk"),
    IQIYI("26", "com.vallaria.channel.IqiyiSdk"),
    EWAN("27", "com.vallaria.channel.EwanSdk"),
    KAOPU("28", "com.vallaria.channel.KaopuSdk"),
    PIT("29", "com.vallaria.channel.PitSdk"),
    MAICHI("30", "com.vallaria.channel.MaichiSdk"),
    /**
     * HYKB and several later constants, such as HULUXIA, TABTAB and TEST, reuse the MaichiSdk
     * class name, so different ids can resolve to the same class.
     */
    HYKB("31", "com.vallaria.channel.MaichiSdk"),
    M7723("32", "com.vallaria.channel.M7723Sdk"),
    XIANTU("33", "com.vallaria.channel.XiantuSdk"),
    OUWAN("34", "com.vallaria.channel.OuwanSdk"),
    HTC("35", "com.vallaria.channel.HtcSdk"),
    GUAIMAO("36", "com.vallaria.channel.GuaimaoSdk"),
    MUMAYI("37", "com.vallaria.channel.MumayiSdk"),
    QIGUO("38", "com.vallaria.channel.QiguoSdk"),
    SOGOU("39", "com.vallaria.channel.SogouSdk"),
    YINGYONHUI("40", "com.vallaria.channel.YingyonhuiSdk"),
    HULUXIA("41", "com.vallaria.channel.MaichiSdk"),
    KUAIYOU("42", "com.vallaria.channel.MaichiSdk"),
    WEIJUN("43", "com.vallaria.channel.MaichiSdk"),
    WEIYI("44", "com.vallaria.channel.MaichiSdk"),
    XULIAN("45", "com.vallaria.channel.MaichiSdk"),
    Yomob("46", "com.vallaria.channel.MaichiSdk"),
    HULUXIA_CPS("47", "com.vallaria.channel.HLSDK"),
    LEHAIHAI("48", "com.vallaria.channel.LehaihaiSdk"),
    M57K("49", "com.vallaria.channel.M57kSdk"),
    JINLONG("50", "com.vallaria.channel.JinLongSdk"),
    TABTAB("51", "com.vallaria.channel.MaichiSdk"),
    LINGTU("52", "com.vallaria.channel.LingtuSdk"),
    /**
     * GUOPAN2 shares GuopanSdk with GUOPAN under its own id; MOWAN_BT, JIUYAO_BT, TYYBT, XIAOQI2
     * and the LINGJIE variants follow the same pattern.
     */
    GUOPAN2("53", "com.vallaria.channel.GuopanSdk"),
    JIUYAO("54", "com.vallaria.channel.JiuYaoSdk"),
    YOUXIGOU("55", "com.vallaria.channel.YouXiGouSdk"),
    SHENGSHI("56", "com.vallaria.channel.ShengShiSdk"),
    SINA("57", "com.vallaria.channel.SinaSdk"),
    QIANYI_CPS("58", "com.vallaria.channel.MaichiSdk"),
    JUZHIQIAN_CPS("59", "com.vallaria.channel.MaichiSdk"),
    MOWAN("60", "com.vallaria.channel.MoWanSdk"),
    M277("61", "com.vallaria.channel.M277Sdk"),
    UNIONPAY("62", "com.vallaria.channel.UnionpaySdk"),
    DACHEN("63", "com.vallaria.channel.DaChenSdk"),
    BAIDUGAME("64", "com.vallaria.channel.BaiDuGameSdk"),
    XTYX("65", "com.vallaria.channel.XtyxSdk"),
    WOLING("66", "com.vallaria.channel.WoLingSdk"),
    ZHIQU("67", "com.vallaria.channel.ZhiQuSdk"),
    WDJBB("68", "com.vallaria.channel.MaichiSdk"),
    BOBO_CPS("69", "com.vallaria.channel.MaichiSdk"),
    M3733("70", "com.vallaria.channel.M3733Sdk"),
    POXIAO("71", "com.vallaria.channel.PoXiaoSdk"),
    HUOSHU("72", "com.vallaria.channel.HuoSdk"),
    MOWAN_BT("73", "com.vallaria.channel.MoWanSdk"),
    JIUYAO_BT("74", "com.vallaria.channel.JiuYaoSdk"),
    BANBENHAO("75", "com.vallaria.channel.MaichiSdk"),
    M233("76", "com.vallaria.channel.M233Sdk"),
    DAQIN("77", "com.vallaria.channel.DaQinSdk"),
    KUAIPAN("78", "com.vallaria.channel.KuaiPanSdk"),
    TYYBT("79", "com.vallaria.channel.TyySdk"),
    M4399MC("80", "com.vallaria.channel.MaichiSdk"),
    TEST("81", "com.vallaria.channel.MaichiSdk"),
    HUYA("82", "com.vallaria.channel.HuYaSdk"),
    RENZHANGJI("83", "com.vallaria.channel.MaichiSdk"),
    YESHEN("84", "com.vallaria.channel.YeShenSdk"),
    TONGBUTUI("85", "com.vallaria.channel.TongBuTuiSdk"),
    JIUQU("86","com.vallaria.channel.JiuQuSdk"),
    DADATU("87","com.vallaria.channel.DaDaTuSdk"),
    YINGYONGHUI_MAICHI("88","com.vallaria.channel.MaichiSdk"),
    SANTANG("89","com.vallaria.channel.SanTangSdk"),
    LINGJIE("90","com.vallaria.channel.LingJieSdk"),
    LEIHUO("91","com.vallaria.channel.LeiHuoSdk"),
    XIAOQI2("92","com.vallaria.channel.X7sySdk"),
    LINGJIE_SHENSHOU("93","com.vallaria.channel.LingJieSdk"),
    LINGJIE_BIEPAOJINGLING("94","com.vallaria.channel.LingJieSdk"),
    LINGJIE_KOUDAIDUIJUE("95","com.vallaria.channel.LingJieSdk"),
    REYUNTOUFANG("96", "com.vallaria.channel.MaichiSdk"),
    CHONGFENGBA("97","com.vallaria.channel.LingJieSdk"),
    LINFGJIE_TEST("98","com.vallaria.channel.LingJieSdk"),
    LINFGJIE_TEST2("99","com.vallaria.channel.LingJieSdk"),
    // ----------------------------------- 海外渠道 -----------------------------------
    XIAOMI_OVERSEA("1000", "com.vallaria.channel.oversea.XiaoMiSdkOversea"),
    OPPO_OVERSEA("1001", "com.vallaria.channel.oversea.OppoSdkOversea"),
    ;


    /**
     * Compared with String.equals, so only an exact string matches: "05" does not find the
     * constant whose id is "5".
     */
    private String channelId;
    /**
     * Only the name string is held; nothing here loads the class.
     */
    private String channelClassName;


    /**
     * Runs once per constant when the enum is first initialized, so this log line fires for every
     * constant at that moment.
     */
    ChannelEnum(String channelId, String channelClassName) {
        this.channelId = channelId;
        this.channelClassName = channelClassName;
        Log.e("/yoyo","channelClassName==>"+channelClassName);
    }

    /**
     * 通过渠道Id拿到该渠道的实体类名，找不到时返回空字符串
     */
    public static String getChannelClassName(String channelId) {
        Log.e("channelLookup","channelIdchannelId==>"+channelId);
        // Linear scan of values() in declaration order; for "31" the loop stops at HYKB and
        // returns "com.vallaria.channel.MaichiSdk".
        for (ChannelEnum channel : ChannelEnum.values()) {
            if (channel.channelId.equals(channelId)) {
                return channel.channelClassName;
            }
        }

        // Reached for any unmatched id, including null, since equals(null) is false; callers must
        // test for the empty string, because no exception is thrown.
        LogUtil.e("没找到channelId:" + channelId + "对应的实体类");
        return "";
    }

    public String getChannelId() {
        return channelId;
    }


}
