/*
 * Shows one category's logos as a paged grid and reacts to each answered logo. onCreate loads the
 * category's logo list from QuestionsDataSource on a worker thread, then, back on the main thread,
 * attaches a ViewPager whose pages are ImageGridFragment instances, each showing one slice of
 * LOGOS_PER_PAGE logos with images decoded from assets by AsyncTasks. Tapping a logo starts a
 * question activity for result; onActivityResult marks the logo answered, reloads the list,
 * redraws the progress bar, counts down toward unlocking the next locked level, rewards a
 * completed page and may then show an interstitial. The activity and the static fragment class
 * share state through static fields (list, level, LOGOS_PER_PAGE, maxSize, isFansLevel,
 * clickedLogoView, clickedPage), so pages always read whatever the most recent load stored there.
 * Pressing back saves up to five unanswered logos for the level before finishing.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.jirbo.adcolony.AdColony;
import com.solrirel.guessthemovie.AppRater;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.FlurryEnums;
import com.solrirel.guessthemovie.FlurryStats;
import com.solrirel.guessthemovie.GoogleAnalyticsHelper;
import com.solrirel.guessthemovie.InstallReciever;
import com.solrirel.guessthemovie.JLog;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.Typefaces;
import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;
import com.solrirel.guessthemovie.rewards.IncentivizedVideosManager;
import com.junesoftware.junefyberlibrary.FyberAdManager;
import com.junesoftware.navtiveinteractiveads.NativeInteractiveAdHelper;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Registers itself as the click listener for the back button and the free-hint view, and receives
 * the survey-completed callback.
 */
public class CategoryLogoGridActivity extends FragmentActivity implements OnClickListener ,PollfishSurveyCompletedListener{

	/**
	 * Kinds of ad the adSequence queue can hold. showAd acts only on ADNET_AD entries and skips
	 * the others, and onCreate adds only ADNET_AD.
	 */
	public enum ADSHOWSEQUENCE
	{
		IN_APP_STORE_AD,
		NATIVE_INSTALLER_AD,
		VIDEO_INCENTIVE_AD,
		ADNET_AD;
	}
	
	/**
	 * Decoded on the worker thread in onCreate before the pager adapter exists, so each
	 * AsyncDrawable created later can use it as its placeholder.
	 */
	private static Bitmap mPlaceHolderBitmap;
	private ViewPager mPager;
	
	private static final String TAG = "CategoryLogoGridActivity";
	/**
	 * Starts at 0 and is assigned only in getLevelLogoList. Both MyAdapter and CustomGridAdapter
	 * divide or multiply by it to map pages to list indices.
	 */
	private static int LOGOS_PER_PAGE;
	/**
	 * Replaced by a new ArrayList on each getLevelLogoList call. Pages created after a reload
	 * therefore see the updated answer statuses through this shared reference.
	 */
	private static ArrayList<MovieLogo> list=null;
	private static Level level = null;
	public static int streakCount=0;
	/**
	 * Target length in pixels for a logo's shorter side, used by getDownSampling to choose
	 * inSampleSize.
	 */
	private static int maxSize = 125;
	private static Context mContext = null;
	private static int actorCode = 0;
	private static int totalLogos = 0;
	private static boolean isFansLevel = false;
	private static boolean isLogoTapped = false;
	private ImageView backButton;
	private MyAdapter mAdapter;
	/**
	 * The grid cell of the most recently tapped logo. onActivityResult reveals the checkbox inside
	 * it.
	 */
	private static View clickedLogoView = null;
	private static int clickedPage = 0;
	/**
	 * Static, so it outlives each activity instance. Every onCreate appends one more ADNET_AD, so
	 * the queue grows by one for each category opened in the same process.
	 */
	private static ArrayList<ADSHOWSEQUENCE> adSequence = new ArrayList<CategoryLogoGridActivity.ADSHOWSEQUENCE>();
	private static int totalQuestionAnswered = 0;
	/**
	 * Number of further correct answers before the level at position lockedLevelId is unlocked. It
	 * drops by one per answer, and Integer.MAX_VALUE means no unlock is pending.
	 */
	private int unlockOffset = 0;
	/**
	 * Used as a position in the list returned by getlevels(), not compared against Level ids, when
	 * checkUnlockingLevel unlocks a level.
	 */
	private int lockedLevelId = 0;
	private UserDetails userDetails = null;
	/**
	 * While true, a screen-off broadcast kills the whole process (see the ScreenReceiver in
	 * onCreate).
	 */
	private boolean isAdVisible = false;
	private View adView = null;
    FrameLayout container;
    int finalWidth;
	private InstallReciever installReceiver;
	/**
	 * displayDailyConsumableAds sets this but never clears it, so once it is true, later calls
	 * keep returning true for this instance.
	 */
	private boolean isAdAvailable = false;
	/**
	 * Set by checkUnlockingLevel when no further countdown is found. Once set, answers no longer
	 * trigger unlock checks.
	 */
	private boolean isAllCategoryUnlocked = false;
	
	
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver receiver;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry a Serializable Level under "CATEGORY" and an extras bundle.
		// Missing extras cause getExtras().getInt to throw or return 0.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Constants.setValues(this);
		userDetails = UserDetails.getInstance(CategoryLogoGridActivity.this);
		level = (Level) intent.getSerializableExtra("CATEGORY");
		unlockOffset = intent.getExtras().getInt("UnlockCategoryOffset");
		streakCount = 0;
		lockedLevelId = intent.getExtras().getInt("lockedCategoryId");
		// For these level ids the countdown is disabled unless the pending locked level is
		// position 16. For example, level 8 with lockedLevelId 3 gets unlockOffset MAX_VALUE, so
		// answers here never reach zero.
		if(level.getId().intValue()==8 || level.getId().intValue()==13 || level.getId().intValue()==19 || level.getId().intValue()==20
		  ||level.getId().intValue()==21 || level.getId().intValue()==22)
		{
			if(lockedLevelId != 16)
			{
				unlockOffset = Integer.MAX_VALUE;
			}
		}
		
