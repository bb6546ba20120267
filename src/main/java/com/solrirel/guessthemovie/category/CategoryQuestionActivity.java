/*
 * Runs one movie-guessing question. It shows a poster read from the app's assets for the MovieLogo
 * passed in the launching intent, and the nested edit-distance checker grades each typed guess as
 * correct, almost correct or incorrect. Plot, spelled-out and resolve hints spend the hint balance
 * kept in UserDetails. When the balance runs short the screen offers an out-of-hints ad or the
 * purchase popup, whose outcome returns through OnPurchaseComplete. A correct answer waits for the
 * keyboard to hide, then slides in the quote footer, and going back then reports RESULT_OK for a
 * logo that was unsolved. Lifecycle callbacks keep analytics sessions, ad SDK pause and resume,
 * the sound pool and two broadcast receivers in matched pairs.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.Vibrator;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.jirbo.adcolony.AdColony;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.FlurryEnums;
import com.solrirel.guessthemovie.FlurryStats;
import com.solrirel.guessthemovie.GoogleAnalyticsHelper;
import com.solrirel.guessthemovie.INotifyPurchase;
import com.solrirel.guessthemovie.InAppHelper;
import com.solrirel.guessthemovie.JLog;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.LogoQuizUtil;
import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.Typefaces;
import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;
import com.solrirel.guessthemovie.paid.facebookutilities.DialogError;
import com.solrirel.guessthemovie.paid.facebookutilities.Facebook;
import com.solrirel.guessthemovie.paid.facebookutilities.FacebookError;
import com.solrirel.guessthemovie.rewards.IncentivizedVideosManager;
import com.solrirel.guessthemovie.sound.SoundManager;
import com.junesoftware.junefyberlibrary.FyberAdManager;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class CategoryQuestionActivity.
 */
public class CategoryQuestionActivity extends Activity implements View.OnClickListener, INotifyPurchase, PollfishSurveyCompletedListener
{

    /** The Constant ANSWER_CORRECT. */
    private static final int ANSWER_CORRECT = 0;

    /** The Constant ANSWER_ALMOST_CORRECT. */
    private static final int ANSWER_ALMOST_CORRECT = 1;

    /** The Constant ANSWER_INCORRECT. */
    private static final int ANSWER_INCORRECT = 2;

    /** The Constant TAG. */
    private static final String TAG = "CategoryQuestionActivity";

    /** The back button. */
    private ImageView backButton = null;

    /** The answer edittext. */
    private EditText answerEditText = null;

    /** The logo. */
    private MovieLogo logo;

    /** The question image. */
    private ImageView questionImage = null;

    /** The m sound manager. */
    private SoundManager mSoundManager = null;

    /** The answer status. */
    private ImageView answerStatus = null;

    /** The broadcast receiver. */
    private BroadcastReceiver receiver;

    /** The hints label. */
    private TextView hintsLabel;

    /** The user details. */
    private UserDetails userDetails = null;

    /** The is first attempt. */
    private boolean isFirstAttempt = true;

    /** The resolve cost. */
    private final int resolveCost = 5;

    /** The artist link. */
    private ImageView artistLink = null;

    /** The m receiver. */
    private BroadcastReceiver mReceiver;

    /** The level text. */
    private TextView levelText = null;

    /** The is question answered. */
    private boolean isQuestionAnswered = false;

    /** The m typeface. */
    private Typeface mTypeface = null;

    /** The is pre answered. */
    private boolean isPreAnswered = false;

    /** The is available. */
    private boolean isAvailable = false;

    /** The dis able animation. */
    Animation disAbleAnimation = null;

    /** The is question used. */
    private boolean isQuestionUsed = false;

    /** The is bolt used. */
    private boolean isBoltUsed = false;

    /** The hint award offset. */
    private static final int hintAwardOffset = (Constants.isGamePaid == true) ? 2 : 3;

    /**
     * Static, so every instance of this screen shares it; this class only reads it, in onResume,
     * where a true value brings up the one-hint reward alert.
     */
    public static boolean showRewardPopUp = false;

    /**
     * Created on the first share tap in postLogoOnFacebook and reused after that, so a still-valid
     * session lets later shares skip authorization; onActivityResult forwards authorization
     * results to it.
     */
    private Facebook facebook = null;

