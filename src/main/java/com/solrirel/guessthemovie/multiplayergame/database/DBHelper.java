/*
 * Keeps a SQLite database file in the app's database directory, copies it in from an asset, and
 * opens it read-write on request. createDatabaseIfNotExists must run first, because it sets the
 * static DB_PATH that getStaticDb builds its file path from. Each getStaticDb call opens a new
 * handle and stores it in the shared static field.
 */
package com.solrirel.guessthemovie.multiplayergame.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper {
	private static final String DB_NAME = "LogoQuiz.sqlite";
	private static SQLiteDatabase myDatabase;
	private static final String TAG = "DBHelper";
	private static final String ASSETS_NAME = "LogoQuiz.jpg";

	private static String DB_PATH;

	private final String iQuestionId = "iQuestionId";
	private final String sCategory = "sCategory";
	private final String sQuestion = "sQuestion";
	private final String sAnsImage = "sAnsImage";
	private final String sOpt1 = "sOpt1";
	private final String sOpt2 = "sOpt2";
	private final String sOpt3 = "sOpt3";
	private final String sOpt4 = "sOpt4";
	private final String sCorrectAns = "sCorrectAns";
	private final String nAnswer = "nAnswer";

	public static SQLiteDatabase getStaticDb() {
		Utils.debugLog(TAG, "Getting DB ");
		 myDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
		 SQLiteDatabase.OPEN_READWRITE);
		
		
		return myDatabase;
	}
	
	/**
	 * Copies the shipped database from the assets when it is missing, or always when recreate is
	 * set.
	 */
	public static void createDatabaseIfNotExists(Context context, boolean recreate) throws IOException {
		// The path is taken from the location Android assigns to DB_NAME, so the copied file sits
		// where the platform's database APIs look for it.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
		File dbFile = new File(DB_PATH + DB_NAME);
		if (dbFile.exists() && !recreate) {
			return;
		}
		// Creates the database directory before the output stream opens the file inside it.
		dbFile.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(ASSETS_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[8192];
		int length;
		// read returns -1 at end of stream, which ends the loop. FileOutputStream truncates an
		// existing file, so a recreate replaces it completely.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}
}
