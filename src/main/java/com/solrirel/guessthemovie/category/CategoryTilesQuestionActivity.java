/*
 * Runs one movie-guessing question: the movie image from assets, 14 scrambled letter tiles, and up
 * to 18 answer tiles in two rows of nine that the player fills by tapping letters and clears by
 * tapping a filled tile. onCreate wires every tile to onClick and calls initLogo, which builds the
 * per-position state. answerMap, attemptedAnswer, charactersList and charSelectedCount are then
 * kept in step by getNextAnswerView, answerTextClicked and the hint paths revealClicked,
 * revealCharacter and presetSkipHints. Hints are paid from the UserDetails balance, or offered
 * through ads and the purchase popup when it runs out. Once every expected letter is placed,
 * puzzleSolved locks the board.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.LogoQuizUtil;
import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.Typefaces;
import com.solrirel.guessthemovie.Utils;
import com.solrirel.guessthemovie.paid.facebookutilities.DialogError;
import com.solrirel.guessthemovie.paid.facebookutilities.Facebook;
import com.solrirel.guessthemovie.paid.facebookutilities.FacebookError;
import com.solrirel.guessthemovie.rewards.IncentivizedVideosManager;
import com.solrirel.guessthemovie.sound.SoundManager;
import com.junesoftware.junefyberlibrary.FyberAdManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick serves every tile and button. Implements
 * INotifyPurchase so that buyCoins can register it to receive completed purchases.
 */
public class CategoryTilesQuestionActivity extends Activity implements View.OnClickListener, INotifyPurchase {
	private static final String TAG = "CategoryTilesQuestionActivity";

	/**
	 * Maps each answer position to the view id of its answer tile; positions are counted over the
	 * answer with spaces removed. A value of -1 marks a position that already holds a letter, a
	 * revealed letter or fixed punctuation, so getNextAnswerView skips it. For "TOY STORY",
	 * position 3 (the S) maps to answer_tile5.
	 */
	private Map<Integer, Integer> answerMap = null;

	/**
	 * Keys are the ids of answer tiles filled by a hint, and the value is always 0. Tiles listed
	 * here keep black text when the wrong-answer red is applied or cleared.
	 */
	private Map<Integer, Integer> revealMap = null;

	/**
	 * Maps an answer tile id to the id of the option tile whose letter it holds, so clearing that
	 * answer tile can make the same option tile visible again.
	 */
	private Map<Integer, Integer> tileMap = null;

	private Map<Integer, Integer> revertMap = null;

	private SoundManager mSoundManager = null;
	private Animation keyLayoutAnim = null;
	private Animation shakeAnimation = null;
	private Animation disAbleAnimation = null;
	private Typeface mTypeface = null;
	private MovieLogo logo = null;
	private ImageView questionImage = null;
	private ImageView backButton = null;

	/**
	 * Number of answer positions holding a letter, whether tapped or revealed. It is compared with
	 * completeCharList.size() to detect a full but wrong answer.
	 */
	private int charSelectedCount = 0;
	/**
	 * For each answer position, holds the expected letter while the slot is empty, or '#' once
	 * anything fills it. Punctuation positions are '#' from the start. revealClicked draws its
	 * candidate letters from here.
	 */
	private ArrayList<Character> charactersList;

	/**
	 * For each answer position, holds the expected letter until the right letter is placed or
	 * revealed there, and a space after that. Punctuation positions start as spaces. The question
	 * counts as solved when trimming leaves this buffer empty.
	 */
	private StringBuffer attemptedAnswer = null;

	private UserDetails userDetails = null;
	/**
	 * Set by puzzleSolved; onBackPressed reads it to decide between returning RESULT_OK and
	 * recording the logo as last attempted.
	 */
	private boolean isQuestionAnswered = false;
	/**
	 * The plot hint is charged only on its first use in a question; later taps show the plot again
	 * without a charge.
	 */
	private boolean isQuestionUsed = false;
	/**
	 * The letter hint can be used once per question; once this is true, further taps on the bolt
	 * do nothing.
	 */
	private boolean isBoltUsed = false;

	private TextView hintsLabel = null;
	/**
	 * Answer characters with spaces removed and punctuation kept, indexed like attemptedAnswer.
	 * answerTextClicked uses it to put the expected letter back into a cleared position.
	 */
	private ArrayList<Character> list;

	/**
	 * Read in onResume: while it is true, every resume shows the one-hint message. This class
	 * never changes it.
	 */
	public static boolean showRewardPopUp = false;

	/**
	 * Hints charged by the trophy resolve. The balance must reach this value before the
	 * confirmation dialog is offered to a non-premium user.
	 */
	private final int resolveCost = 5;
	/**
	 * Set by puzzleSolved; once it is true, taps on answer tiles are ignored so a solved board
	 * cannot be undone.
	 */
	private boolean isAnswered = false;

	/**
	 * Counts of letter taps that matched or missed the expected letter of the slot they landed in.
	 * Both are updated in getNextAnswerView.
	 */
	private int correctTileTaps = 0;
	private int incorrectTileTaps = 0;

	/**
	 * True while every slot is full, the answer is wrong and the tiles show red. The next cleared
	 * tile restores the normal colours and resets it.
	 */
	private boolean isAllTileFilled = false;

	/**
	 * The Flurry session and Google Analytics activity tracking start here and end in onStop, so
	 * each period when the activity is visible forms one session.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * The ids registered here are the numbers later passed to playSound: 1 when the puzzle is
	 * solved, 2 when all slots are filled wrongly, and 3 as the tap sound in hint_layout and
	 * buyCoins.
	 */
	private void setupSound() {
		mSoundManager = new SoundManager();

		mSoundManager.initSounds(getBaseContext());

		// Load game sounds
		mSoundManager.addSound(1, R.raw.correct);
		mSoundManager.addSound(2, R.raw.incorrect);
		mSoundManager.addSound(3, R.raw.tap_sound);
		mSoundManager.addSound(4, R.raw.hint_used);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_layout);
		// The question arrives as a serialized MovieLogo extra. Every later method reads the
		// answer, image, plot and hint from it, and initLogo dereferences it directly.
		logo = (MovieLogo) getIntent().getSerializableExtra("LOGO");
		mTypeface = Typefaces.get(this, "fonts/avenirnext.ttf");
		// The four maps are created only here; initLogo just clears them, so it must run after
		// this point.
		answerMap = new HashMap<Integer, Integer>();
		tileMap = new HashMap<Integer, Integer>();
		revertMap = new HashMap<Integer, Integer>();
		revealMap = new HashMap<Integer, Integer>();
		questionImage = (ImageView) this.findViewById(R.id.movie_icon);
		backButton = (ImageView) this.findViewById(R.id.back_image);
		backButton.setOnClickListener(this);
		questionImage.setOnClickListener(this);

		this.findViewById(R.id.free_hints_new).setOnClickListener(this);
		this.findViewById(R.id.answer_tile1).setOnClickListener(this);
		this.findViewById(R.id.answer_tile2).setOnClickListener(this);
		this.findViewById(R.id.answer_tile3).setOnClickListener(this);
		this.findViewById(R.id.answer_tile4).setOnClickListener(this);
		this.findViewById(R.id.answer_tile5).setOnClickListener(this);
		this.findViewById(R.id.answer_tile6).setOnClickListener(this);
		this.findViewById(R.id.answer_tile7).setOnClickListener(this);
		this.findViewById(R.id.answer_tile8).setOnClickListener(this);
		this.findViewById(R.id.answer_tile9).setOnClickListener(this);

		this.findViewById(R.id.answer_tile10).setOnClickListener(this);
		this.findViewById(R.id.answer_tile11).setOnClickListener(this);
		this.findViewById(R.id.answer_tile12).setOnClickListener(this);
		this.findViewById(R.id.answer_tile13).setOnClickListener(this);
		this.findViewById(R.id.answer_tile14).setOnClickListener(this);
		this.findViewById(R.id.answer_tile15).setOnClickListener(this);
		this.findViewById(R.id.answer_tile16).setOnClickListener(this);
		this.findViewById(R.id.answer_tile17).setOnClickListener(this);
		this.findViewById(R.id.answer_tile18).setOnClickListener(this);

		this.findViewById(R.id.facebook).setOnClickListener(this);
		this.findViewById(R.id.twitter).setOnClickListener(this);

