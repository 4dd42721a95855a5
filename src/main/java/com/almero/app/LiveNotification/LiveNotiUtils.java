/*
 * Decides whether a live notification may be shown by combining two sources of settings.
 * checkNotiBlock reads block rows from an external settings provider at CONTENT_URI through the
 * isBlockMain, isAppBlock, isOtherAppBlock, isReservation and three-argument getTime helpers, each
 * of which inserts a default row when its read fails. checkTime, getIsEnable and getIsAlways read
 * rows from the app's own LiveNotiProvider and insert nothing. A named SharedPreferences file
 * holds a single saved flag for event 0. Every method is static and no mutable fields exist, so
 * all state lives in the two providers and the preferences file.
 */
package com.almero.app.LiveNotification;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LiveNotiUtils {
    
    public static final String LIVE_NOTIFICATION_NOTI_POSTED = "livenoti_noti_posted";
    public static final String LIVE_NOTIFICATION_NOTI_REMOVED = "livenoti_noti_removed";
    public static final String LIVE_NOTIFICATION_ENABLE = "livenoti_enable";
    public static final String LIVE_NOTIFICATION_KEEP_SCREEN = "livenoti_keep_screen";
    
    /**
     * Also passed as Flow values to checkNotiBlock, where they count as event actions alongside
     * the SMS-received and event-reminder intent actions.
     */
    public static final String LIVE_NOTIFICATION_REPEAT_HOUR = "repeat_hour";
    public static final String LIVE_NOTIFICATION_MISSED_CALL_MSG = "missed_call_msg";
    
    /**
     * Event ids; only LIVE_NOTIFICATION_EVENT_MSG (0) is used here, both as the preference key
     * suffix and as the member added to the id set.
     */
    public static final int LIVE_NOTIFICATION_EVENT_MSG = 0;
    public static final int LIVE_NOTIFICATION_EVENT_CALENDAR = 1;
    public static final int LIVE_NOTIFICATION_EVENT_REPEAT_HOUR = 2;
    public static final int LIVE_NOTIFICATION_EVENT_MISSED_CALL_MSG = 3;
    
	public static final boolean USE_Flip_Covered_Animation = false;
	
    public static final Uri MESSAGE_UNREAD_URI_SKY = Uri.parse("content://mms-sms/newmsg");
    
    /**
     * The value key gets an event id appended, while the ids key holds the set of ids that have
     * been saved.
     */
    protected static final String PREFERENCE_LIVENOTIFICATION = "Preference_LiveNotification";
    private static final String PREF_LIVENOTIFICATION_VALUE = "LiveNotification_value";
    private static final String PREF_LIVENOTIFICATION_IDS = "LiveNotification_ids";
    
    /**
     * True from API 19 upward, because the comparison is strictly greater than JELLY_BEAN_MR2
     * (18).
     */
    public static boolean isKitKatOrLater(){
    	if( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ){
    		return true;
    	}
    	return false;
    }
    
    /**
     * Fixed at 1 whatever the device state.
     */
    public static int getCoverState() {
        return 1;
    }
	
     /**
      * When false, checkNotiBlock skips every check and returns false.
      */
     static final boolean USE_CUSTOM_Noti_BLOCK = true;
     private static final String Block_Noti_Condition_SMS = "com.almero.app.mms";
     private static final String Block_Noti_Condition_Calendar = "com.android.calendar";
     /**
      * Row names in the settings provider; each is read by one helper below, which creates the row
      * with a default when the read fails.
      */
     private static final String Block_Noti_KeyName = "blk_al";
     private static final String Block_Noti_ConditionAppNotiKeyName = "blk_app_al";
     private static final String Block_Noti_ConditionOtherAppNotiKeyName = "blk_others_al";
     private static final String Block_Noti_ConditionReservation = "blk_resv_always";
     /**
      * Column names shared by both providers; KEY_ISPROP is only written, as the string true, when
      * a default row is inserted.
      */
     private static final String KEY_NAME = "_name";
     private static final String KEY_VALUE = "_value";
     private static final String KEY_ISPROP = "_isPro";
     public static final String AUTHORITY = "com.almero.apps.SkySetting.SkySettingsOracle";
     /**
      * Settings provider URI; every query against it selects one row by matching KEY_NAME.
      */
     public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY);
     /**
      * True when the blk_al row holds anything but "0". A null cursor, an empty result or a
      * missing column throws inside the try, so the catch inserts a row and the method returns
      * false.
      */
     static boolean isBlockMain(Context context){
     	String Value_Block_Main = "0";
 		  final String[] proj = {KEY_NAME,KEY_VALUE};
 		  final String where = KEY_NAME + "= '" + Block_Noti_KeyName + "'";
 		  Cursor cursor = null;
 		  
 		  ContentResolver resolver = context.getContentResolver(); 
 		  try{
 		        cursor = resolver.query(CONTENT_URI, proj, where, null, null);
 		  		  cursor.moveToFirst();
 		  	Value_Block_Main = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VALUE)); 
 		  }
 		  catch(Exception e)
 		  {
 			  e.printStackTrace();
 		  		ContentValues values = new ContentValues();
 		  		values.put(KEY_NAME, Block_Noti_KeyName);
 		  		values.put(KEY_VALUE, "1");
 		  		values.put(KEY_ISPROP,Boolean.toString(true));
 		  		resolver.insert(CONTENT_URI, values);
 		  		Value_Block_Main = "0";
 		  }
 		  finally{
 			  if(cursor != null && cursor.isClosed() != true)
 		  	cursor.close(); 
 		  }
 		  return !Value_Block_Main.equals("0");
     }
     
     /**
      * Returns the blk_app_al value as an int; checkNotiBlock treats 0 and 2 specially. A failed
      * read inserts a row and returns 1. Parsing runs after the finally, so a non-numeric stored
      * value throws NumberFormatException to the caller.
      */
     static int isAppBlock(Context context){
       	  String Value_Block_App = "1";
 		  final String[] proj = {KEY_NAME,KEY_VALUE};
 		  final String where = KEY_NAME + "= '" + Block_Noti_ConditionAppNotiKeyName + "'";
 		  Cursor cursor = null;
 		  
 		  ContentResolver resolver = context.getContentResolver(); 
 		  
 		  try{ 
 		  		cursor = resolver.query(CONTENT_URI, proj, where, null, null);
 		  		cursor.moveToFirst();
 				Value_Block_App = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VALUE));
 				 
 		  }catch(Exception e){
 			 e.printStackTrace();
 			 ContentValues values = new ContentValues();
 			  		values.put(KEY_NAME, Block_Noti_ConditionAppNotiKeyName);
 			  		values.put(KEY_VALUE, "0");
 			  		values.put(KEY_ISPROP, Boolean.toString(true));
 			  		resolver.insert(CONTENT_URI, values);
 			  		Value_Block_App = "1";
 		  }finally{		  
 			  if(cursor != null && cursor.isClosed() != true)
 		  	    cursor.close();
 		  }
 		  return Integer.parseInt(Value_Block_App);
     }
     
     /**
      * True unless blk_others_al holds "0"; a failed read inserts a row and returns true.
      */
     static boolean isOtherAppBlock(Context context){
    	  String Value_Block_OtherApp = "1";
 		  final String[] proj = {KEY_NAME,KEY_VALUE};
 		  final String where = KEY_NAME + "= '" + Block_Noti_ConditionOtherAppNotiKeyName + "'";
 		  Cursor cursor = null;
 		  
 		  ContentResolver resolver = context.getContentResolver(); 
 		  try{
 		  		cursor = resolver.query(CONTENT_URI, proj, where, null, null);
 		  		cursor.moveToFirst();
 				Value_Block_OtherApp = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VALUE));
 		  }catch(Exception e){
 			  e.printStackTrace();
 			  ContentValues values = new ContentValues();
 			  		values.put(KEY_NAME, Block_Noti_ConditionOtherAppNotiKeyName);
 			  		values.put(KEY_VALUE, "0");
 			  		values.put(KEY_ISPROP,Boolean.toString(true));
 			  		resolver.insert(CONTENT_URI, values);
 			  		Value_Block_OtherApp = "1";
 		  }finally{
 			  if(cursor != null && cursor.isClosed() != true)
 		  	    cursor.close();
 		  }
 		  return !Value_Block_OtherApp.equals("0");
     }
     
     /**
      * True when blk_resv_always holds anything but "0"; a failed read inserts "0" and returns
      * false.
      */
     static boolean isReservation(Context context){
    	 String Value_Block_Reservation = "0";
  		  final String[] proj = {KEY_NAME,KEY_VALUE};
  		  final String where = KEY_NAME + "= '" + Block_Noti_ConditionReservation + "'";
  		  Cursor cursor = null;
  		  
  		  ContentResolver resolver = context.getContentResolver(); 
  		  try{
  		  		cursor = resolver.query(CONTENT_URI, proj, where, null, null);
  		  		cursor.moveToFirst();
  				Value_Block_Reservation = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VALUE));
  				
  		  }catch(Exception e){
  			  e.printStackTrace();
  			  ContentValues values = new ContentValues();
  			  		values.put(KEY_NAME, Block_Noti_ConditionReservation);
  			  		values.put(KEY_VALUE, "0");
  			  		values.put(KEY_ISPROP, Boolean.toString(true));
  			  		resolver.insert(CONTENT_URI, values);
  			  		Value_Block_Reservation = "0";
  		  }finally{
  			  if(cursor != null && cursor.isClosed() != true)
  				  cursor.close();
  		  }
  		  return !Value_Block_Reservation.equals("0");
     }
     
     /**
      * Takes the first column of the first row from the notifications_enabled URI for the SMS
      * package. A null cursor, an empty result or an error leaves the value null, which reads as
      * false; any string other than "false" reads as true. The query runs outside the try, so an
      * exception it raises reaches the caller.
      */
     private static boolean isNotiEnableSMS(Context context){
    	 ContentResolver resolver = context.getContentResolver();
    	 Uri uri = Uri.parse("content://notifications_enabled/" + Block_Noti_Condition_SMS);
    	 String Value_Noti_Enable = null;
    	 Cursor cursor = resolver.query(uri, null, null, null, null);
    	 
    	 try{
    		if(cursor != null){
    			if(cursor.moveToNext())
    				Value_Noti_Enable = cursor.getString(0);
    		}
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }finally{
    		 if(cursor != null && cursor.isClosed() != true)
    			 cursor.close();
    	 }
    	 return Value_Noti_Enable != null ? !Value_Noti_Enable.equals("false") : false;
     }
     
     /**
      * Same lookup as isNotiEnableSMS, for the calendar package.
      */
     private static boolean isNotiEnableCalendar(Context context){
    	 ContentResolver resolver = context.getContentResolver();
    	 Uri uri = Uri.parse("content://notifications_enabled/" + Block_Noti_Condition_Calendar);
    	 String Value_Noti_Enable = null;
    	 Cursor cursor = resolver.query(uri, null, null, null, null);
    	 
    	 try{
    		if(cursor != null){
    			if(cursor.moveToNext())
    				Value_Noti_Enable = cursor.getString(0);
    		}
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }finally{
    		 if(cursor != null && cursor.isClosed() != true)
    			 cursor.close();
    	 }
    	 return Value_Noti_Enable != null ? !Value_Noti_Enable.equals("false") : false;
     }
     
     /**
      * Reads the integer stored under keyName in the settings provider. If the read fails, it
      * inserts keyName with defaultValue and returns defaultValue parsed; for example, a missing
      * blk_stop_h row read with "5" yields 5.
      */
     public static int getTime(Context context, String keyName, String defaultValue){
    	 String value = "1";
		  final String[] proj = {KEY_NAME,KEY_VALUE};
		  final String where = KEY_NAME + "= '" + keyName + "'";
		  Cursor cursor = null;
		  
		  ContentResolver resolver = context.getContentResolver();   
		  try{
			  cursor = resolver.query(CONTENT_URI, proj, where, null, null);
			  cursor.moveToFirst();
		 	  value = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VALUE)); 
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
			  ContentValues values = new ContentValues();
			  		values.put(KEY_NAME, keyName);
			  		values.put(KEY_VALUE, defaultValue);
			  		values.put(KEY_ISPROP,Boolean.toString(true));
			  		resolver.insert(CONTENT_URI, values);
			  		value = defaultValue;
	     }
		  finally{
			  if(cursor != null && cursor.isClosed() != true)
			        cursor.close(); 	
		  }
		  return Integer.parseInt(value);
     }
 
     /**
      * Returns true when the notification for Flow should be suppressed. Any Flow outside the four
      * listed returns false. Suppression needs the blk_al switch on. It is then decided by the
      * app-selection exceptions for SMS and reminder flows, then by the always reservation, then
      * by the time window.
      */
     public static boolean checkNotiBlock(Context context, String Flow){
    	 boolean EventAction = false;//check only below event
    	 if(Flow.equals(LIVE_NOTIFICATION_REPEAT_HOUR)
    			 || Flow.equals(LIVE_NOTIFICATION_MISSED_CALL_MSG)
    			 || Flow.equals("android.provider.Telephony.SMS_RECEIVED")
    			 || Flow.equals("android.intent.action.EVENT_REMINDER"))
    		 EventAction = true;
    	 
    	if(USE_CUSTOM_Noti_BLOCK){
    		if(EventAction){
    	   	  if(isBlockMain(context)){
    	   		  int Value_App_Block = isAppBlock(context);
    	   		  // For SMS and reminder flows these cases let the notification through before any
    	   		  // time check: app-block 0; app-block 2 with other-app blocking off; and
    	   		  // app-block 2 with other-app blocking on and the matching package's
    	   		  // notifications enabled. Any other value, such as 1, falls through. Repeat-hour
    	   		  // and missed-call flows skip these exceptions, although isAppBlock is still
    	   		  // queried for them.
    	   		  if(Flow.equals("android.provider.Telephony.SMS_RECEIVED")
    	   				 || Flow.equals("android.intent.action.EVENT_REMINDER")){
    	   			  if(Value_App_Block == 0)//all
 		   				   return false;
    	   			  else if(Value_App_Block == 2 && !isOtherAppBlock(context))//AppSelection
    	   				   return false;
		   			  else if(Value_App_Block == 2 && isOtherAppBlock(context) && Flow.equals("android.provider.Telephony.SMS_RECEIVED") && isNotiEnableSMS(context))//AppSelection, SMS
		   				   return false;
		   			  else if(Value_App_Block == 2 && isOtherAppBlock(context) && Flow.equals("android.intent.action.EVENT_REMINDER") && isNotiEnableCalendar(context))//AppSelection, Calendar
		   				   return false;
		   		 }
	   			// An always reservation suppresses without looking at the time window.
	   			if(isReservation(context)){
	   				UtilLog.e("LiveNotification", "Livenoti stopped by Reservation always");
	   				return true;
	   			}
	   			else{
	   				// The window is built on today's date from the same Calendar. Only hour and
	   				// minute are replaced, so start and stop keep the current seconds and
	   				// milliseconds.
	   				Calendar c = Calendar.getInstance();
	   				long currentTime = c.getTimeInMillis();
	   				
	   				// These defaults are inserted on first use, giving a 01:00 to 05:00 window.
	   				int blk_strt_h = getTime(context, "blk_strt_h", "1");
	   				int blk_strt_m = getTime(context, "blk_strt_m", "0");
	   				int blk_stop_h = getTime(context, "blk_stop_h", "5");
	   				int blk_stop_m = getTime(context, "blk_stop_m", "0");
	   				
	   				c.set(Calendar.HOUR_OF_DAY, blk_strt_h);
	   				c.set(Calendar.MINUTE, blk_strt_m);
	   				long strtTime = c.getTimeInMillis();
	   				
	   				c.set(Calendar.HOUR_OF_DAY, blk_stop_h);
	   				c.set(Calendar.MINUTE, blk_stop_m);
	   				long stopTime = c.getTimeInMillis();
	   				
	   				UtilLog.e("LiveNotification", "currentTime : " + (currentTime));
	   				UtilLog.e("LiveNotification", "strtTime : " + (strtTime));
	   				UtilLog.e("LiveNotification", "stopTime : " + (stopTime));
	   				UtilLog.e("LiveNotification", "value : " + (strtTime - stopTime));
	   				
	   				// For start 22:00 and stop 06:00, 23:30 and 05:00 are blocked but 12:00 is
	   				// not. When start equals stop, every moment except that exact instant is
	   				// blocked.
	   				if(strtTime >= stopTime){//+1 day: blocked from start until stop on the next day
	   					if(stopTime > currentTime || currentTime > strtTime){
	   						UtilLog.e("LiveNotification", "Livenoti stopped by Reservation slectection(+1day)");
	   						return true;
	   					}
	   				}
	   				else if(strtTime < stopTime){
	   					// With the defaults, 03:00 is blocked and 05:30 is not; both bounds are
	   					// inclusive.
	   					if(strtTime <= currentTime && currentTime <= stopTime){
		   					UtilLog.e("LiveNotification", "Livenoti stopped by Reservation slectection");
	   						return true; 
	   					}
	   				} 
	   			}
    	  }
    	}
    	}
    	return false;
    }
    
  /**
   * Builds the per-event preference key; for example, id 0 gives LiveNotification_value0.
   */
  private static String getLiveNotificationPrefOnKey(int id) {
	return getLiveNotificationPrefOnKey(Integer.toString(id));
	}
	
	private static String getLiveNotificationPrefOnKey(String id) {
	return PREF_LIVENOTIFICATION_VALUE + id ;
	}
	
	/**
	 * Reads from the SharedPreferences file named by from. An empty or absent id set means nothing
	 * was saved, so the result is false; otherwise the stored boolean for event 0 is returned,
	 * defaulting to false.
	 */
	public static boolean getLiveNotificationPreference (Context context, String from){
	final SharedPreferences preferences = context.getSharedPreferences(from, Context.MODE_PRIVATE);
	boolean enable = false;
	
	Set<String> ids = preferences.getStringSet(PREF_LIVENOTIFICATION_IDS, new HashSet<String>());
	
	if(ids.size() == 0){
	enable = false;
	}else {
	//LiveNotification: check single event 
		String key = getLiveNotificationPrefOnKey(LIVE_NOTIFICATION_EVENT_MSG);
			enable = preferences.getBoolean(key, false);
		}
		
		return enable;
	}
	
	/**
	 * Records event 0 in the id set and stores value under its key. apply() updates the in-memory
	 * preferences at once and writes to disk asynchronously.
	 */
	public static void setLiveNotificationPreference(Context context, String from, boolean value){
	final SharedPreferences preferences = context.getSharedPreferences(from, Context.MODE_PRIVATE);
	SharedPreferences.Editor ed = preferences.edit();
	Set<String> ids = preferences.getStringSet(PREF_LIVENOTIFICATION_IDS, new HashSet<String>());
	
	//LiveNotification: check single event 
		ids.add(Integer.toString(LIVE_NOTIFICATION_EVENT_MSG));
		ed.putStringSet(PREF_LIVENOTIFICATION_IDS, ids);
		ed.putBoolean(getLiveNotificationPrefOnKey(LIVE_NOTIFICATION_EVENT_MSG), value);
		ed.apply();
	}

