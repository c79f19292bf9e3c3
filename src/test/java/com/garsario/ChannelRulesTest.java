/*
 * Checks how the SMS screen's tip text is chosen for each SIM operator: built-in defaults when
 * there is no network, the channel server's tip with its parameters filled in, and the fallback
 * when the channel answer is empty or the server is down. It also checks where LocalUtil reads its
 * strings from. Each test relies on ChargeTestBase having reset the static singletons and started
 * ChargeServer before it runs.
 */
package com.garsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.garsario.language.LocalUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest extends ChargeTestBase {
	@Test
	public void defaultTipsForEachOperatorWithoutNetwork() throws Exception {
		// With no active network, the tips come from the built-in defaults, and the empty-log
		// check at the end shows that no request reached the server.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		launch();
		assertEquals("尊敬的用户，点击确定即同意向1065800000000001发送短信以申请购买示例精品手游2元充值100金币，费用为2元"
				+ "（需发送2条短信，第1条免费，不含通信费）客服电话4000000000", text(R.id.sms_charge_desc));
		assertTrue(charge().getChannel().getDstTip2().contains("示例精品手游2元充值100金币，费用为2元"));
		// Each launch() builds a fresh activity within the same test. Utils.getSPType maps 46001
		// to type 1 and 46011 to type 2.
		shadowOf(tm).setSimOperator("46001");
		launch();
		assertTrue(text(R.id.sms_charge_desc).startsWith("尊敬的用户，只需2元，需发送2条短信，您将选择使用由示例通信公司"));
		shadowOf(tm).setSimOperator("46011");
		launch();
		assertTrue(text(R.id.sms_charge_desc).startsWith("尊敬的用户，只需2元，需发送1条短信，您将使用由示例科技公司"));
		assertTrue(log().isEmpty());
	}

	@Test
	public void servedTipOfChinaTelecomHasParamsReplaced() throws Exception {
		shadowOf(tm).setSimOperator("46003");
		launch();
		assertEquals("尊敬的用户，您将购买100金币，信息费2元/条，取消则不扣费。", text(R.id.sms_charge_desc));
	}

	@Test
	public void failingOrEmptyChannelAnswerFallsBackToDefaults() throws Exception {
		// This operator is in none of Utils' lists, so getSPType returns -1 and the request names
		// the operator "other". The test waits for that request in the log before checking the
		// parse result.
		shadowOf(tm).setSimOperator("31026");
		start();
		waitForLog("awlist.php?operator=other");
		assertFalse(charge().getChannel().postAndParseChannel(false));
		// With the server stopped, the next fetch fails, yet the screen must still show the
		// default China Mobile number.
		server.stop(0);
		shadowOf(tm).setSimOperator("46000");
		launch();
		assertTrue(text(R.id.sms_charge_desc).contains("1065800000000001"));
		assertFalse(charge().getChannel().postAndParseChannel(false));
	}

	@Test
	public void languageCountryFileComesBeforeTheDefaultOne() throws Exception {
		// A temporary APK that holds only the strings asset gives a Resources object whose assets
		// contain that file.
		File apk = File.createTempFile("strings", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/" + LocalUtil.STRINGS_FILE_NAME));
			zip.write("PAYMENT=Bezahlung\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		Resources res = new Resources(assets, app.getResources().getDisplayMetrics(), null);
		assertEquals("Bezahlung", LocalUtil.getLocalString(res, "PAYMENT"));
		// LocalUtil caches the Resources in its static mResource field. Clearing the field by
		// reflection makes the next call read from the app's own resources and not from the cached
		// ones.
		Field cached = LocalUtil.class.getDeclaredField("mResource");
		cached.setAccessible(true);
		cached.set(null, null);
		assertEquals("Payment", LocalUtil.getLocalString(app.getResources(), "PAYMENT"));
	}
}