		keyLayoutAnim = AnimationUtils.loadAnimation(this, R.anim.key_layout_anim);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
		disAbleAnimation = AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);
		this.findViewById(R.id.question).setOnClickListener(this);
		this.findViewById(R.id.bolt).setOnClickListener(this);
		this.findViewById(R.id.trophy).setOnClickListener(this);

		userDetails = UserDetails.getInstance(this);
		hintsLabel = (TextView) this.findViewById(R.id.hint_text);
		hintsLabel.setText(String.valueOf(userDetails.getHints()));
		this.findViewById(R.id.hint_layout).setOnClickListener(this);
		this.findViewById(R.id.free_hints_new).setOnClickListener(this);

		// Premium users can use hints without a balance, so the count label and the buy-hints area
		// are hidden and made unclickable.
		if (userDetails.isPremiumUser()) {
			hintsLabel.setVisibility(View.GONE);
		}
		if (UserDetails.getInstance(this).isPremiumUser()) {
			this.findViewById(R.id.hint_layout).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.hint_layout).setClickable(false);

			this.findViewById(R.id.hint_layout).setClickable(false);
			this.findViewById(R.id.free_hints_new).setClickable(false);

		}

		if (Constants.isGamePaid) {
			this.findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.free_hints_new).setClickable(false);
		}

		// This check runs after the premium and paid-game checks, so in onCreate its result sets
		// the final visibility and clickability of the free-hints button.
		if (!Utils.isFreeHintAdAvailable(this, userDetails)) {
			this.findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.free_hints_new).setClickable(false);
		} else {
			this.findViewById(R.id.free_hints_new).setVisibility(View.VISIBLE);
			this.findViewById(R.id.free_hints_new).setClickable(true);
		}
		setupSound();
		// initLogo runs last, after the maps, typeface, views and userDetails it reads have been
		// set.
		initLogo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalyticsHelper.logScreen(this, "CategoryTilesQuestionActivity");
		AdColony.resume(this);

		// The balance is refreshed on every resume, so a balance that changed while the activity
		// was in the background is shown.
		hintsLabel.setText(String.valueOf(userDetails.getHints()));

		// For premium users the hint area is hidden, and then the free-hints button is shown again
		// if a free-hint ad is available. The paid-game check below has the final say for that
		// button.
		if (UserDetails.getInstance(this).isPremiumUser()) {
			this.findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.free_hints_new).setClickable(false);
			this.findViewById(R.id.hint_layout).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.hint_layout).setClickable(false);
			if (!Utils.isFreeHintAdAvailable(this, userDetails)) {
				this.findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
				this.findViewById(R.id.free_hints_new).setClickable(false);
			} else {
				this.findViewById(R.id.free_hints_new).setVisibility(View.VISIBLE);
				this.findViewById(R.id.free_hints_new).setClickable(true);
			}
		}

		if (showRewardPopUp) {
			com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.getAlertBuilder(this,
					"You've received 1 hint.", null, null, "Ok", null).show();
		}
		if (Constants.isGamePaid) {
			this.findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.free_hints_new).setClickable(false);
		}
	}

	/**
	 * Builds one question from logo. The order matters: populateQuestionTiles fills
	 * attemptedAnswer, charactersList and completeCharList with the answer's letters.
	 * setAnswerTile then lays out the tiles and fills answerMap, and through prePopulateChar it
	 * inserts the punctuation positions into those same buffers by looking them up in answerMap.
	 */
	private void initLogo() {
		charactersList = new ArrayList<Character>();
		dummyChars = new ArrayList<Character>();
		answerMap.clear();
		tileMap.clear();
		revealMap.clear();
		charSelectedCount = 0;
		this.findViewById(R.id.enter).setVisibility(View.GONE);

		// All 18 answer tiles are reset to empty, white on answer_bg, visible and clickable,
		// undoing the solid, black, unclickable style that revealed tiles use.
		for (int i = 0; i < 18; i++) {

			// Each tile view is found by building the resource name "answer_tile" + n and asking
			// Resources for its id, with n running from 1 to 18.
			TextView tv = (TextView) this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
			tv.setText("");
			tv.setTypeface(mTypeface);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.answer_bg);
			tv.setVisibility(View.VISIBLE);
			tv.setClickable(true);

		}
		attemptedAnswer = new StringBuffer();
		populateQuestionTiles(logo.getAnswer1().trim().toUpperCase());
		setAnswerTile(logo.getAnswer1().trim().toUpperCase());
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.unbindDrawables(questionImage);

		Bitmap b = null;
		// The image is decoded with the sample size from getDownSampling. The Rect argument is the
		// decoder's padding output, so its starting values are replaced. On an IOException, b
		// stays null and the image view is cleared.
		try (InputStream logoStream = this.getAssets().open("logos/" + logo.getImage())) {
			b = BitmapFactory.decodeStream(logoStream, new Rect(10, 10, 10, 10),
					getDownSampling(logo.getImage()));
		} catch (IOException e) {
			e.printStackTrace();
		}

		questionImage.setImageBitmap(b);

		// The option tiles pop in two at a time: the offset (i / 2) * 175 gives 0 ms for tiles 1
		// and 2, 175 ms for tiles 3 and 4, and so on up to 1050 ms for tiles 13 and 14. Each tile
		// is made visible when its own animation starts.
		for (int i = 0; i < 14; i++) {
			final Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
			final View view = this.findViewById(getResources().getIdentifier("option_tile" + (i + 1), "id", getPackageName()));
			anim1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			anim1.setStartOffset((i / 2) * 175);
			view.startAnimation(anim1);

		}
		// When getnStatus() returns 1, the answer is filled in at once. count is the number of
		// positions still waiting for their letter, with punctuation excluded. Each
		// revealClicked(null) call reveals one letter, and because the view argument is null it
		// does not require a hint balance.
		if (logo.getnStatus() == 1) {
			int count = 0;

			for (int i = 0; i < attemptedAnswer.length(); i++) {
				if (attemptedAnswer.charAt(i) != ' ') {
					count++;
				}
			}
			for (int i = 0; i < count; i++) {
				revealClicked(null);
			}
			if (!Utils.isFreeHintAdAvailable(this, userDetails)) {
				this.findViewById(R.id.free_hints_new).setVisibility(View.INVISIBLE);
				this.findViewById(R.id.free_hints_new).setClickable(false);
			} else {
				this.findViewById(R.id.free_hints_new).setVisibility(View.VISIBLE);
				this.findViewById(R.id.free_hints_new).setClickable(true);
			}
		}

	}

	private void showHintAlert(String hint) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Hint!");
		builder.setMessage(hint);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Lays the answer out on two rows of nine tiles, answer_tile1 to 9 and answer_tile10 to 18.
	 * Words are kept apart by an invisible gap tile or a row break, and answerMap records which
	 * tile each non-space position uses. Tiles past the answer are hidden. The branches below
	 * handle answers of one, two or three words, and the enter view is shown for the layouts that
	 * run past nine tiles.
	 */
	private void setAnswerTile(String answer) {
		ArrayList<String> wordList = new ArrayList<String>();
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "ANSWER::" + answer);
		list = new ArrayList<Character>();

		// The words are the answer split on single spaces. list keeps every non-space character,
		// so its indices line up with the answerMap keys.
		wordList = new ArrayList<String>(Arrays.asList(answer.toUpperCase().split(" ")));

		for (int i = 0; i < answer.length(); i++) {
			{
				if (answer.charAt(i) == ' ') {

				} else
					list.add(answer.charAt(i));
			}
		}

		// Two words that each fit a row and together have fewer than 9 letters share row one with
		// a gap. For example, "TOY STORY" (3 + 5) uses tiles 1 to 3, leaves tile 4 invisible, uses
		// tiles 5 to 9 and hides tiles 10 to 18.
		if (wordList.size() == 2) {
			if (wordList.get(0).length() <= 9 && wordList.get(1).length() <= 9) {
				if ((wordList.get(0).length() + wordList.get(1).length()) < 9) {
					for (int i = 0; i < wordList.get(0).length(); i++) {
						answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					}
					findViewById(
							getResources().getIdentifier("answer_tile" + (wordList.get(0).length() + 1), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);

					for (int i = 0; i < wordList.get(1).length(); i++) {
						answerMap.put(wordList.get(0).length() + i, getResources().getIdentifier(
								"answer_tile" + (wordList.get(0).length() + (i + 1) + 1), "id", getPackageName()));
					}

					for (int i = wordList.get(0).length() + wordList.get(1).length() + 1; i < 18; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}

				} else {
					// Otherwise each word gets its own row. For example, "JURASSIC PARK" (8 + 4)
					// uses tiles 1 to 8 and hides tile 9, then uses tiles 10 to 13 and hides tiles
					// 14 to 18.
					for (int i = 0; i < wordList.get(0).length(); i++) {
						answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					}
					for (int i = wordList.get(0).length(); i < 9; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}

					for (int i = 0; i < wordList.get(1).length(); i++) {
						answerMap.put(wordList.get(0).length() + i, getResources().getIdentifier(
								"answer_tile" + (i + 1 + 9), "id", getPackageName()));
					}
					for (int i = 9 + wordList.get(1).length(); i < 18; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}
				}
			} else {
				// A first word longer than 9 letters runs past row one. The second word follows
				// after one invisible gap tile, and the rest is made INVISIBLE rather than GONE.
				// For example, 10 + 3 letters use tiles 1 to 10, gap tile 11, tiles 12 to 14, and
				// leave tiles 15 to 18 invisible.
				if (wordList.get(0).length() > 9) {
					this.findViewById(R.id.enter).setVisibility(View.VISIBLE);
					for (int i = 0; i < wordList.get(0).length(); i++) {
						answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					}
					findViewById(
							getResources().getIdentifier("answer_tile" + (wordList.get(0).length() + 1), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);

					for (int i = 0; i < wordList.get(1).length(); i++) {
						answerMap.put(wordList.get(0).length() + i, getResources().getIdentifier(
								"answer_tile" + (wordList.get(0).length() + (i + 2)), "id", getPackageName()));
					}
					for (int i = wordList.get(0).length() + wordList.get(1).length() + 1; i < 18; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.INVISIBLE);
					}
				} else {
					// When the second word is the long one, the layout is the same continuous run
					// with a single gap, and the leftover tiles are GONE. For example, 2 + 10
					// letters use tiles 1 and 2, gap tile 3 and tiles 4 to 13, and hide tiles 14
					// to 18.
					for (int i = 0; i < wordList.get(0).length(); i++) {
						answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					}
					findViewById(
							getResources().getIdentifier("answer_tile" + (wordList.get(0).length() + 1), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);

					for (int i = wordList.get(0).length(); i < (wordList.get(0).length() + wordList.get(1).length()); i++) {
						answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 2), "id", getPackageName()));
					}
					for (int i = wordList.get(0).length() + wordList.get(1).length() + 1; i < 18; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}
					this.findViewById(R.id.enter).setVisibility(View.VISIBLE);
				}
			}
		} else if (wordList.size() == 1) {
			// A single word of up to 9 letters takes the tiles from tile 1 onward in row one. A
			// longer word simply continues into row two with the enter view shown; for example, 12
			// letters use tiles 1 to 12 and hide tiles 13 to 18.
			if (wordList.get(0).length() <= 9) {
				for (int i = 0; i < wordList.get(0).length(); i++) {
					answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
				}
				for (int i = wordList.get(0).length(); i < 18; i++) {
					com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG,
							"View ID" + getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

					.setVisibility(View.GONE);
				}

			} else {
				this.findViewById(R.id.enter).setVisibility(View.VISIBLE);
				for (int i = 0; i < wordList.get(0).length(); i++) {
					answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
				}
				for (int i = wordList.get(0).length(); i < 18; i++) {
					this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

					.setVisibility(View.GONE);
				}

			}
		} else if (wordList.size() == 3) {
			// Three words with fewer than 8 letters in total fit one row with two gap tiles. For
			// example, 2 + 3 + 2 letters use tiles 1 and 2, gap tile 3, tiles 4 to 6, gap tile 7
			// and tiles 8 and 9, and hide tiles 10 to 18.
			if (wordList.get(0).length() + wordList.get(1).length() + wordList.get(2).length() < 8) {
				for (int i = 0; i < wordList.get(0).length(); i++) {
					answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
				}
				findViewById(
						getResources().getIdentifier("answer_tile" + (wordList.get(0).length() + 1), "id", getPackageName()))
						.setVisibility(View.INVISIBLE);
				for (int i = 0; i < wordList.get(1).length(); i++) {
					answerMap.put(wordList.get(0).length() + i, getResources().getIdentifier(
							"answer_tile" + (wordList.get(0).length() + (i + 1) + 1), "id", getPackageName()));
				}
				findViewById(
						getResources().getIdentifier(
								"answer_tile" + (wordList.get(0).length() + wordList.get(1).length() + 2), "id", getPackageName()))
						.setVisibility(View.INVISIBLE);
				for (int i = 0; i < wordList.get(2).length(); i++) {
					answerMap.put(
							wordList.get(0).length() + wordList.get(1).length() + i,
							getResources().getIdentifier(
									"answer_tile" + ((i + 1) + wordList.get(0).length() + wordList.get(1).length() + 2), "id",
									getPackageName()));
				}
				for (int i = wordList.get(0).length() + wordList.get(1).length() + wordList.get(2).length() + 2; i < 18; i++) {
					this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

					.setVisibility(View.GONE);
				}
			} else {
				// Words one and two share row one with a gap, and word three starts at tile 10.
				// For example, 3 + 3 + 8 letters use tiles 1 to 3, gap tile 4 and tiles 5 to 7,
				// hide tiles 8 and 9, use tiles 10 to 17 and hide tile 18.
				if (wordList.get(0).length() + wordList.get(1).length() < 9 && wordList.get(2).length() < 9) {
					for (int i = 0; i < wordList.get(0).length(); i++) {
						answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					}
					findViewById(
							getResources().getIdentifier("answer_tile" + (wordList.get(0).length() + 1), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);
					for (int i = 0; i < wordList.get(1).length(); i++) {
						answerMap.put(wordList.get(0).length() + i, getResources().getIdentifier(
								"answer_tile" + (wordList.get(0).length() + (i + 1) + 1), "id", getPackageName()));
					}

					for (int i = wordList.get(0).length() + wordList.get(1).length() + 1; i < 9; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}
					for (int i = 10; i < wordList.get(2).length() + 10; i++) {
						answerMap.put(wordList.get(0).length() + wordList.get(1).length() + i - 10,
								getResources().getIdentifier("answer_tile" + (i), "id", getPackageName()));
					}
					for (int i = 9 + wordList.get(2).length(); i < 18; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}

				} else if (wordList.get(0).length() + wordList.get(1).length() < 9 && wordList.get(2).length() > 9) {
					// Words one and two share row one as above. A third word longer than 9 letters
					// follows after a second gap tile in one continuous run, and the enter view is
					// shown.
					for (int i = 0; i < wordList.get(0).length(); i++) {
						answerMap.put(i, this.getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					}
					findViewById(
							getResources().getIdentifier("answer_tile" + (wordList.get(0).length() + 1), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);

					for (int i = 0; i < wordList.get(1).length(); i++) {
						answerMap.put(wordList.get(0).length() + i, getResources().getIdentifier(
								"answer_tile" + (wordList.get(0).length() + (i + 1) + 1), "id", getPackageName()));
					}

					findViewById(
							getResources().getIdentifier(
									"answer_tile" + (wordList.get(0).length() + wordList.get(1).length() + 2), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);
					for (int i = 0; i < wordList.get(2).length(); i++) {
						answerMap.put(
								wordList.get(0).length() + wordList.get(1).length() + i,
								getResources().getIdentifier(
										"answer_tile" + ((i + 1) + wordList.get(0).length() + wordList.get(1).length() + 2), "id",
										getPackageName()));
					}
					for (int i = wordList.get(0).length() + wordList.get(1).length() + wordList.get(2).length() + 2; i < 18; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}
					findViewById(R.id.enter).setVisibility(View.VISIBLE);
				} else if (wordList.get(1).length() + wordList.get(2).length() < 9 && wordList.get(0).length() < 9) {
					// Word one takes row one alone and words two and three share row two with a
					// gap. For example, 8 + 3 + 4 letters use tiles 1 to 8, hide tile 9, use tiles
					// 10 to 12 and gap tile 13, then tiles 14 to 17, and hide tile 18.
					for (int i = 0; i < wordList.get(0).length(); i++) {
						answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					}
					for (int i = wordList.get(0).length(); i < 9; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}
					for (int i = 0; i < wordList.get(1).length(); i++) {
						answerMap.put(wordList.get(0).length() + i, getResources().getIdentifier("answer_tile" + (i + 1 + 9), "id",
								getPackageName()));
					}

					findViewById(
							getResources().getIdentifier("answer_tile" + (9 + 1 + wordList.get(1).length()), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);
					for (int i = 0; i < wordList.get(2).length(); i++) {
						answerMap.put(
								wordList.get(0).length() + wordList.get(1).length() + i,
								getResources().getIdentifier(
										"answer_tile" + ((i + 1 + 9) + wordList.get(1).length() + 1), "id", getPackageName()));
					}

					for (int i = wordList.get(1).length() + wordList.get(2).length() + 9 + 1; i < 18; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}
				} else {

					// Any other three-word answer is laid out as one continuous run, with a gap
					// tile after each of the first two words and the enter view shown.
					for (int i = 0; i < wordList.get(0).length(); i++) {
						answerMap.put(i, getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()));
					}
					findViewById(
							getResources().getIdentifier("answer_tile" + (wordList.get(0).length() + 1), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);
					for (int i = 0; i < wordList.get(1).length(); i++) {
						answerMap.put(wordList.get(0).length() + i, getResources().getIdentifier(
								"answer_tile" + (wordList.get(0).length() + (i + 1) + 1), "id", getPackageName()));
					}
					findViewById(
							getResources().getIdentifier(
									"answer_tile" + (wordList.get(0).length() + wordList.get(1).length() + 2), "id", getPackageName()))
							.setVisibility(View.INVISIBLE);
					for (int i = 0; i < wordList.get(2).length(); i++) {
						answerMap.put(
								wordList.get(0).length() + wordList.get(1).length() + i,
								getResources().getIdentifier(
										"answer_tile" + ((i + 1) + wordList.get(0).length() + wordList.get(1).length() + 2), "id",
										getPackageName()));
					}
					for (int i = wordList.get(0).length() + wordList.get(1).length() + wordList.get(2).length() + 2; i < 18; i++) {
						this.findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id", getPackageName()))

						.setVisibility(View.GONE);
					}
					findViewById(R.id.enter).setVisibility(View.VISIBLE);
				}
			}
		}

		// Punctuation in the answer is shown from the start as fixed tiles, with one pass for each
		// punctuation character.
		prePopulateChar(',');
		prePopulateChar('-');
		prePopulateChar('/');
		prePopulateChar('.');
		prePopulateChar('\'');
		prePopulateChar('&');
	}

	/**
	 * Random filler letters added to the option pool. populateQuestionTiles removes them again,
	 * last added first, while the pool has 15 or more entries.
	 */
	private ArrayList<Character> dummyChars;
	/**
	 * The answer's letters in order, without spaces or punctuation. Its size is the number of
	 * slots the player must fill by tapping.
	 */
	private ArrayList<Character> completeCharList = null;

	/**
	 * Turns every occurrence of c into a fixed tile, where i - countSpace is the position with
	 * spaces skipped. The tile shows c in serif black with no background, and answerMap marks it
	 * -1 so letter taps skip it. A '#' and a space are inserted at that index into charactersList
	 * and attemptedAnswer, which held no punctuation until now.
	 */
	private void prePopulateChar(char c) {
		String fullAnswer = logo.getAnswer1().trim().toUpperCase();
		int countSpace = 0;
		for (int i = 0; i < fullAnswer.length(); i++) {
			if (fullAnswer.charAt(i) == ' ') {
				countSpace++;
			} else if (fullAnswer.charAt(i) == c) {
				TextView tv = (TextView) this.findViewById(answerMap.get(i - countSpace));
				tv.setTypeface(Typeface.SERIF);
				charactersList.add(i - countSpace, '#');
				answerMap.put(i - countSpace, -1);

				tv.setText(String.valueOf(c));
				tv.setTextColor(Color.BLACK);
				tv.setBackgroundResource(0);

				attemptedAnswer.insert(i - countSpace, ' ');
			}
		}
	}

	/**
	 * Builds the shuffled letters for the 14 option tiles along with the per-position buffers.
	 * Each answer letter goes into the pool, attemptedAnswer, charactersList and completeCharList.
	 * Each space or punctuation character, and each slot past the answer up to 14, adds a random
	 * letter to the pool and to dummyChars. That letter is 65 plus a remainder modulo 25, so it
	 * falls between 'A' and 'Y'.
	 */
	private void populateQuestionTiles(String answer) {
		// This local pool shadows the list field; the field is filled separately in setAnswerTile.
		ArrayList<Character> list = new ArrayList<Character>();
		int optionCount = 14;
		completeCharList = new ArrayList<Character>();
		if (answer.length() > 14) {
			optionCount = answer.length();
		}
		for (int i = 0; i < optionCount; i++) {
			if (i < answer.length() && ((answer.charAt(i) == ' ')
					|| (answer.charAt(i) == ',')
					|| (answer.charAt(i) == '/')
					|| (answer.charAt(i) == '-')
					|| (answer.charAt(i) == '\'')
					|| (answer.charAt(i) == '.')
					|| (answer.charAt(i) == '&'))) {
				int r = (new Random().nextInt(Integer.MAX_VALUE)) % 25;
				char c = (char) (r + 65);
				list.add(c);
				dummyChars.add(c);
			} else if (i < answer.length()) {
				list.add(answer.charAt(i));
				attemptedAnswer.append(answer.charAt(i));
				charactersList.add(answer.charAt(i));

				completeCharList.add(answer.charAt(i));
			} else {
				int r = (new Random().nextInt(Integer.MAX_VALUE)) % 25;
				char c = (char) (r + 65);
				list.add(c);
				dummyChars.add(c);
			}

		}
		// An answer of 15 or more characters makes the pool longer than the 14 tiles. Filler
		// letters are then removed, last added first, each taking the first pool entry equal to
		// it, until the pool has 14 entries or no filler is left. For example, a 16-character
		// answer with one space starts at 16 entries and has one filler, so it ends at 15. Only
		// entries 0 to 13 are shown below.
		while (list.size() >= 15 && dummyChars.size() > 0) {
			char c = dummyChars.get(dummyChars.size() - 1);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == c) {
					list.remove(i);
					break;
				}
			}
			dummyChars.remove(dummyChars.size() - 1);
		}

		Collections.shuffle(list);

		TextView tv = (TextView) this.findViewById(R.id.option_tile1);

		tv.setText(String.valueOf(list.get(0)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile2);
		tv.setText(String.valueOf(list.get(1)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile3);
		tv.setText(String.valueOf(list.get(2)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile4);
		tv.setText(String.valueOf(list.get(3)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile5);
		tv.setText(String.valueOf(list.get(4)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile6);
		tv.setText(String.valueOf(list.get(5)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile7);
		tv.setText(String.valueOf(list.get(6)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile8);
		tv.setText(String.valueOf(list.get(7)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile9);
		tv.setText(String.valueOf(list.get(8)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile10);
		tv.setText(String.valueOf(list.get(9)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile11);
		tv.setText(String.valueOf(list.get(10)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile12);
		tv.setText(String.valueOf(list.get(11)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile13);
		tv.setText(String.valueOf(list.get(12)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
		tv = (TextView) this.findViewById(R.id.option_tile14);
		tv.setText(String.valueOf(list.get(13)));
		tv.setOnClickListener(this);
		tv.setTypeface(mTypeface);
	}

	/**
	 * Single dispatcher for every button and tile, chosen by the clicked view's id.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_image) {
			Animation clickAnimation = AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);
			v.startAnimation(clickAnimation);
			onBackPressed();

		} else if (v.getId() == R.id.continue_btn) {
			Animation clickAnimation = AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);
			v.startAnimation(clickAnimation);
			onBackPressed();
		} else if (v.getId() == R.id.facebook) {
			// Both share buttons log an analytics tap named after the answer before posting.
			FlurryStats fs = new FlurryStats();
			fs.setLogoName(logo.getAnswer1());
			JuneFlurryHandler.logEvent(this, FlurryEnums.QUIZ_FACEBOOK_TAP, fs);
			postMessage();
		} else if (v.getId() == R.id.twitter) {
			FlurryStats fs = new FlurryStats();
			fs.setLogoName(logo.getAnswer1());
			JuneFlurryHandler.logEvent(this, FlurryEnums.QUIZ_TWEET_TAP, fs);
			sendTweet();

		} else if (v.getId() == R.id.free_hints_new) {
			// The free-hint offer is tried in order: an incentivized video behind a confirmation
			// popup, then a native interactive ad, and otherwise a message that no offers are
			// available. Nothing happens when Utils.incentiveAdAvailable returns false.
			if (Utils.incentiveAdAvailable(this, userDetails)) {
				if (IncentivizedVideosManager.isIncentivedAdAvailable(this)) {
					showAdPopup();
				} else if (!IncentivizedVideosManager.isIncentivedAdAvailable(this)
						&& Utils.isNativeInteractiveAdAvailable(this, userDetails)) {
					Utils.showNativeAd(userDetails, this, "CategoryTilesQuestionActivity");
				} else {
					DialogInterface.OnClickListener onCListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								dialog.cancel();
							}
						}
					};
					com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.getAlertBuilder(this,
							"Sorry, No Ad offers are available at the moment", null, onCListener, "Ok", null).show();
				}
			}

		} else if (v.getId() == R.id.question) {
			// Plot hint. With no hints and no premium, a plot already paid for in this question is
			// shown again. Otherwise an out-of-hints ad is tried, and the purchase popup opens if
			// no ad is shown.
			if (userDetails.getHints() < 1 && !userDetails.isPremiumUser()) {
				if (isQuestionUsed) {
					showHintAlert(logo.getPlot());
				} else {
					if (userDetails.getHints() < 1) {
						if (showIntentInAppAds() || isQuestionUsed) {

						} else {
							buyCoins();
						}

					} else {
						buyCoins();
					}
				}
			} else {
				// With a balance or premium, the usage counters, label and analytics update on
				// every tap. Only the first tap in a question animates the button and deducts 1
				// hint.
				userDetails.incrementPlotsHintsUsedCount();
				userDetails.incrementHintsUsedCount();
				showHintAlert(logo.getPlot());

				if (!isQuestionUsed) {
					v.startAnimation(disAbleAnimation);
					userDetails.decrementHint(1);
					isQuestionUsed = true;

				}
				hintsLabel.setText("" + userDetails.getHints());

				FlurryStats fs = new FlurryStats();
				fs.setLogoName(logo.getImage());
				JuneFlurryHandler.logEvent(this, FlurryEnums.HINT_USED, fs);
				JuneFlurryHandler.logEvent(this, FlurryEnums.PLOT_HINT_CONSUMED, fs);

			}
		} else if (v.getId() == R.id.hint_layout) {
			// Buying hints needs the network. With more than 5 hints the purchase popup opens
			// directly; with 5 or fewer, an out-of-hints ad is tried first and the popup is the
			// fallback.
			if (LogoQuizUtil.isNetworkAvailable(getApplicationContext())) {
				if (userDetails.isVolumeOn()) {
					mSoundManager.playSound(3);
				}
				if (userDetails.getHints() > 5) {
					buyCoins();
				} else {
					if (showIntentInAppAds()) {

					} else {
						buyCoins();
					}
				}

			} else {
				Toast.makeText(
						getApplicationContext(),
						"No Internet!. You require internet to buy hints. Please check your internet and try again.",
						Toast.LENGTH_LONG).show();
			}

		} else if (v.getId() == R.id.bolt) {

			// Letter hint, once per question. For each non-space, non-underscore character of the
			// logo's hint string, presetSkipHints places that letter in the first open slot that
			// expects it. For example, a hint of "T_E" places one T and one E.
			if (!isBoltUsed) {
				if (userDetails.getHints() >= 1 || userDetails.isPremiumUser()) {
					userDetails.incrementHintsUsedCount();
					userDetails.incrementTextHintsUsedCount();
					if (!isBoltUsed) {
						v.startAnimation(disAbleAnimation);
						userDetails.decrementHint(1);
						isBoltUsed = true;
					}

					List<Character> chars = getHintsChars();
					for (int i = 0; i < chars.size(); i++) {
						presetSkipHints(chars.get(i));
					}
					hintsLabel.setText("" + userDetails.getHints());

					FlurryStats fs = new FlurryStats();
					fs.setLogoName(logo.getImage());
					JuneFlurryHandler.logEvent(this, FlurryEnums.TEXT_HINT_CONSUMED, fs);

				} else {
					// Not enough hints: an out-of-hints ad is tried first, and the purchase popup
					// opens only if no ad was shown.
					if (userDetails.getHints() < 1) {
						if (showIntentInAppAds() || isBoltUsed) {

						} else {
							buyCoins();
						}

					} else {
						buyCoins();
					}
				}
			}

		} else if (v.getId() == R.id.trophy) {
			// Resolve needs resolveCost hints unless the user is premium. On confirm,
			// decrementHint(5) is called and cc counts the positions still waiting for their
			// letter. revealClicked(null) is then called cc times, and each call reveals one
			// letter, first clearing misplaced letters if no needed letter is left among the
			// option tiles.
			if (userDetails.getHints() >= resolveCost || userDetails.isPremiumUser()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CategoryTilesQuestionActivity.this);
				DialogInterface.OnClickListener lisner = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							userDetails.incrementHintsUsedCount();
							userDetails.incrementResolveHintsUsedCount();

							FlurryStats fs = new FlurryStats();
							fs.setLogoName(logo.getImage());
							JuneFlurryHandler.logEvent(CategoryTilesQuestionActivity.this, FlurryEnums.RESOLVE_HINT_CONSUMED, fs);
							userDetails.decrementHint(resolveCost);
							hintsLabel.setText("" + userDetails.getHints());

							int cc = 0;
							for (int i = 0; i < attemptedAnswer.length(); i++) {
								if (attemptedAnswer.charAt(i) != ' ') {
									cc++;
								}
							}
							JuneFlurryHandler.logEvent(CategoryTilesQuestionActivity.this, FlurryEnums.HINT_USED, fs);
							for (int i = 0; i < cc; i++) {
								revealClicked(null);
							}
						} else {
							dialog.cancel();
						}

					}
				};

				builder.setPositiveButton("Resolve", lisner);

				builder.setNegativeButton("Cancel", lisner);

				builder.setTitle("Resolve!");
				// For premium users the confirm button is relabelled OK by setting it again with
				// the same listener, and the message leaves out the price.
				if (userDetails.isPremiumUser()) {
					builder.setMessage("Are you sure you want to reveal the answer?");
					builder.setPositiveButton("OK", lisner);
				} else {
					builder.setMessage("Solve this question for 5 hints?");
				}
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				if (userDetails.getHints() < resolveCost) {
					if (showIntentInAppAds()) {

					} else {
						buyCoins();
					}
				}

			}

		} else if (v.getId() == R.id.option_tile1 || v.getId() == R.id.option_tile2 || v.getId() == R.id.option_tile3
				|| v.getId() == R.id.option_tile4 || v.getId() == R.id.option_tile5 || v.getId() == R.id.option_tile6
				|| v.getId() == R.id.option_tile7 || v.getId() == R.id.option_tile8 || v.getId() == R.id.option_tile9
				|| v.getId() == R.id.option_tile10 || v.getId() == R.id.option_tile11 || v.getId() == R.id.option_tile12
				|| v.getId() == R.id.option_tile13 || v.getId() == R.id.option_tile14) {

			// A letter tap fills the first open slot; getNextAnswerView has already updated the
			// buffers and recorded whether the letter matched. Suppose the filled-slot count
			// reaches the number of answer letters while attemptedAnswer still holds letters. Then
			// the answer is full but wrong: unrevealed tiles turn red, the wrong sound plays, both
			// rows shake and an attempt is counted.
			TextView tv = getNextAnswerView(((TextView) v).getText().toString().charAt(0));
			if (tv != null) {
				charSelectedCount++;
				if (charSelectedCount == completeCharList.size()
						&& attemptedAnswer.toString().trim().length() != 0) {
					for (int i = 0; i < 18; i++) {
						TextView t = (TextView) findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id",
								getPackageName()));
						if (!revealMap.containsKey(t.getId())) {
							t.setTextColor(Color.RED);
						}
					}
					if (userDetails.isVolumeOn()) {
						mSoundManager.playSound(2);
					}
					isAllTileFilled = true;
					findViewById(R.id.answer_row1).startAnimation(shakeAnimation);
					findViewById(R.id.answer_row2).startAnimation(shakeAnimation);
					userDetails.incrementTotalAttempts();
					FlurryStats fs = new FlurryStats();
					fs.setLogoName(logo.getAnswer1());
					shakeAnimation.setAnimationListener(null);
				}
				// tileMap records which option tile this letter came from, and that option tile
				// stays hidden until the slot is cleared.
				tileMap.put(tv.getId(), v.getId());
				tv.setText(((TextView) v).getText());
				v.setVisibility(View.INVISIBLE);
			} else {
				// No open slot is left, so the tap has no effect.
				return;
			}

			// A blank attemptedAnswer means every position holds its expected letter.
			if (attemptedAnswer.toString().trim().length() == 0) {

				puzzleSolved();
			}
		} else if (v.getId() == R.id.answer_tile1 || v.getId() == R.id.answer_tile2 || v.getId() == R.id.answer_tile3
				|| v.getId() == R.id.answer_tile4 || v.getId() == R.id.answer_tile5 || v.getId() == R.id.answer_tile6
				|| v.getId() == R.id.answer_tile7 || v.getId() == R.id.answer_tile8 || v.getId() == R.id.answer_tile9
				|| v.getId() == R.id.answer_tile10 || v.getId() == R.id.answer_tile11 || v.getId() == R.id.answer_tile12
				|| v.getId() == R.id.answer_tile13 || v.getId() == R.id.answer_tile14 || v.getId() == R.id.answer_tile15
				|| v.getId() == R.id.answer_tile16 || v.getId() == R.id.answer_tile17 || v.getId() == R.id.answer_tile18) {

			// Tapping a filled answer tile clears it, unless the puzzle is already solved.
			if (!isAnswered) {
				answerTextClicked(v);
			}
		} else if (v.getId() == R.id.movie_icon) {
			// Tapping the movie image opens a full-size copy, decoded without down-sampling, in a
			// dialog with a transparent background. Tapping the copy closes the dialog, unbinds
			// its drawables and recycles that bitmap.
			LayoutInflater inflator = (LayoutInflater) CategoryTilesQuestionActivity.this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View view = inflator.inflate(R.layout.zoom_layout, null);
			final ImageView im = (ImageView) view.findViewById(R.id.zoom_movie_icon);

			try (InputStream logoStream = this.getAssets().open("logos/" + logo.getImage())) {

				final Bitmap b = BitmapFactory.decodeStream(logoStream);

				im.setImageBitmap(b);
				AlertDialog.Builder dialog = new AlertDialog.Builder(CategoryTilesQuestionActivity.this);
				final Dialog d = new Dialog(CategoryTilesQuestionActivity.this);

				d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				d.setContentView(view);
				d.show();
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d.cancel();
						com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.unbindDrawables(view);
						b.recycle();
					}
				});
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}

	}

	private void noAdPopUp() {
		DialogInterface.OnClickListener onCListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					dialog.cancel();
				}
			}
		};
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.getAlertBuilder(this,
				"No Ad available for the moment .please visit later", null, onCListener, "Ok", null).show();
	}

	/**
	 * Watch plays an incentivized ad worth 1 hint and counts the popup. No Thanks resets that
	 * count and closes the popup.
	 */
	private void showAdPopup() {
		DialogInterface.OnClickListener onCListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					IncentivizedVideosManager.showInGameIncentiveAd(CategoryTilesQuestionActivity.this, 1);
					userDetails.incrementIncentivizedAdPopupCount();
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					userDetails.resetIncentivizedAdPopupCount();
					dialog.cancel();
				}
			}
		};
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.getAlertBuilder(this, "Watch and get 1 Hint",
				"Limited free hints", onCListener, "Watch", "No Thanks").show();
	}

	/**
	 * Returns whether InAppAdsManager showed an out-of-hints ad. Callers open the purchase popup
	 * only when this returns false.
	 */
	private boolean showIntentInAppAds() {
		return new InAppAdsManager().showIntentAds(this, InAppAdsManager.InappAdType.OutOfHintsAds);
	}

	/**
	 * Returns the uppercase characters of the logo's hint string in order, skipping spaces and
	 * underscores. Duplicates are kept, so a repeated letter is placed once per occurrence.
	 */
	private List<Character> getHintsChars() {
		List<Character> arr = new ArrayList<Character>();
		for (int i = 0; i < logo.getHint().length(); i++) {
			if (logo.getHint().toUpperCase().charAt(i) != ' ' && logo.getHint().toUpperCase().charAt(i) != '_') {
				arr.add(logo.getHint().toUpperCase().charAt(i));
			}
		}
		return arr;
	}

	/**
	 * Claims the first open slot among positions 0 to 14 for letter c and returns its tile, or
	 * null when no slot is open. The tile's tag is set to the position so later code can map the
	 * tile back. A matching letter blanks that position in attemptedAnswer. In every case
	 * answerMap becomes -1 and charactersList gets '#', so the slot counts as filled.
	 */
	private TextView getNextAnswerView(char c) {
		for (int i = 0; i < 15; i++) {
			if (answerMap.containsKey(i)
					&& (answerMap.get(i) != -1 || (answerMap.get(i) == -1 && revertMap.containsKey(answerMap.get(i))))) {
				int viewId = answerMap.get(i);
				this.findViewById(viewId).setTag(i);
				if (attemptedAnswer.charAt(i) == c) {
					attemptedAnswer.setCharAt(i, ' ');
					correctTileTaps++;
				} else {
					incorrectTileTaps++;
				}
				answerMap.put(i, -1);
				charactersList.remove(i);
				charactersList.add(i, '#');
				return ((TextView) this.findViewById(viewId));
			}
		}
		return null;
	}

	/**
	 * When online, opens the hint purchase popup with the extras PopupActivity reads, and
	 * registers this activity so that OnPurchaseComplete receives the purchase. Offline it only
	 * shows a toast.
	 */
	private void buyCoins() {
		if (LogoQuizUtil.isNetworkAvailable(getApplicationContext())) {
			if (userDetails.isVolumeOn()) {
				mSoundManager.playSound(3);
			}
			Intent intent = new Intent(this, PopupActivity.class);
			intent.putExtra("FROM", "SPLASH");
			intent.putExtra("POPUP_TYPE", (byte) 6);
			startActivity(intent);
			InAppHelper.registerPurchaseHandler(this);
		} else {
			Toast.makeText(getApplicationContext(),
					"No Internet!. You require internet to buy hints. Please check your internet and try again.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reveals one letter. A null view skips the balance check, and every call in this class passes
	 * null. The candidates are the letters still expected in charactersList, tried in random
	 * order. The first one with a visible option tile hides that tile, counts as a filled slot and
	 * is placed by revealCharacter.
	 */
	private void revealClicked(View v) {
		if (userDetails.getHints() > 0 || v == null) {
			char reavealChar = ' ';
			ArrayList<Character> mlist = new ArrayList<Character>();
			mlist.addAll(charactersList);
			Collections.shuffle(mlist);
			boolean isFound = false;
			for (Character c : mlist) {
				if (c == '#' || c == ' ') {
				} else {

					for (int i = 0; i < 14; i++) {
						TextView tv = (TextView) this.findViewById(getResources().getIdentifier("option_tile" + (i + 1), "id",
								getPackageName()));
						if (tv.getVisibility() == View.VISIBLE && tv.getText().toString().equalsIgnoreCase(String.valueOf(c))) {
							tv.setVisibility(View.INVISIBLE);
							reavealChar = c;
							charSelectedCount++;
							isFound = true;
							break;
						}
					}
				}
				if (isFound) {
					break;
				}

			}
			// No needed letter is left among the visible option tiles, so some needed letters sit
			// in wrong slots. For a pending position, answer tiles are cleared so that its letter
			// goes back to the option tiles. This clears the tile at a position expecting the
			// letter and, where needed, a tile holding the letter at a still-pending position. The
			// method then calls itself and returns. If nothing can be cleared, it returns without
			// revealing anything.
			if (!isFound) {
				for (int i = 0; i < attemptedAnswer.length(); i++) {
					if (attemptedAnswer.charAt(i) != ' ') {
						for (int j = i; j < list.size(); j++) {
							if (list.get(j) == attemptedAnswer.charAt(i)) {

								TextView optionTile = null;
								TextView answerTile = null;
								for (int k = 0; k < 14; k++) {
									optionTile = (TextView) findViewById(getResources().getIdentifier("option_tile" + (k + 1),
											"id", getPackageName()));

									if (optionTile.getVisibility() == View.VISIBLE
											&& optionTile.getText().toString().charAt(0) == attemptedAnswer.charAt(i)) {

										break;
									}
									optionTile = null;
								}
								for (int k = 0; k < 18; k++) {
									answerTile = (TextView) findViewById(getResources().getIdentifier(
											"answer_tile" + (k + 1), "id", getPackageName()));

									if (answerTile.getVisibility() == View.VISIBLE && answerTile.getTag() != null) {
										int tag = (Integer) answerTile.getTag();
										if (tag == j) {

											break;
										}
									}

								}
								if (optionTile != null) {
									answerTextClicked(answerTile);
									revealClicked(null);
									return;
								} else {
									for (int k = 0; k < 18; k++) {
										TextView answerTile2 = (TextView) findViewById(getResources().getIdentifier(
												"answer_tile" + (k + 1), "id", getPackageName()));

										if (answerTile2.getVisibility() == View.VISIBLE
												&& answerTile2.getText() != null
												&& answerTile2.getText().toString().length() > 0
												&& answerTile2.getText().toString().charAt(0) == attemptedAnswer.charAt(i)) {
											int tag = (Integer) answerTile2.getTag();
											if (attemptedAnswer.charAt(tag) != ' ') {
												answerTextClicked(answerTile);
												answerTextClicked(answerTile2);
												revealClicked(null);
												return;
											}
										}
									}
								}

							}
						}
					}
				}
				return;
			}
			// Only the first '#'-free occurrence of the letter is replaced, matching the single
			// tile that revealCharacter fills.
			for (int i = 0; i < charactersList.size(); i++) {
				if (charactersList.get(i) == reavealChar) {
					charactersList.remove(i);
					charactersList.add(i, '#');
					break;
				}
			}
			revealCharacter(reavealChar);

			if (this.attemptedAnswer.toString().trim().length() == 0) {
				puzzleSolved();
			}
		} else {
			// Reached only with a non-null view and no hints left.
			buyCoins();
		}
	}

	/**
	 * Clears a filled answer tile and returns its letter to the option tiles; the tile's tag holds
	 * the position set by getNextAnswerView. If a full wrong answer was showing, revealed tiles go
	 * back to black and the rest to white. The position is reopened in answerMap. In
	 * charactersList and attemptedAnswer, its entry is replaced by the expected letter from list,
	 * so right and wrong letters alike leave the position pending again.
	 */
	private void answerTextClicked(View v) {
		if (((TextView) v).getText().toString().length() > 0) {
			charSelectedCount--;
			if (isAllTileFilled) {

				for (int i = 0; i < 18; i++) {
					TextView t = (TextView) findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id",
							getPackageName()));
					if (revealMap.containsKey(t.getId())) {
						t.setTextColor(Color.BLACK);
					} else {
						t.setTextColor(Color.WHITE);
					}
				}
				isAllTileFilled = false;
			}
			findViewById(tileMap.get(v.getId())).setVisibility(View.VISIBLE);

			answerMap.put((Integer) v.getTag(), v.getId());
			charactersList.add(((Integer) v.getTag()).intValue(), list.get(((Integer) v.getTag())));
			// Inserting the expected letter shifted the old entry to tag + 1, and that old entry
			// is removed here; attemptedAnswer is replaced the same way below.
			charactersList.remove(Integer.parseInt(String.valueOf(v.getTag())) + 1);
			attemptedAnswer.insert(((Integer) v.getTag()).intValue(), String.valueOf(list.get(((Integer) v.getTag()))));
			attemptedAnswer.deleteCharAt(Integer.parseInt(String.valueOf(v.getTag())) + 1);
			((TextView) v).setText("");
		}

	}

	private boolean checkAllAnswerFilled() {
		for (Character c : charactersList) {
			if (c != '#') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Places hint letter c in the first position that expects c and whose slot is still open. A
	 * position marked -1 in answerMap passes View.NO_ID to findViewById, which returns null, so
	 * filled slots are skipped. The tile becomes a solid, black, unclickable revealed tile and the
	 * position is blanked in attemptedAnswer. One visible option tile showing c is hidden and
	 * counted, and the first c in charactersList becomes '#'.
	 */
	private void presetSkipHints(char c) {

		String fullAnswer = logo.getAnswer1().trim().toUpperCase();
		int countSpace = 0;
		for (int i = 0; i < fullAnswer.length(); i++) {
			if (fullAnswer.charAt(i) == ' ') {
				countSpace++;
			} else if (fullAnswer.charAt(i) == c) {
				TextView tv = (TextView) this.findViewById(answerMap.get(i - countSpace));
				if (tv != null) {
					answerMap.put(i - countSpace, -1);
					tv.setText(String.valueOf(c));
					revealMap.put(tv.getId(), 0);
					tv.setTextColor(Color.BLACK);
					tv.setBackgroundResource(R.drawable.solid_tile);
					tv.setClickable(false);
					attemptedAnswer.setCharAt(i - countSpace, ' ');
					for (int ik = 0; ik < 14; ik++) {
						TextView tvk = (TextView) this.findViewById(getResources().getIdentifier("option_tile" + (ik + 1),
								"id", getPackageName()));
						if (tvk.getVisibility() == View.VISIBLE && tvk.getText().toString().equalsIgnoreCase(String.valueOf(c))) {
							tvk.setVisibility(View.INVISIBLE);
							charSelectedCount++;
							break;
						}
					}
					for (int ij = 0; ij < charactersList.size(); ij++) {
						if (charactersList.get(ij) == c) {
							charactersList.remove(ij);
							charactersList.add(ij, '#');
							break;
						}
					}

					return;

				}

			}

		}
		// No free tile for this hint character, reveal a random one instead
		this.revealClicked(null);
	}

	/**
	 * Writes c into the first position that expects c and whose tile is still empty, with the same
	 * revealed style as presetSkipHints. A position marked -1 in answerMap yields no view and is
	 * skipped. Nothing changes if no such position exists.
	 */
	private void revealCharacter(char c) {
		String fullAnswer = logo.getAnswer1().trim().toUpperCase();
		int countSpace = 0;
		for (int i = 0; i < fullAnswer.length(); i++) {
			if (fullAnswer.charAt(i) == ' ') {
				countSpace++;
			} else if (fullAnswer.charAt(i) == c) {

				TextView tv = (TextView) this.findViewById(answerMap.get(i - countSpace));
				if (tv != null && tv.getText().toString().length() == 0) {
					answerMap.put(i - countSpace, -1);
					tv.setText(String.valueOf(c));
					revealMap.put(tv.getId(), 0);
					tv.setTextColor(Color.BLACK);
					tv.setBackgroundResource(R.drawable.solid_tile);
					tv.setClickable(false);
					attemptedAnswer.setCharAt(i - countSpace, ' ');
					break;
				}
			}

		}
	}

	/**
	 * Locks the solved board. Both answered flags are set, and the correct sound plays only when
	 * getnStatus() returns 0 and volume is on. The letter keyboard animates out, the hint buttons
	 * stop taking clicks, and the continue button slides in and leads to onBackPressed.
	 */
	private void puzzleSolved() {

		userDetails.incrementTotalAttempts();
		isAnswered = true;
		isQuestionAnswered = true;
		if (logo.getnStatus() == 0 && userDetails.isVolumeOn()) {
			mSoundManager.playSound(1);
		}
		isAnswered = true;
		findViewById(R.id.keys_layout).startAnimation(keyLayoutAnim);
		// The listener is attached right after the animation starts, so it still receives the end.
		// At the end the keyboard is hidden and all 18 tiles turn dark green (RGB 0, 107, 0).
		// Visible tiles get the solid background and, when getnStatus() returns 0, a 100 ms pop
		// staggered by 90 ms each: 0, 90, 180 ms and so on.
		keyLayoutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.keys_layout).setVisibility(View.INVISIBLE);
				int i = 0;
				int count = 0;
				for (i = 0; i < 18; i++) {
					TextView tv = (TextView) findViewById(getResources().getIdentifier("answer_tile" + (i + 1), "id",
							getPackageName()));
					tv.setTextColor(Color.argb(255, 0, 107, 0));

					if (tv.getVisibility() == View.VISIBLE) {
						final Animation anim1 = AnimationUtils.loadAnimation(CategoryTilesQuestionActivity.this,
								R.anim.wave_scale);
						anim1.setDuration(100);
						anim1.setStartOffset((count++) * 90);
						if (logo.getnStatus() == 0) {
							tv.startAnimation(anim1);
						}
						tv.setBackgroundResource(R.drawable.solid_tile);
					}
				}
			}
		});
		// The three hint buttons share disAbleAnimation, and their clicks are switched off so no
		// hint can be spent after solving.
		findViewById(R.id.question).setAnimation(disAbleAnimation);
		findViewById(R.id.bolt).setAnimation(disAbleAnimation);
		findViewById(R.id.trophy).startAnimation(disAbleAnimation);
		findViewById(R.id.question).setClickable(false);
		findViewById(R.id.bolt).setClickable(false);
		findViewById(R.id.trophy).setClickable(false);

		disAbleAnimation.start();
		findViewById(R.id.continue_btn).setVisibility(View.VISIBLE);
		final Animation menuDrop = AnimationUtils.loadAnimation(this, R.anim.toast_push_from_bottom);
		menuDrop.setFillAfter(true);
		findViewById(R.id.continue_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.continue_btn).startAnimation(menuDrop);
		findViewById(R.id.continue_btn).setOnClickListener(this);
	}

	/**
	 * Reads only the image bounds and returns options whose inSampleSize is the longer side
	 * divided by the logo_size string resource, using integer division. For example, 1024 by 768
	 * with a logo_size of 256 gives 4. An image smaller than logo_size gives 0, which
	 * BitmapFactory treats as 1; if the asset cannot be opened, the bounds stay 0 as well.
	 */
	private BitmapFactory.Options getDownSampling(String resourceName) {
		int maxSize = Integer.valueOf(getResources().getString(R.string.logo_size));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try (InputStream logoStream = getAssets().open("logos/" + resourceName)) {
			BitmapFactory.decodeStream(logoStream, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int bitmapSize = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;
		int inSmapleSize = bitmapSize / maxSize;
		BitmapFactory.Options opts1 = new BitmapFactory.Options();
		opts1.inSampleSize = inSmapleSize;
		return opts1;
	}

	/**
	 * The product matching hints_50_product_id marks ads as removed and refreshes the balance
	 * label. Any other product hides the label and makes the user premium. UI work is posted
	 * through runOnUiThread, so it runs on the UI thread whichever thread delivers the purchase.
	 */
	@Override
	public void OnPurchaseComplete(final String productId) {
		if (productId.equalsIgnoreCase(LogoQuizUtil.hints_50_product_id)) {
			UserDetails.getInstance(this).setAdRemoved();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hintsLabel.setText(String.valueOf(UserDetails.getInstance(CategoryTilesQuestionActivity.this)
							.getHints()));
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hintsLabel.setVisibility(View.GONE);
					userDetails.setIsPremiumUser(true);
				}
			});
		}
	}

	private Facebook facebook = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fyber gets the first chance at every result. Only results it does not consume are
		// forwarded to the Facebook login, and only once postMessage has created that object.
		if (!FyberAdManager.consumeAdsCallback(this, requestCode, resultCode, data) && facebook != null) {
			facebook.authorizeCallback(requestCode, resultCode, data);
		}

	}

	/**
	 * Creates the Facebook helper on first use and opens a stream.publish dialog with the logo's
	 * image URL and app links. The properties JSON carries a download link for each of the three
	 * stores. A missing resource or a JSON error is only logged, and whatever was built is still
	 * sent.
	 */
	private void postMessage() {
		if (facebook == null) {
			facebook = new Facebook(Constants.FACEBOOK_APP_ID);
		}
		Bundle parameters = new Bundle();
		parameters.putString("caption", "Can you help me guess this logo?");
		parameters.putString("link", this.getResources().getString(R.string.BITLY_APP_URL));
		parameters.putString("description", "Get Guess The Movie for free");
		parameters.putString("picture", logo.getImageUrl());
		parameters.putString("name", "Guess The Movie");
		JSONObject obj = new JSONObject();
		try {
			JSONObject android = new JSONObject();

			android.accumulate("text", "Download");
			android.accumulate("href", this.getResources().getString(R.string.ANDROID_APP_URL));
			obj.accumulate("Android", android);
			JSONObject kindle = new JSONObject();

			kindle.accumulate("text", "Download");
			kindle.accumulate("href", this.getResources().getString(R.string.KINDLE_APP_URL));
			obj.accumulate("Kindle", kindle);
			JSONObject iphone = new JSONObject();

			iphone.accumulate("text", "Download");
			iphone.accumulate("href", this.getResources().getString(R.string.IPHONE_APP_URL));
			obj.accumulate("IPHONE", iphone);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		parameters.putString("properties", obj.toString());

		// Each outcome logs an analytics event: a result holding post_id counts as a sent post,
		// while a result without it or a cancel counts as cancelled, and errors count as failures.
		facebook.dialog(this, "stream.publish", parameters, new Facebook.DialogListener() {
			@Override
			public void onFacebookError(FacebookError e) {
				com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG,
						"FACEBOOK FacebookError" + e.getMessage());
				FlurryStats fs = new FlurryStats();
				fs.setLogoName(logo.getImage());
				JuneFlurryHandler.logEvent(CategoryTilesQuestionActivity.this, FlurryEnums.QUIZ_FACEBOOK_FAILED, fs);

			}

			@Override
			public void onError(DialogError e) {
				com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG,
						"FACEBOOK DialogError" + e.getMessage());
				FlurryStats fs = new FlurryStats();
				fs.setLogoName(logo.getImage());
				JuneFlurryHandler.logEvent(CategoryTilesQuestionActivity.this, FlurryEnums.QUIZ_FACEBOOK_FAILED, fs);

			}

			@Override
			public void onComplete(Bundle values) {
				if (values.containsKey("post_id")) {
					com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "FACEBOOK onComplete");
					FlurryStats fs = new FlurryStats();
					fs.setLogoName(logo.getImage());
					JuneFlurryHandler.logEvent(CategoryTilesQuestionActivity.this, FlurryEnums.QUIZ_FACEBOOK_POST_SENT, fs);

				} else {
					com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "FACEBOOK Cancelled");
					FlurryStats fs = new FlurryStats();
					fs.setLogoName(logo.getImage());
					JuneFlurryHandler.logEvent(CategoryTilesQuestionActivity.this, FlurryEnums.QUIZ_FACEBOOK_CANCELED, fs);

				}
			}

			@Override
			public void onCancel() {
				com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "FACEBOOK onCancel");
				FlurryStats fs = new FlurryStats();
				fs.setLogoName(logo.getImage());
				JuneFlurryHandler.logEvent(CategoryTilesQuestionActivity.this, FlurryEnums.QUIZ_FACEBOOK_CANCELED, fs);

			}
		});
	}

	/**
	 * Looks for an activity that takes ACTION_SEND with image/jpeg and whose class name is
	 * com.twitter.android.PostActivity. If found, it launches that activity explicitly in a new
	 * task with the message and the logo's image URL.
	 */
	private void sendTweet() {
		Intent intent1 = null;
		try {
			intent1 = new Intent(android.content.Intent.ACTION_SEND);
			intent1.putExtra(android.content.Intent.EXTRA_TEXT, "");
			intent1.setType("image/jpeg");
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent1, 0);
			final int iSize = resInfo.size();
			boolean isTweeted = false;
			for (int i = 0; i < iSize; i++) {
				ResolveInfo ri = resInfo.get(i);

				if ("com.twitter.android.PostActivity".equals(ri.activityInfo.name)) {
					ActivityInfo activity = ri.activityInfo;
					ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					final Intent twitterIntent = new Intent(android.content.Intent.ACTION_SEND);
					twitterIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					twitterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					twitterIntent.setComponent(name);
					twitterIntent.setType("image/*");
					twitterIntent.putExtra(Intent.EXTRA_TEXT, "Can you help me guess this movie? " + logo.getImageUrl()
							+ "  " + this.getResources().getString(R.string.BITLY_APP_URL));

					isTweeted = true;
					startActivity(twitterIntent);
					break;
				}

			}
			// With no native Twitter activity, a tweet web intent opens with the UTF-8 encoded
			// message and the guessthemovie hashtag.
			if (!isTweeted) {
				String url = null;
				try {
					url = "https://twitter.com/intent/tweet?button_hashtag=guessthemovie&text="
							+ URLEncoder.encode(
									"Can you help me guess this movie?" + logo.getImageUrl() + "  "
											+ this.getResources().getString(R.string.BITLY_APP_URL), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				Uri urin = Uri.parse(url);
				startActivity(new Intent(Intent.ACTION_VIEW, urin));
			}
		} catch (final ActivityNotFoundException e) {
			// If no activity can handle a launch, a shorter tweet URL is opened in a browser
			// instead.
			com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "no twitter native");
			e.printStackTrace();
			String url = "https://twitter.com/intent/tweet?text=Can you help me guess this movie?&button_hashtag=guessthemovie&url=";
			Uri urin = Uri.parse(url);
			startActivity(new Intent(Intent.ACTION_VIEW, urin));
		}
	}

	/**
	 * A solved question returns RESULT_OK with the original intent, to the parent if one exists,
	 * but only when getnStatus() returns 0. An unsolved one is saved as the last attempted logo.
	 * finish runs before the slide-out transition is set.
	 */
	@Override
	public void onBackPressed() {
		if (this.isQuestionAnswered) {
			disAbleAnimation.start();
			if (logo.getnStatus() == 0) {
				if (getParent() == null) {
					setResult(RESULT_OK, getIntent());
				} else {
					getParent().setResult(RESULT_OK, getIntent());
				}
			}
		} else {
			userDetails.setLastAttemptedLogo(logo.getLogoId());
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Frees the sound pool and the drawables of the question image and the whole layout, then
		// asks for garbage collection; mSoundManager is unusable afterwards.
		super.onDestroy();
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "Ond destroy....");
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.unbindDrawables(questionImage);
		mSoundManager.release();
		mSoundManager = null;
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.unbindDrawables(this.findViewById(R.id.movie_logo_parent_layout));
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Each call logs one named analytics event for native interactive ads.
	 */
	public void nativeInteractiveAdShown() {
		JuneFlurryHandler.logEvent("THINK_NATIVE_INTERACTIVE_AD_SHOWN_COUNT");
	}

	public void installButtonClicked() {
		JuneFlurryHandler.logEvent("THINK_NATIVE_INTERACTIVE_AD_INSTALL_BTNCLICKED_COUNT");
	}

	/**
	 * AdColony is paused here and resumed in onResume, keeping its state in step with the
	 * activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AdColony.pause();
	}
}
