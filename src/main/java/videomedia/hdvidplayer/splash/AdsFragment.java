/*
 * Shows a grid of promoted apps fetched from the JSON feed at AdConfig.feedUrl, or a fallback
 * image when there is no network. onCreateView checks connectivity and starts LoadAdsTask, which
 * clears and refills the static lists AdConfig.firstApps and AdConfig.remainingApps in the
 * background and then binds the first list to the grid through AppGridAdapter. Tapping a cell
 * opens that entry's app_link with an ACTION_VIEW intent. The Exit screen later reads
 * remainingApps, so it only has entries after this task has run.
 */
package videomedia.hdvidplayer.splash;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import videomedia.hdvidplayer.R;

public class AdsFragment extends Fragment {
    // Keys used for parsing the JSON response.
    static String dataKey = "data";
    /**
     * These key names are read directly by Exit's adapter and click handler, so renaming one here
     * changes both screens.
     */
    static String keyAppName = "app_name";
    static String keyAppLink = "app_link";
    static String keyAppIcon = "app_icon";
    static String keyAccountLink = "account_link";
    static SharedPreferences preferences;
    GridView gridView;
    ImageView smallImage;
    JSONArray appsArray;
    AppGridAdapter adapter;
    /**
     * The URL is copied from AdConfig.feedUrl when the fragment is constructed, so later changes
     * to feedUrl only affect new fragment instances.
     */
    private String requestUrl = AdConfig.feedUrl;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page1, container, false);

        // The static field is reassigned each time the view is created.
        preferences = getActivity().getSharedPreferences(AdConfig.appPackageName, Context.MODE_PRIVATE);

        gridView = (GridView) view.findViewById(R.id.grv_discarditem);
        smallImage = (ImageView) view.findViewById(R.id.small);
        // With no network, the task is never started and both static lists keep whatever an
        // earlier load left in them.
        if (isNetworkAvailable()) {

            try {
                smallImage.setVisibility(View.GONE);
                new LoadAdsTask().execute();
            } catch (Exception e) {

            }
        } else {
            smallImage.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                try {

                    // The grid's adapter wraps this same list object, so a grid position indexes
                    // the same map here; a position with no entry throws and the tap is ignored.
                    Uri uri = Uri.parse(AdConfig.firstApps.get(position).get(keyAppLink).toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }

            }

        });
        return view;
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives null and returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private class LoadAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            // Both lists are cleared before the refill so that recreating the view does not append
            // a second copy of the feed.
            AdConfig.firstApps.clear();
            AdConfig.remainingApps.clear();

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpRequester httpRequester = new HttpRequester();
            // The request returns null when the call throws an IOException, which leads to the
            // error log below and leaves both lists empty.
            String jsonInput = httpRequester.request(requestUrl, HttpRequester.GET);
            Log.d("Response: ", "> " + jsonInput);

            if (jsonInput != null) {
                try {
                    JSONObject reader = new JSONObject(jsonInput);
                    // A missing "data" key throws JSONException, caught below, so nothing is
                    // added.
                    appsArray = reader.getJSONArray(dataKey);

                    for (int i = 0; i < appsArray.length(); i++) {
                        JSONObject data = appsArray.getJSONObject(i);
                        HashMap<String, String> currentItem = new HashMap<>();
                        // getString throws if any of the four keys is absent, which aborts the
                        // whole loop; entries already added before that item stay in the lists.
                        currentItem.put(keyAppName, data.getString(keyAppName));
                        currentItem.put(keyAppLink, data.getString(keyAppLink));
                        currentItem.put(keyAccountLink, data.getString(keyAccountLink));
                        currentItem.put(keyAppIcon, data.getString(keyAppIcon));
                        Log.i("App Name :", "" + data.getString(keyAppName));

                        // Entries with index 0 to 5 go to firstApps and the rest to remainingApps;
                        // for example, a feed of 10 entries gives 6 grid items and 4 exit-screen
                        // items.
                        if (i < 6) {
                            AdConfig.firstApps.add(currentItem);
                            // Shuffling after every add leaves each list in random order rather
                            // than feed order.
                            Collections.shuffle(AdConfig.firstApps);

                        } else if (i > 5) {
                            AdConfig.remainingApps.add(currentItem);
                            Collections.shuffle(AdConfig.remainingApps);
                        }

                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                Log.e("ss", "Couldn't get any data from the url");
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            try {
                // The adapter keeps a reference to AdConfig.firstApps itself, not a copy.
                adapter = new AppGridAdapter(getActivity(), AdConfig.firstApps);
                gridView.setAdapter(adapter);
            } catch (Exception e) {

            }
        }


    }

    public class AppGridAdapter extends BaseAdapter {

        HashMap<String, String> currentItem = new HashMap<>();
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> items;
        Context context;

        public AppGridAdapter(Context context, ArrayList<HashMap<String, String>> items) {

            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count is fixed at 6 regardless of the list size; with a 4-entry feed, positions
            // 4 and 5 throw IndexOutOfBoundsException inside getView, which is caught, leaving
            // blank cells.
            return 6;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so no views are
            // recycled.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.splash_adview_listitem, parent, false);

            try {
                currentItem = items.get(position);
                String icon = currentItem.get(keyAppIcon);
                TextView tv_appname = (TextView) itemView.findViewById(R.id.appname);
                CircularImageView iv_appicon = (CircularImageView) itemView.findViewById(R.id.appicon);
                tv_appname.setText(currentItem.get(keyAppName));
                // Picasso loads the icon URL asynchronously into the circular image view.
                Picasso.with(getActivity()).load(icon).into(iv_appicon);

            } catch (Exception e) {

            }
            return itemView;
        }

    }


}
