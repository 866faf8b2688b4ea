/*
 * Shows a list of recent news articles fetched from a remote service. onCreateView inflates the
 * layout, starts the loading logo and attaches an empty adapter. If a connection is available, it
 * starts a MostRecentNewsService whose result comes back through newsHandler, which fills the
 * adapter and stops the logo. onResume logs an analytics event, and the navigation bar's toggle
 * button opens or closes the host activity's sliding menu.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.NewsListViewAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RecentNewsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.MostRecentNewsService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class NewsListFragment extends SherlockFragment {

    /**
     * The view fields are assigned in onCreateView before the service is started, so they are set
     * by the time newsHandler reads adapter and logo.
     */
    LoadingImageView logo;
    ListView listView;
    NewsListViewAdapter adapter;
    BaseActivity base;
    public FragmentManager fm;

    @SuppressLint("HandlerLeak")
    Handler newsHandler = new Handler() {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be an APIResult wrapping a RecentNewsResponse, or this cast fails when
            // the result is read.
            APIResult<RecentNewsResponse> result = (APIResult<RecentNewsResponse>) msg.obj;
            // Both the transport flag and the response's own success flag must be true; otherwise
            // the list keeps its current contents, but the logo still stops.
            if (result.success && result.data.isIsSuccess()) {
                // The adapter's list is replaced, not appended to, and notifyDataSetChanged makes
                // the ListView redraw from it.
                adapter.objects = result.data.getArticles();
                adapter.notifyDataSetChanged();
            }
            logo.stop();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_news, null);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        base = (BaseActivity) getSherlockActivity();
        fm = base.getSupportFragmentManager();
        initNavigationBar(v);
        logo = (LoadingImageView) v.findViewById(R.id.progress);
        logo.start();
        listView = (ListView) v.findViewById(R.id.listView);
        adapter = new NewsListViewAdapter(getSherlockActivity());
        listView.setAdapter(adapter);
        // Without a connection no request is sent, the adapter stays empty and the logo stops.
        if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())){
            MostRecentNewsService service = new MostRecentNewsService();
            service.setHandler(newsHandler);
            // For Arabic the request is BaseUrl followed by "News?language=AR&page=1&pagesize=20";
            // otherwise it uses "EN". Only the first page of 20 is ever asked for, and Locale.US
            // keeps the digits ASCII whatever the device locale.
            if (Config.isArabic)
                service.execute(String.format(Locale.US, "%s%s", ServiceURLs.BaseUrl, String.format(Locale.US, "News?language=%s&page=%d&pagesize=%d", "AR", 1, 20)));
            else
                service.execute(String.format(Locale.US, "%s%s", ServiceURLs.BaseUrl, String.format(Locale.US, "News?language=%s&page=%d&pagesize=%d", "EN", 1, 20)));
        } else {
            logo.stop();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment logs another "open" event.
        EasyTracker.getInstance(getSherlockActivity()).send(
                MapBuilder.createEvent("News", "open", null, null).build());
    }

    private void initNavigationBar(View v) {
        ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
        fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(base != null) {
                    // Sliding is enabled before toggling so the menu can open from this screen.
                    base.slidingMenu.setSlidingEnabled(true);
                    base.toggle();
                }
            }
        });
    }
}
