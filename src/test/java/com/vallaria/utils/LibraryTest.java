/*
 * Checks a set of vallaria utilities: request signing over a Map and over JSON, the channel class
 * lookup, the gift center outside the matching channel, notch detection at two SDK levels, the
 * orientation fallback, manifest metadata reads, and SaveUtil's storage of the token and ids in
 * "mc.db" and of the role in a file.
 */
package com.vallaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.vallaria.bean.RoleParam;
import com.vallaria.channel.GuopanSdk;
import com.vallaria.mcsdk.McSdkApi;
import com.vallaria.mcsdk.constants.ChannelEnum;
import com.vallaria.support.utils.MetadataUtil;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String md5(String text) throws Exception {
        // Lower-case MD5 hex of the UTF-8 bytes; %032x keeps leading zeros that BigInteger would
        // drop.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void signTakesNonEmptyValuesInKeyOrderThenTheKeyAsLowercaseMd5() throws Exception {
        Map<String, Object> map = new TreeMap<>();
        map.put("roleName", "r");
        map.put("money", 600);
        map.put("extension", null);
        map.put("productDesc", "");
        // Null and empty values are left out, the rest are joined as key=value without separators
        // in key order, and the key is appended: "money=600" + "roleName=r" + "K".
        assertEquals(md5("money=600roleName=rK"), ParamUtils.createSign(map, "K"));
        JSONObject json = new JSONObject().put("money", 600).put("orderId", "o").put("remark", "");
        // The JSON form follows the same rule: the empty "remark" is dropped, giving
        // "money=600orderId=oK".
        assertEquals(md5("money=600orderId=oK"), ParamUtils.createSign(json, "K"));
    }

    @Test
    public void channelIdPicksTheChannelClassOrNone() {
        assertEquals(GuopanSdk.class.getName(), ChannelEnum.getChannelClassName("20"));
        // An unknown id gives an empty string, not null.
        assertEquals("", ChannelEnum.getChannelClassName("999"));
    }

    @Test
    public void giftCenterDoesNothingOffTheOppoChannel() {
        // channelId 20: GuopanSdk is no IChannelSpecialService, so reaching the OPPO branch would throw
        McSdkApi.getInstance().openGiftCenter(app);
    }

    @Test
    public void notchAtSdk35AndCutoutReportedLaterOnTheUiThread() {
        Activity activity = activity();
        // At the emulated SDK level isNotch is true.
        assertTrue(NotchUtil.isNotch(activity));
        List<String> calls = new ArrayList<>();
        NotchUtil.getNotchInfo(activity, record(calls));
        // getNotchInfo reports nothing synchronously; the result only comes once the main looper
        // runs.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The Robolectric activity has no display cutout, so only onFail is called, with "null
        // displayCutout".
        assertEquals(List.of("null displayCutout"), calls);
    }

    @Test
    public void notchBeforePOnAnOppoGivesTheOppoSizeAlone() {
        Activity activity = activity();
        List<String> calls = new ArrayList<>();
        int sdk = Build.VERSION.SDK_INT;
        ShadowBuild.setBrand("OPPO");
        // SDK_INT is forced to O_MR1 for the call and restored in finally so that later tests see
        // the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            assertFalse(NotchUtil.isNotch(activity));
            NotchUtil.getNotchInfo(activity, record(calls));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below P, with that brand, only the width-and-height callback fires: type "oppo", 324 by
        // 80.
        assertEquals(List.of("oppo 324x80"), calls);
    }

    private static NotchUtil.NotchInfoCallBack record(List<String> calls) {
        // Turns each callback into one string in call order: "rect" plus the rect, the type plus
        // "WxH", or the raw reason.
        return new NotchUtil.NotchInfoCallBack() {
            @Override
            public void onGetRectAboveP(Rect rect) {
                calls.add("rect " + rect);
            }

            @Override
            public void onGetWidthAndHeightAboutP(int width, int height, String type) {
                calls.add(type + " " + width + "x" + height);
            }

            @Override
            public void onFail(String reason) {
                calls.add(reason);
            }
        };
    }

    @Test
    public void withoutAnOrientationStringTheBoolResourceDecides() {
        // The activity has no orientation string, so the bool resource decides, and it says false
        // here.
        assertFalse(ScreenUtils.isPortrait(activity()));
    }

    @Test
    public void metaDataStringsAreTrimmedAndBooleansReadAndNoneGivesNullAndFalse() throws Exception {
        // the manifest has none (metaData null), then some are set
        assertNull(MetadataUtil.getStringMeta(app, "name"));
        // With no metadata the boolean read gives false.
        assertFalse(MetadataUtil.getBooleanMeta(app, "flag"));
        Bundle metaData = new Bundle();
        metaData.putString("name", "  value ");
        metaData.putBoolean("flag", true);
        // Sets the installed package's metadata in place; the reads that follow must pick it up.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // Surrounding spaces are trimmed.
        assertEquals("value", MetadataUtil.getStringMeta(app, "name"));
        assertNull(MetadataUtil.getStringMeta(app, "missing"));
        assertTrue(MetadataUtil.getBooleanMeta(app, "flag"));
    }

    @Test
    public void tokenAndBothUserIdsShareMcDbUnderTheirOwnKeys() {
        SaveUtil.saveMcToken(app, "token");
        SaveUtil.saveMcUserId(app, "mc");
        SaveUtil.saveChannelUserId(app, "channel");
        assertEquals("token", SaveUtil.getMcToken(app));
        assertEquals("mc", SaveUtil.getMcUserId(app));
        assertEquals("channel", SaveUtil.getChannelUserId(app));
        // Each of the three values sits under its own key, so mc.db holds exactly three entries.
        assertEquals(3, app.getSharedPreferences("mc.db", 0).getAll().size());
    }

    @Test
    public void roleParamRoundTripsAndIsNullWhenNothingSaved() {
        // Deleting the role file under the app's "yoyo" directory leaves nothing saved, so the
        // read gives null.
        new File(app.getDir("yoyo", 0), "roleParam").delete();
        assertNull(SaveUtil.getRoleParam(app));
        RoleParam role = new RoleParam().setType("levelUp").setRoleId("r1").setRoleLevel(7).setRoleCTime(123L);
        SaveUtil.saveRoleParam(app, role);
        // After saving, the role read back must have the same string form.
        assertEquals(role.toString(), SaveUtil.getRoleParam(app).toString());
    }
}
