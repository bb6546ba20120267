/*
 * Wraps the game's SQLite quiz database. The constructor makes sure the database file exists. When
 * the app version changed, or forceCreation is set, it rebuilds the file and carries over logos
 * with nStatus 1 from the old copy. Callers then call open() to take the shared handle from
 * DBHelper, run queries and updates, and call close(). Logo progress lives in tLogos.nStatus,
 * counted as answered when it is 1, and level locks live in tLevel.bStatus, unlocked when it is 1.
 * Levels with nSortOrder below 8 are handled as bonus levels and the rest as main levels; level
 * lists are built by walking several grouped cursors in step.
 */
package com.solrirel.guessthemovie;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import com.solrirel.common.securedsharedpreferences.SecuredSharedPreferences;
import com.solrirel.guessthemovie.category.CategoryLogo;
import com.solrirel.guessthemovie.category.GalleryFramePojo;
import com.solrirel.guessthemovie.category.Level;
import com.solrirel.guessthemovie.category.MovieLogo;
import com.solrirel.guessthemovie.category.UserDetails;
import com.solrirel.guessthemovie.multiplayergame.database.DBHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Access to the quiz database: questions, logos, levels and wall of fame
 * frames.
 */
public class QuestionsDataSource {

	// Database fields
	private static final String COLUMN_CATEGORY_ID = "_id";
	public static final String COLUMN_ID = "_id";
	private static final String COLUMN_ICATEGORY_ID = "iCategoryId";
	private static final String COLUMN_CATEGORY_NAME = "sCategoryName";
	private static final String COLUMN_LOGOS_CATEGORY_ID = "nCategoryId";
	private static final String COLUMN_LOGOS_STATUS = "nStatus";

	private static final String TAG = QuestionsDataSource.class.toString();
	private static final String TABLE_LOGOS = "tLogos";
	private static final String TABEL_LEVEL = "tLevel";
	public static final String TABLE_CATEGORY = "tCategory";

	private SQLiteDatabase database;
	/**
	 * Key in the USER_PROFILE preferences holding the version name the database was last built
	 * for; a missing key reads as "None", meaning a first install.
	 */
	private final String VERSION_NAME = "VERSION_NAME";

	public static final String TABLE_QUIZ = "tQuestions";

	public static final String COLUMN_NSERIES1 = "nSeries1";
	public static final String COLUMN_NSERIES2 = "nSeries2";
	public static final String COLUMN_NSERIES3 = "nSeries3";
	public static final String COLUMN_NSERIES4 = "nSeries4";
	public static final String COLUMN_NSERIES5 = "nSeries5";

	public static final String COLUMN_QUESTION = "sQuestion";

	public static final String COLUMN_OPTION1 = "sOpt1";
	public static final String COLUMN_OPTION2 = "sOpt2";
	public static final String COLUMN_OPTION3 = "sOpt3";
	public static final String COLUMN_OPTION4 = "sOpt4";

	public static final String COLUMN_ANSWER = "nAns";

	public static final String COLUMN_ANSWER_IMAGE = "sAnsImgage";
	public static final String COLUMN_QS_TYPE = "nQsType";

	private String[] allColumns = { COLUMN_ID, COLUMN_OPTION1 };
	/**
	 * Assigned only at the end of the constructor's outer try, so it stays null when the
	 * IOException handler runs; getlevels passes it to UserDetails.getInstance.
	 */
	private Context mContext = null;

