/*
 * Shows the exit screen: buttons to quit, return to StartApp or open the developer's store page,
 * plus a list of other apps fetched from a server. onCreate wires the buttons and the image
 * loader, then starts AllLinkDataFetch if a network is up. Its background thread calls
 * getExitLinkData, which posts this package name and parses the JSON reply into
 * firstarrary_data_exit. That list is shuffled into finalarrary_data_exit, and FETCH_DONE is
 * posted to handle_link_exit. The handler runs on the main thread and calls showLink, which binds
 * the shuffled list to the ListView through GridViewAdapter; tapping a row opens that app's store
 * page.
 */
package com.app.text.solar.battery.charger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.text.solar.battery.charger.AppExitItem.AllLinkData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//exit activity with exit condition
//this class also implement listview for latest exit app on exit
@SuppressLint("NewApi")
public class ExitActivity extends Activity{

	Button yes_exit, cancel_exit, more_exit;
	ListView listView_exit;
	Context activity;
	String appPkg_name;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions display_image_options;
	/**
	 * Endpoint for the app list; getExitLinkData skips the request entirely when this is empty.
	 */
	String allapplink = "https://www.app-links.example/AppExit/exitapps.php";
	/**
	 * One holder field shared by every getView call. It is overwritten for each row, so it only
	 * refers to the current row within a single getView run.
	 */
	RecordHolder RecordHolder;
	TextView exit_page_rating;
	/**
	 * finalarrary_data_exit is the shuffled list that is shown. firstarrary_data_exit gathers
	 * parsed entries in server order and is also published as AllLinkData's exit list.
	 */
	ArrayList<AllLinkData> finalarrary_data_exit = new ArrayList<AllLinkData>();
	ArrayList<AppExitItem.AllLinkData> firstarrary_data_exit = new ArrayList<AllLinkData>();
	String serverstring;
	/**
	 * Indexes already drawn during the shuffle, kept to reject repeats.
	 */
	ArrayList<Integer> randomArrary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.exit_link_layout);

		activity = this;
		yes_exit = (Button) findViewById(R.id.yes);
		// Moves the task behind others, then kills this process.
		yes_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
               moveTaskToBack(true);
				final int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				System.exit(0);
				finish();
				   
			}
		});
		cancel_exit = (Button) findViewById(R.id.close);
		// Returns to StartApp and finishes this screen so it is not left on the back stack.
		cancel_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), StartApp.class);
				startActivity(i);
				finish();
			}
		});
		
        more_exit = (Button) findViewById(R.id.rate);
		more_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
					}
					catch(ActivityNotFoundException e){
				startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
						}
			}
		});
		
		// The shared ImageLoader must be initialised before GridViewAdapter calls displayImage on
		// it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The same loading image appears while loading, for an empty address and on failure.
		// RGB_565 decodes at 2 bytes per pixel instead of 4, halving bitmap memory, and images are
		// cached in memory and on disk.
		display_image_options = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.exit_sample_loading)
		        .showImageForEmptyUri(R.drawable.exit_sample_loading)
		        .showImageOnFail(R.drawable.exit_sample_loading)
		        .cacheInMemory(true)
		        .cacheOnDisc(true)
		        .considerExifParams(true)
		        .bitmapConfig(Bitmap.Config.RGB_565)
		        .build();	
		
		// When offline, only the alert is shown and no fetch starts, so the list stays empty; the
		// buttons still work.
		if (isOnline()) {
			new AllLinkDataFetch().execute();

		} else {
			String mess = "Please Connect Internet !!!!";
			dialog_message(mess);
		  }
		}
	
	/**
	 * Runs the request and the shuffle off the main thread. Results go back through
	 * handle_link_exit, not through onPostExecute.
	 */
	private class AllLinkDataFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
		try {
			
				getExitLinkData();
            	
				// shuffle the fetched apps into a random order without repeats
				if (firstarrary_data_exit.size() > 0) {
					// Draws random indexes and keeps only unseen ones until each index has been
					// taken once. With 3 apps [a,b,c], draws 2, 2, 0, 1 give [c,a,b]: the second 2
					// is dropped and cpt does not advance. Rejected draws grow as the list fills,
					// and contains scans randomArrary on every draw.
					Random random = new Random();
					finalarrary_data_exit = new ArrayList<AppExitItem.AllLinkData>(
							firstarrary_data_exit.size());
					randomArrary = new ArrayList<Integer>(
							firstarrary_data_exit.size());
					int cpt = 0;
					while (cpt < firstarrary_data_exit.size()) {
						int index = random
								.nextInt(firstarrary_data_exit.size());
						if (!randomArrary.contains(index)) {
							randomArrary.add(index);
							AllLinkData temp = firstarrary_data_exit
									.get(index);
							finalarrary_data_exit.add(temp);
							cpt++;
						}
					}

				}
				// Sending through the Handler hands the result to the main thread, where the
				// ListView may be touched.
				handle_link_exit.sendMessage(handle_link_exit
						.obtainMessage(FETCH_DONE));

			} catch (Exception e) {
                 // Any exception during fetch, parse or shuffle posts code 99. handleMessage acts
                 // only on FETCH_DONE, so this shows nothing.
                 handle_link_exit
						.sendMessage(handle_link_exit.obtainMessage(99));
			}
			return null;
		}
	}
	private static final int FETCH_DONE = 0;
	/**
	 * Built as a field while the activity is constructed on the main thread, so the Handler is
	 * bound to the main Looper and handleMessage runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handle_link_exit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FETCH_DONE:
				// An empty result, such as a reply that lists only this app, leaves the ListView
				// without an adapter.
				if (finalarrary_data_exit.size() > 0) {
					showLink(finalarrary_data_exit);
				}
				break;
			}
		}
	};

	/**
	 * Posts this app's package name as form field packagename and expects a reply like
	 * {"data":[{"AppName":..,"PkgName":..,"AppIcon":..}]}. It appends one AllLinkData for each
	 * entry whose PkgName differs from this app's package. It runs on the AsyncTask thread and
	 * blocks until the reply arrives.
	 */
	private void getExitLinkData() {
		if (!allapplink.equals("")) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Lifts StrictMode checks for the calling thread only, which here is the background
			// thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			HttpPost httppost = new HttpPost(allapplink);
			try {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>(3);
				pairs.add(new BasicNameValuePair("packagename", activity.getPackageName()));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs);
				httppost.setEntity(entity);
				// A failed request is swallowed here and leaves serverstring unchanged, so the
				// parsing below runs on its earlier value, null on the first call.
				try {
					serverstring = EntityUtils.toString(httpClient.execute(
							httppost).getEntity());
				} catch (Exception e) {
					e.toString();
				}
				JSONObject json = new JSONObject(serverstring);
				JSONArray jarray = json.getJSONArray("data");

				// A missing key in any entry throws JSONException, which ends the loop; entries
				// added before it stay in the list.
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject Jobject = jarray.getJSONObject(i);
                    String app_name = Jobject.getString("AppName");
					String app_pkgname = Jobject.getString("PkgName");
					String app_icon = Jobject.getString("AppIcon");
					appPkg_name = getApplicationContext().getPackageName().trim(); 
					if(!app_pkgname.equals(appPkg_name)){
					  AllLinkData data = new AllLinkData();
					  data.setAppName(app_name);
					  data.setPkgName(app_pkgname);
					  data.setAppIcon(app_icon);
					  firstarrary_data_exit.add(data);
					  // Publishes the same list reference after each add, not a copy, so
					  // AllLinkData.getAllLinkData also sees later additions.
					  AllLinkData.setAllLinkData(firstarrary_data_exit);
					}
				}

			} catch (JSONException e) {
				e.toString();
			} catch (IOException e) {
				e.toString();
			}
		}
	}

	/**
	 * Caches a row's two child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class RecordHolder {
		ImageView exit_page_appicon;
		TextView exit_page_appName;
	}

	private class GridViewAdapter extends ArrayAdapter<AllLinkData> {
		int ResourceId_layout;
		Context context;

		ArrayList<AllLinkData> exit_data = new ArrayList<AllLinkData>();

		public GridViewAdapter(Context context, int layoutResourceId,
				ArrayList<AllLinkData> data) {
			super(context, layoutResourceId, data);

			this.ResourceId_layout = layoutResourceId;
			this.context = context;
			this.exit_data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is a recycled row when non-null. Only new rows are inflated and given a
			// holder; recycled rows reuse the holder stored in their tag.
			View row = convertView;
			if (row == null) {
				LayoutInflater inflator = ((Activity) context)
						.getLayoutInflater();
				row = inflator
						.inflate(ResourceId_layout, parent, false);
				RecordHolder = new RecordHolder();
				RecordHolder.exit_page_appicon = (ImageView) row
						.findViewById(R.id.exit_page_appicon);

				RecordHolder.exit_page_appName = (TextView) row
						.findViewById(R.id.exit_page_appname);

				row.setTag(RecordHolder);

			} else {
				RecordHolder = (RecordHolder) row.getTag();
			}

			AllLinkData objectValue = exit_data.get(position);

			// Loads the icon asynchronously from its address; the loading image shows until it
			// arrives.
			imageLoader.displayImage(objectValue.getAppIcon(),
					RecordHolder.exit_page_appicon);
			RecordHolder.exit_page_appName.setText(objectValue.getAppName());
			
			// setTextSize with one argument uses scaled pixels, so 18 follows the user's font size
			// setting.
			RecordHolder.exit_page_appName.setTextSize(18);

			return row;

		}
	}
     
	/**
	 * Binds the list to the ListView and sends taps to the store. A tap first tries the market:
	 * scheme; if no activity handles it, the ActivityNotFoundException leads to the https store
	 * page instead.
	 */
	private void showLink(final ArrayList<AllLinkData> data) {
		int i = 0;
		if (i <= data.size()) {
			listView_exit = (ListView) findViewById(R.id.listView_exit);
			GridViewAdapter adapter = new GridViewAdapter(ExitActivity.this,
					R.layout.exit_listview_listitem, data);
			listView_exit.setAdapter(adapter);

			listView_exit.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

					try {
						
						activity.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse("market://details?id="
												+ data.get(position).getPkgName())));
					} catch (ActivityNotFoundException e) {
						activity.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ data.get(position).getPkgName())));
					}

				}
			});

		}
	}

	/**
	 * True only when an active network exists and reports both connected-or-connecting and
	 * connected. With no active network, getActiveNetworkInfo returns null and the result is
	 * false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * The alert is not cancelable, so back presses and outside taps don't close it; only OK
     * dismisses it.
     */
    public void dialog_message(String msg){
    	final AlertDialog alertDialog = new AlertDialog.Builder(ExitActivity.this).create();
    	alertDialog.setTitle("Alert !");
    	alertDialog.setMessage(msg);
    	alertDialog.setCancelable(false);
    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int which) {
    	alertDialog.dismiss();
    	}
    	});
    	alertDialog.show();

    }
    
    
    /**
     * The empty override means back does nothing here, so the screen is left only through its
     * buttons.
     */
    @Override
	public void onBackPressed() {
	
	}
	
	
}
