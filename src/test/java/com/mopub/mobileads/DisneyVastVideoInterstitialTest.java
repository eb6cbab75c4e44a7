/*
 * Drives DisneyVastVideoInterstitial through load and show, with server extras carrying the
 * response body, a scrollable flag and a redirect URL, and records listener callbacks in mEvents.
 * An HTML body is reported loaded right away and shown in MoPubActivity with the extras passed on.
 * A body holding a complete VAST element is cut down to that element, prepared through main-looper
 * work and shown in MraidVideoPlayerActivity with its media file URL. Each test reads the started
 * activity from the host activity's shadow.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisneyVastVideoInterstitialTest {
    /**
     * A minimal VAST 2.0 document with one MP4 media file, its URL padded with spaces inside
     * CDATA. The expected URL has no spaces, which shows that the whitespace is stripped.
     */
    private static final String VAST = "<VAST version=\"2.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
            + "<MediaFile type=\"video/mp4\"><![CDATA[ http://localhost/ad.mp4 ]]></MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> mEvents = new ArrayList<String>();
    private final DisneyVastVideoInterstitial mInterstitial = new DisneyVastVideoInterstitial();

    private void load(String body) {
        Map<String, String> serverExtras = new HashMap<String, String>();
        serverExtras.put("Html-Response-Body", body);
        serverExtras.put("Scrollable", "true");
        serverExtras.put("Redirect-Url", "http://localhost/redirect");
        // The local extras map stays empty; only serverExtras feed the interstitial.
        mInterstitial.loadInterstitial(mActivity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() { mEvents.add("loaded"); }
            public void onInterstitialFailed(MoPubErrorCode errorCode) { mEvents.add(errorCode.name()); }
        }, new HashMap<String, Object>(), serverExtras);
    }

    private Intent show() {
        mInterstitial.showInterstitial();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void htmlBodyIsPreRenderedAndShownAsHtml() {
        load("<html><body>Ad</body></html>");
        assertEquals(List.of("loaded"), mEvents);
        Intent shown = show();
        assertEquals(MoPubActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("<html><body>Ad</body></html>", shown.getStringExtra(MoPubActivity.HTML_RESPONSE_BODY_KEY));
        assertTrue(shown.getBooleanExtra(MoPubActivity.SCROLLABLE_KEY, false));
        assertEquals("http://localhost/redirect", shown.getStringExtra(MoPubActivity.REDIRECT_URL_KEY));
    }

    @Test
    public void vastBodyIsCutPreparedAndShownAsVideo() {
        // The XML declaration before the VAST element and the comment after it are dropped, so
        // getVastResponse equals VAST exactly.
        load("<?xml version=\"1.0\"?>" + VAST + "<!-- trailer -->");
        assertEquals(VAST, mInterstitial.getVastResponse());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), mEvents);
        Intent shown = show();
        assertEquals(MraidVideoPlayerActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("http://localhost/ad.mp4", shown.getStringExtra(MraidVideoPlayerActivity.MEDIA_FILE_URL_KEY));
    }

    @Test
    public void vastWithoutClosingTagTakesTheHtmlPath() {
        // An opening VAST tag without a closing tag is not treated as VAST, so the body is shown
        // as HTML.
        load("<p>VAST</p><VAST version=\"2.0\">");
        assertEquals(List.of("loaded"), mEvents);
        assertEquals(MoPubActivity.class.getName(), show().getComponent().getClassName());
    }

    @Test
    public void nullConfigurationReportsVideoDownloadError() {
        // A VAST element with no media yields no video configuration, and once the looper runs,
        // loading fails with VIDEO_DOWNLOAD_ERROR.
        load("<VAST version=\"2.0\"><Ad/></VAST>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("VIDEO_DOWNLOAD_ERROR"), mEvents);
    }

    @Test
    public void invalidateCancelsThePreparation() {
        load(VAST);
        // Invalidating before the looper runs cancels the pending preparation, so neither loaded
        // nor an error reaches the listener.
        mInterstitial.onInvalidate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), mEvents);
    }
}