/**
 * Matches only the exact default locale ko_KR; plain ko, or ko_KR with a variant, returns false.
 */
public static boolean isLocaleKorean(){
	if(Locale.getDefault().toString().equals("ko_KR"))return true;
	
	return false;
}


/**
 * Reads the enable row from LiveNotiProvider. Only the value "1" gives true. A null cursor, an
 * empty result or a missing column leaves the value null and gives false, and no default row is
 * inserted.
 */
public static boolean getIsEnable(Context context) {
	
	ContentResolver resolver = context.getContentResolver();
	Uri uri = LiveNotiProvider.LiveNoti_CONTENT_URI;
	final String where = KEY_NAME + "= 'enable'";
	final String[] proj = {KEY_NAME,KEY_VALUE};
	
	String value = null;
	Cursor c = resolver.query(uri, proj, where, null, null);
	try {
		if(c != null) {
			c.moveToFirst();
			value = c.getString(c.getColumnIndexOrThrow(KEY_VALUE));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(c != null && !c.isClosed()){
			c.close();
		}
	}
	
	boolean bFlag = false;
	if(value != null) { 
		UtilLog.e("getIsEnable : " + value);
		bFlag = value.equals("1");
	}

	return bFlag;
}

/**
 * Same lookup as getIsEnable, for the is_always row.
 */
public static boolean getIsAlways(Context context) {
	
	ContentResolver resolver = context.getContentResolver();
	Uri uri = LiveNotiProvider.LiveNoti_CONTENT_URI;
	final String where = KEY_NAME + "= 'is_always'";
	final String[] proj = {KEY_NAME,KEY_VALUE};
	
	String value = null;
	Cursor c = resolver.query(uri, proj, where, null, null);
	try {
		if(c != null) {
			c.moveToFirst();
			value = c.getString(c.getColumnIndexOrThrow(KEY_VALUE));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(c != null && !c.isClosed()){
			c.close();
		}
	}
	
	boolean bFlag = false;
	if(value != null) bFlag = value.equals("1");

	return bFlag;
}

/**
 * Returns false only when is_always is not "1" and the current time falls outside the allowed
 * window built from s_hour, s_minute, e_hour and e_minute. The stop time is set 10 seconds past
 * its minute, so a 08:00 to 20:00 window stays open through 20:00:10.
 */
public static boolean checkTime(Context context) {
	boolean bFlag = true;
	Calendar c = Calendar.getInstance();
	long currentTime = c.getTimeInMillis();
	if(!LiveNotiUtils.getIsAlways(context) ) {
		// These rows come from the two-argument getTime, so a missing row reads as 0. With all
		// four rows missing, the window runs only from 00:00:00 to 00:00:10.
		c.set(Calendar.HOUR_OF_DAY, getTime(context, "s_hour"));
		c.set(Calendar.MINUTE, getTime(context, "s_minute"));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long strtTime = c.getTimeInMillis();
		
		c.set(Calendar.HOUR_OF_DAY, getTime(context, "e_hour"));
		c.set(Calendar.MINUTE, getTime(context, "e_minute"));
		c.set(Calendar.SECOND, 10);
		c.set(Calendar.MILLISECOND, 0);
		long stopTime = c.getTimeInMillis();
		
		if(strtTime < stopTime){
			if( (strtTime <= currentTime && currentTime <= stopTime) ){
				bFlag = true;
			}
			else{
				UtilLog.e("LiveNotification", "Livenoti stopped by checkTime");
				bFlag = false;
			}
		}
		else{//+1day (strtTime >= stopTime)
			// Reached when the end is earlier than the start, as with 22:00 to 07:00. Then 23:00
			// and 06:00 pass, while 12:00 lies inside [07:00:10, 22:00:00] and is stopped. Equal
			// start and end never reach this branch, because the 10 extra seconds make the stop
			// later.
			if( !(stopTime <= currentTime && currentTime <= strtTime) ){
				bFlag = true;
			}
			else{
				UtilLog.e("LiveNotification", "Livenoti stopped by checkTime");
				bFlag = false;
			}
		}

	}
	return bFlag;
}

/**
 * Reads the app's own provider and inserts no default, unlike the three-argument overload. A
 * missing row reads as 0.
 */
public static int getTime(Context context, String field) {

	ContentResolver resolver = context.getContentResolver();
	Uri uri = LiveNotiProvider.LiveNoti_CONTENT_URI;
	final String where = KEY_NAME + "= '" + field + "'";
	final String[] proj = {KEY_NAME,KEY_VALUE};
	
	String value = null;
	Cursor c = resolver.query(uri, proj, where, null, null);
	try {
		if(c != null) {
			c.moveToFirst();
			value = c.getString(c.getColumnIndexOrThrow(KEY_VALUE));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(c != null && !c.isClosed()){
			c.close();
		}
	}

	// Parsing runs outside the try, so a non-numeric stored value throws NumberFormatException to
	// the caller.
	return value != null ? Integer.parseInt(value) : 0;
 }

}
