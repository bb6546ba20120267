// Stand-in for the in-house ad network SDK listener.
package com.solrirel.adnet;

public interface IAdListener {

	void adShown();

	void adClicked();

	void adCancelled();
}
