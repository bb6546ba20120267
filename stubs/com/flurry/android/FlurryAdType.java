// Stand-in for the Flurry ads SDK ad kinds.
package com.flurry.android;

public enum FlurryAdType {
	WEB_BANNER, WEB_TAKEOVER, VIDEO_TAKEOVER
}
