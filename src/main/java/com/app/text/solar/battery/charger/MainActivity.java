/*
 * Shows a battery screen whose look depends on the clock. In the hours the condition allows, it
 * runs a frame animation; otherwise it shows a static battery image chosen by level, plus an alert
 * whose OK closes the activity. The static level field is written by the battery broadcast
 * receiver and by levelTimer, and the text reads it every second. onDestroy unregisters the
 * receiver and cancels the two timers that onCreate started.
 */
package com.app.text.solar.battery.charger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Calendar;

//mainactivity class this class only watch battery level
@SuppressLint("NewApi")
public class MainActivity extends Activity  {
	ImageView imgViewBattery;
	TextView txtViewInfo,battery_walt;
	int[] imgViewBatteryIds;
	private StartAppAd startAppAd = new StartAppAd(this); 
	/**
	 * Static, so it outlives the activity: a new instance starts with the last value rather than 0
	 * unless the process was restarted.
	 */
	public static int level = 0;
	RelativeLayout top;
	private AnimationDrawable frameAnimation;
	Calendar c;
	int timeHour,timeMinutes,timeSec,timeAmPm,voltage,x;
	CountDownTimer countDownTimer,levelTimer;
	int nextLevel;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passes the back press to the ad object after the default handling has run.
		startAppAd.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate's registration and stops both timers, which would otherwise keep running
		// after the activity is gone.
		unregisterReceiver(batteryInfoReceiver);
		countDownTimer.cancel();
		levelTimer.cancel();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		imgViewBatteryIds = new int[] { R.drawable.battery_1,
				R.drawable.battery_2, R.drawable.battery_3, R.drawable.battery_4,
				R.drawable.battery_5 };
		imgViewBattery = (ImageView) findViewById(R.id.ImageViewBattery);
		txtViewInfo = (TextView) findViewById(R.id.TextViewInfo);
		// The ad SDK is initialised with the app ID from resources before the ad is loaded.
		StartAppSDK.init(this, getString(R.string.ApplicationID), true); 
		startAppAd.loadAd();
		top=(RelativeLayout)findViewById(R.id.top);
		// The background is set to the animation first so getBackground can be cast to
		// AnimationDrawable. The other time branch later replaces that background with a static
		// image.
		imgViewBattery.setBackgroundResource(R.drawable.frame_animation);
		frameAnimation = (AnimationDrawable) imgViewBattery.getBackground();
		
		// Restarts itself from onFinish, so it ticks every 100 ms until onDestroy cancels it.
		countDownTimer=new CountDownTimer(1000, 100) {
	         public void onTick(long millisUntilFinished) {
	        	
	            c = Calendar.getInstance();
	            String second=formatDigits(c.get(Calendar.SECOND));
	           
	            if(second.equalsIgnoreCase("40")){
	            	
	            	
	            	
	            }
	         }

	         public void onFinish() {
	            countDownTimer.start();
	         }
	      }.start();
	        
		 c = Calendar.getInstance();
	     // HOUR is on a 12-hour clock (0–11), and AM_PM is Calendar.AM or Calendar.PM.
	     timeHour=c.get(Calendar.HOUR);
	     timeMinutes=c.get(Calendar.MINUTE);
	     timeSec=c.get(Calendar.SECOND);
	     timeAmPm=c.get(Calendar.AM_PM);
	     
	     
	     // && binds tighter than ||. The condition is true from 8 AM to 8:59 PM: 9:30 AM and 3 PM
	     // pass, while 3 AM, 10 PM and 0:30 AM do not.
	     if(timeHour>=8&&timeHour<=11&&timeAmPm==Calendar.AM||timeHour>=1&&timeHour<=8&&timeAmPm==Calendar.PM||timeHour==0&&timeAmPm==Calendar.PM){
	    	
	    	 top.setBackgroundResource(R.drawable.background);
	    	 frameAnimation.start();
	    	 
	     }else{
			
			 top.setBackgroundResource(R.drawable.background);
		  
		  // This runs before the receiver is registered below, so level holds the static value
		  // from any earlier run, 0 in a fresh process. For example, 55 selects battery_3, while a
		  // value above 100 matches no branch and keeps the animation drawable.
		  if (level <= 20) {
			   imgViewBattery
						.setBackgroundResource(imgViewBatteryIds[0]);
		  } else if (level > 20 && level <= 40) {
			   imgViewBattery
						.setBackgroundResource(imgViewBatteryIds[1]);
		   } else if (level > 40 && level <= 60) {
			      imgViewBattery
						.setBackgroundResource(imgViewBatteryIds[2]);
		    } else if (level > 60 && level <= 80) {
			       imgViewBattery
						.setBackgroundResource(imgViewBatteryIds[3]);
		     } else if(level>80&&level<=100){
			      imgViewBattery
						.setBackgroundResource(imgViewBatteryIds[4]);
	    
		}
		  // Both the toast and the dialog appear. OK closes the dialog and finishes the activity,
		  // which leads to onDestroy.
		  Toast.makeText(getApplicationContext(), "This light is not sufficent for charging", Toast.LENGTH_LONG).show();
		  frameAnimation.stop();
		  AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);

			alertDialogBuilder1.setTitle("Light");
			alertDialogBuilder1
					.setMessage("This light is not sufficent for charging")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.cancel();
									finish();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder1.create();
			alertDialog.show();
	  }
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state right away and again on each change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		
		// Updates the text every second. At the end of each 20 s, level goes up by 1 and the timer
		// restarts, so the shown level climbs until a broadcast overwrites it; it stops at 100.
		levelTimer=new CountDownTimer(20000, 1000) {
			public void onTick(long millisUntilFinished) {
				if (level < 100) {
					txtViewInfo.setText("Battery Level : " + level + "%");
					
				} else if (level >= 100) {
					txtViewInfo.setText("Battery Level :100%");
				}
			}

			public void onFinish() {
				nextLevel = level + 1;
				level = nextLevel;
				if (nextLevel == 100) {
					txtViewInfo.setText("Battery Level :100%");
					this.cancel();
					return;
				}
				this.start();
			}
		}.start();

		
	}
	/**
	 * Pads values under 10 with a leading zero: 5 gives "05" and 40 gives "40", so onTick's
	 * comparison matches only second 40.
	 */
	private String formatDigits(long num) {
	     return (num < 10) ? "0" + num : new Long(num).toString();
	  }
	
	
	public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
		// EXTRA_LEVEL is stored as-is, or -1 when the extra is absent. Every broadcast that
		// reports 100 shows a new Full dialog, each closed by its own OK.
		public void onReceive(Context context, Intent intent) {
			// get info
			level = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL,
					-1);
			if(level==100){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);

			// set title
			alertDialogBuilder.setTitle("Charging level");

			
			alertDialogBuilder
					.setMessage("Full")
					.setCancelable(false)
					
					
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									
									
										dialog.cancel();
									
									
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			}
		}
	};

	
	
	
}
