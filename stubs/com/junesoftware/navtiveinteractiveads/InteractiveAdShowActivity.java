// Stand-in for the interactive native-ad SDK screen: one quiz question; an answer shows the install screen; each step reports through the nativeAd* callbacks.
package com.junesoftware.navtiveinteractiveads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class InteractiveAdShowActivity extends Activity implements View.OnClickListener {

	private LinearLayout root;
	private TextView text;
	private Button correct, wrong, install;

	public abstract void nativeAdShown();

	public abstract void nativeAdtappedCorrect();

	public abstract void nativeAdTappedWrong();

	public abstract void nativeAdInstallScreenAppear();

	public abstract void nativeAdTappedInstall();

	public abstract void nativeAdClosed();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		text = new TextView(this);
		text.setText("Think: which planet is closest to the Sun?");
		root.addView(text);
		wrong = addButton("Venus");
		correct = addButton("Mercury");
		install = addButton("Install Think");
		install.setVisibility(View.GONE);
		addButton("Close");
		setContentView(root);
		nativeAdShown();
	}

	private Button addButton(String label) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(this);
		root.addView(button);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v == correct || v == wrong) {
			if (v == correct)
				nativeAdtappedCorrect();
			else
				nativeAdTappedWrong();
			text.setText(v == correct ? "Correct! Get Think for more." : "Wrong, it is Mercury. Get Think for more.");
			correct.setVisibility(View.GONE);
			wrong.setVisibility(View.GONE);
			install.setVisibility(View.VISIBLE);
			nativeAdInstallScreenAppear();
		} else if (v == install) {
			nativeAdTappedInstall();
			String pkg = getIntent().getStringExtra(NativeInteractiveAdHelper.EXTRA_PACKAGE);
			if (pkg == null)
				pkg = NativeInteractiveAdHelper.NativeInteractivAds.Think.packageName;
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
			} catch (ActivityNotFoundException e) {
			}
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		nativeAdClosed();
		super.onBackPressed();
	}
}
