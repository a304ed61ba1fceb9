/*
 * Drives MainActivity's Unity-facing calls against a local SdkServer that is started before each
 * test with the app's resource app id and key. What the activity reports is read back from log
 * tags: unity() reads messages sent to Unity, with tokens normalised, and channelSdk() reads lines
 * logged by the channel SDK, filtered by prefix. UnityHost.settle() follows every asynchronous
 * call so that replies are logged before anything is asserted. The helpers build on each other:
 * start() creates the activity, whose onCreate already runs InitSDK, and loggedIn() adds a Login,
 * so most expected lists begin with "InitCallback()".
 */
package com.garneno.mc.en.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;

import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.mccommon.R;
import com.vallaria.mcsdk.McSdkApi;
import com.vallaria.utils.SaveUtil;
import com.veltevio.sdk.access.GPApiStandIn;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import com.sun.net.httpserver.HttpServer;

import host.UnityHost;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Pay argument: the "buy" check later expects amount "6" to arrive as price 6.0 and juhePayid
     * 7 as item 7.
     */
    private static final String PAY = "{\"amount\":\"6\",\"sname\":\"S1\",\"sid\":\"1\",\"rolename\":\"Ann\","
            + "\"roleid\":\"r1\",\"pname\":\"Gems\",\"juhePayid\":7}";
    /**
     * Role JSON for UpDataPlayerData; the roleId and roleName are read back from SaveUtil in the
     * player-data test.
     */
    private static final String ROLE = "{\"diamondNum\":5,\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":3,"
            + "\"creatTime\":1700000000,\"svrId\":1,\"svrName\":\"S1\",\"vipLevel\":0,\"fight\":100}";
    /**
     * A login callback after unity() has rewritten its token and account id to "token&id".
     */
    private static final String LOGIN = "LoginCallback(token&id)";

    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        // The key must match the app's own resource for init to succeed; the failed-init test
        // replaces this server with one that uses another key.
        server = serve(RuntimeEnvironment.getApplication().getString(R.string.mcAppkey));
    }

    @After
    public void stopServer() throws Exception {
        // Settling first lets work the test left queued finish while the server is still up.
        UnityHost.settle();
        server.stop();
    }

    @Test
    public void initSendsInitCallbackOnceAndRefusesASecondInitWhileTheFirstStands() throws Exception {
        // start() has already run InitSDK once in onCreate, so this second call must not add a
        // second InitCallback.
        start().InitSDK("");
        UnityHost.settle();
        assertEquals(List.of("InitCallback()"), unity());
    }

    @Test
    public void failedInitSendsNothingLoginWaitsAndTheNextInitTriesAgain() throws Exception {
        // Restarting the server with a key the app does not hold makes the init in onCreate fail,
        // and the following Login must reach neither Unity nor the channel SDK.
        server.stop();
        server = serve("another-key");
        MainActivity activity = start();
        activity.Login();
        UnityHost.settle();
        assertEquals(List.of(), unity());
        assertEquals(List.of(), channelSdk("login"));
        // Back on a server with the right key, the next InitSDK must succeed, so a failed init
        // does not block later attempts.
        server.stop();
        startServer();
        activity.InitSDK("");
        UnityHost.settle();
        assertEquals(List.of("InitCallback()"), unity());
    }

    @Test
    public void initAnsweredWithoutJsonFailsAndTheNextInitTriesAgain() throws Exception {
        // Reads SdkServer's private HttpServer through reflection so that the init path can be
        // made to answer with HTML instead of JSON.
        Field field = SdkServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer https = (HttpServer) field.get(server);
        https.createContext("/combine-sdk/account/init", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("<html>busy</html>".getBytes());
            }
        });
        // The init in onCreate hits the HTML handler. Removing the handler afterwards lets the
        // explicit InitSDK reach the normal one, so the single InitCallback shows that the HTML
        // reply produced none.
        MainActivity activity = start();
        https.removeContext("/combine-sdk/account/init");
        activity.InitSDK("");
        UnityHost.settle();
        assertEquals(List.of("InitCallback()"), unity());
    }

    @Test
    public void loginAfterInitSendsTheServersTokenAndAccountAndKeepsTheToken() throws Exception {
        MainActivity activity = loggedIn();
        // Entry 1 follows InitCallback and must be a login callback with a 32-hex-digit token and
        // a decimal account id. The captured token must equal the one SaveUtil stored.
        Matcher login = Pattern.compile("BaseSDKInterface\\.LoginCallback\\((\\p{XDigit}{32})&\\d+\\)")
                .matcher(ShadowLog.getLogsForTag("Unity").get(1).msg);
        assertTrue(login.matches());
        assertEquals(login.group(1), SaveUtil.getMcToken(activity));
    }

    @Test
    public void logoutAndTheSdksOwnLogoutEachSendLogoutThenLogInAgain() throws Exception {
        MainActivity activity = loggedIn();
        // An app-side Logout and then an SDK-side logout raised through GPApiStandIn. Each must
        // yield "LoginCallback(logout&0)" followed by a fresh login.
        activity.Logout();
        UnityHost.settle();
        GPApiStandIn.raiseSdkLogout();
        UnityHost.settle();
        assertEquals(List.of("InitCallback()", LOGIN, "LoginCallback(logout&0)", LOGIN,
                "LoginCallback(logout&0)", LOGIN), unity());
    }

    @Test
    public void payIsUnpaidUntilTheSdkPaysWithTheOrderIdAsSerialAndThePriceInYuan() throws Exception {
        MainActivity activity = loggedIn();
        activity.Pay(PAY, "ext");
        UnityHost.settle();
        // The first Pay runs unpaid and must give "0&Pay fail"; this flag makes the second give
        // "100&Pay succ". Both still reach the channel's buy step.
        GPApiStandIn.setNextPaymentPaid();
        activity.Pay(PAY, "ext");
        UnityHost.settle();
        assertEquals(List.of("InitCallback()", LOGIN, "PayCallback(0&Pay fail)", "PayCallback(100&Pay succ)"), unity());
        List<String> buys = channelSdk("buy");
        assertEquals(2, buys.size());
        // The serial is the order id as 32 hex digits, the item comes from juhePayid 7, and the
        // price comes from amount "6" as 6.0.
        assertTrue(buys.get(1), buys.get(1).matches("buy: serial=\\p{XDigit}{32} item=7 price=6\\.0 yuan count=1 code=0"));
    }

    @Test
    public void payWhoseOrderTheServerRefusesSendsPayFail() throws Exception {
        start().Pay(PAY, "ext"); // not logged in: the server knows no token
        UnityHost.settle();
        // Without a login the server refuses to create the order, so Pay fails before any buy line
        // is written.
        assertEquals(List.of("InitCallback()", "PayCallback(0&Pay fail)"), unity());
        assertEquals(List.of(), channelSdk("buy"));
    }

    @Test
    public void payWithBadJsonOrANonNumericAmountStartsNothing() throws Exception {
        MainActivity activity = loggedIn();
        // A truncated JSON and an amount of "six" must each stop before any callback or buy.
        activity.Pay("{\"amount\":", "ext");
        activity.Pay(PAY.replace("\"6\"", "\"six\""), "ext");
        UnityHost.settle();
        assertEquals(List.of("InitCallback()", LOGIN), unity());
        assertEquals(List.of(), channelSdk("buy"));
    }

    @Test
    public void playerDataSendsEachTypesCodeAndSavesTheRoleWithItsTimeInSeconds() throws Exception {
        MainActivity activity = start();
        // Times are in seconds, so the saved role time must fall between this value and the one
        // read after saving.
        long before = System.currentTimeMillis() / 1000;
        for (String type : new String[] {"create", "levelUp", "login", "exit", "other"}) {
            activity.UpDataPlayerData(type, ROLE);
        }
        // Expected codes by type: create gives 102, levelUp gives 101, and login, exit and other
        // each give 100.
        assertEquals(List.of(102, 101, 100, 100, 100).stream().map(c -> "uploadPlayerInfo: type=" + c + " player=r1")
                .collect(Collectors.toList()), channelSdk("upload"));
        RoleParam saved = SaveUtil.getRoleParam(activity);
        assertEquals("r1", saved.getRoleId());
        assertEquals("Ann", saved.getRoleName());
        long time = saved.getRoleLevelUpTime();
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void channelIdIs20() throws Exception {
        assertEquals(20, start().GetChannelId());
    }

    @Test
    public void exitAndBackFinishThenGoHomeAndKillTheProcess100msLater() throws Exception {
        // Exit and onBackPressed must behave the same. The kill record is cleared on each pass
        // because the previous pass killed the process.
        for (Consumer<MainActivity> exit : List.<Consumer<MainActivity>>of(MainActivity::Exit, MainActivity::onBackPressed)) {
            ShadowProcess.clearKilledProcesses();
            MainActivity activity = start();
            exit.accept(activity);
            assertTrue(activity.isFinishing());
            // Right after finishing, the process is still alive; moving the main looper on by 100
            // ms runs the delayed home-and-kill step.
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertGoneHome(activity);
        }
    }

    @Test
    public void gameExitDialogCancelsLogsOutOrGoesHome() throws Exception {
        MainActivity activity = start();
        // Takes the private static callback from McSdkApiImpl through reflection so that
        // onGameExit can be raised directly.
        Field field = Class.forName("com.vallaria.mcsdk.McSdkApiImpl").getDeclaredField("sMcCallback");
        field.setAccessible(true);
        IMcCallback callback = (IMcCallback) field.get(null);

        // The negative button only dismisses the dialog.
        assertFalse(click(callback, DialogInterface.BUTTON_NEGATIVE).isShowing());

        // The neutral button logs out and then logs in again. Nothing had logged in earlier in
        // this test, so Unity sees only the logout and one login after InitCallback.
        click(callback, DialogInterface.BUTTON_NEUTRAL);
        UnityHost.settle();
        assertEquals(List.of("InitCallback()", "LoginCallback(logout&0)", LOGIN), unity());

        // The positive button must end like Exit: the home screen is started and the process is
        // killed.
        click(callback, DialogInterface.BUTTON_POSITIVE);
        assertGoneHome(activity);
    }

    @Test
    public void lifecycleCallsReachTheSdkOnlyOnceItExists() throws Exception {
        // Before the channel is replaced, each lifecycle step, the new intent and the activity
        // result all reach the channel SDK.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        UnityHost.settle();
        controller.pause().stop().restart().resume().newIntent(new Intent());
        Activity activity = controller.get();
        activity.startActivityForResult(new Intent("pick"), 7);
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        // a new channel whose SDK object has not arrived yet
        McSdkApi.getInstance().initApplication(RuntimeEnvironment.getApplication());
        // These steps follow the new initApplication and must add nothing to the expected list.
        controller.pause().stop().restart().resume();
        // "onActivityResult: 7 -1" is request code 7 with RESULT_OK, whose value is -1.
        assertEquals(List.of("setLogOpen: false", "initSdk: appId=gp-app-1001 code=0", "onCreate", "onStart",
                "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult: 7 -1"), channelSdk(""));
    }

    private static SdkServer serve(String appKey) throws Exception {
        // App id from resources, with the given key, so a test can choose whether init will be
        // accepted.
        return SdkServer.start(RuntimeEnvironment.getApplication().getString(R.string.mcAppId), appKey);
    }

    private static MainActivity start() throws Exception {
        // setup() runs create, start and resume, including the InitSDK in onCreate; settling then
        // waits for the init reply.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UnityHost.settle();
        return activity;
    }

    private static MainActivity loggedIn() throws Exception {
        MainActivity activity = start();
        activity.Login();
        UnityHost.settle();
        return activity;
    }

    /**
     * Each call raises a new exit dialog through onGameExit, clicks one button and idles the main
     * looper so that posted work from the click runs. The dialog is returned for further checks.
     */
    private static AlertDialog click(IMcCallback callback, int button) {
        callback.onGameExit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void assertGoneHome(Activity activity) {
        // Exactly one activity may have started, the home intent, and the process must have been
        // killed.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Unity messages without the object name, a server token and account id read as "token&id". */
    private static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(log -> log.msg.replace("BaseSDKInterface.", "").replaceAll("\\p{XDigit}{32}&\\d+", "token&id"))
                .collect(Collectors.toList());
    }

    private static List<String> channelSdk(String prefix) {
        // An empty prefix keeps every channel SDK line.
        return ShadowLog.getLogsForTag("ChannelSdk").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }
}
