// Stand-in for the Pollfish survey SDK listener: no survey is ever shown.
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {

	void onPollfishSurveyCompleted();
}
