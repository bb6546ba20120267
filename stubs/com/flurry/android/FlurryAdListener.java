// Stand-in for the Flurry ads SDK listener.
package com.flurry.android;

public interface FlurryAdListener {

	void spaceDidReceiveAd(String adSpace);

	void spaceDidFailToReceiveAd(String adSpace);

	boolean shouldDisplayAd(String adSpace, FlurryAdType type);

	void onRendered(String adSpace);

	void onRenderFailed(String adSpace);

	void onApplicationExit(String adSpace);

	void onAdOpened(String adSpace);

	void onAdClosed(String adSpace);

	void onAdClicked(String adSpace);

	void onVideoCompleted(String adSpace);
}
