// Stand-in for MoPub's ad configuration (com.mopub.mobileads.AdConfiguration): handed on to the
// ad activities, which use none of it.
package com.mopub.mobileads;

public class AdConfiguration {
}
