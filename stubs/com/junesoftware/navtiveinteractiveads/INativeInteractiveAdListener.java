// Stand-in for the interactive native-ad SDK listener.
package com.junesoftware.navtiveinteractiveads;

public interface INativeInteractiveAdListener {

	void nativeInteractiveAdShown();

	void installButtonClicked();

	void nativeInteractiveAdCancelled();

	void nativeInteractiveAdTappedWrong();

	void nativeInteractiveAdTappedCorrect();

	void nativeInteractiveAdInstallScreenAppear();
}
