/*
 * Launch screen that loads banner and interstitial ads and starts MainActivity when the user taps
 * start, after the interstitial if one is ready. When a network is available, it also runs two
 * background tasks that POST this app's package name to two endpoints, parse the JSON lists of
 * other apps, and pick up to two distinct random entries each. Each task reports through one
 * main-thread Handler, which fills the two animated gift slots or the bottom grid with icons that
 * open the chosen app's store page. Back opens ExitActivity and closes this screen.
 */
package com.app.text.solar.battery.charger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.text.solar.battery.charger.AppExitItem.AllLinkData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StartApp extends Activity {
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

	public static final String TAG = "Set_Image_Activity";
	static File takePicture_localFile;
	Context mContext;

	DisplayImageOptions display_image_options;
	String App_pakage_name;
	 InterstitialAd mInterstitialAd;
	
	@SuppressLint("NewApi")
	String serverstring;
	Uri mImageCaptureUri;
	RecordHolder RecordHolder;
	Bitmap bitmap, imgbitmap;
	boolean ad_watch = true;
	/**
	 * Endpoint for the bottom grid list; the gift_link endpoint feeds the top gift slots.
	 */
	String link = "http://www.appfeed.example/HaveYouTriedThis/AppFront/havetriedthisappsfront.php";
	String gift_link = "http://www.appfeed.example/HaveYouTriedThis/AppTop/havetriedthisappsstatic.php";
	/**
	 * The "first" lists collect every parsed entry except this app itself, and the "final" lists
	 * hold the up-to-two random picks the UI shows.
	 */
	ArrayList<AllLinkData> front_page_link_first_arrary_data = new ArrayList<AppExitItem.AllLinkData>();
	ArrayList<AllLinkData> front_page_link_final_arrary_data = new ArrayList<AppExitItem.AllLinkData>();
	ArrayList<AllLinkData> gift_link_first_arrary_data = new ArrayList<AppExitItem.AllLinkData>();
	ArrayList<AllLinkData> gift_link_final_arrary_data = new ArrayList<AppExitItem.AllLinkData>();
	/**
	 * Both fetch tasks reassign this one index list, so each task creates it fresh before drawing.
	 */
	ArrayList<Integer> randomnumber;
	String str;
	GridView bottom_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AdmobLoad();
				
		mContext=StartApp.this;

				// The singleton loader must be initialised before giftLink or the grid adapter
				// calls displayImage on it.
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(StartApp.this));

				display_image_options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.exit_sample_loading)
						.showImageForEmptyUri(R.drawable.exit_sample_loading)
						.showImageOnFail(R.drawable.exit_sample_loading)
						.cacheInMemory(true).cacheOnDisc(true)
						.considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				// The fetches start only when isOnline reports a connected network, so offline the
				// gift slots and grid are never filled.
				if (isOnline()) {
					new GiftLinkDataFetch().execute();
					new FrontLinkDataFetch().execute();
				
				}


	}
	
	/**
	 * Loads the banner and sets up the interstitial, whose close handler continues to
	 * MainActivity.
	 */
	private void AdmobLoad() {
		

		// Google Add
		AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Google Ad
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.google_full_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			// Closing the ad is the only path to MainActivity when start showed it, so this both
			// navigates and preloads the next ad for a later tap.
			@Override
			public void onAdClosed() {

				Intent intent = new Intent(StartApp.this, MainActivity.class);
				startActivity(intent);
				requestIntrestal();
			}
		});

		requestIntrestal();

	}
	
	protected void requestIntrestal() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

	}
	
	/**
	 * Called from the layout; MainActivity is reached either directly or via onAdClosed, so the
	 * user always moves on whether or not an ad is ready.
	 */
	public void start(View v) {

		if (mInterstitialAd.isLoaded()) {

			mInterstitialAd.show();
		} else {

			Intent intent = new Intent(StartApp.this, MainActivity.class);
			startActivity(intent);
		}

	}
	
	/**
	 * Tries the market: scheme first and falls back to the web store page when no app can handle
	 * it.
	 */
	public void RateUs(View v) {

		Uri uri = Uri.parse("market://details?id="
				+ getApplicationContext().getPackageName());

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName()));
			startActivity(intent);
		}
	}
	
	
	/**
	 * Returns true only when an active network exists and reports connecting, available and
	 * connected at once.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else

		{

			return false;
		}

	}
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Expects a non-empty list: slot one always uses entry 0, and slot two is shown but left
	 * without icon or listener when only one entry exists.
	 */
	private void giftLink(final ArrayList<AllLinkData> data) {
				RelativeLayout top_relativelayout = (RelativeLayout) findViewById(R.id.top_lay);
				top_relativelayout.setVisibility(View.VISIBLE);
				final ImageView top_gift = (ImageView) findViewById(R.id.top_gift);

				RelativeLayout top_relativelayout_left = (RelativeLayout) findViewById(R.id.top_lay_left);
				top_relativelayout_left.setVisibility(View.VISIBLE);
				final ImageView top_gift_left = (ImageView) findViewById(R.id.top_gift_left);

				// Scales each gift layout between full and 90 percent about its centre, reversing
				// every 600 ms forever to pulse.
				Animation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);

				top_relativelayout.startAnimation(anim);
				top_relativelayout_left.startAnimation(anim);
				anim.setDuration(600);
				anim.setInterpolator(new LinearInterpolator());
				anim.setRepeatCount(Animation.INFINITE);
				anim.setRepeatMode(Animation.REVERSE);

			

					AllLinkData temp = data.get(0);

					imageLoader.displayImage(temp.getAppIcon(), top_gift);
					// The listener reads data.get(0) at click time, so it uses the list passed in,
					// not a later reassigned field.
					top_relativelayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id="
												+ data.get(0).getPkgName())));
							} catch (ActivityNotFoundException e) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("http://play.google.com/store/apps/details?id="
												+ data.get(0).getPkgName())));
							}

						}
					});

					// The second gift slot is only filled when a second app is available
					if (data.size() > 1) {
					AllLinkData temp1 = data.get(1);

					imageLoader.displayImage(temp1.getAppIcon(), top_gift_left);

					top_relativelayout_left
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("market://details?id="
																+ data.get(1)
																		.getPkgName())));
									} catch (ActivityNotFoundException e) {
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("http://play.google.com/store/apps/details?id="
																+ data.get(1)
																		.getPkgName())));
									}

								}
							});
					}


	}

	/**
	 * Created on the main thread, so messages sent from the background tasks are handled on the UI
	 * thread where views may be touched.
	 */
	private Handler front_page_link_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by FrontLinkDataFetch; the size check skips the grid when no entries survived
			// parsing.
			case 0:

				if (front_page_link_final_arrary_data.size() > 0) {
					showFrontLink(front_page_link_final_arrary_data);

				}

				break;
			case 1:

				if (gift_link_final_arrary_data.size() > 0) {
					giftLink(gift_link_final_arrary_data);

				}

				break;

			// Posted when a fetch throws; it falls through to default and nothing is shown.
			case 99:

			default:

				break;

			}
		}
	};

	/**
	 * Runs the network fetch and random pick off the main thread, then hands the result to the
	 * Handler.
	 */
	private class FrontLinkDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {

				getFrontLinkData();
				if (front_page_link_first_arrary_data.size() > 0) {
					// For example with 5 entries it draws until it has two different indices; with
					// 1 entry the loop stops after one pick because i reaches the list size.
					Random rand = new Random();

					// Creating array of two Data
					front_page_link_final_arrary_data = new ArrayList<AllLinkData>(
							2);

					// TO CHECK DUPLICASTE NO.
					randomnumber = new ArrayList<Integer>(2);
					int i = 0;

					// Pick up to two distinct random entries
					while (i < 2 && i < front_page_link_first_arrary_data.size()) {

						int n = rand
								.nextInt(front_page_link_first_arrary_data
										.size());

						// A repeated index skips without advancing i, so draws of 3, 3, 1 yield
						// indices 3 and 1.
						if (randomnumber.contains(n)) {
							continue;
						}

						randomnumber.add(n);

						AllLinkData temp = front_page_link_first_arrary_data
								.get(n);
						front_page_link_final_arrary_data.add(temp);

						i++;

					}

				}

				// Message 0 is sent even when nothing was parsed, and the Handler then checks the
				// size.
				front_page_link_Handler.sendMessage(front_page_link_Handler
						.obtainMessage(0));
			} catch (Exception e) {
				// Exceptions not handled inside getFrontLinkData land here, for example when
				// serverstring is null after a failed request.
				front_page_link_Handler.sendMessage(front_page_link_Handler
						.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * The trailing break ends the loop after its first pass, so one grid view is added per call.
	 */
	private void showFrontLink(final ArrayList<AllLinkData> data) {

		for (int i = 0; i <= data.size(); i++) {

			RelativeLayout detail_layout = (RelativeLayout) findViewById(R.id.link_layout);

			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			detail_layout.setVisibility(View.VISIBLE);
			// Passing a null parent means the inflated view gets its layout params only from
			// addView on link_layout.
			View content_layout = layoutInflater.inflate(
					R.layout.front_link_layout, null);
			detail_layout.addView(content_layout);
			GridView bottom_gridview = (GridView) content_layout
					.findViewById(R.id.bottom_gridview);
			BottomLinkListAdapter bottom_link_adapter = new BottomLinkListAdapter(
					mContext, R.layout.front_listitem, data);
			bottom_gridview.setAdapter(bottom_link_adapter);

			// The position indexes the same list the adapter shows, so a tap opens that cell's
			// app.
			bottom_gridview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int position, long arg3) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ data.get(position).getPkgName())));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://play.google.com/store/apps/details?id="
										+ data.get(position).getPkgName())));
					}
				}
			});

			break;
		}

	}

	/**
	 * Same flow as FrontLinkDataFetch but reads gift_link and fills the gift list.
	 */
	private class GiftLinkDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {

				getGiftLinkData();
				if (gift_link_first_arrary_data.size() > 0) {
					Random rand = new Random();

					// Creating array of two Data
					gift_link_final_arrary_data = new ArrayList<AllLinkData>(2);

					// TO CHECK DUPLICASTE NO.
					randomnumber = new ArrayList<Integer>(2);
					int i = 0;

					// Pick up to two distinct random entries
					while (i < 2 && i < gift_link_first_arrary_data.size()) {

						int n = rand.nextInt(gift_link_first_arrary_data.size());

						if (randomnumber.contains(n)) {
							continue;
						}

						randomnumber.add(n);

						AllLinkData temp = gift_link_first_arrary_data.get(n);
						gift_link_final_arrary_data.add(temp);

						i++;

					}

				}

				// Uses the shared Handler with code 1 so the gift slots are filled on the UI
				// thread.
				front_page_link_Handler.sendMessage(front_page_link_Handler
						.obtainMessage(1));
			} catch (Exception e) {
				front_page_link_Handler.sendMessage(front_page_link_Handler
						.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Blocking call meant for a background thread: posts the package name as a form field, reads
	 * the body into serverstring and parses it.
	 */
	private void getFrontLinkData() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(link);

		try {

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			nameValuePairs.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			try {
				HttpResponse httpresponse = httpclient.execute(httppost);
				serverstring = EntityUtils
						.toString(httpresponse.getEntity());

			} catch (Exception e) {
				e.toString();
				serverstring = null;
			}

			// If the request threw, serverstring is null, so no earlier response is parsed here.
			Log.i("Response : ", serverstring);
			JSONArray dataObjArr;
			String app_name, pkg_name, app_icon;
			// Expects an object with a "data" array of objects holding AppName, PkgName and
			// AppIcon; a missing key throws JSONException, which ends parsing but keeps entries
			// already added.
			JSONObject json = new JSONObject(serverstring);
			dataObjArr = json.getJSONArray("data");

			for (int i = 0; i < dataObjArr.length(); i++) {

				JSONObject innerjsonObject = dataObjArr.getJSONObject(i);
				app_name = innerjsonObject.getString("AppName");
				pkg_name = innerjsonObject.getString("PkgName");
				app_icon = innerjsonObject.getString("AppIcon");

				App_pakage_name = getApplicationContext().getPackageName()
						.trim();

				// Entries advertising this app itself are dropped so it never promotes itself.
				if (!pkg_name.equals(App_pakage_name)) {

					AllLinkData temp = new AllLinkData();
					temp.setAppName(app_name);
					temp.setPkgName(pkg_name);
					temp.setAppIcon(app_icon);
					front_page_link_first_arrary_data.add(temp);
					// The whole accumulated list is handed to AllLinkData after each accepted
					// entry.
					AllLinkData.setLinkData(front_page_link_first_arrary_data);

				}

			}

		} catch (JSONException e) {

		} catch (IOException e) {

		} finally {
			// The finally block shuts the client's connections down on every path, including when
			// parsing fails.
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Mirror of getFrontLinkData for gift_link, appending to the gift list.
	 */
	private void getGiftLinkData() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(gift_link);

		try {

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			nameValuePairs.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			try {
				// On failure serverstring keeps whatever value it held before, so the following
				// parse works on that value.
				HttpResponse httpresponse = httpclient.execute(httppost);
				serverstring = EntityUtils
						.toString(httpresponse.getEntity());

			} catch (Exception e) {
				e.toString();
			}

			Log.i("Response : ", serverstring);
			JSONArray dataObjArr;
			String app_name, pkg_name, app_icon;
			JSONObject json = new JSONObject(serverstring);
			dataObjArr = json.getJSONArray("data");

			for (int i = 0; i < dataObjArr.length(); i++) {

				JSONObject innerjsonObject = dataObjArr.getJSONObject(i);
				app_name = innerjsonObject.getString("AppName");
				pkg_name = innerjsonObject.getString("PkgName");
				app_icon = innerjsonObject.getString("AppIcon");

				App_pakage_name = getApplicationContext().getPackageName()
						.trim();

				if (!pkg_name.equals(App_pakage_name)) {

					AllLinkData temp = new AllLinkData();
					temp.setAppName(app_name);
					temp.setPkgName(pkg_name);
					temp.setAppIcon(app_icon);
					gift_link_first_arrary_data.add(temp);
					AllLinkData.setLinkData(gift_link_first_arrary_data);

				}

			}

		} catch (JSONException e) {

		} catch (IOException e) {

		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Grid adapter that shows each entry's icon and name and reads rows from the list passed in.
	 */
	private class BottomLinkListAdapter extends ArrayAdapter<AllLinkData> {
		int layoutId;
		Context context;
		ArrayList<AllLinkData> temp_data = new ArrayList<AllLinkData>();

		public BottomLinkListAdapter(Context context, int layoutResourceId,
				ArrayList<AllLinkData> data) {
			super(context, layoutResourceId, data);
			this.layoutId = layoutResourceId;
			this.context = context;
			temp_data = data;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Inflates only when no recycled row is given and caches the two views in a holder on
			// the row's tag to avoid repeated lookups.
			if (row == null) {
				LayoutInflater layoutInflater = ((Activity) context)
						.getLayoutInflater();
				row = layoutInflater.inflate(layoutId, parent, false);
				RecordHolder = new RecordHolder();
				RecordHolder.bottom_icon = (ImageView) row
						.findViewById(R.id.bottom_icon);
				RecordHolder.bottom_name = (TextView) row
						.findViewById(R.id.bottom_name);
				row.setTag(RecordHolder);
			} else {
				RecordHolder = (RecordHolder) row
						.getTag();
			}
			// Every row is rebound with the entry at its position, so recycled rows never keep
			// stale icons or names.
			AllLinkData data = temp_data.get(position);

			imageLoader.displayImage(data.getAppIcon(),
					RecordHolder.bottom_icon);
			RecordHolder.bottom_name.setText(data.getAppName());
			return row;
		}
	}

	/**
	 * Replaces the default back action: opens ExitActivity and finishes this screen so back does
	 * not return here.
	 */
	@Override
	public void onBackPressed() {
		Intent exitactivity = new Intent(getApplicationContext(),
				ExitActivity.class);
		startActivity(exitactivity);
		finish();
	}

	/**
	 * View holder attached as a row tag; it keeps the icon and name views found for that row.
	 */
	static class RecordHolder {
		ImageView bottom_icon;
		TextView bottom_name;
	}
}
