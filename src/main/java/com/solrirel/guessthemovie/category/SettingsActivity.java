/*
 * Settings screen that toggles sound and notifications, composes a feedback mail, resets game
 * progress, opens the privacy policy and shows any pending notification-gift hints. Toggle state
 * lives in the UserDetails singleton: onCreate reads it to choose the icons, and onClick writes it
 * when a row is tapped. onResume shows a gift popup whenever UserDetails holds notification hints
 * and then zeroes them. onStart and onStop open and close the Flurry and Google Analytics
 * sessions, and the progress reset runs QuestionsDataSource on a worker thread behind a
 * ProgressDialog.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.FlurryEnums;
import com.solrirel.guessthemovie.FlurryStats;
import com.solrirel.guessthemovie.GoogleAnalyticsHelper;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.LogoQuizUtil;
import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.category.localnotification.LocalNotificationTask;

public class SettingsActivity extends Activity implements View.OnClickListener {

    /**
     * These icon views are looked up once in onCreate so onClick can swap their images later.
     */
    private ImageView notificationsIcon;

    private UserDetails userDetails = null;

    private ImageView soundIcon = null;

    private ImageView soundLabel = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);

        userDetails = UserDetails.getInstance(this);

        soundIcon = (ImageView) findViewById(R.id.sound_icon);
        soundLabel = (ImageView) findViewById(R.id.sound_label);
        notificationsIcon = (ImageView) findViewById(R.id.settings_notification_icon);
        // Only the off images are set here. When a setting is on, the image defined in the layout
        // stays in place.
        if (!userDetails.isVolumeOn()) {
            soundIcon.setImageResource(R.drawable.sound_off);
            soundLabel.setImageResource(R.drawable.sound_off_label);
        }

        if (!userDetails.isNotificationsOn()) {
            notificationsIcon.setImageResource(R.drawable.notification_off);
        }

        findViewById(R.id.back_image).setOnClickListener(this);

        findViewById(R.id.sound).setOnClickListener(this);

        findViewById(R.id.support).setOnClickListener(this);

        findViewById(R.id.reset_progress).setOnClickListener(this);

        findViewById(R.id.restore).setOnClickListener(this);

        findViewById(R.id.notiications_settings_row).setOnClickListener(this);

        findViewById(R.id.privacy_policy).setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition has to follow the finish started by super.onBackPressed so
        // that it replaces that exit animation; the explicit finish afterwards targets the same
        // activity.
        overridePendingTransition(R.anim.dummy, R.anim.pull_from_bottom);
        SettingsActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CHECK IF NEED TO SHOW NOTIFICATION GIFT POPUP
        if (UserDetails.getInstance(SettingsActivity.this).getNotificationHints() > 0) {
            System.out.println("SHOW GIFT POPUP");

            // PopupActivity receives popup type 4 and the pending hint count.
            Intent giftHintIntent = new Intent(this, PopupActivity.class);
            giftHintIntent.putExtra("POPUP_TYPE", (byte) 4);
            giftHintIntent.putExtra("HINT_COUNT", UserDetails.getInstance(SettingsActivity.this)
                    .getNotificationHints());
            startActivity(giftHintIntent);

            // Zeroing the count after starting the popup means the gift shows once, not on every
            // later resume.
            UserDetails.getInstance(this).setNotificationHintCount(0);
        }

        // Runs on every resume, so each return to this screen is logged again.
        GoogleAnalyticsHelper.logScreen(this, "Settings");
    }

    @Override
    protected void onStart() {
        // Paired with onStop so every analytics session opened here is closed when the activity
        // stops.
        super.onStart();

        // FLURRY ANALYTICS CODE
        FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);

        // GOOGLE ANALYTICS CODE
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // FLURRY ANALYTICS CODE
        FlurryAgent.onEndSession(this);

        // GOOGLE ANALYTICS CODE
        EasyTracker.getInstance(this).activityStop(this);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_image) {
            onBackPressed();
        } else if (viewId == R.id.sound) {
            // Each tap flips the stored volume flag, swaps both images and logs the new state.
            if (userDetails.isVolumeOn()) {
                userDetails.setVolumeOn(false);
                soundIcon.setImageResource(R.drawable.sound_off);
                soundLabel.setImageResource(R.drawable.sound_off_label);
                JuneFlurryHandler.logEvent(this, FlurryEnums.SETTINGS_SOUND_OFF, null);
            } else {
                userDetails.setVolumeOn(true);
                soundIcon.setImageResource(R.drawable.sound_on);
                soundLabel.setImageResource(R.drawable.sound_on_label);
                JuneFlurryHandler.logEvent(this, FlurryEnums.SETTINGS_SOUND_ON, null);
            }
        } else if (viewId == R.id.support) {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("text/html");

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Guess The Movie ");

            // Html.fromHtml turns the template into plain text first. The &&&&&& and ######
            // markers are then replaced in that text with the app version and the device details.
            Spanned emailbody = Html
                    .fromHtml("Hi,<br/><br/>Please enter your feedback here<br/><br/> App Version: &&&&&&<br/>Device Info: ######<br/><br/> Device Id: "
                            + LogoQuizUtil.getUniqueIdFromDevice(this)
                            + "<br/><br/> <br/><br/>Thanks");

            String emailString = emailbody.toString();
            PackageInfo pInfo;
            try {
                // If the package lookup fails, the version marker stays in the text as is and the
                // mail chooser still opens.
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                emailString = emailString.replace("&&&&&&", pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The device line is "Android OS " followed by the SDK level, a comma, the
            // manufacturer, the model and, after a hyphen, the product.
            emailString = emailString.replace("######", "Android OS " + Build.VERSION.SDK_INT + ","
                    + Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.PRODUCT);

            emailIntent.putExtra(Intent.EXTRA_TEXT, emailString);

            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                "help@company.example"
            });

            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

            JuneFlurryHandler.logEvent(SettingsActivity.this, FlurryEnums.SETTINGS_EMAIL_TAP, null);
        } else if (viewId == R.id.reset_progress) {
            // The dialog buttons are labelled opposite to their usual roles. The positive button
            // reads "No" and only cancels, while the negative button reads "Yes" and performs the
            // reset.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.cancel();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            final ProgressDialog progress = ProgressDialog.show(SettingsActivity.this,
                                    "Please wait", "resetting progress...");

                            Thread thread = new Thread(new Runnable() {

                                // The Handler is created when this Runnable is constructed inside
                                // the click callback on the main thread, so it binds to the main
                                // looper. handleMessage can therefore dismiss the dialog on that
                                // thread while run executes on the worker thread.
                                Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        progress.cancel();
                                    }
                                };

                                @Override
                                public void run() {
                                    QuestionsDataSource questionsDataSource = new QuestionsDataSource(SettingsActivity.this, false);
                                    questionsDataSource.open();
                                    
                                    // The total is read before resetProgress so the analytics
                                    // event records how much progress the reset removes.
                                    int totalAnsweredLogos = questionsDataSource.getTotalLogosAnswered();
                                    
                                    FlurryStats stats = new FlurryStats();
                                    stats.setTotalAnsweredLogos(totalAnsweredLogos+"");
                                    JuneFlurryHandler.logEvent(SettingsActivity.this, FlurryEnums.RESET_PROGRESS, stats);
                                    
                                    
                                    questionsDataSource.resetProgress();
                                    questionsDataSource.close();

                                    // The message is sent only after close, so the ProgressDialog
                                    // stays up until the database work is fully done.
                                    handler.sendEmptyMessage(0);
                                }
                            });
                            thread.start();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_DeviceDefault_Light_Dialog));

            builder.setTitle("Confirm Reset");
            builder.setMessage("This will reset your progress in all played levels!! Do you wish to Continue?");
            builder.setPositiveButton("No", dialogClickListener);
            builder.setNegativeButton("Yes", dialogClickListener);
            AlertDialog alert = builder.create();
            alert.show();
        } else if (viewId == R.id.notiications_settings_row) {
            // Turning notifications on also constructs a LocalNotificationTask with this activity.
            // Turning them off only stores the flag and swaps the icon.
            if (userDetails.isNotificationsOn()) {
                userDetails.setNoticationSettings(false);
                notificationsIcon.setImageResource(R.drawable.notification_off);
            } else {
                userDetails.setNoticationSettings(true);
                notificationsIcon.setImageResource(R.drawable.notification_on);
                new LocalNotificationTask(this);
            }
        } else if (viewId == R.id.privacy_policy) {

            String url = "http://www.company.example/privacy.htm ";
            Uri uri = Uri.parse(url);
            // The policy page opens in whichever app handles ACTION_VIEW for this URI.
            Intent privacyPolicy = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(privacyPolicy);

        }
    }
}
