/*
 * Holds compile-time constants for the multiplayer client: server base URLs, keys and ids, and a
 * page size. Nested interfaces group integer codes for dashboard game lists and network errors,
 * short JSON field keys, and relative command paths.
 */
package com.solrirel.guessthemovie.multiplayergame.network.utility;

public class Constants {
	
	 public static final String PRODUCTION_BASE_URL = "https://api.example/v3/";
	 public static final String STAGING_BASE_URL = "https://staging.api.example/v3/";
	
	/**
	 * Plain HTTP on a local network address, unlike the two HTTPS bases above.
	 */
	public static final String TESTING_BASEURL = "http://192.168.1.50/LogoMultiplayerAPI/";
	
	
	public final static String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";
	/**
	 * Number of completed games per page of results.
	 */
	public static final int COMPLETEDGAMES_COUNT_PER_PAGE = 10;
	
	public static final String GCM_SENDERID = "YOUR_GCM_SENDER_ID";
	
public static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID"; 

/**
 * Integer codes 0 to 3 for the dashboard's game lists. As interface fields they are implicitly
 * public static final, so callers compare them as plain ints.
 */
public static interface DashBoardGameType {
	
	public final static int AVIALABLE = 0;
	public final static int RECOMMANDED = 1;	
	public final static int PENDING = 2;
	public final static int COMPLETED = 3;
}
/**
 * Tells apart no connectivity, a server-side failure, and a response that could not be parsed as
 * JSON.
 */
public static interface NETWORK_ERROR_CODES {
	public final static int NETWORK_UNAVAILABLE = 0;
	public final static int SERVER_ERROR = 1;
	public final static int JSON_PARSING_ERROR = 2;
}

/**
 * Abbreviated JSON keys: em for email and un for user name.
 */
public static interface JSON_CONSTANTS {
	public final static String EMAIL = "em"; 
	public final static String USER_NAME = "un"; 
}

	/**
	 * Paths have no leading slash and every base URL above ends in one, so joining a base and a
	 * command gives a single separator.
	 */
	public static interface COMMANDS {
	
		public final static String CREATE_ACCOUNT = "Account/Create";
		public final static String UPDATE_GCM = "Account/UpdateGCM";
		
		public final static String LOGIN = "Account/Login";
		public final static String FACEBOOK_LOGIN = "Account/FacebookLogin";
		
		public final static String CHECK_EMAIL = "Account/CheckEmail";
		public final static String CHECK_USERNAME = "Account/CheckUser";

		public final static String DASHBOARD = "Account/Dashboard";
		public final static String PENDING_GAMES = "Account/PendingGames";
		public final static String LOGOUT = "Account/Logout";
		public final static String FORGOT_PASSWORD = "Account/Forgot";
		public final static String CHANGE_PASSWORD = "Account/ChangePassword";
		public final static String MONIES = "Account/Monies";
		public final static String COMPLETEDGAMES = "Account/CompletedGames";
		public final static String GET_FACEBOOK_FRIENDS = "Account/Friends";
		public final static String NUDGE = "Account/Nudge";
		public final static String IN_APP_PRODUCTS = "Purchase/InAppProducts";
		
		public final static String CREATE_GAME = "Game/Create";
		public final static String SUBMIT_GAME = "Game/Submit";
		public final static String GAME_SUMMARY = "Game/Summary";
		public final static String GAME_PLAY = "Game/Play";
		public final static String ROUND_SUMMARY = "Game/RoundSummary";
		
		public final static String AVAILABLE_PURCHASE_FOR_USER = "Purchase/AvailableForUser";
		public final static String IN_APP = "Purchase/InApp";
		public final static String MAKE_PURCHASE = "Purchase/Make";
		
	}
}
