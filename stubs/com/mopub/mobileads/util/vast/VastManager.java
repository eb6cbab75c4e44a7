// Stand-in for MoPub's VAST manager (com.mopub.mobileads.util.vast.VastManager): it follows no
// wrapper ads and downloads no video. It finds the first MediaFile URL in the VAST XML and hands
// back a configuration holding it, or null when there is none, on the main thread after the call
// returns; cancel() drops a result not yet handed back.
package com.mopub.mobileads.util.vast;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

public class VastManager {
    public interface VastManagerListener {
        void onVastVideoConfigurationPrepared(VastVideoConfiguration vastVideoConfiguration);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void prepareVastVideoConfiguration(String vastXml, final VastManagerListener vastManagerListener) {
        final String mediaFileUrl = findMediaFileUrl(vastXml);
        mHandler.post(new Runnable() {
            public void run() {
                vastManagerListener.onVastVideoConfigurationPrepared(
                        mediaFileUrl == null ? null : new VastVideoConfiguration(mediaFileUrl));
            }
        });
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static String findMediaFileUrl(String vastXml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vastXml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("MediaFile")) {
                    String url = parser.nextText().trim();
                    if (!url.isEmpty()) {
                        return url;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Not well-formed XML: no media file.
        }
        return null;
    }
}
