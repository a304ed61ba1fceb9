/*
 * Tests RequestController's requests and HttpRequestExector against a local SdkServer. setUp
 * starts the server with the app's id and key, creates MainActivity, whose onCreate runs init, and
 * logs in so that mc.db holds a token the server knows. Each listener result is collected as an
 * "ok" or "fail" string in arrival order.
 */
package com.vallaria.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.garneno.mc.en.juhesdk.MainActivity;
import com.vallaria.bean.TencentBalance;
import com.vallaria.mccommon.R;
import com.vallaria.support.listener.OnRequestListener;
import com.vallaria.support.utils.http.HttpRequestExector;
import com.vallaria.support.utils.http.HttpResponse;
import com.vallaria.utils.SaveUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.UnityHost;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RequestControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Results in the order the listeners fire; reportBoth settles between its two calls so that
     * the order is fixed.
     */
    private final List<String> results = new ArrayList<>();
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(app.getString(R.string.mcAppId), app.getString(R.string.mcAppkey));
        // InitSDK runs in onCreate; Login stores the server's token in mc.db
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UnityHost.settle();
        main.Login();
        UnityHost.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OnRequestListener listener() {
        return new OnRequestListener() {
            @Override
            public void onSuccess(Object o) {
                // A success without payload appears as "ok null".
                results.add("ok " + o);
            }

            @Override
            public void onFail(String msg) {
                results.add("fail " + msg);
            }
        };
    }

    private void reportBoth() throws Exception {
        RequestController.getInstance().notifyResult(app,
                new TencentBalance().setOrderId("order-1").setMoney(600), listener());
        UnityHost.settle();
        // Pay verification with an empty errMsg and returnCode "0".
        RequestController.getInstance().payVerify(app, new JSONObject().put("errMsg", "")
                .put("paymentData", "data").put("paymentSignature", "sig").put("returnCode", "0"), listener());
        UnityHost.settle();
    }

    @Test
    public void balanceReportAndPayVerifyAreSignedAndAcceptedAfterLogin() throws Exception {
        // Login has left a non-empty token in mc.db.
        assertFalse(SaveUtil.getMcToken(app).isEmpty());
        reportBoth();
        assertEquals(List.of("ok null", "ok null"), results);
    }

    @Test
    public void badTokenFailsWithTheServersMessage() throws Exception {
        // Both requests carry this token, and the server's "unknown token" message must reach
        // onFail unchanged.
        SaveUtil.saveMcToken(app, "bad");
        reportBoth();
        assertEquals(List.of("fail unknown token", "fail unknown token"), results);
    }

    @Test
    public void loadingDialogShowsOnlyOnAnActivityUntilTheResponse() throws Exception {
        List<HttpResponse> responses = new ArrayList<>();
        String url = "https://sdk-server.example/combine-sdk/account/init";
        Dialog before = ShadowDialog.getLatestDialog();
        // With an Application context no dialog is shown, so the latest dialog stays the same.
        new HttpRequestExector(app, url, "{}", responses::add).execute();
        assertSame(before, ShadowDialog.getLatestDialog());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new HttpRequestExector(activity, url, "{}", responses::add).execute();
        // With an Activity context a loading dialog with the loading circle view is shown while
        // the request runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.yoyo_loading_circle));
        UnityHost.settle();
        // Once the responses arrive the dialog is dismissed and each request has delivered a
        // non-null response.
        assertFalse(dialog.isShowing());
        assertEquals(2, responses.size());
        assertFalse(responses.contains(null));
    }

    @Test
    public void requestsShareOnePoolOfAtMostFourThreads() throws Exception {
        // Threads left by earlier tests are counted here, so only the increase is checked.
        long before = requestThreads();
        for (int i = 0; i < 8; i++) {
            new HttpRequestExector(app, "https://sdk-server.example/combine-sdk/account/init", "{}", response -> { }).execute();
        }
        UnityHost.settle();
        // Eight requests may add no more than four "HttpRequestAsyncTask #" threads, so they share
        // one bounded pool.
        assertTrue(requestThreads() - before <= 4);
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("HttpRequestAsyncTask #")).count();
    }
}