	/**
	 * Example: stored "1.4" and current "1.5" take the upgrade path: read progress from the old
	 * database, rebuild, then restore it. Stored "None" takes the rebuild path without reading
	 * progress. Equal names with forceCreation false only make sure the file exists.
	 */
	public QuestionsDataSource(Context context, boolean forceCreation) {
		try {
			SharedPreferences userProfilePreference = context
					.getSharedPreferences("USER_PROFILE", Context.MODE_PRIVATE);

			try {
				String versionName = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
				String previousVersionName = userProfilePreference.getString(
						VERSION_NAME, "None");
				// The comparison ignores case, so "1.5A" and "1.5a" count as the same version.
				if (!versionName.equalsIgnoreCase(previousVersionName)
						|| forceCreation) {
					ArrayList<Integer> currentUnlockedLogos = null;
					ArrayList<Integer> alllevels = null;
					/**
					 * If app has been previously installed
					 * 
					 * Store already unlocked logos
					 */
					if (!previousVersionName.equalsIgnoreCase("None")) {
						// The old database is opened and read before the later call with true, so
						// the restore step below gets the progress captured from the previous
						// copy.
						DBHelper.createDatabaseIfNotExists(context, false);
						open();
						currentUnlockedLogos = getCurrentLogoStatus();
						// The local hint count is saved as a decimal string, for example 5 becomes
						// "5", in the secured preferences under "HINTS" before the database is
						// replaced.
						new SecuredSharedPreferences(".GTM_API_KEYS").putString(context, "HINTS", ""+UserDetails.getInstance(
								context).getLocalHints());
						// Collected together with the logo ids while the old database is still
						// open, because close() follows immediately.
						alllevels = getAllUnLockedLevels();
						close();
					}
					// Runs for both first installs and upgrades; on a first install nothing was
					// read beforehand.
					DBHelper.createDatabaseIfNotExists(context, true);
					// The restore only runs for an upgrade with at least one logo at nStatus 1. An
					// upgrade with no such logos keeps the fresh database and leaves the sharing
					// and rating flags untouched.
					if (!previousVersionName.equalsIgnoreCase("None")
							&& currentUnlockedLogos != null
							&& currentUnlockedLogos.size() > 0) {

						open();

						setUpdateResult(currentUnlockedLogos, alllevels);
						Utils.log(TAG, "UNLOCKING BINUS LEVELS");

						// reset the sharing and rating flags of the application
						SharedPreferences mPreference = context
								.getSharedPreferences("LQM_PREFERNCES",
										Context.MODE_PRIVATE);
						// Clears the TWITTER, APP_RATED and FACEBOOK_SHARE flags; commit() writes
						// synchronously before the handle is closed.
						SharedPreferences.Editor editor = mPreference.edit();
						editor.putBoolean("TWITTER", false);
						editor.putBoolean("APP_RATED", false);
						editor.putBoolean("FACEBOOK_SHARE", false);
						editor.commit();
						close();
					}
					// The new version is recorded only after the rebuild and restore. If an
					// IOException escapes earlier, it is skipped, and the next construction
					// repeats the rebuild.
					SharedPreferences.Editor editor = userProfilePreference.edit();
					editor.putString(VERSION_NAME, versionName);
					editor.commit();
				} else {
					DBHelper.createDatabaseIfNotExists(context, false);
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			this.mContext = context;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used In Update Game
	 * 
	 * @return ids of the levels that are unlocked
	 */
	private ArrayList<Integer> getAllUnLockedLevels() {
		// Returns the iLevelId of every level whose bStatus is 1, or an empty list.
		ArrayList<Integer> mList = new ArrayList<Integer>();
		String query = "select iLevelId from " + TABEL_LEVEL
				+ " where bStatus = 1;";
		Cursor mCursor = database.rawQuery(query, null);
		if (mCursor.moveToFirst()) {
			do {
				mList.add(mCursor.getInt(0));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return mList;

	}

	/**
	 * Looks the category table up by name in sqlite_master; true when at least one row matches.
	 */
	private boolean checkIfCategoryTableExist() {
		String query = "select DISTINCT tbl_name from " + "sqlite_master"
				+ " where tbl_name = '" + TABLE_CATEGORY + "'";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Takes the shared database instance from DBHelper.
	 * 
	 * @throws android.database.sqlite.SQLiteDiskIOException
	 */
	public void open() throws SQLiteDiskIOException {
		// Every query and update method reads this field, so open() must run first; until then the
		// field is null and any call throws a NullPointerException.
		database = DBHelper.getStaticDb();
	}

	/**
	 * Closes the database.
	 */
	public void close() {
		// The catch takes any Exception, so closing before open(), with a null handle, prints a
		// stack trace instead of throwing.
		try {
			database.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requires open() to have run, because the handle is dereferenced directly.
	 */
	public boolean isOpen() {
		return database.isOpen();
	}

	/**
	 * Used to get the question whose column for the given series holds the
	 * number passed in. Falls back to the first question of series 1.
	 * 
	 * @param nSeries
	 * @return
	 */
	public Question getQuestionFromDataSource(Integer nSeries, Integer nNumber) {
		// A null nSeries throws a NullPointerException when the switch unboxes it.
		Cursor cursor;
		String nSeriesString;
		// Series 1 to 5 select columns nSeries1 to nSeries5; any other value falls back to
		// nSeries1.
		switch (nSeries) {
		case 1:
			nSeriesString = COLUMN_NSERIES1;
			break;
		case 2:
			nSeriesString = COLUMN_NSERIES2;
			break;
		case 3:
			nSeriesString = COLUMN_NSERIES3;
			break;
		case 4:
			nSeriesString = COLUMN_NSERIES4;
			break;
		case 5:
			nSeriesString = COLUMN_NSERIES5;
			break;
		default:
			nSeriesString = COLUMN_NSERIES1;
			break;
		}

		// Make the query for the series number
		cursor = database.query(TABLE_QUIZ, null, nSeriesString + "=" + "?",
				new String[] { nNumber.toString() }, null, null, null);

		// Either branch leaves question filled from exactly one row.
		Question question;

		// When no row has that number in the chosen column, the question with nSeries1 = 1 is used
		// instead; for example, series 3 with number 999 and no match returns that row. The
		// fallback needs such a row to exist, since its moveToFirst result is not checked.
		if (cursor.moveToFirst()) {
			question = cursorToQuestion(cursor);
			JLog.d(TAG, "normal Cursor");
			cursor.close();
		} else {
			Integer integer = 1;
			nSeriesString = COLUMN_NSERIES1;
			cursor = database.query(TABLE_QUIZ, null, nSeriesString + "=" + "?",
					new String[] { integer.toString() }, null, null, null);
			JLog.e(TAG, "CURSOR IS EMPTY");
			cursor.moveToFirst();
			question = cursorToQuestion(cursor);
		}
		// The first branch has already closed its cursor; this closes the fallback cursor.
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return question;
	}

	/**
	 * Reads columns by position 0 to 13 from a query with a null projection, so it depends on
	 * tQuestions keeping exactly this column order.
	 */
	private Question cursorToQuestion(Cursor cursor) {
		Question question = new Question();
		question.setnId(cursor.getInt(0));
		question.setnSeries1(cursor.getInt(1));
		question.setnSeries2(cursor.getInt(2));
		question.setnSeries3(cursor.getInt(3));
		question.setnSeries4(cursor.getInt(4));
		question.setnSeries5(cursor.getInt(5));
		question.setsQuestionFileName(cursor.getString(6));
		question.setsOption1(cursor.getString(7));
		question.setsOption2(cursor.getString(8));
		question.setsOption3(cursor.getString(9));
		question.setsOption4(cursor.getString(10));
		question.setnAnswer(cursor.getInt(11));
		question.setsAnswerFileName(cursor.getString(12));
		question.setnQuestionType(cursor.getInt(13));
		// Called last, after all four options and the answer index are set.
		question.randomIzeAnswers();
		return question;
	}

	/**
	 * This is to get the name of the image, which is used to form the full name
	 * of the image.
	 * 
	 * @param nSeries
	 * @return
	 */
	public String getImageFileName(Integer nSeries) {
		// Matches the value against nSeries1 whatever the parameter name says, and returns that
		// row's sQuestion value.
		Cursor cursor = database.query(TABLE_QUIZ,
				new String[] { COLUMN_QUESTION }, COLUMN_NSERIES1 + "=?",
				new String[] { nSeries.toString() }, null, null, null);
		// The return value is ignored, so a missing row makes getString throw; callers must pass a
		// number that exists.
		cursor.moveToFirst();
		String fileName = cursor.getString(0);

		if (!cursor.isClosed()) {
			cursor.close();
		}
		return fileName;
	}

	/**
	 * Used to get the number of the questions that are in the database
	 * 
	 * @return The number of questions used in the game.
	 */
	public Integer getNumberOfEntries() {
		// COUNT(*) with no GROUP BY always returns one row, so moveToFirst succeeds; an empty
		// table gives 0.
		String sql = "SELECT COUNT(*) FROM " + TABLE_QUIZ;
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return count;
	}

	/**
	 * Counts logos at nStatus 1 for one level and category; for example, 3 answered logos in level
	 * 2, category 5 returns 3.
	 */
	private int getCategoryCompletionList(int iCategoryId, int nlevel) {
		String sqlQuery = "select Count(" + TABLE_LOGOS + "."
				+ COLUMN_LOGOS_STATUS + ") from " + TABLE_LOGOS
				+ " where nStatus = 1 AND nLevelId = " + nlevel
				+ " AND nCategoryId = " + iCategoryId + ";";
		Cursor cursor = database.rawQuery(sqlQuery, null);
		if (cursor.moveToFirst()) {
			int answeredCount = cursor.getInt(0);
			cursor.close();
			return answeredCount;
		} else {
			cursor.close();
			return -1;
		}
	}

	public ArrayList<CategoryLogo> getCategoryLogos(int iCategoryId) {
		// The level is fixed at 1 whatever the category.
		int nLevelId = 1;
		ArrayList<CategoryLogo> logos = new ArrayList<CategoryLogo>();

		Cursor mCursor = database.query(TABLE_LOGOS, null,
				COLUMN_LOGOS_CATEGORY_ID + " = '" + iCategoryId + "' And "
						+ "nLevelId = " + nLevelId, null,
				null, null, "nSequenceId");
		if (mCursor.moveToFirst()) {
			do {
				// Reads columns 0, 2 to 6 and 9 by position, in nSequenceId order; trim() requires
				// those string columns to be non-null.
				CategoryLogo logo = new CategoryLogo(mCursor.getInt(0),
						mCursor.getString(2).trim(),
						mCursor.getString(3).trim(),
						mCursor.getString(4).trim(),
						mCursor.getString(5).trim(),
						mCursor.getString(6).trim(), mCursor.getInt(9)
						);
				logos.add(logo);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return logos;
	}

	/**
	 * Marks one logo with nStatus 1; an unknown id updates no row.
	 */
	public void updateLogoStatusById(int logoId) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_LOGOS_STATUS, 1);
		database.update("tLogos", values,
				"iLogoId = " + logoId, null);
	}

	public void updateCategoryLockStatus(int icategoryId) {
		ContentValues values = new ContentValues();
		values.put("bStatus", 1);
		// The argument is matched against nSequenceId, not the category id column.
		database.update(TABLE_CATEGORY, values, "nSequenceId = '"
				+ icategoryId + "'", null);
	}

	/**
	 * Sets bStatus to 1 for the level with this iLevelId.
	 */
	public void unLockLevel(int iId) {
		ContentValues values = new ContentValues();
		values.put("bStatus", 1);
		database.update("tLevel", values, "iLevelId =" + iId, null);
	}

	/**
	 * The constructor uses this to capture progress before the database is rebuilt.
	 */
	public ArrayList<Integer> getCurrentLogoStatus() {
		String query = "select iLogoId from " + TABLE_LOGOS
				+ " where nStatus = 1;";
		Cursor mCursor = database.rawQuery(query, null);
		ArrayList<Integer> logos = new ArrayList<Integer>();
		if (mCursor.moveToFirst()) {
			do {
				logos.add(mCursor.getInt(0));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return logos;

	}

	public void setUpdateResult(ArrayList<Integer> logoStatus,
			ArrayList<Integer> alllevels) {
		// The size check matters: with an empty list, the closing-paren swap would turn "(" into
		// ")" and produce invalid SQL.
		if (logoStatus != null && logoStatus.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("nStatus", 1);
			// For [3, 7, 12] the loop builds "(3,7,12," and the trailing comma is then replaced,
			// giving "(3,7,12)".
			StringBuffer buffer = new StringBuffer("(");
			for (Integer integer : logoStatus) {
				buffer.append(integer + ",");
			}
			buffer.setCharAt(buffer.length() - 1, ')');
			database.execSQL("update tLogos set nStatus = 1"
					+ " where iLogoId in " + buffer.toString() + ";");
		}
	}

	/**
	 * Marks every logo in one level with nStatus 1, then logs how many rows changed.
	 */
	public void unlockAllLogos(int nLevelId) {
		ContentValues values = new ContentValues();
		values.put("nStatus", 1);
		// The update runs inside its own transaction, which is marked successful before it ends,
		// so it commits.
		database.beginTransaction();
		int result = database.update("tLogos", values, "nLevelId = " + nLevelId,null);
		Utils.log(TAG, "Updated rows Count" + result);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public ArrayList<Level> getlevels() {

		// Main levels only, with sort order 8 and above, in ascending sort order.
		Cursor levelCursor = database
				.rawQuery(
						"select iLevelId,sLevelName,bStatus,nSortOrder from "
								+ "tLevel" + " where nSortOrder >= "+8+" "
								+ "order by " + "nSortOrder" + " Asc;", null);
		// One row per level with its logo count, ordered the same way, so row n lines up with
		// levelCursor row n as long as every level has at least one logo.
		Cursor counterCursor = database
				.rawQuery(
						"select count(" + "nStatus" + "),"
								+ "nLevelId" + "," + "nSortOrder"
								+ " from " + "tLogos" + ","
								+ "tLevel" + " where " + "tLogos"
								+ ".nLevelId = " + "tLevel" + ".iLevelId AND "
								+ " nSortOrder >= "+8+" "
								+ " group by nLevelId  order by nSortOrder Asc;",null);
		// Placed on the first row because the loop reads the current row before advancing.
		counterCursor.moveToFirst();
		// One row per level with its count of logos at nStatus 1. Levels with none answered have
		// no row, so the loop below realigns this cursor.
		Cursor answeredCursor = database
				.rawQuery(
						"select count(" + "nStatus" + "),"
								+ "nStatus" + "," + "nLevelId" + ","
								+ "nSortOrder" + " from " + "tLogos" + ","
								+ "tLevel" + " where " + "tLogos"
								+ ".nLevelId = " + "tLevel" + ".iLevelId AND "
								+ " nSortOrder >= "+8+" "
								+ " group by nLevelId ," + "nStatus"
								+ " having nStatus = 1 order by nSortOrder Asc;",
						null);
		// Counts logos at nStatus 1 in level ids 8, 13 and 18 to 22.
		Cursor startOffsetCursor = database
				.rawQuery(
						"select count(nStatus) from tLogos where nStatus = 1  AND  tLogos.nLevelId IN(8,13, 18,19,20,21,22 );",
						null);
		int totalLogosUnlocked = 0;
		int totalLogosAnswered = 0;

		// Example: answered rows for level 8 with 5 and level 13 with 2 give 7. If the first row
		// is level 13, only its count is added.
		int cursorStartCounter = 0;
		if (answeredCursor.moveToFirst()) {
			if(answeredCursor.getInt(2) == 8){
				cursorStartCounter = cursorStartCounter + answeredCursor.getInt(0);
				if(answeredCursor.moveToNext()){
					if(answeredCursor.getInt(2) == 13){
						cursorStartCounter = cursorStartCounter + answeredCursor.getInt(0);	
					}
				}
				// Rewinds after the look-ahead so the realignment below starts from the first row.
				answeredCursor.moveToFirst();
			}
			else if(answeredCursor.getInt(2) == 13){
				cursorStartCounter = cursorStartCounter + answeredCursor.getInt(0);
			}
		}
		
		startOffsetCursor.moveToFirst();
		startOffsetCursor.getInt(0);
		// From the first row this moves to the position before it, so the loop's first moveToNext
		// lands on row 0.
		answeredCursor.moveToPrevious();

		ArrayList<Level> levelList = new ArrayList<Level>();

		if (levelCursor.moveToFirst()) {

			do {
				Level level = new Level();
				level.setId(levelCursor.getInt(0));
				level.setName(levelCursor.getString(1));
				level.setLocked(levelCursor.getInt(2) == 0);
				level.setnSortOrder(levelCursor.getInt(3));
				// Accumulates each level's total logo count, answered or not, when the counter row
				// belongs to this level.
				if (counterCursor.getInt(1) == level.getId()) {
					totalLogosUnlocked = totalLogosUnlocked
							+ counterCursor.getInt(0);

				}
				// Set from the current counter row even when its level id does not match.
				level.setTotalLogos(counterCursor.getInt(0));
				// If the next answered row belongs to another level, the cursor steps back so the
				// next level sees it. Example: answered rows for levels 9 and 11, walked over
				// levels 9, 10 and 11: level 9 takes row 0, level 10 sees level 11 and steps back,
				// and level 11 takes row 0's successor.
				if (answeredCursor.moveToNext()) {
					if (answeredCursor.getInt(2) == level.getId()) {
						totalLogosAnswered = totalLogosAnswered + answeredCursor.getInt(0);
						level.setAnsweredLogos(answeredCursor.getInt(0));
					} else {
						answeredCursor.moveToPrevious();
					}
				}
				// Offset is half of the running logo total minus the running answered count, with
				// integer division. Example: two levels of 20 logos, with 8 and 0 answered, give
				// 20/2-8 = 2 and then 40/2-8 = 12.
				level.setUnlockOffset((totalLogosUnlocked / 2)
						- totalLogosAnswered);
				levelList.add(level);

			} while (levelCursor.moveToNext()
					&& counterCursor.moveToNext());
		}

		// Set the unlock offset of the last level
		Level lastLockedLevel = levelList.get(levelList.size()-1);
		// Throws if no main level was read. A locked last level for premium or paid users gets the
		// logos left unanswered in earlier levels. Example: totals 40, answered 8, last level 20
		// logos with 0 answered gives (40-8)-20+0 = 12. Any other last level, including an
		// unlocked one, gets Integer.MAX_VALUE, so the check below never unlocks it.
		if (lastLockedLevel.isLocked() && 
				(UserDetails.getInstance(mContext).isPremiumUser() ||Constants.isGamePaid)) {
				lastLockedLevel.setUnlockOffset((totalLogosUnlocked - totalLogosAnswered) - lastLockedLevel.getTotalLogos()+lastLockedLevel.getAnsweredLogos());	
		}
		else{
				lastLockedLevel.setUnlockOffset(Integer.MAX_VALUE);
			}

		// Unlock the levels whose unlock offset has been reached
		for (Level level : levelList) {
			// Unlocking here changes only the returned objects, not the database. Levels from sort
			// order 14 need premium or a paid game, but their offset is reset to 0 either way.
			if (level.isLocked()) {
				if (level.getUnlockOffset() <= 0) {
					if(level.getnSortOrder() >=14 ){
						// levels from sort order 14 on need a premium or paid game
						if(UserDetails.getInstance(mContext).isPremiumUser() || Constants.isGamePaid){
							level.setLocked(false);	
						}
					}
					else{
						level.setLocked(false);
					}
						
					level.setUnlockOffset(0);

				}

			}
		}

		levelCursor.close();
		counterCursor.close();
		answeredCursor.close();
		startOffsetCursor.close();

		// The first main level is always returned unlocked, whatever its stored status.
		levelList.get(0).setLocked(false);
		return levelList;
	}

	private void unlockAllBonusLevels() {
		ContentValues values = new ContentValues();
		values.put("bStatus", 1);
		// Writes bStatus 1 for every bonus level; the query below only logs the result.
		database.update("tLevel", values,
				"nSortOrder <" + 8, null);
		
		Cursor levelCursor = database
				.rawQuery(
						"select iLevelId,sLevelName,bStatus,nSortOrder from "
								+ "tLevel" + " where " + "nSortOrder" + " < "
								+ 8 + " " + "order by " + "nSortOrder"
								+ " Asc;", null);
		// The cursor starts before the first row, so moveToNext visits every row.
		while (levelCursor.moveToNext()){
			Utils.log(TAG,
					"LEVEL STATUS " +levelCursor.getInt(2) + " FOR LEVEL "+  levelCursor.getString(1));
			
		}
		levelCursor.close();
	}

	/**
	 * Uses the same cursor alignment as getlevels, restricted to sort orders below 8, without
	 * unlock offsets.
	 */
	public ArrayList<Level> getBonusLevels() {

		ArrayList<Level> levelList = new ArrayList<Level>();
		Cursor levelCursor = database
				.rawQuery(
						"select iLevelId,sLevelName,bStatus,nSortOrder from "
								+ "tLevel" + " where " + "nSortOrder" + " < "
								+ 8 + " " + "order by " + "nSortOrder"
								+ " Asc;", null);
		Cursor counterCursor = database
				.rawQuery(
						"select count(" + "nStatus" + "),"
								+ "nLevelId" + "," + "nSortOrder"
								+ " from " + "tLogos" + ","
								+ "tLevel" + " where " + "tLogos"
								+ ".nLevelId = " + "tLevel" + ".iLevelId AND "
								+ " nSortOrder < "+8+" "
								+ " group by nLevelId  order by nSortOrder Asc;",
						null);
		Cursor answeredCursor = database
				.rawQuery(
						"select count(" + "nStatus" + "),"
								+ "nStatus" + "," + "nLevelId" + ","
								+ "nSortOrder" + " from " + "tLogos" + ","
								+ "tLevel" + " where " + "tLogos"
								+ ".nLevelId = " + "tLevel" + ".iLevelId AND "
								+ " nSortOrder < "+8+" "
								+ " group by nLevelId ," + "nStatus"
								+ " having nStatus = 1 order by nSortOrder Asc;",
						null);
		int totalLogosUnlocked = 0;
		int totalLogosAnswered = 0;

		// Placed on the first row because the loop reads before it advances.
		counterCursor.moveToFirst();

		if (levelCursor.moveToFirst()) {

			do {

				Level level = new Level();
				level.setId(levelCursor.getInt(0));
				level.setName(levelCursor.getString(1));
				level.setLocked(levelCursor.getInt(2) == 0);
				level.setnSortOrder(levelCursor.getInt(3));
				if (counterCursor.getInt(1) == level.getId()) {
					totalLogosUnlocked = totalLogosUnlocked
							+ counterCursor.getInt(0);
				}
				level.setTotalLogos(counterCursor.getInt(0));
				if (answeredCursor.moveToNext()) {
					if (answeredCursor.getInt(2) == level.getId()) {
						totalLogosAnswered = totalLogosAnswered
								+ answeredCursor.getInt(0);
						level.setAnsweredLogos(answeredCursor.getInt(0));
					} else {
						answeredCursor.moveToPrevious();
					}
				}

				// The stored lock is overridden here. A level with bStatus 1 is unlocked.
				// Otherwise it is unlocked exactly when every logo in its prerequisite levels has
				// nStatus 1, and nothing is written back.
				level.setLocked((!isBonusLevelWithIdUnlocked(level.getId())
						&& levelCursor.getInt(2) != 1));

				levelList.add(level);

			} while (levelCursor.moveToNext()
					&& counterCursor.moveToNext());

		}
		levelCursor.close();
		counterCursor.close();
		answeredCursor.close();
		return levelList;
	}

	/**
	 * True when the level has no row or a bStatus other than 1.
	 */
	private boolean isBonuLevelLocked(int nLevelId) {
		String selectLockStatus = "select bStatus from tLevel where iLevelId  ="+nLevelId+";";
		Cursor cursor = database.rawQuery(selectLockStatus, null);
		if(cursor.moveToFirst()){
			if(cursor.getInt(0) == 1){
				cursor.close();
				return false;
			}
		}
		cursor.close();
		return true;
	}

	/**
	 * Returns true only when the prerequisite levels have no logo at nStatus 0 and the level
	 * itself is still stored as locked, so a level already at bStatus 1 returns false.
	 */
	public boolean isBonusLevelWithIdUnlocked(int nLevelId) {

		// levels whose logos must all be answered to unlock the bonus level
		String selectionArgs = "(%d,%d)";
		// Maps each listed level id to its prerequisite levels; for example 18 becomes "(3,4)".
		// Any other id leaves the template unformatted, so only the listed ids should be passed.
		switch (nLevelId) {
		case 8:
			selectionArgs = String.format(selectionArgs, 11, 5);
			break;
		case 13:
			selectionArgs = "(7)";
			break;
		case 18:
			selectionArgs = String.format(selectionArgs, 3, 4);
			break;
		case 19:
			selectionArgs = String.format(selectionArgs, 6, 16);
			break;
		case 20:
			selectionArgs = String.format(selectionArgs, 9, 14);
			break;
		case 21:
			selectionArgs = String.format(selectionArgs, 15, 17);
			break;
		case 22:
			selectionArgs = String.format(selectionArgs, 10, 12);
			break;
		case 23:
			selectionArgs = String.format(selectionArgs, 1, 2);
			break;
		}

		// COUNT always yields one row, so the cursor has a row to read; zero means no logo in
		// those levels is unanswered.
		String query = "select count(iLogoId) from tLogos where nLevelId in "
				+ selectionArgs + " AND nStatus =0;";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			if (cursor.getInt(0) == 0)
				if(isBonuLevelLocked(nLevelId)){
					cursor.close();
					return true;	
				}
			cursor.close();
			return false;
		}
		cursor.close();
		return false;

	}

	public ArrayList<MovieLogo> getAllLevelLogos(int levelId) {
		ArrayList<MovieLogo> allLogos = new ArrayList<MovieLogo>();
		Cursor mCursor;
		// Reads every column of the level's logos in iLogoId order; column 1 is not read.
		mCursor = database.query("tLogos", null, "nLevelId = " + levelId, null,
				null, null, "iLogoId");
		if (mCursor.moveToFirst()) {
			do {
				MovieLogo logo = new MovieLogo();
				logo.setLogoId(mCursor.getInt(0));
				logo.setTitle(mCursor.getString(2).trim());
				logo.setPlot(mCursor.getString(3).trim());
				logo.setnYear(mCursor.getInt(4));
				logo.setDirector(mCursor.getString(5).trim());
				logo.setActors(mCursor.getString(6).trim());
				logo.setAnswer1(mCursor.getString(7).trim());
				logo.setAnswer2(mCursor.getString(8).trim());
				logo.setAnswer3(mCursor.getString(9).trim());
				logo.setHint(mCursor.getString(10).trim());
				// Image names are trimmed and lower-cased, and all trimmed columns must be
				// non-null. The URL in column 15 is taken as is.
				logo.setImage(mCursor.getString(11).trim().toLowerCase());
				logo.setnStatus(mCursor.getInt(12));
				logo.setsWebsite(mCursor.getString(13).trim());

				logo.setnAvailableToBuy(mCursor.getInt(14));
				logo.setImageUrl(mCursor.getString(15));

				// Each pair of newlines is collapsed once, in a single left-to-right pass; three
				// newlines become two.
				String quote = mCursor.getString(16).trim().replace("\n\n", "\n");
				logo.setQuote(quote);
				allLogos.add(logo);
			} while (mCursor.moveToNext());
		}
		mCursor.close();

		return allLogos;

	}

	public void resetProgress() {
		ContentValues values = new ContentValues();
		values.put("nStatus", 0);
		// Resets every logo to nStatus 0, then relocks every level except ids 1, 8, 13 and 18. The
		// two updates are not in one transaction.
		database.update("tLogos", values, null, null);
		values.clear();
		values.put("bStatus", 0);
		database.update("tLevel", values, "iLevelId NOT IN (1,8,13,18)",
				null);
	}

	/**
	 * Total count of logos at nStatus 1 across all levels.
	 */
	public int getTotalLogosAnswered() {
		Cursor mCursor;
		String quer = "select count(nStatus) from tLogos  where nStatus = 1 ;";
		mCursor = database.rawQuery(quer, null);
		mCursor.moveToFirst();
		int count = mCursor.getInt(0);
		mCursor.close();
		return count;
	}

	/**
	 * Takes the highest unlocked main level's sort order and subtracts 7, so 8 gives 1 and 12
	 * gives 5; returns 1 when no main level is unlocked.
	 */
	public int getToPlayLevel() {
		Cursor levelCursor;
		String query = "select nSortOrder from " + "tLevel"
				+ " where " + "bStatus" + " = 1 and nSortOrder >= " + 8 + " "
				+ "Order by " + "nSortOrder" + " Desc limit 1; ";
		levelCursor = database.rawQuery(query, null);
		if (levelCursor.moveToFirst()) {
			int currentLevelSortOrder = levelCursor.getInt(0);
			levelCursor.close();
			return currentLevelSortOrder - 7;

		}
		levelCursor.close();
		return 1;
	}

	public int getCompletedLevels() {
		Cursor completedLevelCursor;
		// Groups logos by level and keeps levels where the count of sTitle equals the number at
		// nStatus 1; the comparison inside sum counts 1 per matching row.
		completedLevelCursor = database
				.rawQuery(
						"select " + "count(nStatus)" + "," + "nLevelId"
								+ " from " + "tLogos" + " group by "
								+ "nLevelId " + " having " + "count(" + "sTitle"
								+ ")" + " = sum(" + "nStatus" + " = 1);", null);
		if (completedLevelCursor.moveToFirst()) {
			// Counts the result rows by hand: 1 for the first row plus 1 for each row after it; no
			// rows gives 0.
			int noOfCompletedlevels = 1;
			while (completedLevelCursor.moveToNext()) {
				noOfCompletedlevels++;
			}
			completedLevelCursor.close();
			return noOfCompletedlevels;
		}
		completedLevelCursor.close();
		return 0;
	}

	public String getNextLevelToUnlock() {
		Cursor levelCursor;
		String query;
		// Name of the level whose sort order is one above the highest unlocked level, bonus levels
		// included; null when no such level exists.
		query = "select tLevel.sLevelName from tLevel where nSortOrder = (select nSortOrder from tLevel where bStatus = 1  Order by nSortOrder Desc limit 1 ) +1;";

		levelCursor = database.rawQuery(query, null);
		if (levelCursor.moveToFirst()) {
			String levelName = levelCursor.getString(0);
			levelCursor.close();
			return levelName;
		}
		levelCursor.close();
		return null;
	}

	/**
	 * Name of the unlocked level with the highest sort order, or null when none is unlocked.
	 */
	public String getCurrentLevel() {
		Cursor levelCursor;
		String query;
		query = "select tLevel.sLevelName from tLevel where nSortOrder = (select nSortOrder from tLevel where bStatus = 1  Order by nSortOrder Desc limit 1 );";

		levelCursor = database.rawQuery(query, null);
		if (levelCursor.moveToFirst()) {
			String levelName = levelCursor.getString(0);
			levelCursor.close();
			return levelName;
		}
		levelCursor.close();
		return null;
	}

	/**
	 * Count, as a string, of logos at nStatus 0 in the unlocked level with the highest sort order.
	 */
	public String getLogosRemaining() {
		Cursor logosRemainingCursor = database
				.rawQuery(
						"select "
								+ "count( tLogos.iLogoId) from tLogos where nStatus = 0 and nLevelId = (select tLevel.iLevelId from tLevel where bStatus = 1  Order by nSortOrder Desc limit 1);",
						null);
		if (logosRemainingCursor.moveToFirst()) {
			Utils.log(TAG, "getLogosRemaining" + logosRemainingCursor.getString(0));
			String logosRemaining = logosRemainingCursor.getString(0);
			logosRemainingCursor.close();
			return logosRemaining;
		}
		logosRemainingCursor.close();
		return null;
	}

	/**
	 * Same level as getLogosRemaining, counting logos at nStatus 1 instead.
	 */
	public String getLogosDone() {
		Cursor logosDoneCursor = database
				.rawQuery(
						"select "
								+ "count( tLogos.iLogoId) from tLogos where nStatus = 1 and nLevelId = (select tLevel.iLevelId from tLevel where bStatus = 1  Order by nSortOrder Desc limit 1);",
						null);

		if (logosDoneCursor.moveToFirst()) {
			Utils.log(TAG, "getLogosDone" + logosDoneCursor.getString(0));
			String logosDone = logosDoneCursor.getString(0);
			logosDoneCursor.close();
			return logosDone;
		}
		logosDoneCursor.close();
		return null;
	}

	public MovieLogo getCurrentAnswer(int nLogoId) {
		// -1 asks for the first unanswered logo in the unlocked levels, chosen by getNextLogoId.
		int nextLogoId = (nLogoId == -1) ? getNextLogoId() : nLogoId;
		Cursor mCursor;
		mCursor = database.rawQuery("select * from tLogos where iLogoId ="
				+ nextLogoId + " ;", null);
		if (mCursor.moveToFirst()) {
			Utils.log(TAG, "getCurrentAnswer" + mCursor.getString(0));
			MovieLogo logo = new MovieLogo();
			logo.setLogoId(mCursor.getInt(0));
			logo.setTitle(mCursor.getString(2).trim());
			logo.setPlot(mCursor.getString(3).trim());
			logo.setnYear(mCursor.getInt(4));
			logo.setDirector(mCursor.getString(5).trim());
			logo.setActors(mCursor.getString(6).trim());
			logo.setAnswer1(mCursor.getString(7).trim());
			logo.setAnswer2(mCursor.getString(8).trim());
			logo.setAnswer3(mCursor.getString(9).trim());
			logo.setHint(mCursor.getString(10).trim());
			logo.setImage(mCursor.getString(11).trim().toLowerCase());
			logo.setnStatus(mCursor.getInt(12));
			logo.setsWebsite(mCursor.getString(13).trim());

			logo.setnAvailableToBuy(mCursor.getInt(14));
			logo.setImageUrl(mCursor.getString(15));
			// Unlike the list readers, this converts CRLF line endings in the quote to LF.
			String quote = mCursor.getString(16).trim().replace("\r\n", "\n");
			logo.setQuote(quote);
			mCursor.close();

			return logo;

		}
		mCursor.close();
		return null;

	}

	/**
	 * Builds the same MovieLogo as getCurrentAnswer, but the quote is only trimmed.
	 */
	public MovieLogo getPlotHint(int nLogoId) {
		int nextLogoId = (nLogoId == -1) ? getNextLogoId() : nLogoId;
		Cursor mCursor;
		mCursor = database.rawQuery("select * from tLogos where iLogoId ="
				+ nextLogoId + " ;", null);
		if (mCursor.moveToFirst()) {
			Utils.log(TAG, "getPlotHint" + mCursor.getString(0));
			MovieLogo logo = new MovieLogo();
			logo.setLogoId(mCursor.getInt(0));
			logo.setTitle(mCursor.getString(2).trim());
			logo.setPlot(mCursor.getString(3).trim());
			logo.setnYear(mCursor.getInt(4));
			logo.setDirector(mCursor.getString(5).trim());
			logo.setActors(mCursor.getString(6).trim());
			logo.setAnswer1(mCursor.getString(7).trim());
			logo.setAnswer2(mCursor.getString(8).trim());
			logo.setAnswer3(mCursor.getString(9).trim());
			logo.setHint(mCursor.getString(10).trim());
			logo.setImage(mCursor.getString(11).trim().toLowerCase());
			logo.setnStatus(mCursor.getInt(12));
			logo.setsWebsite(mCursor.getString(13).trim());

			logo.setnAvailableToBuy(mCursor.getInt(14));
			logo.setImageUrl(mCursor.getString(15));

			logo.setQuote(mCursor.getString(16).trim());
			mCursor.close();

			return logo;

		}
		mCursor.close();
		return null;

	}

	private int getNextLogoId() {
		Cursor mCursor;
		// Picks one logo at nStatus 0 from the unlocked level with the lowest sort order. Nothing
		// orders logos within a level, so which one comes back there is up to SQLite.
		mCursor = database
				.rawQuery(
						"select "
								+ "tLogos.iLogoId ,tLevel.iLevelId from tLogos,"
								+ "tLevel"
								+ " where tLogos.nStatus = 0 And tLogos.nLevelId = "
								+ "tLevel.iLevelId And " + "tLevel.bStatus"
								+ " = 1 order by " + "tLevel.nSortOrder"
								+ " asc limit 1;", null);

		if (mCursor.moveToFirst()) {
			Utils.log(TAG, "getNextLogoId" + mCursor.getString(0));
			int logoId = mCursor.getInt(0);
			mCursor.close();
			return logoId;
		}
		mCursor.close();
		// Returns 1 when every logo in the unlocked levels is answered.
		return 1;
	}

	/**
	 * Builds logos of one level whose nWallOfFameCharCode equals nCharCode, reading columns by
	 * position as in getAllLevelLogos.
	 */
	public ArrayList<MovieLogo> getLogosListForActorCode(int nLevelId, int nCharCode) {

		ArrayList<MovieLogo> allLogos = new ArrayList<MovieLogo>();
		Cursor mCursor = database
				.rawQuery("select * from tLogos where nLevelId = " + nLevelId
						+ " And nWallOfFameCharCode = " + nCharCode + " ;",
						null);

		if (mCursor.moveToFirst()) {

			do {
				MovieLogo logo = new MovieLogo();
				logo.setLogoId(mCursor.getInt(0));
				logo.setTitle(mCursor.getString(2).trim());
				logo.setPlot(mCursor.getString(3).trim());
				logo.setnYear(mCursor.getInt(4));
				logo.setDirector(mCursor.getString(5).trim());
				logo.setActors(mCursor.getString(6).trim());
				logo.setAnswer1(mCursor.getString(7).trim());
				logo.setAnswer2(mCursor.getString(8).trim());
				logo.setAnswer3(mCursor.getString(9).trim());
				logo.setHint(mCursor.getString(10).trim());
				logo.setImage(mCursor.getString(11).trim().toLowerCase());
				logo.setnStatus(mCursor.getInt(12));
				logo.setsWebsite(mCursor.getString(13).trim());

				logo.setnAvailableToBuy(mCursor.getInt(14));
				logo.setImageUrl(mCursor.getString(15));
				// The actor code comes from the argument rather than from the row.
				logo.setActorCode(nCharCode);
				String quote = mCursor.getString(16).trim().replace("\n\n", "\n");
				logo.setQuote(quote);
				allLogos.add(logo);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return allLogos;
	}

	/**
	 * Compares levels by sort order.
	 */
	class LevelComparator implements Comparator<Level> {

		@Override
		public int compare(Level lhs, Level rhs) {
			// Returns -1 only when rhs has the larger sort order and 0 otherwise, never a positive
			// value.
			if (rhs.getnSortOrder() > lhs.getnSortOrder()) {
				return -1;
			} else
				return 0;
		}

	}

	public ArrayList<GalleryFramePojo> getFrameList(int nLevelId) {
		ArrayList<GalleryFramePojo> logos = new ArrayList<GalleryFramePojo>();
		// t1 counts each actor code's logos in the level, and t2, left-joined, counts those at
		// nStatus 0. An actor with every logo answered gets NULL there. The inner join with
		// tWallOfFame drops actors with no logos in the level.
		String query = "select iActorCode, sActorName, sActorImage, t3.TotalLogos, t3.UnAnsweredLogos from "
				+ "tWallOfFame"
				+ " "
				+ " join ( select ActorCode, TotalLogos, UnAnsweredLogos from(select "
				+ "nWallOfFameCharCode"
				+ " as ActorCode,count(iLogoId) as TotalLogos from "
				+ "tLogos"
				+ " where "
				+ "nLevelId"
				+ " = "
				+ nLevelId
				+ " group by "
				+ "nWallOfFameCharCode"
				+ " ) t1 left outer join "
				+ "(select "
				+ "nWallOfFameCharCode"
				+ ",count(nStatus) as UnAnsweredLogos from "
				+ TABLE_LOGOS
				+ " where nLevelId ="
				+ nLevelId
				+ "  and nStatus = 0 group by "
				+ "nWallOfFameCharCode"
				+ " ) t2 on t1.ActorCode = t2."
				+ "nWallOfFameCharCode" + " ) t3 on " + "tWallOfFame"
				+ ".iActorCode " + "= t3.ActorCode";
		Cursor mCursor;
		mCursor = database.rawQuery(query, null);
		if (mCursor.moveToFirst()) {
			do {
				GalleryFramePojo logo = new GalleryFramePojo();
				logo.setActorCode(mCursor.getInt(0));
				logo.setActorName(mCursor.getString(1));
				logo.setActorImage(mCursor.getString(2));
				logo.setTotalLogos(mCursor.getInt(3));
				// Reads the unanswered count as an int from a column that can hold NULL.
				logo.setUnAnsweredLogos(mCursor.getInt(4));
				Utils.log(TAG, "LOGO" + logo.toString());
				logos.add(logo);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return logos;
	}

	/**
	 * Returns a new default Level without touching the database; code is not used.
	 */
	public Level getLevelForActorCode(int code) {
		Level level = new Level();
		return level;
	}

}
