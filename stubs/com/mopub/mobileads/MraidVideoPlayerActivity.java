// Stand-in for MoPub's video player activity (com.mopub.mobileads.MraidVideoPlayerActivity): a
// plain activity that plays nothing. startVast launches it with the VAST video's media file URL.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mopub.mobileads.util.vast.VastVideoConfiguration;

public class MraidVideoPlayerActivity extends Activity {
    public static final String MEDIA_FILE_URL_KEY = "Media-File-Url";

    static void startVast(Context context, VastVideoConfiguration vastVideoConfiguration,
            AdConfiguration adConfiguration) {
        context.startActivity(new Intent(context, MraidVideoPlayerActivity.class)
                .putExtra(MEDIA_FILE_URL_KEY, vastVideoConfiguration.getMediaFileUrl()));
    }
}
