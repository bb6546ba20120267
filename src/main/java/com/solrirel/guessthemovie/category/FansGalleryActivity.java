/*
 * Shows a level's gallery as a swipeable pager with one page per frame row that
 * QuestionsDataSource returns for the Level passed in the "CATEGORY" extra. onCreate builds the
 * adapter, each onResume starts a FrameLoader that fills list off the main thread, and its
 * onPostExecute attaches the adapter, the page indicator and the progress bar. The static
 * pageSelected, kept 1-based, is shared by the indicator callback, setCurrentStatus and the page
 * click listener, which opens CategoryLogoGridActivity for that frame's actor. Pages past the
 * first are drawn locked, and clicks on them show unlock ads unless user status or
 * Constants.isGamePaid allows them.
 */
package com.solrirel.guessthemovie.category;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.GoogleAnalyticsHelper;
import com.solrirel.guessthemovie.INotifyPurchase;
import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.Typefaces;
import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FansGalleryActivity extends FragmentActivity implements INotifyPurchase {

	private static final int NUM_PAGES = 4;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	/**
	 * Null until FrameLoader finishes; meanwhile getCount returns 0 and setCurrentStatus does
	 * nothing.
	 */
	private List<GalleryFramePojo> list = null;
	private QuestionsDataSource dataSource = null;
	private Level level = null;
	/**
	 * 1-based index of the page shown; static so the static nested fragment's listener can read
	 * it, which is also why onCreate resets it for each new activity.
	 */
	private static int pageSelected = 1;
	FrameLoader loader = null;
	protected static final String TAG = "FansGalleryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fan_gallery_layout);
		mPager = (ViewPager) findViewById(R.id.pager);
		// The Level travels as a Serializable extra; the page click listener reads the same extra
		// again and puts it back updated.
		level = (Level) getIntent().getSerializableExtra("CATEGORY");

		TextView tv = (TextView) findViewById(R.id.levelName);
		tv.setText(level.getName());
		
		// The static value would otherwise carry over from an earlier gallery; the first page
		// stays current until the indicator reports another.
		pageSelected = 1;
		findViewById(R.id.back_image).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The adapter is not attached here; FrameLoader.onPostExecute attaches it once list is
		// loaded, so the pager is empty before then.
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
	}

	/**
	 * Must run after list is loaded, since both onPageSelected and setCurrentStatus index into it.
	 */
	private void setupPageIndicator() {
		
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageNo) {
				// Pager positions are 0-based while pageSelected is 1-based, so every reader
				// subtracts 1.
				pageSelected = pageNo + 1;
				Utils.debugLog(TAG,"PAGE SELECTED" + list.get(pageNo).getActorCode());
				setCurrentStatus();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		indicator.setSnap(true);
		// Density converts the dot radius and stroke width from density-independent units to
		// pixels.
		final float density = getResources().getDisplayMetrics().density;
        indicator.setBackgroundColor(Color.TRANSPARENT);
        indicator.setRadius(6 * density);
        indicator.setFillColor(0x88222222);
        indicator.setPageColor(0xFFEEEEEE);
        indicator.setStrokeColor(0xFFFF88AA);
        indicator.setStrokeWidth(1 * density);
        setCurrentStatus();
		
		// Moves the pager to the page held in pageSelected, converted back to a 0-based position.
		mPager.setCurrentItem(pageSelected - 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new loader on each resume, so list and the pager are reloaded whenever the activity
		// comes back to the front, for example after the grid activity closes.
		loader = new FrameLoader();
		loader.execute("");
		GoogleAnalyticsHelper.logScreen(this, "FansGalleryActivity");
	}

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
	class FrameLoader extends AsyncTask<String, String, String> {

		/**
		 * Runs on the main thread after doInBackground has set list, so view work is allowed here;
		 * any exception is only printed.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				mPager.setAdapter(mPagerAdapter);
				setupPageIndicator();
				mPagerAdapter.notifyDataSetChanged();
				setCurrentStatus();
				Utils.debugLog(TAG,"OM POSY EXCUTE");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Opens and closes its own data source on the worker thread and fetches the frame rows
			// for the level's id.
			dataSource = new QuestionsDataSource(FansGalleryActivity.this, false);
			dataSource.open();
			list = dataSource.getFrameList(level.getId());
			dataSource.close();
			return null;
		}

	}

	/**
	 * A pager adapter that shows one ScreenSlidePageFragment per gallery frame.
	 */
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The index and the actor travel in the fragment arguments, which the framework keeps
			// when it recreates the fragment.
			return new ScreenSlidePageFragment().getInstance(position, list.get(position));
		}

		@Override
		public int getCount() {
			// Zero pages until list exists, so notifying the adapter before loading shows nothing.
			return null == list ? 0 : list.size();
		}
	}
	
	
	
	public static class ScreenSlidePageFragment extends Fragment {

		public ScreenSlidePageFragment() {
		}
		
		/**
		 * Builds and returns a new fragment carrying the index, image name and actor name in its
		 * arguments; the instance it is called on is not changed.
		 */
		public ScreenSlidePageFragment getInstance(int index, GalleryFramePojo frame) {
			ScreenSlidePageFragment frg = new ScreenSlidePageFragment();
			Bundle args = new Bundle();
			args.putInt("index", index);
			args.putString("actorImage", frame.getActorImage());
			args.putString("actorName", frame.getActorName());
			frg.setArguments(args);
			return frg;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View rootView = inflater.inflate(R.layout.fan_gallery_pager_item_layout, container, false);
			// Index 0 is always shown open; any other page gets the lock icon and blank cover
			// unless all levels are unlocked or the game is paid.
			int index = getArguments().getInt("index");
			if (index!=0 && !UserDetails.getInstance(getActivity()).isAllLevelsUnlocked(getActivity())  && !Constants.isGamePaid) {
				rootView.findViewById(R.id.fan_gallery_lock_icon).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.blank_bg).setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.fan_gallery_lock_icon).setVisibility(View.GONE);
				rootView.findViewById(R.id.blank_bg).setVisibility(View.GONE);
			}
			
			ImageView actor = (ImageView) rootView.findViewById(R.id.fan_gallery_actor_icon);
			String actorImage = getArguments().getString("actorImage");
			Bitmap logoBitmap = null;
			try {
				// Image names are relative to the "logos/" asset folder; a missing asset is
				// printed and the view gets a null bitmap.
				InputStream in = getActivity().getAssets().open("logos/" + actorImage);
				logoBitmap = BitmapFactory.decodeStream(in, new Rect(10, 10,10,10),
						getDownSampling(actorImage));
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			actor.setImageBitmap(logoBitmap);
			
			TextView tv = (TextView)rootView.findViewById(R.id.fan_gallery_actor_name);
			tv.setText(getArguments().getString("actorName"));
			
			LevelSelectedListener listener = new LevelSelectedListener();
			tv.setOnClickListener(listener);
			actor.setOnClickListener(listener);
			rootView.findViewById(R.id.fan_gallery_frame).setOnClickListener(listener);
			
			return rootView;
		}
		
		/**
		 * Decodes bounds only, without pixels, to find the larger side, then divides it by
		 * logo_size. For a 600 x 400 image and logo_size 200, maxDim is 600 and inSampleSize is 3,
		 * which the decoder rounds down to the power of two 2. A side smaller than logo_size gives
		 * 0, which the decoder treats as 1.
		 */
		private BitmapFactory.Options getDownSampling(String resourceName) throws IOException {
			// logo_size is a string resource parsed as an integer, so a non-numeric value throws
			// NumberFormatException.
			int maxSize = Integer.valueOf(getResources().getString(R.string.logo_size));
			int in_sample = 1;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream bounds = getActivity().getAssets().open("logos/" + resourceName);
			BitmapFactory.decodeStream(bounds, new Rect(10, 10, 10, 10), opts);
			bounds.close();
			int maxDim = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;
			in_sample = maxDim / maxSize;
			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			opts1.inSampleSize = in_sample;
			return opts1;
		}

		/**
		 * One listener serves the name, image and frame views; it acts on the static pageSelected,
		 * not on this fragment's own index.
		 */
		class LevelSelectedListener implements OnClickListener  {

			@Override
			public void onClick(View v) {
				// Pages past the first need premium, a paid game or all levels unlocked; otherwise
				// the unlock ad is shown and nothing opens.
				if (pageSelected != 1 && !UserDetails.getInstance(getActivity()).isPremiumUser() 
						&&  !Constants.isGamePaid&& !UserDetails.getInstance(getActivity()).isAllLevelsUnlocked(getActivity())) {     
					new InAppAdsManager().showIntentAds(getActivity(), InAppAdsManager.InappAdType.ShowUnLockLevelAds);
					return;
				}
				List<GalleryFramePojo> list = ((FansGalleryActivity) getActivity()).list;
				GalleryFramePojo pojo = list.get(pageSelected - 1);
				Intent intent = getActivity().getIntent();
				Level level = (Level)intent.getSerializableExtra("CATEGORY");
				
				level.setTotalLogos(pojo.getTotalLogos());
				// Answered count is total minus unanswered; 20 total with 5 unanswered gives 15.
				level.setAnsweredLogos(pojo.getTotalLogos() - pojo.getUnAnsweredLogos());
				
				intent.putExtra("CATEGORY", level);
				// The activity's own intent is retargeted to the grid activity and given the
				// updated Level, actor code and total before it is started.
				intent.setClass(getActivity(), CategoryLogoGridActivity.class);
				intent.putExtra("ACTOR_CODE", list.get(pageSelected -1).getActorCode());
				intent.putExtra("TOTAL_LOGOS", list.get(pageSelected -1).getTotalLogos());
				getActivity().startActivity(getActivity().getIntent());
				getActivity().overridePendingTransition(R.anim.pull_right_out, R.anim.pull_right_in);
			}
		}
		
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			Utils.debugLog(TAG,"onDestroy   position " + "ImageGridFragment");
			System.gc();
			Runtime.getRuntime().gc();
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			Utils.debugLog(TAG,"onDestroyView   position " + getArguments().getInt("index"));
			System.gc();
			Runtime.getRuntime().gc();
		}
		
	}
	
	
	/**
	 * Writes "answered / total" for the current page and animates the done bar's horizontal scale
	 * from 0 to the answered fraction, pivoting at its left edge. With 15 answered of 20, the text
	 * reads "15 / 20" and the bar ends at 0.75 of its width.
	 */
	private void setCurrentStatus() {
		
		if(null != list) { 
			TextView categoryCurrentStatusTxtView = (TextView) findViewById(R.id.category_type_completion_textview);
			categoryCurrentStatusTxtView.setText((list.get(pageSelected-1).getTotalLogos() - list.get(pageSelected-1).getUnAnsweredLogos())   + " / "+ list.get(pageSelected-1).getTotalLogos());
			categoryCurrentStatusTxtView.setTypeface(Typefaces.get(this, "fonts/Futura.ttf"));
			
			View progress = findViewById(R.id.category_done_indicator);
			
			float pg = (list.get(pageSelected-1).getTotalLogos() - list.get(pageSelected-1).getUnAnsweredLogos()) / ((float)list.get(pageSelected-1).getTotalLogos());
			
			ScaleAnimation progressAnimation = new ScaleAnimation(0, pg, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
			// Keeps the bar at its final scale once the animation ends instead of returning to
			// full width.
			progressAnimation.setFillAfter(true);
			progress.startAnimation(progressAnimation);
			progress.setVisibility(View.VISIBLE);
		}
	}
	
	 
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.debugLog(TAG,"ON DESTROY");
		Utils.unbindDrawables(mPager);
		// Cancelling makes a still-running loader skip onPostExecute, so it does not attach an
		// adapter to the destroyed activity.
		loader.cancel(true);
		mPagerAdapter.notifyDataSetChanged();
		mPagerAdapter = null;
	}
	
	@Override
	public void OnPurchaseComplete(String productId) {
		mPagerAdapter.notifyDataSetChanged();
	}
	
	
}
