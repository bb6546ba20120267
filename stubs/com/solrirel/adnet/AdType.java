// Stand-in for the in-house ad network SDK: ad kinds.
package com.solrirel.adnet;

public enum AdType {
	ANAdNetAdTypeInterstitial
}