    /**
     * Each start releases the previous SoundManager and creates and loads a new one. The ids 1
     * to 4 are the ones passed to playSound: correct, incorrect, tap and hint used.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Opens the Flurry session that onStop closes, so the two calls must stay paired.
        FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);

        if (mSoundManager != null)
        {
            mSoundManager.release();
        }
        mSoundManager = new SoundManager();
        mSoundManager.initSounds(getBaseContext());

        // All four adds share one try block, so if one throws, the ids after it are never
        // registered and the failure is silent.
        try {
            mSoundManager.addSound(1, R.raw.correct);
            mSoundManager.addSound(2, R.raw.incorrect);
            mSoundManager.addSound(3, R.raw.tap_sound);
            mSoundManager.addSound(4, R.raw.hint_used);
        }
        catch (Exception exception) {
        }

        // Starts analytics activity tracking; onStop calls activityStop on the same tracker to
        // match.
        EasyTracker.getInstance(this).activityStart(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constants.setValues runs before anything else here reads Constants, and the UserDetails
        // instance fetched next holds the hint balance, premium flags and settings used across
        // this screen.
        Constants.setValues(this);
        userDetails = UserDetails.getInstance(this);
        // Small screens get their own layout, so both layouts must contain every view id looked up
        // below; some views, such as twitter, are only revealed when the screen is not small.
        if (!userDetails.isScreenSmall())
        {

            setContentView(R.layout.movie_logo_layout);
        }
        else {

            setContentView(R.layout.small_movie_layout);
        }

        findViewById(R.id.hint_text).setOnClickListener(this);

        answerEditText = (EditText) findViewById(R.id.category_answer_edittext);
        answerText = (TextView) findViewById(R.id.movie_title);
        mTypeface = Typefaces.get(this, "fonts/FuturaExtended.ttf");
        answerText.setTypeface(mTypeface);

        findViewById(R.id.checkAnswer).setOnClickListener(this);
        // The launching intent must carry a MovieLogo under "LOGO"; almost every method reads this
        // field, and a missing extra fails at the first getImage call just below.
        logo = (MovieLogo) getIntent().getSerializableExtra("LOGO");

        Bitmap logoBitmap = null;
        // Decodes the poster from assets/logos using the sample size chosen by getDownSampling,
        // which opens the same asset once more to read its bounds; on an IOException the bitmap
        // stays null and the image view is left empty.
        try (InputStream logoStream = getAssets().open("logos/" + logo.getImage())) {
            logoBitmap = BitmapFactory.decodeStream(logoStream, new Rect(
                    10, 10, 10, 10),
                    getDownSampling(logo.getImage()));
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }

        questionImage = (ImageView) findViewById(R.id.movie_icon);
        questionImage.setImageBitmap(logoBitmap);

        backButton = (ImageView) findViewById(R.id.back_image);
        backButton.setOnClickListener(this);

        CustomLayout.setActivity(this);

        hintsLabel = (TextView) findViewById(R.id.hint_text);
        // The balance lives in UserDetails rather than in this activity, so the label is rewritten
        // after every spend, in onResume and after a purchase.
        hintsLabel.setText(String.valueOf(userDetails.getHints()));

        if (userDetails.isPremiumUser())
        {
            hintsLabel.setVisibility(View.GONE);
            findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
            findViewById(R.id.free_hints_new).setClickable(false);
        }

        Utils.debugLog(TAG, "IncentivizedVideosManager.isAdForCoinsAvailable(this):---------"
                + IncentivizedVideosManager.isAdForCoinsAvailable(this));
        // The free-hint ad button is kept only while a free-hint ad is available; the same check
        // is repeated in every path that can reveal the button again.
        boolean isFreeHintAd = com.solrirel.guessthemovie.Utils.isFreeHintAdAvailable(this, userDetails);
        com.solrirel.guessthemovie.Utils.log(TAG, "value of isFreeHintAd avaiable: -----" + isFreeHintAd);
        if (!com.solrirel.guessthemovie.Utils.isFreeHintAdAvailable(this, userDetails))
        {
            findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
            findViewById(R.id.free_hints_new).setClickable(false);
        }

        answerStatus = (ImageView) findViewById(R.id.status_icon);
        answerEditText.setTypeface(mTypeface);
        answerEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        // A non-null event means a hardware Enter key press, so a physical
                        // keyboard submits the answer as well as the IME "Done" action. Its key up
                        // comes only after a consumed key down, which has checked the answer.
                        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                            handled = true;
                        }
                        else if (actionId == EditorInfo.IME_ACTION_DONE || event != null) {

                            String triedAnswer = v.getText()
                                    .toString().trim();
                            // checkAnswer returns true for a wrong guess, so the Done action
                            // counts as handled and the keyboard stays up for another try; a
                            // correct guess returns false and leaves the action to default
                            // handling.
                            handled = checkAnswer(triedAnswer, false);
                        }
                        return handled;
                    }
                });

        // Receiver registered for the "HOMEPRESSED" broadcast; it takes no action.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };

        // Registered here and unregistered in onDestroy; the pair must stay matched, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(receiver, new IntentFilter("HOMEPRESSED"));

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // Keeps ScreenReceiver's own handling through the super call and only adds a debug log
        // when the screen turns off.
        mReceiver = new ScreenReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent.getAction().equals(
                        Intent.ACTION_SCREEN_OFF))
                {
                    Utils.debugLog(TAG, " on Screen Off.....");
                }
            }

        };

        // Covers both screen-on and screen-off; onDestroy unregisters it together with receiver.
        registerReceiver(mReceiver, filter);

        // One shared dimming animation: it is attached to the hint buttons and restarted on solved
        // screens, after a correct answer and on back, so each start affects every view it is
        // attached to.
        disAbleAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);

        artistLink = (ImageView) findViewById(R.id.message);
        artistLink.setOnClickListener(this);

        // A buyable poster swaps the link icon for the buy image and keeps it shown; otherwise the
        // icon is hidden when there is no website, because a tap parses getsWebsite into a view
        // intent.
        if (logo.getnAvailableToBuy() == 1)
        {
            artistLink.setImageResource(R.drawable.buy_the_poster);
        }
        else {
            if (logo.getsWebsite() == null
                    || logo.getsWebsite().length() <= 0)
            {
                artistLink.setVisibility(View.GONE);
            }
        }

        // Status 1 marks a logo solved before this visit: the screen opens directly in its solved
        // state with the quote footer and answer showing, the input locked, no entry animation and
        // no listeners on the three hint buttons.
        if (logo.getnStatus() == 1)
        {
            isPreAnswered = true;
            findViewById(R.id.footer_layout).setOnClickListener(this);
            TextView quoteTextView = ((TextView) findViewById(R.id.quote_text_view));
            quoteTextView.setText(logo.getQuote());
            // A quote that does not start with a double-quote character is left-aligned and
            // vertically centred instead of keeping the layout gravity; startMessageAnimation
            // applies the same rule.
            if (logo.getQuote().charAt(0) != '"')
            {
                quoteTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            quoteTextView.setTypeface(mTypeface);
            // Both the window mode and hideKeyboard are used, and the field is made unfocusable,
            // so the keyboard neither opens now nor on a later tap.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            hideKeyboard();
            answerEditText.setFocusable(false);
            answerEditText.setFocusableInTouchMode(false);
            findViewById(R.id.question).setVisibility(View.VISIBLE);
            findViewById(R.id.bolt).setVisibility(View.VISIBLE);
            findViewById(R.id.trophy).setVisibility(View.VISIBLE);
            findViewById(R.id.category_answer_layout).setVisibility(View.GONE);

            // setAnimation only attaches the dimming animation; it plays when
            // disAbleAnimation.start runs further down.
            findViewById(R.id.question).setAnimation(disAbleAnimation);
            findViewById(R.id.bolt).setAnimation(disAbleAnimation);
            findViewById(R.id.trophy).setAnimation(disAbleAnimation);
            findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);

            findViewById(R.id.facebook).setVisibility(View.VISIBLE);

            if (!userDetails.isScreenSmall())
            {
                findViewById(R.id.twitter).setVisibility(View.VISIBLE);
                findViewById(R.id.free_hints_new).setVisibility(View.VISIBLE);
            }

            if (UserDetails.getInstance(this).isPremiumUser())
            {
                findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
                findViewById(R.id.free_hints_new).setClickable(false);

            }
            // These free-hint rules run in order and the last one decides: whatever the premium
            // and paid checks set, on this path the button ends up visible and clickable exactly
            // when isFreeHintAdAvailable is true.
            if (Constants.isGamePaid)
            {
                findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
                findViewById(R.id.free_hints_new).setClickable(false);
            }
            else {
                findViewById(R.id.free_hints_new).setClickable(true);
            }
            if (!com.solrirel.guessthemovie.Utils.isFreeHintAdAvailable(this, userDetails))
            {
                findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
                findViewById(R.id.free_hints_new).setClickable(false);
            }
            else {
                findViewById(R.id.free_hints_new).setVisibility(View.VISIBLE);
                findViewById(R.id.free_hints_new).setClickable(true);
            }

            // Tapping the poster opens the zoom dialog in onClick, except on large screens, which
            // get no listener.
            if (!userDetails.isScreenLarge())
            {
                findViewById(R.id.movie_icon).setOnClickListener(this);
            }
            // The solved screen always shows the first accepted answer, even if the logo accepts
            // others.
            answerText.setVisibility(View.VISIBLE);
            answerText.setText(logo.getAnswer1());
            disAbleAnimation.start();

        }

        else {
            // Only an unsolved logo gets listeners on the plot hint, text hint and resolve
            // buttons.
            findViewById(R.id.question).setOnClickListener(this);
            findViewById(R.id.bolt).setOnClickListener(this);
            findViewById(R.id.trophy).setOnClickListener(this);

            // While the entry animation plays, the answer row is hidden and the field cannot take
            // focus, so the keyboard cannot pop up mid-animation; onAnimationEnd restores both and
            // opens the keyboard.
            Animation logoAnim = AnimationUtils.loadAnimation(this, R.anim.movie_logo_anim);

            logoAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    hideKeyboard();
                    findViewById(R.id.category_answer_layout).setVisibility(View.GONE);
                    answerEditText.setFocusable(false);
                    answerEditText.setFocusable(false);
                    answerEditText.setFocusableInTouchMode(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    findViewById(R.id.category_answer_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.question).setVisibility(View.VISIBLE);
                    findViewById(R.id.bolt).setVisibility(View.VISIBLE);
                    findViewById(R.id.trophy).setVisibility(View.VISIBLE);

                    // Focus is requested before the window is set to always show the keyboard, and
                    // toggleSoftInput then flips it open if it is still hidden at this point.
                    answerEditText.setFocusableInTouchMode(true);
                    answerEditText.requestFocus();
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                    InputMethodManager mgr = (InputMethodManager) CategoryQuestionActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                    answerEditText.setVisibility(View.VISIBLE);

                    if (!com.solrirel.guessthemovie.Utils.isFreeHintAdAvailable(CategoryQuestionActivity.this, userDetails))
                    {
                        findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
                        findViewById(R.id.free_hints_new).setClickable(false);
                    }
                    else {
                        findViewById(R.id.free_hints_new).setVisibility(View.VISIBLE);
                        findViewById(R.id.free_hints_new).setClickable(true);
                    }

                    findViewById(R.id.facebook).setVisibility(View.VISIBLE);
                    if (!userDetails.isScreenSmall())
                    {
                        findViewById(R.id.twitter).setVisibility(View.VISIBLE);
                    }

                    if (!userDetails.isScreenLarge())
                    {
                        findViewById(R.id.movie_icon).setOnClickListener(CategoryQuestionActivity.this);
                    }

                    // Unlike the solved path, here the premium and paid check runs last, so it
                    // hides the free-hint button even when a free-hint ad is available.
                    if (userDetails.isPremiumUser() || Constants.isGamePaid)
                    {
                        findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
                        findViewById(R.id.free_hints_new).setClickable(false);
                    }

                }
            });

            findViewById(R.id.movie_logo_layout).setAnimation(logoAnim);
            logoAnim.start();
        }

        // These listeners are set on both paths, so sharing, buying hints and the free-hint button
        // work whether or not the logo is solved.
        findViewById(R.id.facebook).setOnClickListener(this);
        findViewById(R.id.twitter).setOnClickListener(this);
        findViewById(R.id.hint_layout).setOnClickListener(this);
        findViewById(R.id.free_hints_new).setOnClickListener(this);

        // Either premium purchase hides the buy-hints layout; onResume hides it again for premium
        // users and for the paid build.
        if (UserDetails.getInstance(this).isPremiumDiscountedPurchase() || UserDetails.getInstance(this).isPremiumUser())
        {
            findViewById(R.id.hint_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.hint_layout).setClickable(false);

        }

        Utils.debugLog(TAG, "value of is premium:---- " + userDetails.isPremiumUser());
        Utils.debugLog(TAG, "value of hints layouts:---- " + findViewById(R.id.hint_layout).getVisibility());

        IncentivizedVideosManager.adColonyConfig(CategoryQuestionActivity.this);

    }

    /**
     * Returns true when the out-of-hints ad was shown; each caller opens the purchase popup
     * through buyCoins only when this returns false.
     */
    private boolean showIntentInAppAds() {
        return new InAppAdsManager().showIntentAds(this, InAppAdsManager.InappAdType.OutOfHintsAds);
    }

