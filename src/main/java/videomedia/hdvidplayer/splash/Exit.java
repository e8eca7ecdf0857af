/*
 * Exit screen that lists the feed entries past the first six, taken from AdConfig.remainingApps,
 * and offers buttons to leave the app or return. onCreate picks between the app grid and a plain
 * exit layout depending on whether that list is empty, then wires the grid taps and three buttons.
 * The exit button finishes the whole task's activity stack, while cancel and the back image
 * broadcast ACTION_CLOSE and close only this screen. The hardware Back key is swallowed so one of
 * those buttons must be used.
 */
package videomedia.hdvidplayer.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import videomedia.hdvidplayer.R;
import videomedia.hdvidplayer.splash.materialdesign.views.ButtonFlat;

public class Exit extends Activity {

    GridView gridView;
    ImageView exitImage;
    ImageView backImage;
    ButtonFlat exitButton;
    ButtonFlat cancelButton;
    LinearLayout exitLayout;
    AppListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_layout);

        exitButton = (ButtonFlat) findViewById(R.id.set_exit);
        cancelButton = (ButtonFlat) findViewById(R.id.set_cancel);
        exitImage = (ImageView) findViewById(R.id.iv_exit);
        backImage = (ImageView) findViewById(R.id.back);
        exitLayout = (LinearLayout) findViewById(R.id.ll_exit);
        gridView = (GridView) findViewById(R.id.gridView1);

        try {
            // remainingApps is filled only by AdsFragment's load task; if that task never ran, or
            // the feed had 6 or fewer entries, the list is empty and the exit layout is shown
            // instead of the grid.
            int appCount = AdConfig.remainingApps.size();
            if (appCount >= 1) {
                // The adapter wraps the shared static list, so its positions line up with the
                // indices used by the click handler.
                adapter = new AppListAdapter(Exit.this, AdConfig.remainingApps);
                gridView.setAdapter(adapter);
                exitLayout.setVisibility(View.GONE);

            } else {
                exitLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }


        } catch (Exception e) {
        }


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                try {
                    // Opens the tapped entry's app_link with ACTION_VIEW; a bad or missing link
                    // throws and the tap is ignored.
                    Uri uri = Uri.parse(AdConfig.remainingApps.get(position).get(AdsFragment.keyAppLink).toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }


            }

        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                try {
                    // finishAffinity finishes this activity and every activity below it in the
                    // current task with the same affinity.
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Sends a broadcast with action ACTION_CLOSE, then finishes only this
                    // activity.
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * The empty override makes the hardware Back key do nothing, so the screen can only be left
     * through the exit, cancel or back-image controls.
     */
    @Override
    public void onBackPressed() {
    }


    public class AppListAdapter extends BaseAdapter {
        HashMap<String, String> currentItem = new HashMap<>();
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> items;
        Context context;

        public AppListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
        }


        @Override
        public int getCount() {
            // Unlike the fragment's grid, the count follows the list size, so no position is ever
            // out of range.
            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so rows are not
            // recycled.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.splash_adview_listitem, parent, false);

            try {
                currentItem = items.get(position);
                String iconUrl = currentItem.get(AdsFragment.keyAppIcon);
                TextView tv_appname = (TextView) itemView.findViewById(R.id.appname);
                CircularImageView iv_appicon = (CircularImageView) itemView.findViewById(R.id.appicon);
                tv_appname.setText(currentItem.get(AdsFragment.keyAppName));


                // The application context is passed to Picasso, so the image request is not tied
                // to this activity.
                Picasso.with(getApplicationContext()).load(iconUrl).into(iv_appicon);


            } catch (Exception e) {

            }
            return itemView;
        }

    }
}
