/*
 * Static wrappers around android.util.Log that put a common prefix on every tag. Verbose and debug
 * output is written only when LogoQuizUtil.isDev() reports a development build. Info, warning and
 * error output is always written. Each wrapper returns Log's result, or 0 when the call is
 * skipped.
 */
package com.solrirel.guessthemovie;

import android.util.Log;

public final class JLog 
{
	//********** DEBUG SETTINGS *****************
	
	public static final String TAG_PREFIX = "LogoQuiz";
	
	/**
	 * Empty, so it adds nothing to tags, and nln logs under an empty tag.
	 */
	public static final String TAG= "";
	public static final boolean isDebugBuild = LogoQuizUtil.isDev();
	
	public static final boolean LOGERROR= true;
	public static final boolean LOGWARN= true;
	public static final boolean LOGINFO= true;
	/**
	 * Fixed once, when the class is initialised, from the build check above.
	 */
	public static final boolean LOGDEBUG= isDebugBuild;
	public static final boolean LOGVERBOSE= isDebugBuild;
	
	//*******************************************
	
	private static final JLog _instance = new JLog();
	
	private JLog()
	{
	}
	
	static public JLog getInstance()
	{
		assert (_instance != null);
		return _instance;
	}
	
	/**
	 * Adds the prefix only when it is not already at the start. For example, "Menu" becomes
	 * "LogoQuizMenu", while "LogoQuizMenu" is returned unchanged. A null tag falls into the else
	 * branch and becomes "LogoQuiznull".
	 */
	private static String appendTag(String tag)
	{
		if (tag != null && tag.indexOf(TAG_PREFIX) == 0)
		{
			return TAG + tag;
		}
		else
		{
			return TAG_PREFIX + TAG + tag;
		}
	}
	
	/**
	 * Prefixes the message itself rather than a tag, then writes it at verbose level under the
	 * empty TAG.
	 */
	public static int nln(String msg)
	{
		msg = appendTag(msg);
		if (LOGVERBOSE)
		{
			return Log.v(TAG, msg);
		}
		
		return 0;
	}
	
	
	public static int v(String tag, String msg)
	{
		tag = appendTag(tag);
		if (LOGVERBOSE)
		{
			return Log.v(tag, msg);
		}
		
		return 0;
	}
	
	public static int v(String tag, String msg, Throwable tr)
	{
		tag = appendTag(tag);
		if (LOGVERBOSE)
		{
			return Log.v(tag, msg, tr);
		}
		
		return 0;
	}
	
	public static int d(String tag, String msg)
	{
		tag = appendTag(tag);
		if (LOGDEBUG)
		{
			return Log.d(tag, msg);
		}
		
		return 0;
	}
	
	public static int d(String tag, String msg, Throwable tr)
	{
		tag = appendTag(tag);
		if (LOGDEBUG)
		{
			return Log.d(tag, msg, tr);
		}
		
		return 0;
	}
	
	/**
	 * Unlike v and d, the info, warning and error wrappers do not check any of the LOG flags.
	 */
	public static int i(String tag, String msg)
	{
		tag = appendTag(tag);
		return Log.i(tag, msg);
	}
	
	public static int i(String tag, String msg, Throwable tr)
	{
		tag = appendTag(tag);
		return Log.i(tag, msg, tr);
	}
	
	public static int w(String tag, String msg)
	{
		tag = appendTag(tag);
		return Log.w(tag, msg);
	}
	
	public static int w(String tag, String msg, Throwable tr)
	{
		tag = appendTag(tag);
		return Log.w(tag, msg, tr);
	}
	
	public static int w(String tag, Throwable tr)
	{
		tag = appendTag(tag);
		return Log.w(tag, tr);
	}
	
	public static int e(String tag, String msg)
	{
		tag = appendTag(tag);
		return Log.e(tag, msg);
	}
	
	public static int e(String tag, String msg, Throwable tr)
	{
		tag = appendTag(tag);
		return Log.e(tag, msg, tr);
	}
	
}