    /**
     * Show hint alert.
     * 
     * @param hint
     *            the hint
     */
    private void showHintAlert(String hint) {
        // The context is wrapped in the light device-default dialog theme so the alert's look does
        // not depend on the activity theme; the Ok button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog));

        builder.setTitle("Hint!");
        builder.setMessage(hint);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Grades the guess and updates the screen; isResolved marks a call from the resolve dialog,
     * which hides the status icon instead of showing a tick and refreshes the hint label. Returns
     * false only for a correct answer, which the editor listener uses to decide whether to consume
     * the Done action.
     */
    private boolean checkAnswer(String triedAnswer, boolean isResolved) {
        boolean keyboardShouldShow = true;
        // Every call counts as an attempt, including the call from the resolve dialog.
        userDetails.incrementTotalAttempts();
        answerStatus.setVisibility(View.VISIBLE);
        // validateAnswer lowercases the accepted answers itself, so lowercasing the guess here
        // makes grading case-insensitive, e.g. "Jaws" against "jaws" gives distance 0.
        triedAnswer = triedAnswer.toLowerCase();
        int answerResult = LevenshteinDistance.validateAnswer(triedAnswer, logo);
        if (answerResult == ANSWER_CORRECT)
        {
            // A correct answer locks the screen: the check button, the field and the three hint
            // buttons stop responding, and isQuestionAnswered lets onBackPressed report the solve.
            findViewById(R.id.checkAnswer).setClickable(false);
            disAbleAnimation.start();
            answerEditText.setFocusable(false);
            answerEditText.setFocusableInTouchMode(false);
            if (userDetails.isVolumeOn())
            {
                mSoundManager.playSound(1);
            }
            isQuestionAnswered = true;
            JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                    FlurryEnums.LOGO_RIGHT,
                    null);
            if (!isResolved)
            {
                answerStatus.setImageResource(R.drawable.correct_tick);
            }
            else {
                answerStatus.setVisibility(View.GONE);
            }

            findViewById(R.id.question).setClickable(false);
            findViewById(R.id.bolt).setClickable(false);
            findViewById(R.id.trophy).setClickable(false);

            if (isResolved)
            {
                hintsLabel.setText("" + userDetails.getHints());
            }

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // The reveal of the answer and quote footer waits for this callback, so it plays after
            // the keyboard has gone and the layout has settled.
            ResultReceiver reciver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == InputMethodManager.RESULT_HIDDEN)
                    {
                        startMessageAnimation();
                        answerText.setVisibility(View.VISIBLE);
                        answerText.setText(logo.getAnswer1());
                    }
                }
            };

            // When the hide call returns false the callback is not relied on, and the answer and
            // footer are revealed at once.
            if (!imm
                    .hideSoftInputFromWindow(
                            answerEditText.getWindowToken(),
                            0, reciver))
            {

                answerText.setVisibility(View.VISIBLE);
                answerText.setText(logo.getAnswer1());
                startMessageAnimation();
            }
            keyboardShouldShow = false;

        }
        else if (answerResult != ANSWER_CORRECT)
        {
            // Incorrect and almost-correct guesses both play the error sound and vibrate; only the
            // status icon and the logged event differ between them.
            if (userDetails.isVolumeOn())
            {
                mSoundManager.playSound(2);
            }
            // Vibrate for 200 milliseconds
            ((Vibrator) getSystemService(
                    Context.VIBRATOR_SERVICE))
                    .vibrate(200);
            if (ANSWER_INCORRECT == answerResult)
            {
                answerStatus
                        .setImageResource(R.drawable.wrong_tick);

                // The logged guess is already trimmed and lowercased.
                FlurryStats stat = new FlurryStats();
                stat.setAttemptedLogo(triedAnswer);
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.LOGO_WRONG,
                        stat);
            }
            else {
                FlurryStats stat = new FlurryStats();
                stat.setAttemptedLogo(triedAnswer);
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.LOGO_ALMOST_CORRECT,
                        stat);

                answerStatus
                        .setImageResource(R.drawable.almost_icon);
            }
        }
        return keyboardShouldShow;
    }

    /**
     * Start message animation.
     */
    private void startMessageAnimation() {
        // Slides the quote footer up from the bottom; at animation start the answer row is
        // removed, the hint buttons dim and the quote is filled in, and the footer becomes a tap
        // target that leaves the screen through onClick.
        Animation animation = AnimationUtils.loadAnimation(CategoryQuestionActivity.this,
                R.anim.toast_push_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.category_answer_layout).setVisibility(View.GONE);

                findViewById(R.id.question).setAnimation(disAbleAnimation);
                findViewById(R.id.bolt).setAnimation(disAbleAnimation);
                findViewById(R.id.trophy).startAnimation(disAbleAnimation);

                TextView quoteTextView = ((TextView) findViewById(R.id.quote_text_view));

                quoteTextView.setText(logo.getQuote());
                if (logo.getQuote().charAt(0) != '"')
                {
                    quoteTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                quoteTextView.setTypeface(mTypeface);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        View quoteFooterContainer = findViewById(R.id.footer_layout);
        findViewById(R.id.footer_layout).setOnClickListener(this);
        quoteFooterContainer.setVisibility(View.VISIBLE);
        quoteFooterContainer.startAnimation(animation);

        // Availability is read again at solve time, so the free-hint button matches the state at
        // that moment rather than at onCreate.
        if (!com.solrirel.guessthemovie.Utils.isFreeHintAdAvailable(this, userDetails))
        {
            findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
            findViewById(R.id.free_hints_new).setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen and re-reads everything kept outside this activity:
        // music, pending gift hints, the hint balance, the ad and buy buttons and the reward flag.
        super.onResume();
        if (userDetails.isVolumeOn())
        {
            Utils.startBackGroundMusic(this);
        }
        // Pending notification hints open the gift popup with their count, and the counter is set
        // to 0 right after, so each batch is announced once.
        if (UserDetails.getInstance(this).getNotificationHints() > 0)
        {
            System.out.println("SHOW GIFT POPUP");
            Intent giftHintIntent = new Intent(this, PopupActivity.class);
            giftHintIntent.putExtra("POPUP_TYPE", (byte) 4);
            giftHintIntent.putExtra("HINT_COUNT", UserDetails.getInstance(this).getNotificationHints());
            startActivity(giftHintIntent);
            UserDetails.getInstance(this).setNotificationHintCount(0);
        }
        // Records this logo as the current one; after a solve, onBackPressed replaces it with the
        // last attempted logo.
        userDetails.setCurrentLogoId(String.valueOf(logo.getLogoId()));
        userDetails.setCurrentLogoImageName(logo.getImage());
        GoogleAnalyticsHelper.logScreen(this, "CategoryQuestionActivity");
        if (UserDetails.getInstance(this).isPremiumUser() || Constants.isGamePaid)
        {
            findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
            findViewById(R.id.free_hints_new).setClickable(false);

            findViewById(R.id.hint_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.hint_layout).setClickable(false);
        }
        if (!com.solrirel.guessthemovie.Utils.isFreeHintAdAvailable(this, userDetails))
        {
            findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
            findViewById(R.id.free_hints_new).setClickable(false);
        }
        hintsLabel.setText("" + userDetails.getHints());
        // The alert appears on every resume while the shared flag is true.
        if (showRewardPopUp)
        {
            Utils.getAlertBuilder(this, "You've received 1 hint.", null, null, "Ok", null).show();
        }

        // Paired with AdColony.pause in onPause.
        AdColony.resume(this);
    }

    /**
     * The back key is consumed on key down so default handling never runs there; onKeyUp then
     * calls onBackPressed once per press.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Gets the down sampling.
     * 
     * @param resourceName
     *            the resource name
     * @return the down sampling
     */
    private BitmapFactory.Options getDownSampling(String resourceName) {
        // logo_size must be an integer string, or valueOf throws NumberFormatException; the first
        // decode fills in only the bounds, because inJustDecodeBounds is set.
        int maxSize = Integer
                .valueOf(getResources().getString(R.string.logo_size));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream logoStream = getAssets().open("logos/" + resourceName)) {
            BitmapFactory.decodeStream(logoStream, null, opts);
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        // If the asset could not be opened, the bounds are still 0, so the sample size computed
        // below is 0.
        int height = opts.outHeight;
        int width = opts.outWidth;
        int inSampleSize = 1;

        // The longer side decides, e.g. a 1000x600 poster with logo_size 250 gives 1000 / 250 = 4,
        // a quarter-size decode; integer division rounds down, and any result of 0 or 1 makes
        // BitmapFactory decode at full size.
        if (height > width)
        {
            inSampleSize = height / maxSize;
        }
        else
        {
            inSampleSize = width / maxSize;

        }
        // A fresh Options object is returned so inJustDecodeBounds does not carry over and the
        // real decode produces pixels.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;

        return opts;
    }

    /**
     * Unbind drawables.
     * 
     * @param view
     *            the view
     */
    private void unbindDrawables(View view) {
        // Walks the tree depth-first, detaching each background drawable's callback before the
        // children are removed, so the drawables stop referring to the views after onDestroy.
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // Some ViewGroup subclasses throw UnsupportedOperationException from removeAllViews,
            // and the walk simply continues past them.
            try {
                ((ViewGroup) view).removeAllViews();
            }
            catch (UnsupportedOperationException e) {
                // AdapterView is abstract and
                // subclass doesn't implement
                // this method.
            }
        }
    }

    /**
     * Gets the formatted hint.
     * 
     * @param hint
     *            the hint
     * @return the formatted hint
     */
    private String getFormattedHint(String hint) {
        // Spaces the hint out letter by letter, e.g. "JAWS" becomes "J A W S " with a trailing
        // space.
        StringBuffer formattedString = new StringBuffer();
        for (int i = 0; i < hint.length(); i++)
        {
            formattedString.append(hint.charAt(i) + " ");
        }
        return formattedString.toString();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_image)
        {
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.disabled_button_anim);
            v.startAnimation(anim);
            onBackPressed();
        }
        else if (v.getId() == R.id.question)
        {
            // With no hints left, a non-premium user who already paid for the plot on this screen
            // sees it again for free; otherwise the out-of-hints ad is offered, and if it does not
            // show, the purchase popup opens.
            if (userDetails.getHints() < 1 && !userDetails.isPremiumUser())
            {
                if (isQuestionUsed)
                {
                    showHintAlert(logo.getPlot());
                }
                else {
                    if (userDetails.getHints() < 1)
                    {
                        if (!showIntentInAppAds())
                        {
                            if (!isQuestionUsed)
                            {
                                buyCoins();
                            }
                        }
                    }
                    else {
                        buyCoins();
                    }
                }

            }
            else {
                // Premium users and users with hints reach this branch; the usage counters and
                // both events are recorded on every tap, but isQuestionUsed limits the hint charge
                // to the first use.
                userDetails.incrementPlotsHintsUsedCount();
                userDetails.incrementHintsUsedCount();
                showHintAlert(logo.getPlot());
                if (!isQuestionUsed)
                {
                    v.startAnimation(disAbleAnimation);

                    userDetails.decrementHint(1);
                    isQuestionUsed = true;
                }
                hintsLabel.setText("" + userDetails.getHints());
                FlurryStats stats = new FlurryStats();
                stats.setLogoName(logo.getImage());
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.PLOT_HINT_CONSUMED,
                        stats);

                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.HINT_USED,
                        stats);
            }
        }
        else if (v.getId() == R.id.bolt)
        {

            // Same flow as the plot hint, with isBoltUsed as the guard and the spelled-out hint
            // text as the content.
            if (userDetails.getHints() < 1 && !userDetails.isPremiumUser())
            {
                if (isBoltUsed)
                {
                    showHintAlert(getFormattedHint(logo.getHint()));
                }
                else {
                    if (userDetails.getHints() < 1)
                    {
                        if (!showIntentInAppAds())
                        {
                            if (!isBoltUsed)
                            {
                                buyCoins();
                            }
                        }
                    }
                    else {
                        buyCoins();
                    }
                }
            }
            else {
                // As with the plot hint, every tap bumps the counters and logs events, while only
                // the first tap takes a hint.
                userDetails.incrementTextHintsUsedCount();
                userDetails.incrementHintsUsedCount();
                showHintAlert(getFormattedHint(logo.getHint()));
                if (!isBoltUsed)
                {
                    v.startAnimation(disAbleAnimation);

                    userDetails.decrementHint(1);
                    isBoltUsed = true;
                }
                hintsLabel.setText("" + userDetails.getHints());
                FlurryStats stats = new FlurryStats();
                stats.setLogoName(logo.getImage());
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.TEXT_HINT_CONSUMED,
                        stats);

                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.HINT_USED,
                        stats);

            }
        }

        else if (v.getId() == R.id.checkAnswer)
        {
            String triedAnswer = answerEditText.getText()
                    .toString().trim();
            checkAnswer(triedAnswer, false);
        }
        else if (v.getId() == R.id.trophy)
        {

            // Resolving costs resolveCost, 5 hints, for non-premium users; with fewer than that,
            // the ad or the purchase popup is offered and nothing is spent.
            if (userDetails.getHints() < resolveCost && !userDetails.isPremiumUser())
            {

                if (userDetails.getHints() < resolveCost)
                {
                    if (!showIntentInAppAds())
                    {
                        buyCoins();
                    }
                }
                else {
                    buyCoins();
                }

            }
            else {
                // One listener serves both buttons and tells them apart by which; Cancel or any
                // other button only dismisses.
                DialogInterface.OnClickListener resolveListner = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // Hints are spent only when the user confirms.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            userDetails.incrementResolveHintsUsedCount();
                            userDetails.incrementHintsUsedCount();

                            FlurryStats stats = new FlurryStats();
                            stats.setLogoName(logo.getImage());

                            JuneFlurryHandler.logEvent(
                                    CategoryQuestionActivity.this,
                                    FlurryEnums.RESOLVE_HINT_CONSUMED,
                                    stats);
                            // E.g. a balance of 7 drops to 2; checkAnswer is then given the first
                            // accepted answer, which is at distance 0 from itself and so grades as
                            // correct for any non-empty answer, locking the screen.
                            userDetails.decrementHint(resolveCost);
                            hintsLabel.setText("" + userDetails.getHints());
                            checkAnswer(logo.getAnswer1(), true);
                            JuneFlurryHandler
                                    .logEvent(
                                            CategoryQuestionActivity.this,
                                            FlurryEnums.HINT_USED,
                                            stats);
                        }
                        else
                        {
                            dialog.cancel();
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                        this, android.R.style.Theme_DeviceDefault_Light_Dialog));
                builder.setPositiveButton("Resolve", resolveListner);
                builder.setNegativeButton("Cancel", resolveListner);
                builder.setTitle("Resolve!");
                // For premium users the message drops the cost, and the second setPositiveButton
                // replaces the Resolve label with OK while keeping the same listener.
                if (userDetails.isPremiumUser())
                {
                    builder.setMessage("Are you sure you want to reveal the answer?");
                    builder.setPositiveButton("OK", resolveListner);
                }
                else {
                    builder.setMessage("Solve this question for " + resolveCost
                            + " hints?");
                }
                AlertDialog alert = builder.create();
                alert.show();

            }

        }
        else if (v.getId() == R.id.hint_layout)
        {
            // Buying hints needs a connection, so the tap sound plays and the popup opens only
            // when online; buyCoins repeats the check itself.
            if (LogoQuizUtil.isNetworkAvailable(getApplicationContext()))
            {
                if (userDetails.isVolumeOn())
                {
                    mSoundManager.playSound(3);
                }

                buyCoins();
            }
            else {
                Toast.makeText(
                        getApplicationContext(),
                        "No Internet!. You require internet to buy hints. Please check your internet and try again.",
                        Toast.LENGTH_LONG).show();
            }
        }
        else if (v.getId() == R.id.message)
        {
            FlurryStats stats = new FlurryStats();
            stats.setLogoName(logo.getImage());
            JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                    FlurryEnums.ARTIST_LINK_TAP,
                    stats);
            // Opens the logo's website in whatever app handles the URL; onCreate hides this button
            // when there is no website unless the logo is buyable.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(logo
                    .getsWebsite())));
        }
        else if (v.getId() == R.id.facebook)
        {
            FlurryStats stat = new FlurryStats();
            stat.setLogoName(logo.getImage());
            JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                    FlurryEnums.QUIZ_FACEBOOK_TAP, stat);
            postLogoOnFacebook();
        }
        else if (v.getId() == R.id.twitter)
        {
            FlurryStats stat = new FlurryStats();
            stat.setLogoName(logo.getImage());
            JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                    FlurryEnums.QUIZ_TWEET_TAP, stat);
            sendTweet();
        }

        else if (v.getId() == R.id.movie_icon)
        {
            // Builds a borderless zoom dialog showing the poster decoded at full size, without the
            // sampling used on the main image; tapping its content closes it, unbinds its
            // drawables and recycles the bitmap, which only this dialog displays.
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflator.inflate(R.layout.zoom_layout, null);
            ImageView im = (ImageView) view.findViewById(R.id.zoom_movie_icon);
            try (InputStream logoStream = getAssets().open("logos/" + logo.getImage())) {
                final Bitmap logoBitmap = BitmapFactory.decodeStream(logoStream);
                im.setImageBitmap(logoBitmap);
                AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(CategoryQuestionActivity.this);
                final Dialog dialog = new Dialog(CategoryQuestionActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(view);
                dialog.show();
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        Utils.unbindDrawables(view);
                        logoBitmap.recycle();
                    }
                });
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        else if (v.getId() == R.id.free_hints_new)
        {
            // Order of preference: a rewarded video offered through showAdPopup, then a native
            // interactive ad, then an alert saying none is available; nothing happens at all when
            // incentiveAdAvailable is false.
            if (com.solrirel.guessthemovie.Utils.incentiveAdAvailable(this, userDetails))
            {
                if (IncentivizedVideosManager.isIncentivedAdAvailable(this))
                {
                    showAdPopup();

                }
                else if (!IncentivizedVideosManager.isIncentivedAdAvailable(this)
                        && com.solrirel.guessthemovie.Utils.isNativeInteractiveAdAvailable(this, userDetails))
                {
                    com.solrirel.guessthemovie.Utils.showNativeAd(userDetails, this, "CategoryQuestionActivity");
                }
                else {
                    DialogInterface.OnClickListener onCListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            if (which == DialogInterface.BUTTON_POSITIVE)
                            {
                                dialog.cancel();
                            }

                        }
                    };
                    Utils.getAlertBuilder(this, "Sorry, No Ad offers are available at the moment", null, onCListener, "Ok", null).show();
                }
            }
        }

        else if (v.getId() == R.id.footer_layout)
        {
            onBackPressed();
        }
    }

    /**
     * Asks before playing the rewarded video; Watch starts the in-game incentive video from this
     * activity, and the prompt has two buttons, Watch and No Thanks.
     */
    private void showAdPopup() {

        DialogInterface.OnClickListener onCListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Watching raises the popup counter and declining resets it to zero.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    IncentivizedVideosManager.showInGameIncentiveAd(CategoryQuestionActivity.this, 1);
                    userDetails.incrementIncentivizedAdPopupCount();
                }
                else
                    if (which == DialogInterface.BUTTON_NEGATIVE)
                    {
                        userDetails.resetIncentivizedAdPopupCount();
                        dialog.cancel();
                    }
            }
        };
        Utils.getAlertBuilder(CategoryQuestionActivity.this, "Watch and get 1 Hint", "Limited free hints", onCListener, "Watch", "No Thanks").show();
    }

    /**
     * Post logo on facebook.
     */
    private void postLogoOnFacebook() {

        // The client is created once and kept in the field so a session obtained here can be
        // reused by later shares.
        if (facebook == null)
        {
            facebook = new Facebook(Constants.FACEBOOK_APP_ID);
        }
        // This callback only runs when authorization is needed: its onComplete goes on to post,
        // while its error and cancel handlers only log failure or cancel events.
        final Facebook.DialogListener facebookCallback = new Facebook.DialogListener() {

            @Override
            public void onFacebookError(FacebookError e) {
                Utils.debugLog(TAG, "onFacebookError");
                FlurryStats params = new FlurryStats();
                params.setLogoName(logo.getImage());
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.QUIZ_FACEBOOK_FAILED, params);

            }

            @Override
            public void onError(DialogError e) {
                Utils.debugLog(TAG, "onError");
                FlurryStats params = new FlurryStats();
                params.setLogoName(logo.getImage());
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.QUIZ_FACEBOOK_FAILED, params);

            }

            @Override
            public void onComplete(Bundle values) {
                Utils.debugLog(TAG, "onComplete");
                postMessage();
            }

            @Override
            public void onCancel() {
                Utils.debugLog(TAG, "onCancel");
                FlurryStats params = new FlurryStats();
                params.setLogoName(logo.getImage());
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.QUIZ_FACEBOOK_CANCELED, params);
            }
        };

        // A valid session posts at once; otherwise authorize asks for publish permission, and
        // posting continues in the callback once onActivityResult passes the result back.
        if (facebook.isSessionValid())
        {
            postMessage();
        }
        else {
            String[] permissions = { "publish_stream" };
            facebook.authorize(this, permissions,
                    facebookCallback);
        }
    }

    /**
     * Post message.
     */
    private void postMessage() {

        // Fills the stream.publish feed dialog: caption, app link, description, the logo's image
        // URL as the picture, the app name and a properties JSON of three download links.
        Bundle params = new Bundle();
        params.putString("caption", "Can you help me guess this logo?");
        params.putString("link",
                getResources().getString(R.string.BITLY_APP_URL));
        params.putString("description", "Get Guess The Movie for free");
        params.putString("picture", logo.getImageUrl());
        params.putString("name", "Guess The Movie");
        // Each store entry is an object with text and href; if a link string is missing or JSON
        // building fails, the exception is logged and whatever entries were already added are
        // still sent.
        JSONObject obj = new JSONObject();
        try {

            JSONObject jo1 = new JSONObject();
            jo1.accumulate("text", "Download");
            jo1.accumulate("href",
                    getResources().getString(R.string.ANDROID_APP_URL));
            obj.accumulate(" Android", jo1);

            JSONObject jo4 = new JSONObject();
            jo4.accumulate("text", "Download");
            jo4.accumulate("href",
                    getResources().getString(R.string.KINDLE_APP_URL));
            obj.accumulate(" Kindle", jo4);

            JSONObject jo6 = new JSONObject();
            jo6.accumulate("text", "Download");
            jo6.accumulate("href",
                    getResources().getString(R.string.IPHONE_APP_URL));
            obj.accumulate(" IPHONE", jo6);

        }
        catch (Resources.NotFoundException exception) {
            exception.printStackTrace();
        }
        catch (final JSONException exception) {
            exception.printStackTrace();
        }
        // The properties go into the bundle as a JSON string, because Bundle values here are plain
        // strings.
        params.putString("properties", obj.toString());

        facebook.dialog(this, "stream.publish", params, new Facebook.DialogListener() {

            @Override
            public void onFacebookError(FacebookError e) {
                Utils.debugLog(TAG, "FACEBOOK FacebookError" + e.getMessage());
                FlurryStats params = new FlurryStats();
                params.setLogoName(logo.getImage());
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.QUIZ_FACEBOOK_FAILED, params);
            }

            @Override
            public void onError(DialogError e) {
                Utils.debugLog(TAG, "FACEBOOK DialogError" + e.getMessage());
                FlurryStats params = new FlurryStats();
                params.setLogoName(logo.getImage());
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.QUIZ_FACEBOOK_FAILED, params);
            }

            @Override
            public void onComplete(Bundle values) {
                // The dialog can complete without posting; a post_id in the result marks a sent
                // post, and its absence is counted as a cancel.
                if (values.containsKey("post_id"))
                {

                    Utils.debugLog(TAG, "FACEBOOK onComplete");
                    FlurryStats params = new FlurryStats();
                    params.setLogoName(logo.getImage());
                    JuneFlurryHandler
                            .logEvent(
                                    CategoryQuestionActivity.this,
                                    FlurryEnums.QUIZ_FACEBOOK_POST_SENT,
                                    params);

                }
                else {
                    Utils.debugLog(TAG, "FACEBOOK Cancelled");
                    FlurryStats params = new FlurryStats();
                    params.setLogoName(logo.getImage());
                    JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                            FlurryEnums.QUIZ_FACEBOOK_CANCELED, params);
                }
            }

            @Override
            public void onCancel() {
                Utils.debugLog(TAG, "FACEBOOK onCancel");
                FlurryStats params = new FlurryStats();
                params.setLogoName(logo.getImage());
                JuneFlurryHandler.logEvent(CategoryQuestionActivity.this,
                        FlurryEnums.QUIZ_FACEBOOK_CANCELED, params);
            }

        });
    }

    /**
     * Send tweet.
     */
    private void sendTweet() {
        // Prefers the Twitter app: it lists activities that accept an image share and launches the
        // first one named com.twitter.android.PostActivity directly, with the image URL and app
        // link as the text.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.setType("image/jpeg");

            boolean isTweeted = false;
            List<ResolveInfo> resInfo = getPackageManager()
                    .queryIntentActivities(intent, 0);
            for (int i = 0, n = resInfo.size(); i < n; i++) {

                ResolveInfo app = resInfo.get(i);
                if ("com.twitter.android.PostActivity".equals(app.activityInfo.name))
                {
                    ActivityInfo activity = app.activityInfo;
                    ComponentName name = new ComponentName(activity.applicationInfo.packageName,
                            activity.name);

                    Intent in = new Intent(Intent.ACTION_SEND);
                    in.addCategory(Intent.CATEGORY_LAUNCHER);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    in.setComponent(name);
                    in.setType("image/*");

                    in.putExtra(Intent.EXTRA_TEXT, "Can you help me guess this movie? "
                            + logo.getImageUrl() + "  "
                            + getResources().getString(R.string.BITLY_APP_URL));
                    isTweeted = true;
                    startActivity(in);
                    break;
                }

            }
            // With no such activity found, the same text is URL-encoded into a web intent URL so a
            // browser can open the tweet form.
            if (!isTweeted)
            {
                String twitterUrl = null;
                try {
                    twitterUrl = ("https://twitter.com/intent/tweet?button_hashtag=guessthemovie&text=" + URLEncoder
                            .encode("Can you help me guess this movie?"
                                    + logo.getImageUrl() + "  "
                                    + getResources().getString(R.string.BITLY_APP_URL),
                                    "UTF-8"));
                }
                catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }
                Uri webAddress = Uri.parse(twitterUrl);

                Intent in = new Intent(Intent.ACTION_VIEW, webAddress);
                startActivity(in);

            }

        }
        catch (ActivityNotFoundException exception) {

            Utils.debugLog(TAG, "no twitter native");
            // if user doesnt have twitter app, this code opens browser for twitter
            exception.printStackTrace();
            // This last fallback carries fixed text only, with no logo image or app link, unlike
            // the encoded URL above.
            String twitterUrl = ("https://twitter.com/intent/tweet?text=Can you help me guess this movie?&button_hashtag=guessthemovie&url=");
            Uri webAddress = Uri.parse(twitterUrl);

            Intent in = new Intent(Intent.ACTION_VIEW, webAddress);
            startActivity(in);

        }
    }

    /**
     * Buy coins.
     */
    private void buyCoins() {
        // Offline users get a toast and nothing else changes; online, the tap sound plays and the
        // purchase popup opens.
        if (LogoQuizUtil.isNetworkAvailable(getApplicationContext()))
        {
            if (userDetails.isVolumeOn())
            {
                mSoundManager.playSound(3);
            }

            Intent intent = new Intent(this, PopupActivity.class);
            intent.putExtra("FROM", "SPLASH");
            intent.putExtra("POPUP_TYPE", (byte) 6);
            startActivity(intent);

            // Registering after the popup starts lets OnPurchaseComplete on this activity receive
            // the purchase outcome.
            InAppHelper.registerPurchaseHandler(this);

        }
        else {
            Toast.makeText(
                    getApplicationContext(),
                    "No Internet!. You require internet to buy hints. Please check your internet and try again.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hide keyboard.
     */
    private void hideKeyboard() {
        // Uses the answer field's window token, so it needs answerEditText to be set, which
        // onCreate does before any call.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(answerEditText.getWindowToken(), 0);

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // A solve made on this visit hands the current-logo record back to the last attempted logo
        // and reports the solve; any other exit stores this logo as the last attempted one.
        if (isQuestionAnswered && !isPreAnswered)
        {
            userDetails.setCurrentLogoId(String
                    .valueOf(userDetails.getLastAttemptedLogo()));
            userDetails.setCurrentLogoImageName(String
                    .valueOf(userDetails.getLastLogoImageName()));
            disAbleAnimation.start();

            // RESULT_OK carries the original intent back, set on the parent activity when this one
            // is embedded in another.
            if (logo.getnStatus() == 0)
            {
                if (this.getParent() == null)
                {
                    setResult(Activity.RESULT_OK, getIntent());
                }
                else {
                    this.getParent().setResult(Activity.RESULT_OK, getIntent());
                }
            }
        }
        else {
            userDetails.setLastAttemptedLogo(logo.getLogoId());
            userDetails.setLastLogoImageName(logo.getImage());
        }
        // finish comes first and the slide-right transition is set right after it, so the
        // transition applies to this exit.
        this.finish();

        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);

        // Any exception from the default back handling is logged and ignored, since finish has
        // already been called.
        try {
            super.onBackPressed();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        JLog.d(TAG, "On Stop");
        // Closes the Flurry session and analytics tracking opened in onStart.
        FlurryAgent.onEndSession(this);
        EasyTracker.getInstance(this).activityStop(this);

    }

    /**
     * Release objects.
     */
    private void releaseObjects() {

        // Drops the view references so they can be collected with the layout after onDestroy.
        backButton = null;
        answerEditText = null;
        questionImage = null;
        answerText = null;
        answerStatus = null;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.debugLog(TAG, "Ond destroy....");
        // Undoes onCreate: both receivers are unregistered, then drawables are detached from the
        // poster and the whole layout, the sound pool is released and the view fields are cleared
        // before garbage collection is requested.
        unregisterReceiver(receiver);
        unregisterReceiver(mReceiver);

        unbindDrawables(questionImage);
        mSoundManager.release();
        mSoundManager = null;
        unbindDrawables(findViewById(R.id.movie_logo_parent_layout));

        releaseObjects();
        // These calls only request a collection; the runtime is free to delay or ignore them.
        System.gc();
        Runtime.getRuntime().gc();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with AdColony.resume in onResume.
        AdColony.pause();
        Utils.checkMusicPlaysbackStatus(getApplicationContext());
    }

    @Override
    public void OnPurchaseComplete(final String itemName) {
        // The 50-hint product also removes ads and refreshes the balance; any other product name
        // is treated as the premium purchase. View updates go through runOnUiThread so the
        // callback can arrive on any thread.
        if (itemName.equalsIgnoreCase(LogoQuizUtil.hints_50_product_id))
        {

            UserDetails.getInstance(this).setAdRemoved();

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    hintsLabel
                            .setText(UserDetails
                                    .getInstance(
                                            CategoryQuestionActivity.this)
                                    .getHints() + "");
                }
            });

        }
        else {
            // For a premium purchase the balance label is hidden and the premium flag is stored,
            // matching how onCreate treats premium users.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    hintsLabel.setVisibility(View.GONE);
                    userDetails.setIsPremiumUser(true);
                }

            });
        }
    }

    /**
     * The Class LevenshteinDistance.
     */
    public static class LevenshteinDistance {

        /**
         * Minimum.
         * 
         * @param one
         *            the one
         * @param two
         *            the two
         * @param three
         *            the three
         * @return the int
         */
        private static int minimum(int one, int two, int three) {
            // The smallest of the three step costs: deletion, insertion and substitution.
            return Math.min(Math.min(one, two), three);
        }

        /**
         * Validate answer.
         * 
         * @param triedAnswer
         *            the tried answer
         * @param logo
         *            the logo holding the accepted answers
         * @return the int
         */
        public static int validateAnswer(String triedAnswer, MovieLogo logo) {

            // A null or empty guess is incorrect without any comparison.
            if (triedAnswer == null || triedAnswer.length() <= 0)
            {
                return ANSWER_INCORRECT;
            }

            // The guess arrives already lowercased from checkAnswer, and each accepted answer is
            // lowercased here, so case never adds to the distance.
            float answer1MinDistance = computeLevenshteinDistance(triedAnswer,
                    logo.getAnswer1()
                            .toLowerCase());
            Utils.debugLog(TAG, "min distabce 1 ::" + answer1MinDistance
                    + "  % " + ((answer1MinDistance / logo.getAnswer1().length()) * 100));

            // At most one edit from an accepted answer counts as correct.
            if (answer1MinDistance <= 1)
            {
                return ANSWER_CORRECT;
            }

            else {
                // 100 marks an accepted answer that is empty and so was not compared, and the
                // almost-correct test below skips any answer still at 100.
                float answer2MinDistance = 100;
                float answer3MinDistance = 100;

                if (logo.getAnswer2().length() > 0)
                {
                    answer2MinDistance = computeLevenshteinDistance(
                            triedAnswer, logo.getAnswer2()
                                    .toLowerCase());
                    Utils.debugLog(TAG, "min distabce 2 ::"
                            + answer2MinDistance);

                    if (answer2MinDistance <= 1)
                    {
                        return ANSWER_CORRECT;
                    }

                }
                if (logo.getAnswer3().length() > 0)
                {
                    answer3MinDistance = computeLevenshteinDistance(
                            triedAnswer, logo.getAnswer3()
                                    .toLowerCase());
                    Utils.debugLog(TAG, "min distabce 1 ::"
                            + answer3MinDistance);

                    if (answer3MinDistance <= 1)
                    {
                        return ANSWER_CORRECT;
                    }
                }

                // Almost correct when the distance to any checked answer is
                // at most 40% of that answer's length.
                if (((answer1MinDistance / logo.getAnswer1().length()) * 100) <= 40
                        ||
                        (answer2MinDistance != 100 &&
                        ((answer2MinDistance / logo.getAnswer2().length()) * 100) <= 40) ||
                        (answer3MinDistance != 100 &&
                        ((answer3MinDistance / logo.getAnswer3().length()) * 100) <= 40))
                {
                    // Example: accepted "the matrix" (10 characters) and guess "matrix" need 4
                    // deletions, and 4 / 10 * 100 = 40, so almost correct; "matrx" against
                    // "matrix" is 1 edit and has already returned as correct. The division is in
                    // float, so 3 edits against 8 characters gives 37.5 and also counts.
                    return ANSWER_ALMOST_CORRECT;
                }
                else {
                    return ANSWER_INCORRECT;
                }

            }

        }

        /**
         * Compute levenshtein distance.
         * 
         * @param one
         *            the one
         * @param two
         *            the two
         * @return the int
         */
        public static int computeLevenshteinDistance(CharSequence one,
                CharSequence two) {
            // Standard dynamic-programming edit distance: distance[i][j] is the fewest
            // single-character insertions, deletions or substitutions that turn the first i
            // characters of one into the first j of two, in a table of (length of one + 1) by
            // (length of two + 1) ints.
            if (two.length() > 0)
            {
                int[][] distance = new int[one.length() + 1][two.length() + 1];

                // Row and column 0 hold the cost against an empty prefix: i deletions or j
                // insertions.
                for (int i = 0; i <= one.length(); i++)
                {
                    distance[i][0] = i;
                }
                for (int j = 1; j <= two.length(); j++)
                {
                    distance[0][j] = j;
                }

                for (int i = 1; i <= one.length(); i++)
                {
                    for (int j = 1; j <= two.length(); j++)
                    {
                        // Example: "cat" to "cut" differs only in the middle letter, so the
                        // diagonal step adds 1 and the result is 1; a swapped pair such as "ab" to
                        // "ba" costs 2, because a transposition is not a single edit here.
                        distance[i][j] = minimum(
                                distance[i - 1][j] + 1,
                                distance[i][j - 1] + 1,
                                distance[i - 1][j - 1]
                                        + ((one.charAt(i - 1) == two.charAt(j - 1)) ? 0
                                                : 1));
                    }
                }

                return distance[one.length()][two.length()];
            }
            else {
                // An empty second string returns ANSWER_INCORRECT's value, 2, rather than the
                // length of one; validateAnswer calls with answer2 and answer3 only when they are
                // non-empty.
                return ANSWER_INCORRECT;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Fyber manager sees every result first, and only results it does not consume go to
        // the Facebook client to finish an authorize begun in postLogoOnFacebook.
        boolean fybercallback = FyberAdManager.consumeAdsCallback(this, requestCode, resultCode, data);
        if (!fybercallback)
        {
            facebook.authorizeCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPollfishSurveyCompleted() {
        // Shows a bonus alert and also opens the gift popup with a hint count of 10, started with
        // FLAG_ACTIVITY_NEW_TASK; this method itself does not change the hint balance.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Gift!");
        builder.setMessage("For completing a survey you get 10 hints as bonus. Enjoy!");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        });
        AlertDialog alert = builder.create();
        alert.show();
        Intent giftHintIntent = new Intent(this, PopupActivity.class);
        giftHintIntent.putExtra("POPUP_TYPE", (byte) 4);
        giftHintIntent.putExtra("HINT_COUNT", 10);
        giftHintIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(giftHintIntent);
    }

    /**
     * Title view that shows the first accepted answer once the logo is solved; releaseObjects
     * clears it with the other view fields.
     */
    private TextView answerText;
}
