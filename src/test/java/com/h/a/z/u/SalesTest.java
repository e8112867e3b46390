/*
 * Checks the sales popup, using sale entries that CloudServer picks by index: the countdown text,
 * the image, clicks, closing, image caching, the locale's texts and failures. show is the common
 * step. It closes any popup still open, lines the request up with the start of a second, and asks
 * for a sale with auto-show on. It then returns the first countdown text and keeps the reply's
 * JSON in sale. The default locale is forced to US for each test and restored afterwards, since
 * the expected texts depend on it.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.u.PluginUtils;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The sales popup, from the start, with sales and images from the cloud server stand-in. */
public class SalesTest extends TestHost {
	final IvyCloud cloud = IvyCloud.Instance();
	final Reply reply = new Reply();
	/**
	 * Saved so that tearDown can restore the JVM-wide default that setUp and chineseTexts change.
	 */
	final Locale locale = Locale.getDefault();
	/**
	 * The JSON of the last reply, after its three-character "ok:" prefix.
	 */
	String sale;

	@Before
	public void setUp() throws Exception {
		Locale.setDefault(Locale.US);
		start(true);
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	View view(String name) {
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	/** Asks for sale idx, shown at once, and waits for the popup's first tick. */
	String show(int idx) throws Exception {
		// Without this, the wait below would find a popup left by an earlier show and return its
		// old text.
		if (view("i_vy_ad_close_button") != null) {
			view("i_vy_ad_close_button").performClick();
		}
		// The server's end and the first tick are read in one second when asked just after one begins.
		while (System.currentTimeMillis() % 1000 > 100) {
			Thread.sleep(5);
		}
		cloud.requestSales(idx, true, reply);
		sale = reply.take().substring(3);
		// Up to 200 rounds of 25 ms. On timeout it returns null, which fails the caller's
		// assertEquals.
		for (int i = 0; i < 200; i++) {
			idle();
			TextView left = (TextView) view("i_vy_sales_lefttime");
			if (left != null && left.getText().length() > 0) {
				return left.getText().toString();
			}
			Thread.sleep(25);
		}
		return null;
	}

	@Test
	public void popupShowsTheImageAndTheTimeLeft() throws Exception {
		// Sale 0 has 90061 seconds left at the request: 86400 + 3600 + 60 + 1, shown as 1 day and
		// 01:01:01.
		assertEquals("Left 1 days 01:01:01", show(0));
		assertNotNull(((ImageView) view("i_vy_ad_image_view")).getDrawable());
	}

	@Test
	public void countdownAtExactMinuteHourAndDay() throws Exception {
		// Sales 1 to 3 have exactly 60, 3600 and 86400 seconds left, so each zero field is still
		// printed as 00.
		assertEquals("Left 00:01:00", show(1));
		assertEquals("Left 01:00:00", show(2));
		assertEquals("Left 1 days 00:00:00", show(3));
	}

	@Test
	public void chineseTexts() throws Exception {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("剩余1天零01:01:01", show(0));
	}

	@Test
	public void clickOnASelfSaleCallsBackAndHides() throws Exception {
		final String[] clicked = new String[1];
		cloud.setOnSalesClick(new Facade.ICallbackListener() {
			@Override
			public void callback(String data) {
				clicked[0] = data;
			}
		});
		show(1);
		view("i_vy_ad_image_view").performClick();
		// The listener receives the clicked sale's data, which is "7" for sale 1.
		assertEquals("7", clicked[0]);
		assertNull(view("i_vy_ad_image_view"));
		// Pausing writes the analytics report, which must hold both the show and the click of the
		// sale.
		controller.pause();
		String report = ShadowLog.getLogsForTag("UMGameAgent").get(0).msg;
		assertTrue(report, report.contains("SALES_SHOW") && report.contains("SALES_CLICK"));
	}

	@Test
	public void clickOnABillingSaleBills() throws Exception {
		final int[] billed = new int[1];
		Facade.Instance().setPaymentCallback(new IPaymentResult() {
			public void onSuccess(int paymentType, Object... varres) {}
			public void onCancel(int paymentType, Object... varres) {}
			public void onFailure(int paymentType, Object... varres) {
				billed[0] = paymentType;
			}
			public void onTimesOut(int paymentType, Object... varres) {}
		});
		show(0);
		view("i_vy_ad_image_view").performClick();
		// Clicking sale 0 starts billing 3, and the test expects it to arrive as paymentType in
		// onFailure.
		assertEquals(3, billed[0]);
		assertNull(view("i_vy_ad_image_view"));
	}

	@Test
	public void closeHides() throws Exception {
		show(0);
		view("i_vy_ad_close_button").performClick();
		assertNull(view("i_vy_ad_image_view"));
	}

	@Test
	public void cachedImageIsNotDownloadedAgain() throws Exception {
		show(0);
		// The image is cached under files/p, named by the MD5 of its URL. Backdating the file to
		// 1000 ms lets the second show prove it was not written again.
		File cached = new File(activity.getFilesDir(), "p/" + PluginUtils.md5(new JSONObject(sale).getString("url")));
		assertTrue(cached.setLastModified(1000));
		assertEquals("Left 1 days 01:01:01", show(0));
		assertEquals(1000, cached.lastModified());
	}

	@Test
	public void replyWithoutUrlFails() throws Exception {
		// Sale 5's reply carries no url, so the SDK reports failure 10003 instead of showing
		// anything.
		cloud.requestSales(5, true, reply);
		assertEquals("fail:10003", reply.take());
	}

	@Test
	public void noAutoShowOnlyHandsTheReplyOver() throws Exception {
		cloud.requestSales(0, false, reply);
		assertEquals(3, new JSONObject(reply.take().substring(3)).getInt("id"));
		// This gives any popup time to appear. With auto-show off, none must.
		Thread.sleep(300);
		idle();
		assertNull(view("i_vy_ad_image_view"));
	}

	@Test
	public void failedDownloadToastsItsStatusAndTheTip() throws Exception {
		cloud.requestSales(4, true, reply);
		String url = new JSONObject(reply.take().substring(3)).getString("url");
		// The tip toast comes after the status toast, so waiting for it means both have been
		// shown.
		for (int i = 0; i < 100 && !ShadowToast.showedToast("Try again later"); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(ShadowToast.showedToast("Download [" + url + "] error : 404"));
		assertTrue(ShadowToast.showedToast("Try again later"));
	}
}
