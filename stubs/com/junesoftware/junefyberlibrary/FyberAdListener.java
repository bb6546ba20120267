// Stand-in for the Fyber rewarded-video wrapper's listener.
package com.junesoftware.junefyberlibrary;

public interface FyberAdListener {

	void adShown();

	void adFinishedForReward();

	void adClosed();
}
