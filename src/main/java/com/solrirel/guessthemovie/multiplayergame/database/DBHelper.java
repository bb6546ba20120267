package com.solrirel.guessthemovie.multiplayergame.database;

import android.database.sqlite.SQLiteDatabase;

import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;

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
		 // Each call opens a fresh handle and overwrites myDatabase, and callers are responsible
		 // for closing it. DB_PATH is joined directly to DB_NAME, so it must already be set and
		 // end with a separator.
		 myDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
		 SQLiteDatabase.OPEN_READWRITE);
		
		
		return myDatabase;
	}
	
}