		setContentView(R.layout.category_fragment_grid_layout);
		
		// getLevelLogoList rereads this value on every load, so the 1.4 fans-level enlargement is
		// applied to the base value each time instead of compounding.
		maxSize = Integer.valueOf(getResources().getString(R.string.logo_grid_Size));

		mContext = getApplicationContext();
		// Only these two ids use the actor-based layout. They also need "ACTOR_CODE" and
		// "TOTAL_LOGOS" extras, which drive getLevelLogoList.
		if(level.getId().intValue() == 19 || level.getId().intValue()  == 20 )
		{
			isFansLevel = true;
			actorCode = getIntent().getExtras().getInt("ACTOR_CODE");
			totalLogos = getIntent().getExtras().getInt("TOTAL_LOGOS");
		}
		else
		{
			isFansLevel = false;	
		}
		
		// Database reads and the placeholder decode run off the main thread. The Handler below is
		// a field of the anonymous Runnable, so it is built on the main thread that runs onCreate,
		// and its handleMessage therefore runs there too, where views may be touched.
		new Thread(new Runnable() {
			public void run() {
				getLevelLogoList(level.getId());
				mPager = (ViewPager) findViewById(R.id.pager);
				mPlaceHolderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_image);

				// The message content is ignored; it only signals that list, LOGOS_PER_PAGE and
				// mPager are ready.
				handler.sendEmptyMessage(0);
			}

			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The adapter is created only after the load, because its getCount divides
					// list.size() by LOGOS_PER_PAGE.
					mAdapter = new MyAdapter(getSupportFragmentManager());
					mPager.setAdapter(mAdapter);
					CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
					indicator.setViewPager(mPager);
					indicator.setSnap(true);
					
					// Sizes are given in dp and converted with density. For example, at density
					// 2.0 the radius is 12 px and the stroke 2 px. Colors are ARGB, so a
					// background of 0x00000000 is fully transparent.
					final float density = getResources().getDisplayMetrics().density;
					indicator.setBackgroundColor(0x00000000);
					indicator.setRadius(6 * density);
					indicator.setFillColor(0x88222222);
					indicator.setPageColor(0xFFEEEEEE);
					indicator.setStrokeColor(0xFFFF88AA);	
					indicator.setStrokeWidth(1 * density);

				}
			};

		}).start();
		
		backButton = (ImageView)findViewById(R.id.back_image);
		backButton.setOnClickListener(this);
		
		// Closes this screen whenever a "HOMEPRESSED" broadcast arrives. Both receivers are
		// unregistered in onDestroy.
		receiver=new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				finish();
			}
		};
		registerReceiver(receiver,new IntentFilter("HOMEPRESSED"));
		
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Passes every event to ScreenReceiver first, then, only while isAdVisible and only on
        // screen-off, runs the pause and stop callbacks directly and ends the process.
        mReceiver = new ScreenReceiver() {
                @Override   
                public void onReceive(Context context, Intent intent) {
                        super.onReceive(context,intent);   
                        if(isAdVisible)
                        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        		Utils.debugLog(TAG, " on Screen Off.....");
                        		onPause();
                    			onStop();
                    			android.os.Process.killProcess(android.os.Process.myPid() );
                        }
                }

        };
        registerReceiver(mReceiver, filter);
        // Needs only the counts on level, so it can run before the worker thread finishes loading
        // the list.
        setCurrentStatus();
        TextView tv = (TextView)findViewById(R.id.levelName);
        tv.setText(level.getName().toUpperCase());
        tv.setTypeface(Typefaces.get(this,"fonts/Futura.ttf"));
        container = new FrameLayout(this);
        
        
        Utils.debugLog(TAG, "On Create Activity");
        
        adSequence.add(ADSHOWSEQUENCE.ADNET_AD);
        // Configures AdColony before onResume calls AdColony.resume and showAd may request ads.
        IncentivizedVideosManager.adColonyConfig(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		 AdColony.resume(CategoryLogoGridActivity.this);
		// Pending notification hints are shown once in popup type 4 and then reset to 0, so the
		// next resume does not repeat the popup.
		if(UserDetails.getInstance(this).getNotificationHints()>0)
		{
			System.out.println("SHOW GIFT POPUP");
			Intent intent = new Intent(this,PopupActivity.class);
			intent.putExtra("POPUP_TYPE", (byte) 4); 
			intent.putExtra("HINT_COUNT", UserDetails.getInstance(this).getNotificationHints());
			startActivity(intent);
			UserDetails.getInstance(CategoryLogoGridActivity.this).setNotificationHintCount(0);
		}
          
		// Premium users lose the free-hint button. Others get a click listener, but a Kindle build
		// hides the button in either case.
		if(UserDetails.getInstance(CategoryLogoGridActivity.this).isPremiumUser())
		{
			findViewById(R.id.free_hint).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.free_hint).setOnClickListener(this);
		}
		if(Constants.isKindle){
			 findViewById(R.id.free_hint).setVisibility(View.GONE);
		}
		
		Utils.debugLog(TAG, "On resume");
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		GoogleAnalyticsHelper.logScreen(this,TAG);
		UserDetails details = UserDetails.getInstance(CategoryLogoGridActivity.this);
		if(details.isVolumeOn())
		{
			Utils.startBackGroundMusic(this);
		}

		// The help toast appears only before any logo in levels 11 or 12 is answered. Level 11
		// gets the pictionary text and level 12 the character text.
		if(level.getAnsweredLogos()==0)
		{
			if(level.getId().intValue()==11 || level.getId().intValue() == 12){
				Toast toast = new Toast(this);
				LayoutInflater inflater = (LayoutInflater)
										getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v=inflater.inflate(R.layout.help_toast_layout,null);
				
				TextView tv = (TextView) v.findViewById(R.id.help_text);
				tv.setTypeface(Typefaces.get(this,"fonts/Futura.ttf"));
				if(level.getId().intValue()==11)
					tv.setText(R.string.pictionary_help);
				else
					tv.setText(R.string.character_help);
				
				toast.setView(v);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Checks the music playback status before AdColony is paused.
		Utils.checkMusicPlaysbackStatus(getApplicationContext());
		AdColony.pause();
	}
	
	/**
	 * Shows answered/total as text and scales the bar from 0 to that fraction. For example, 12 of
	 * 48 gives "12 / 48" and pg 0.25. The pivot x of 0 makes the bar grow from its left edge, and
	 * setFillAfter keeps it at 25% after the animation.
	 */
	private void setCurrentStatus()
	{
		TextView categoryCurrentStatusTxtView = (TextView) findViewById(R.id.category_type_completion_textview);
		categoryCurrentStatusTxtView.setText(""+ level.getAnsweredLogos() + " / " + level.getTotalLogos());
		categoryCurrentStatusTxtView.setTypeface(Typefaces.get(this,"fonts/Futura.ttf"));
		View progress = findViewById(R.id.category_done_indicator);
			
		float pg = (float)level.getAnsweredLogos()/(float)level.getTotalLogos();
		ScaleAnimation progressAnimation	=	new ScaleAnimation(0.0f,pg , 1, 1,
													   ScaleAnimation.RELATIVE_TO_PARENT, 0,
													   ScaleAnimation.RELATIVE_TO_PARENT,
													   0.5f);
		progressAnimation.setFillAfter(true);
		progress.startAnimation(progressAnimation);
		progress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Normal levels use 16 logos per page. Fans levels use 4 or 6 and enlarge maxSize by 1.4, so
	 * 125 becomes 175, once per load. Any other totalLogos on a fans level leaves list empty and
	 * LOGOS_PER_PAGE unchanged.
	 */
	private void getLevelLogoList(int levelId)
	{
		maxSize = Integer.valueOf(getResources().getString(R.string.logo_grid_Size));
		list = new ArrayList<MovieLogo>();
		// Opened and closed within each call. The call runs on the worker thread from onCreate and
		// on the main thread from onActivityResult.
		QuestionsDataSource dataSource = new QuestionsDataSource(CategoryLogoGridActivity.this, false);
		dataSource.open();
		if(isFansLevel){
			
			if(totalLogos == 6){
				LOGOS_PER_PAGE = 6;
				maxSize *= 1.4f;
				list = dataSource.getLogosListForActorCode(levelId, actorCode);
			}
			else if (totalLogos == 4)
			{
				LOGOS_PER_PAGE = 4;
				maxSize *= 1.4f;
				list = dataSource.getLogosListForActorCode(levelId, actorCode);
			}
		}
		else
		{
			LOGOS_PER_PAGE = 16;
			list = dataSource.getAllLevelLogos(levelId);
		}
		dataSource.close();
	}
   
	@Override
	public void onClick(View v) 
	{
		// The back button is matched by reference and the free-hint view by id, since onResume
		// attaches this listener to it only for non-premium users.
		if(v==backButton)
		{
			Animation clickAnimation = AnimationUtils.loadAnimation(this,R.anim.disabled_button_anim);
			v.startAnimation(clickAnimation);
			onBackPressed();
		}
		else if (v.getId()==R.id.free_hint)
		{
			Animation clickAnimation = AnimationUtils.loadAnimation(this,R.anim.disabled_button_anim);
			v.startAnimation(clickAnimation);
			clickAnimation.setFillAfter(false);
			startActivity(new Intent(this,GetFreeHintsActivity.class));
			overridePendingTransition(R.anim.push_from_bottom, R.anim.dummy);
		}		
	}
	
	/**
	 * Collects the first five unanswered logos in list order as "image-id" pairs and stores them
	 * per level name with the trailing comma removed. For example, statuses 1,0,0,1,0 for images
	 * a..e give "b-idB,c-idC,e-idE". When no logo is unanswered, an empty string is stored.
	 */
	@Override
	public void onBackPressed() 
	{
		String quizList = "";
		int count = 0;
		for (int i = 0; i < list.size(); i++){
			if(list.get(i).getnStatus() == 0)
			{
				quizList += list.get(i).getImage() + "-" + list.get(i).getLogoId() + ",";
				if(++count == 5)
				{
					break;
				}				
			}
		}
		
		userDetails.setQuestionsRemaining(level.getName(), (quizList.length() > 0)?quizList.substring(0,quizList.length()-1):"");
		FlurryStats stats=new FlurryStats();
			stats.setLevelName(level.getName());	
			JuneFlurryHandler.logEvent(this,FlurryEnums.LEVELX_QUESTION_REMAINING , stats);	
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * Reads only the bounds of the progress bar base image, subtracts 12 dp of inset and takes a
	 * percentage. For example, outWidth 200 at density 2 gives 400 - 24 = 376, and progress 50
	 * gives 188. Negative results are clamped to 0.
	 */
	private int getProgressImageWidth(double progress)
	{
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.progress_bar_bg_base,opts);
		int srcWidth=(int) (opts.outWidth*getResources().getDisplayMetrics().density
				- 12*getResources().getDisplayMetrics().density);
		int width=(int) (srcWidth * progress / 100);
		Utils.debugLog(getClass().getName(), " Progress width "+width+"Progress "+progress+" Oy=utW\tdth "+finalWidth);
		if(width<0)
		width=0;
		return width;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(!FyberAdManager.consumeAdsCallback(this, requestCode, resultCode, data))
		{	
			if (Activity.RESULT_OK == resultCode && requestCode==0)
			{		   	
				JLog.d("CategoryLogoGridActivity", "in result");
			   QuestionsDataSource datasource = new QuestionsDataSource(CategoryLogoGridActivity.this, false);
			   datasource.open();
			   MovieLogo answeredLogo = (MovieLogo)data.getSerializableExtra("LOGO");
			   datasource.updateLogoStatusById(answeredLogo.getLogoId());
			   // The in-memory count rises together with the database update, and the list is
			   // reloaded so that checkPageFull below sees the new status.
			   level.setAnsweredLogos(level.getAnsweredLogos()+1);
			   getLevelLogoList(level.getId());
			   
			   try
			   {
				   // A grid_frame cell holds the checkbox directly; otherwise the checkbox is
				   // looked up in the view's parent. A null clickedLogoView or a missing checkbox
				   // throws an exception that is only printed, so the progress and unlock steps
				   // still run.
				   if(clickedLogoView.getId() == R.id.grid_frame)
				   {
					   clickedLogoView.findViewById(R.id.category_checkbox).setVisibility(View.VISIBLE);
				   }
				   else
				   {
					   ((View) clickedLogoView.getParent()).findViewById(R.id.category_checkbox).setVisibility(View.VISIBLE);
				   }
			   }
			   catch(Exception ex)
			   {
				   ex.printStackTrace();
			   }
			   		setCurrentStatus();	
			   	// For example, an offset of 3 reaches 0 on the third answer and then unlocks the
			   	// pending level, unless every level is already unlocked for this user.
			   	unlockOffset--;
				if(!isAllCategoryUnlocked){
					if(unlockOffset <= 0 && !userDetails.isAllLevelsUnlocked(CategoryLogoGridActivity.this))
					{
						checkUnlockingLevel();
					}
				}
			// page completed: reward hints and show the popup
			if(checkPageFull(clickedPage))
			{
				  // A completed page awards 5 hints and opens popup type 5. When answered equals
				  // total, a level-completed event is also logged.
				  Intent intent = new Intent(this,PopupActivity.class);
				  UserDetails.getInstance(CategoryLogoGridActivity.this).incrementHint(5);
				  FlurryStats stats=new FlurryStats();
					stats.setLevelPageParam(level.getName()+"-"+clickedPage);	
					JuneFlurryHandler.logEvent(this,FlurryEnums.LEVEL_PAGE_COMPLETED , stats);
					
				  intent.putExtra("POPUP_TYPE", (byte) 5); 
				  
					if(level.getTotalLogos()== level.getAnsweredLogos()){
						stats=new FlurryStats();
						stats.setLevelName(level.getName());	
						JuneFlurryHandler.logEvent(this,FlurryEnums.LEVELX_COMPLETED , stats);	
					}
					startActivity(intent);
					// The bonus-unlocked popup (type 7) appears only for non-premium users whose
					// current level maps to a bonus id and whose bonus level the data source
					// reports as unlocked. The data source is still open at this point and is
					// closed just after.
					if(!userDetails.isPremiumUser() && getBonusLevelId()!=-1 && datasource.isBonusLevelWithIdUnlocked(getBonusLevelId())){
								stats = new FlurryStats();
								stats.setLevelName(getBonusLevelName());
								JuneFlurryHandler.logEvent(CategoryLogoGridActivity.this,FlurryEnums.LEVEL_X_UNLOCKED, stats);
					  			Intent intentMain = new Intent(CategoryLogoGridActivity.this,PopupActivity.class);
					  			intentMain.putExtra("POPUP_TYPE", (byte) 7); 
					  			intentMain.putExtra("lockedCategoryId",getBonusLevelName());
					  			intentMain.putExtra("POPUP_TYPE", (byte) 7);
					  			startActivity(intentMain);
							   			
							   		}
				  
			}
			   datasource.close();
			   // Runs after every handled answer, whether or not a page was completed.
			   checkAndShowAd();
			}
		}
		  // Garbage collection is requested after every result, including those that were not
		  // handled.
		  System.gc();
          Runtime.getRuntime().gc();
	}
	
	
	
	private void checkAndShowAd()
	{
		showAd();
		
	}
	
	
	// returns true if any ads are  available
	private boolean displayDailyConsumableAds(Context context)
	{		
		if(IncentivizedVideosManager.isAdColonyIncentivizedAdAvailable(context))
		{
			isAdAvailable =true;
		}
		if(NativeInteractiveAdHelper.isInteractiveAdAvailable(mContext) && userDetails.getNativeAdCount()<3)
		{
			isAdAvailable =true;
		}
		if(userDetails.getHints()<5 && new InAppAdsManager().shouldShowInAppAdsWithoutIntent() && userDetails.getInAppAdShownCount()<3)
		{
			isAdAvailable =true;
		}
		
		if(FlurryAds.isAdReady(getString(R.string.FLURRY_AD_SPACE))){
			
			isAdAvailable = true;
		}
		
		return isAdAvailable;
	}
	
	private void showAd()
	{
		// Ads are shown only to users with no ad removal, no paid build, no premium and not all
		// levels unlocked.
		if(!userDetails.isAdRemoved() && !Constants.isGamePaid && !userDetails.isPremiumUser() && !userDetails.isAllLevelsUnlocked(CategoryLogoGridActivity.this))
		{
			totalQuestionAnswered ++;
			Utils.debugLog(TAG, "+++++INSIDE SHOW AD");
			
			com.solrirel.guessthemovie.Utils.log(TAG, "value of level:----"+level.getId());
			
		
			
			// Shows at most one ad per call: the first ADNET_AD entry is shown, counted and moved
			// to the end of the queue before returning. With only ADNET_AD entries, the queue is
			// unchanged after the move. Other entry types fall to default and are skipped.
			for(int i=0;i < adSequence.size() ; i++)
			{
				switch (adSequence.get(i)) {

				case ADNET_AD:
					
					com.solrirel.guessthemovie.Utils.log(TAG, "ADNET AD CALLED");
					
					IncentivizedVideosManager.showInGameInterstitialAd(CategoryLogoGridActivity.this);
					userDetails.incrementFlurryInterstitalCount();
					adSequence.remove(i);
					adSequence.add(adSequence.size(), ADSHOWSEQUENCE.ADNET_AD);
					return;
					
				default:
					break;
				}
			}
		}
	}
	
	private void showAdPopup(){
		
		// The negative button starts a one-hint incentive video and increments the popup count;
		// any other button resets that count. The dialog is cancelled in both cases.
		DialogInterface.OnClickListener onCListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				 if(which == DialogInterface.BUTTON_NEGATIVE)
				 {
					 IncentivizedVideosManager.showInGameIncentiveAd(CategoryLogoGridActivity.this,1);
					 userDetails.incrementIncentivizedAdPopupCount();
				 }
				 else
				 {
					 userDetails.resetIncentivizedAdPopupCount();
				 }
				 dialog.cancel();
			}
		};

		AlertDialog popup = Utils.getAlertBuilder(CategoryLogoGridActivity.this, "Watch and get 1 Hint", "Limited free hints", onCListener, 
							"No Thanks","Watch");
		popup.show();
	}
	
	/**
	 * Scans only the given page's index range. For example, with 16 per page, offset 2 checks
	 * indices 32..47, bounded by list.size(). The first unanswered logo returns false. A page
	 * whose range lies beyond the list returns true.
	 */
	private boolean checkPageFull(int offset)
	{
		Utils.debugLog(TAG,"Value of offset:------"+offset+"-----value of Logos per page:-----"+LOGOS_PER_PAGE);
		// the last page may hold fewer logos than LOGOS_PER_PAGE
		for (int i = offset*LOGOS_PER_PAGE; i<((offset*LOGOS_PER_PAGE) + LOGOS_PER_PAGE) && i < list.size(); i++)
		{
			if(list.get(i).getnStatus() == 0)
			{	
				return false;
			}
		}
		
		// As a side effect, completing the first page of level 19 opens the rating dialog before
		// this method returns true.
		if(level.getId().intValue() == 19 && offset == 0)
		{
			SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
			AppRater.showRateDialog(this, prefs.edit());
		}
		return true;
	}
	
	
	/**
	 * Unlocks the level at position lockedLevelId both in the database and in the loaded list,
	 * then finds the first level still locked. That level's position becomes the new
	 * lockedLevelId, and the unlock offset of the level before it becomes the new countdown.
	 */
	private void checkUnlockingLevel(){
		Utils.debugLog(" unLock Offset", " "+unlockOffset+" ** locked level id"+lockedLevelId );
		QuestionsDataSource dataSource1 = new QuestionsDataSource(CategoryLogoGridActivity.this, false);
		dataSource1.open();
		ArrayList<Level> levelList = dataSource1.getlevels();
		
		dataSource1.unLockLevel(levelList.get(lockedLevelId).getId());
		levelList.get(lockedLevelId).setLocked(false);
		// Reset first, so it stays MAX_VALUE when no locked level remains or when the found level
		// gets no offset. In that case isAllCategoryUnlocked is set below.
		unlockOffset=Integer.MAX_VALUE;
				// Captured before the scan reassigns lockedLevelId, so the popup and event name
				// the level that was just unlocked.
				String levelname = levelList.get(lockedLevelId).getName();
				com.solrirel.guessthemovie.Utils.log(TAG, "Level NAme:--------  "+levelList.get(lockedLevelId).getName());
				com.solrirel.guessthemovie.Utils.log(TAG, "Level id:lockedLevelID:--------  "+lockedLevelId);
				for (int i = 0; i <levelList.size();i++){
					if(levelList.get(i).isLocked())
					{
						// levels after the tenth get an offset only for premium or paid users
						if(i <= 9 || UserDetails.getInstance(CategoryLogoGridActivity.this).isPremiumUser() || Constants.isGamePaid)
						{
							unlockOffset=(levelList.get(i-1).getUnlockOffset());
						}
						lockedLevelId=i;
						break;
					}
				}
				if(unlockOffset == Integer.MAX_VALUE)
				{
					isAllCategoryUnlocked = true;
				}	 
					dataSource1.close();		
								FlurryStats stats = new FlurryStats();
								stats.setLevelName(levelname);
								JuneFlurryHandler.logEvent(CategoryLogoGridActivity.this,FlurryEnums.LEVEL_X_UNLOCKED, stats);
								
					  			// Popup type 3 is always shown with the name of the newly unlocked
					  			// level, even when no further countdown was found.
					  			Intent intent = new Intent(CategoryLogoGridActivity.this,PopupActivity.class);
					  			intent.putExtra("POPUP_TYPE", (byte) 3); 
					  			intent.putExtra("lockedCategoryId",levelname);
					  			intent.putExtra("POPUP_TYPE",(byte) 3);
					  			startActivity(intent);
	}
	
	/**
	 * Maps the current level id to the name of its paired bonus level, with the same pairs as
	 * getBonusLevelId. Case 7 falls through to an empty default, so it still returns "Oscars". Any
	 * unlisted id returns null.
	 */
	private String getBonusLevelName(){
		String name=null;
		switch (level.getId()) {
		case 6:
		case 16:
			name="Wall of Fame";
			break;
		case 10:
		case 12:
			name="Best Of 2014 ";
			break;
		case 3:
		case 4:	
			name="Best Of 2013";
			break;
		case 5:
		case 11:	
			name="Best Of 2012";
			break;
		case 9:
		case 14:	
			name="Themes";
			break;
		case 15:
		case 17:
			name="Christmas";	
			break;
		case 1:	
		case 2:
			name="Latest Hits";	
			break;
		case 7:
			name="Oscars";
			
		default:
			break;
		}
		return name;
	}
	
	/**
	 * For example, level 6 or 16 gives 19. An unlisted id gives -1, which makes onActivityResult
	 * skip the bonus popup.
	 */
	private int getBonusLevelId(){
		int id=-1;
		switch (level.getId()) {
		case 6:
		case 16:
			id=19;
			break;
		case 3:
		case 4:	
			id=18;
			break;
		case 5:
		case 11:	
			id=8;
			break;
		case 9:
		case 14:	
			id=20;
			break;
		case 10:
		case 12:	
			id=22;
			break;
		case 15:
		case 17:
			id=21;
			break;
		case 1:	
		case 2:
			id=23;
			break;
		case 7:
			id=13;
			break;	
		default:
			break;
		}
		return id;
	}
	
	/**
	 * Static, so it keeps no reference to the activity instance. It reads the activity's static
	 * fields, and the shown slice of list is set by the "num" argument.
	 */
	public static class ImageGridFragment extends Fragment 
	{
		GridView mGridView;
		private CustomGridAdapter gridAdapter = null;		
		int startOffset;
		
			/**
			 * Unbinding the grid's drawables detaches views and backgrounds so that decoded logo
			 * bitmaps are no longer held by this fragment.
			 */
			@Override
			public void onDestroy() 
			{
				super.onDestroy();
				Utils.debugLog(TAG, "onDestroy   position ImageGridFragment");
				if (mGridView != null ) {
					Utils.unbindDrawables(mGridView);
					mGridView = null;
				}
				gridAdapter = null;
				System.gc();
				Runtime.getRuntime().gc();
			}
			
			/**
			 * FragmentStatePagerAdapter destroys views of pages that scroll out of range.
			 * Unbinding here lets their bitmaps be released while the fragment object may still be
			 * kept.
			 */
			@Override
			public void onDestroyView() {
			    super.onDestroyView();
			    Utils.debugLog(TAG, "onDestroyView   position "+startOffset);
			    
			    Utils.unbindDrawables(mGridView);
			    mGridView = null;
			    
			    System.gc();
				Runtime.getRuntime().gc();
			}
			
			/**
			 * The page index is stored in the arguments so that a fragment recreated by the
			 * framework through the no-argument constructor gets it back in onCreate.
			 */
			public static ImageGridFragment newInstance(int num) 
			{
				ImageGridFragment f = new ImageGridFragment(num);

				Bundle args = new Bundle();
				args.putInt("num", num);
				f.setArguments(args);

				return f;
			}

			public ImageGridFragment(){	}
			
			public ImageGridFragment(int startOffset){
				this.startOffset = startOffset;
			}
			
			@Override
			public void onCreate(Bundle savedInstanceState) 
			{
				super.onCreate(savedInstanceState);
				startOffset = getArguments().getInt("num");
				Utils.debugLog(TAG, "OnCreate  "+startOffset);
			}

			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
			{
				Utils.debugLog(TAG, "OnCreate View position"+startOffset);
				View view	= inflater.inflate(R.layout.grid_fragment_layout, container, false);
				
				mGridView 	= (GridView) view.findViewById(R.id.category_grid);
				// Fans levels use 2 columns, giving 3x2 or 2x2 grids for 6 or 4 logos. Other
				// levels use 4 columns, giving a 4x4 grid of 16.
				if(isFansLevel)
				{
					mGridView.setNumColumns(2);
				}
				else
				{
					mGridView.setNumColumns(4);
				}
				
				// Built here and attached in onActivityCreated, after the activity's onCreate has
				// run.
				gridAdapter = new CustomGridAdapter(startOffset, inflater);
				return view;
			}			
						
			@Override
			public void onActivityCreated(Bundle savedInstanceState) 
			{
				super.onActivityCreated(savedInstanceState);
				Utils.debugLog(TAG, "onActivityCreated  position"+startOffset);
				mGridView.setAdapter(gridAdapter);
			}
			
			class CustomGridAdapter extends BaseAdapter implements OnClickListener
			{
				private LayoutInflater inflator		=	null;
				private int startOffset;
				
				public CustomGridAdapter(int startOffset, LayoutInflater inflator)
				{
					Utils.debugLog(TAG, " Constructor CustomGridAdapter pos"+startOffset);
					this.startOffset = startOffset;
					this.inflator = inflator;
				}
				
				public void setOffset(int offset)
				{
					this.startOffset = offset;
				}
				
				
				@Override
				public int getCount() {
					// Gives a full page unless this is the last one. For example, with 40 logos
					// and 16 per page, pages 0 and 1 return 16 and page 2 returns 40 - 32 = 8.
					// With exactly 32 logos, page 1 returns 32 - 16 = 16.
					return (((this.startOffset + 1) * LOGOS_PER_PAGE) < list.size()) ? LOGOS_PER_PAGE : list.size() - (this.startOffset * LOGOS_PER_PAGE);
				}

				@Override
				public Object getItem(int position) {
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) 
				{
					// Turns the in-page position into an index into list. Both tags below store
					// this list index, which onClick reads back.
					position+= this.startOffset * LOGOS_PER_PAGE;
				
					if(convertView == null)
					{
						// A recycled convertView is reused as is. loadBitmap then cancels any
						// pending decode for a different image on that view.
						convertView = inflator.inflate(isFansLevel ? R.layout.gallery_grid_item_layout : R.layout.category_grid_item_layout , null);
					}
					
						ImageView image = (ImageView) convertView.findViewById(R.id.category_logo_image);
						image.setTag(position);
						String resname = list.get(position).getImage();
						loadBitmap(resname, image);
						image.setOnClickListener(this);
						image.setFocusable(false);
						image.setFocusableInTouchMode(false);
						
						// Status 1 marks an answered logo and shows its checkbox; any other value
						// hides it, which recycled cells need.
						if(list.get(position).getnStatus() == 1)
						{
							convertView.findViewById(R.id.category_checkbox).setVisibility(View.VISIBLE);
						}
						else
						{
							convertView.findViewById(R.id.category_checkbox).setVisibility(View.GONE);
						}
						
						convertView.setTag(position);
						convertView.setFocusable(true);
				 		convertView.setFocusableInTouchMode(true);
				 		convertView.setOnClickListener(this);
				 		
					return convertView;
				}

				@Override
				public void onClick(View v) 
				{
					// Both the image and its cell use this listener, and each carries the list
					// index as its tag. The question activity is started through the hosting
					// activity with request code 0, so the result reaches the activity's
					// onActivityResult rather than this fragment.
					Intent intent			=	new Intent(getActivity(), isFansLevel ? CategoryTilesQuestionActivity.class : CategoryQuestionActivity.class);
					isLogoTapped = true;	
					intent.putExtra("LOGO",list.get((Integer)v.getTag()));
					JuneFlurryHandler.logEvent(getActivity(),FlurryEnums.LOGO_SELECTED, null);						
					getActivity().startActivityForResult(intent, 0);
					getActivity().overridePendingTransition(R.anim.pull_right_out, R.anim.pull_right_in);
					// Stores the cell in both cases: the tapped view itself, or the image's parent
					// when the image was tapped.
					if(v.getId() != R.id.category_logo_image)
					{
						clickedLogoView = v;
					}
					else
					{
						clickedLogoView = (View) v.getParent();
					}
					// The page index is kept apart from the view's tag, which must keep the list
					// index for the next tap. onActivityResult passes it to checkPageFull.
					clickedPage = startOffset;
					
				}

				
				public void loadBitmap(String resourceName, ImageView imageView) 
					{
				        // Only when no decode for the same image is already running: the
				        // placeholder is shown as an AsyncDrawable that links the view to its new
				        // task, then the task starts.
				        if (cancelPotentialWork(resourceName, imageView)) {
				            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
				            final AsyncDrawable asyncDrawable =
				                    new AsyncDrawable(getResources(), mPlaceHolderBitmap, task);
				            imageView.setImageDrawable(asyncDrawable);
				            task.execute(resourceName);
				        }
				    }
				
			}
			
			class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap>
			{
				private final WeakReference<ImageView> imageViewReference;
		        private String data = "";

		        public BitmapWorkerTask(ImageView imageView) {
		            // Use a WeakReference to ensure the ImageView can be garbage collected
		            imageViewReference = new WeakReference<ImageView>(imageView);
		        }
		        
		        @Override
		        protected Bitmap doInBackground(String... params) {
		        	this.data = params[0];
		            return getDownSampling(this.data);
		        }

		        // Once complete, see if ImageView is still around and set bitmap.
		        @Override
		        protected void onPostExecute(Bitmap bitmap) {
		            // A cancelled task never sets its bitmap.
		            if (isCancelled()) {
		                bitmap = null;
		            }

		            if (imageViewReference != null && bitmap != null) {
		                final ImageView imageView = imageViewReference.get();
		                final BitmapWorkerTask bitmapWorkerTask =
		                        getBitmapWorkerTask(imageView);
		                // The bitmap is applied only if this task is still the one linked to the
		                // view's drawable, so a recycled view showing another logo keeps its newer
		                // image.
		                if (this == bitmapWorkerTask && imageView != null) {
		                    imageView.setImageBitmap(bitmap);
		                }
		            }
		        }
			}
			
			/**
			 * Returns false when the view is already decoding the same image (compared ignoring
			 * case), so no duplicate task starts. Any other running task on the view is cancelled.
			 */
			public boolean cancelPotentialWork(String data, ImageView imageView) {
		        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		        if (bitmapWorkerTask != null) {
		            final String bitmapData = bitmapWorkerTask.data;
		            // If bitmapData is not yet set or it differs from the new data
		            if (!bitmapData.equalsIgnoreCase(data)) {
		                // Cancel previous task
		                bitmapWorkerTask.cancel(true);
		            } else {
		                // The same work is already in progress
		                return false;
		            }
		        }
		        // No task associated with the ImageView, or an existing task was
		        // cancelled
		        return true;
		    }
			
			/**
			 * Holds the task weakly, so the drawable shown in a view does not keep a finished or
			 * cancelled task alive.
			 */
			class AsyncDrawable extends BitmapDrawable {
				private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		        public AsyncDrawable(Resources res, Bitmap bitmap,
		                BitmapWorkerTask bitmapWorkerTask) {
		            super(res, bitmap);
		            bitmapWorkerTaskReference =
		                new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		        }

		        public BitmapWorkerTask getBitmapWorkerTask() {
		            return bitmapWorkerTaskReference.get();
		        }
		    }
			
			/**
			 * Returns null for a null view or for any drawable that is not an AsyncDrawable, for
			 * example once the final bitmap has been set.
			 */
			private BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
			    if (imageView != null) {
			        final Drawable drawable = imageView.getDrawable();
			        if (drawable instanceof AsyncDrawable) {
			            final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
			            return asyncDrawable.getBitmapWorkerTask();
			        }
			   }
			    return null;
			}
			
			/**
			 * Decodes the asset twice: first bounds only, then with inSampleSize equal to the
			 * shorter side divided by maxSize using integer division. For example, 500x400 with
			 * maxSize 125 gives 400 / 125 = 3, which BitmapFactory treats as 2, giving 250x200. A
			 * shorter side below maxSize gives 0, which decodes at full size.
			 */
			public Bitmap getDownSampling(String resourceName)
			{
				Bitmap bitmap = null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
					
				try 
				{
					InputStream in = mContext.getAssets().open("logos/" + resourceName);
					BitmapFactory.decodeStream(in, new Rect(20,20,20,20), opts);
					in.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
									
				int w		=	opts.outWidth;
				int h		=	opts.outHeight;
					
				int maxDim	=	(w > h) ? h : w;
					
				int inSample	=	maxDim/maxSize;
					
				opts = new BitmapFactory.Options();
					
				opts.inSampleSize	=	inSample;
					
				try 
				{
					InputStream in = mContext.getAssets().open("logos/" + resourceName);
					bitmap 	= BitmapFactory.decodeStream(in, new Rect(20,20,20,20), opts);
					in.close();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				return bitmap;
			}
	}
	
	public class MyAdapter extends FragmentStatePagerAdapter{

	    public MyAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public int getCount() {
	        // For example, 40 logos at 16 per page give 2 full pages plus a partial one, so 3
	        // pages. 32 logos give exactly 2, and an empty list gives 0.
	        return list.size() % LOGOS_PER_PAGE == 0 ? (list.size() /LOGOS_PER_PAGE) : (list.size()/LOGOS_PER_PAGE) + 1;
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	Utils.debugLog(TAG, "Fragment getItem   position"+position);
	        return ImageGridFragment.newInstance(position);
	    }
	}
	
	/**
	 * Recursively clears background callbacks and removes child views. AdapterView subclasses
	 * throw on removeAllViews, and that exception is caught so the walk continues.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try
			{
			((ViewGroup) view).removeAllViews();
			}
			catch (UnsupportedOperationException e) {
				// AdapterView subclasses don't support removeAllViews()
			}
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Both receivers were registered in onCreate and must be unregistered here to avoid
		// leaking this activity.
		unregisterReceiver(receiver);
		unregisterReceiver(mReceiver);
		Utils.debugLog(getClass().getName(), "****On destroy Grid activity**** ISACTIVITY SHOWN  ::");
		unbindDrawables(mPager);
		mPager.removeAllViews();
		mAdapter = null;
		unbindDrawables(findViewById(R.id.category_grid_parent_layout));
		System.gc();
		Runtime.getRuntime().gc();
		
	}
	
	/**
	 * Makes sure onStop ends a session only after onStart has begun one.
	 */
	private boolean isFlurryInitialised = false;
	@Override
	protected void onStart() {
		super.onStart();
		Utils.debugLog(TAG, "ONSTART");
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
		isFlurryInitialised = true;
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		if(isFlurryInitialised)
			FlurryAgent.onEndSession(this);
		Utils.debugLog(TAG, "on stop");
		EasyTracker.getInstance(this).activityStop(this);
		
		
	}
	

	@Override
	public void onPollfishSurveyCompleted() {

		// Shows a confirmation dialog and also opens popup type 4 with a hint count of 10.
		// FLAG_ACTIVITY_NEW_TASK is set on that intent.
		Builder builder = new Builder(this);
			builder.setTitle("Gift!"); 
			  builder.setMessage("For completing a survey you get 10 hints as bonus. Enjoy!");
			  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int which) {
					  dialog.cancel();
				  }
			  });
		builder.create().show();
		Intent intent = new Intent(this,PopupActivity.class);
		intent.putExtra("POPUP_TYPE", (byte) 4); 
		intent.putExtra("HINT_COUNT", 10);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
		
	}
	
}
