/*
 * Keeps a local SQLite schedule of reminder notifications in two tables: one row per alarm (a
 * delay in minutes counted from a start time, a played status, a gift count and a version stamp)
 * and any number of candidate message texts per alarm id. onCreate seeds three alarms with their
 * texts, and addNotifications replaces both tables with a synced list before calling setAlarmTime.
 * setAlarmTime marks every row unplayed, restarts the countdown from now and arms AlarmManager for
 * the time getNextAlarmTime computes. When an alarm fires, removePlayedAlarm marks that row
 * played, loads its gift into the shared gift field and returns text built by setMessageDetails,
 * so the alarmId and gift fields carry state from one call to the next.
 */
package com.solrirel.guessthemovie.category.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.category.MovieLogo;
import com.solrirel.guessthemovie.category.UserDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AlarmDatabaseHelper extends SQLiteOpenHelper {
	/** Database Version **/
	private static final int DATABASE_VERSION = 1;
	/** DATABASE_NAME Name **/
	private static final String DATABASE_NAME = "ALARMTABLE";
	/** Context of the Application **/
	private Context mContext = null;
	private String TABLE_NAME = "alarm";
	private String TABLE_NAME_MESSAGES = "messages";
	private String TIME_HOUR = "time_hour";
	private String TIME_MINUTE = "time_minute";
	/**
	 * The column named days_count holds a delay in minutes added to START_TIME, e.g. 1440 for the
	 * first seeded alarm; getDuration converts it to days.
	 */
	private String MINUTES_COUNT = "days_count";
	private String LAST_UPDATED_TIMESTAMP = "lastTimeStamp";
	private String MESSAGE = "msg";
	private String ALARM_ID = "alarm_id";
	private String START_TIME = "start_time";
	private String STATUS = "nStatus";
	private String GIFT = "gift";
	/**
	 * getNextAlarmTime reads this table by column index (1 = alarm_id, 3 = delay, 4 = start_time),
	 * so this column order must stay as it is; every column has text affinity, and SQLite converts
	 * the integer literal in clauses such as alarm_id = 2 to text before comparing.
	 */
	private String CREATE_TABLE_CMD = "create table " + TABLE_NAME + "("
			+ TIME_HOUR + " text,"
			+ ALARM_ID + " text," + TIME_MINUTE
			+ " text," + MINUTES_COUNT + " text," + START_TIME + " text,"
			+ LAST_UPDATED_TIMESTAMP + " text," + STATUS + " text,"
			+ GIFT + " text);";
	/**
	 * No key: several rows may share one alarm id, and setMessageDetails picks one of them at
	 * random.
	 */
	private String CREATE_TABLE_MESSAGES_CMD = "create table "
			+ TABLE_NAME_MESSAGES + "(" + MESSAGE + " text,"
			+ ALARM_ID + " text);";

	/**
	 * Overwritten by getNextAlarmTime with the id of the next unplayed alarm; setAlarmTime puts
	 * the value it holds at that moment into the broadcast intent.
	 */
	int alarmId = 1; // used for alarm related activities
	/**
	 * Loaded by removePlayedAlarm from the played row, then read by setMessageDetails, which sets
	 * it to 0 for premium users.
	 */
	private int gift = 0;

	public AlarmDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Kept for setMessageDetails (data source, user details) and for the setAlarmTime call at
		// the end of addNotifications.
		mContext = context;
	}

	/** Called When Database is Created **/
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_CMD);
		db.execSQL(CREATE_TABLE_MESSAGES_CMD);
		// One ContentValues is reused, so each insert keeps the earlier keys: all three rows share
		// hour, minute, start time, stamp and status 0, and only id, delay and gift change
		// (1/1440/0, 2/4320/1, 3/7200/2).
		ContentValues cv = new ContentValues();
		Calendar calendar = Calendar.getInstance();
		// Default alarms: after 1, 3 and 5 days (in minutes)
		cv.put(TIME_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
		cv.put(ALARM_ID, 1);
		cv.put(TIME_MINUTE, calendar.get(Calendar.MINUTE));
		cv.put(MINUTES_COUNT, 1440);
		cv.put(START_TIME, System.currentTimeMillis());
		// Stored version stamp; LocalNotificationTask reloads from the server when its
		// last_updated value is larger than this number read as a long.
		cv.put(LAST_UPDATED_TIMESTAMP, "201307031938");
		cv.put(STATUS, 0);
		cv.put(GIFT, 0);
		db.insert(TABLE_NAME, null, cv);
		cv.put(ALARM_ID, 2);
		cv.put(MINUTES_COUNT, 4320);
		cv.put(GIFT, 1);
		db.insert(TABLE_NAME, null, cv);
		cv.put(ALARM_ID, 3);
		cv.put(MINUTES_COUNT, 7200);
		cv.put(GIFT, 2);
		db.insert(TABLE_NAME, null, cv);

		// Adding row to table to represent the message
		cv.clear();
		cv.put(ALARM_ID, 1);
		// Text between << and >> is a placeholder that setMessageDetails fills in before the
		// notification is shown.
		cv.put(MESSAGE,
				"The movie you are stuck on starts with: <<CURRENT_ANSWER_FIRST_CHAR>>");
		db.insert(TABLE_NAME_MESSAGES, null, cv);
		cv.put(MESSAGE, "Don't give up! Only <<LOGOS_REMAINING>> movies to go!");
		db.insert(TABLE_NAME_MESSAGES, null, cv);
		cv.put(MESSAGE, "Guessed any movies recently?");
		db.insert(TABLE_NAME_MESSAGES, null, cv);
		cv.put(ALARM_ID, 2);
		cv.put(MESSAGE,
				"Get the next <<LOGOS_REMAINING>> movies and get 5 hints for completing the level!");
		db.insert(TABLE_NAME_MESSAGES, null, cv);
		cv.put(MESSAGE,
				"<<NEXT_LEVEL>> beckons you! <<LOGOS_REMAINING>> more movies to go!");
		db.insert(TABLE_NAME_MESSAGES, null, cv);
		cv.put(MESSAGE, "Plot hint for the movie you are on: <<PLOT_HINT>>");
		db.insert(TABLE_NAME_MESSAGES, null, cv);
		cv.put(ALARM_ID, 3);
		cv.put(MESSAGE,
				"Guessed any movies recently?");
		db.insert(TABLE_NAME_MESSAGES, null, cv);
		cv.put(MESSAGE,
				"Answer to the movie you are stuck on is: <<CURRENT_ANSWER>>");
		db.insert(TABLE_NAME_MESSAGES, null, cv);

	}

	/** Called When Database is Upgraded **/
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	/**
	 * Picks a random message for the alarm with the given ID, fills in its
	 * placeholders and adds the gift text
	 * 
	 * @return the alarm settings, or null if no message could be filled in
	 */
	private AlarmSettings setMessageDetails(int id) {
		AlarmSettings mesgSetting = null;
		String mesg = null;
		ArrayList<String> mesgs = new ArrayList<String>();
		SQLiteDatabase mDb = this.getReadableDatabase();
		// The id is an int, so concatenating it yields a plain numeric literal.
		Cursor c = mDb.rawQuery("select " + MESSAGE + " from " + TABLE_NAME_MESSAGES + " where " + ALARM_ID + " = " + id + " ;", null);
		if(c.moveToFirst())
		{
			do
			{
				mesgs.add(c.getString(0));
				
			}while(c.moveToNext());
		}
		c.close();
		// The shuffle gives a random order; the loop below takes the first message in it that can
		// be filled.
		Collections.shuffle(mesgs);
		mDb.close();
		boolean fetchedMesgs = false; // If the fetched message has any
										// placeHolders that can't be replaced,
										// then fetch another message;

		// Fetching the database details for placeholder replaces
	
		QuestionsDataSource dnSource = new QuestionsDataSource(mContext, false);
		dnSource.open();
		// A message is skipped only when it contains <<NEXT_LEVEL>> and getNextLevelToUnlock gives
		// null or an empty string; e.g. the shuffled order [next-level text, plain text] with no
		// level left yields the plain text. If every message is skipped or there are none,
		// fetchedMesgs stays false and null is returned.
		for (int index = 0; index < mesgs.size(); index++) {
			mesg = mesgs.get(index);

			if (mesg.contains("<<NEXT_LEVEL>>")) {
				String level = dnSource.getNextLevelToUnlock();
				if(level  != null && level.length() >0)
				{
					mesg = mesg.replace("<<NEXT_LEVEL>>", level);

				}
				else
				{
					fetchedMesgs = false;
					continue;
				}
			}
			fetchedMesgs = true;
			break;
		}

		MovieLogo currentQuestion = null;
		if (fetchedMesgs) {
		
			// The other placeholders are replaced without a fallback; currentQuestion keeps the
			// item from the last lookup, and its image goes into the result.
			if (mesg.contains("<<CURRENT_LEVEL>>")) {
				mesg = mesg.replace("<<CURRENT_LEVEL>>",
						dnSource.getCurrentLevel());
			}
			if (mesg.contains("<<LOGOS_REMAINING>>")) {
				mesg = mesg.replace("<<LOGOS_REMAINING>>",
						dnSource.getLogosRemaining());
			}
			if (mesg.contains("<<LOGOS_DONE>>")) {
				mesg = mesg.replace("<<LOGOS_DONE>>", dnSource.getLogosDone());
			}
			if (mesg.contains("<<CURRENT_ANSWER>>")) {
				currentQuestion = dnSource.getCurrentAnswer(UserDetails
						.getInstance(mContext).getLastAttemptedLogo());
				mesg = mesg.replace("<<CURRENT_ANSWER>>",
						currentQuestion.getAnswer1());
			}
			if (mesg.contains("<<CURRENT_ANSWER_FIRST_CHAR>>")) {
				currentQuestion = dnSource.getCurrentAnswer(UserDetails
						.getInstance(mContext).getLastAttemptedLogo());
				mesg = mesg.replace("<<CURRENT_ANSWER_FIRST_CHAR>>", ""
						+ currentQuestion.getAnswer1().charAt(0));
			}
			if (mesg.contains("<<PLOT_HINT>>")) {
				currentQuestion = dnSource.getPlotHint(UserDetails
						.getInstance(mContext).getLastAttemptedLogo());
				mesg = mesg.replace("<<PLOT_HINT>>", currentQuestion.getPlot());
			}

			// The suffix uses "is"/"hint" for a gift of 1 and the plural otherwise; for a premium
			// user no gift is offered, so 0 is passed to setGift.
			if(gift != 0 && !UserDetails.getInstance(mContext).isPremiumUser())
				mesg +=  ". Here " + (gift ==  1 ?" is " : " are ") + gift + (gift == 1 ? " hint " : " hints ") + "as a gift.";
			else
				gift = 0;

			mesgSetting = new AlarmSettings();
			mesgSetting.setAlarmMessage(mesg);
			mesgSetting.setGift(gift);
			if (currentQuestion != null)
				mesgSetting.setLogoImageResource(currentQuestion.getImage());

		}
		// Closed on both paths, whether or not a message was built.
		dnSource.close();
		return mesgSetting;
	}

	/**
	 * This will return the next timeInMilliSeconds when the alarm has to be set
	 * 
	 * @return timeInMillis next time to alarm and return -1 if there are no
	 *         alarms left
	 */
	public long getNextAlarmTime() {
		Calendar calendar = Calendar.getInstance();
		SQLiteDatabase mDb = this.getReadableDatabase();
		// Only unplayed alarms (status 0), lowest id first. Ids sit in a text column, so they are
		// sorted as numbers ("2" before "10").
		Cursor cursor = mDb.query(TABLE_NAME, null, STATUS + "=0", null, null, null, "CAST(" + ALARM_ID + " AS INTEGER)");
		long nextAlarmTime = 0;
		if (cursor.moveToFirst()) {
			// Result = start_time plus the delay: a row started at time T with 4320 minutes yields
			// T plus three days in milliseconds. Reading the first row also updates the alarmId
			// field.
			int minutesCount = cursor.getInt(3);
			calendar.setTimeInMillis(cursor.getLong(4));
			calendar.add(Calendar.MINUTE, minutesCount);
			alarmId = cursor.getInt(1);
			System.out.println("added day"+ calendar.get(Calendar.DAY_OF_MONTH) + "ALARM ID"+ alarmId);
			System.out.println("day  "+calendar.get(Calendar.DAY_OF_MONTH)+"  hour"+calendar.get(Calendar.HOUR_OF_DAY)+"  MINUTE"+calendar.get(Calendar.MINUTE)+"  month"+calendar.get(Calendar.MONTH)+" current milll"+calendar.getTimeInMillis()+" system time"+Calendar.getInstance().getTimeInMillis());
			nextAlarmTime = calendar.getTimeInMillis();
		} else {
			// No unplayed rows (all played, or an empty table) yields -1, which setAlarmTime
			// treats as nothing to schedule.
			nextAlarmTime = -1;
		}
		cursor.close();
		mDb.close();
		return nextAlarmTime;

	}

	/**
	 * Marks the alarm played so that getNextAlarmTime moves on to the next id, then returns its
	 * message; if no row has this id, gift keeps its earlier value.
	 */
	public AlarmSettings removePlayedAlarm(int id) {
		SQLiteDatabase mDb = this.getReadableDatabase();
		// Setting the alarm status to 1 as played
		ContentValues values = new ContentValues();
		values.put(STATUS, 1);
		mDb.update(TABLE_NAME, values, ALARM_ID + "=" + id, null);
		Cursor c = mDb.query(TABLE_NAME, new String[] { GIFT }, ALARM_ID + "="
				+ id, null, null, null, null);
		if (c.moveToFirst())
			gift = c.getInt(0);
		c.close();
		mDb.close();
		return setMessageDetails(id);
	}

	/**
	 * Set the alarm time in android using the table
	 * 
	 * @param context
	 *            The application context to which alarm has to be set.
	 */
	public synchronized void setAlarmTime(Context context) {
		// Mark every alarm as not played and restart the countdown from now
		SQLiteDatabase mDb = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(STATUS, 0);
		values.put(START_TIME, System.currentTimeMillis());
		// A null where clause updates every row, so all alarms become unplayed and their delays
		// count from now.
		mDb.update(TABLE_NAME, values, null, null);
		mDb.close();
		AlarmManager mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent(context, AlarmCustomReceiver.class);
		mIntent.putExtra("ALARM_ID", alarmId);
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
		// AlarmManager.set replaces any earlier alarm made here instead of adding another.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context,
				1253, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		long nextAlarmTime = getNextAlarmTime();
		// RTC fires at wall-clock time and does not wake a sleeping device.
		if (nextAlarmTime > 0)
			mAlarmManager.set(AlarmManager.RTC, nextAlarmTime, mPendingIntent);
	}

	public void removeAlarms() {
		SQLiteDatabase mDB = this.getWritableDatabase();
		// Only the alarm rows are removed; messages stay, and getNextAlarmTime then returns -1.
		mDB.delete(TABLE_NAME, null, null);
		mDB.close();
	}

	public long getLastUpdatedTimeStamp() {
		SQLiteDatabase mDb = this.getReadableDatabase();
		Cursor c = mDb.query(TABLE_NAME,
				new String[] { LAST_UPDATED_TIMESTAMP }, null, null, null,
				null, null);
		long timeStamp = 0;
		if (c.moveToFirst())
			timeStamp = c.getLong(0);
		c.close();
		mDb.close();
		return timeStamp;
	}

	/**
	 * Replaces both tables: alarm ids run 1, 2, … in list order, so a list sorted by duration
	 * makes getNextAlarmTime, which picks the lowest unplayed id, fire the shortest delay first.
	 */
	public void addNotifications(ArrayList<LocalNotificationTask.LocalNotifications> localNotfList,
			String lastUpadatedTs) {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		ContentValues contentValues = new ContentValues();
		contentValues.put(TIME_HOUR, hour);
		contentValues.put(TIME_MINUTE, minute);
		// Hour, minute, start time and stamp are shared by every row; delay, id and gift are
		// overwritten on each pass before the insert.
		contentValues.put(START_TIME, System.currentTimeMillis());
		contentValues.put(LAST_UPDATED_TIMESTAMP, lastUpadatedTs);
		SQLiteDatabase mDB = this.getReadableDatabase();
		mDB.delete(TABLE_NAME, null, null);
		mDB.delete(TABLE_NAME_MESSAGES, null, null);
		for (int index = 0; index < localNotfList.size(); index++) {
			LocalNotificationTask.LocalNotifications localNotification = localNotfList.get(index);
			contentValues.put(MINUTES_COUNT, localNotification.getDuration());
			contentValues.put(ALARM_ID, index + 1);
			for (int msgIndex = 0; msgIndex < localNotification.getMessages().length; msgIndex++) {
				ContentValues msgvalues = new ContentValues();
				msgvalues.put(ALARM_ID, index + 1);
				msgvalues.put(MESSAGE, localNotification.getMessages()[msgIndex]);
				mDB.insert(TABLE_NAME_MESSAGES, null, msgvalues);
			}
			contentValues.put(GIFT, localNotification.getGift());
			mDB.insert(TABLE_NAME, null, contentValues);
		}
		mDB.close();
		setAlarmTime(mContext);

	}

	public float getDuration(int alarmId) {
		SQLiteDatabase mDb = this.getReadableDatabase();
		Cursor c = mDb.query(TABLE_NAME, new String[] { MINUTES_COUNT },
				ALARM_ID + "=" + alarmId, null, null, null, null);
		int duration = 0;
		if (c.moveToFirst())
			duration = c.getInt(0);
		c.close();
		mDb.close();
		// Converts minutes to days: 4320 / 60 / 24 = 3.0; a missing row gives 0.
		return (duration / 60.0f) / 24.0f;
	}

	/**
	 * Result of setMessageDetails: the filled text, the gift offered and, only when a
	 * current-question lookup ran, that item's image.
	 */
	class AlarmSettings {
		private String alarmMessage;
		private int gift = 0;
		private String logoImageResource = null;

		public String getAlarmMessage() {
			return alarmMessage;
		}

		public void setAlarmMessage(String alarmMessage) {
			this.alarmMessage = alarmMessage;
		}

		public int getGift() {
			return gift;
		}

		public void setGift(int gift) {
			this.gift = gift;
		}

		public String getLogoImageResource() {
			return logoImageResource;
		}

		public void setLogoImageResource(String logoImageResource) {
			this.logoImageResource = logoImageResource;
		}
	}

}
