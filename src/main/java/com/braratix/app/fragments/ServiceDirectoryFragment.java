/*
 * Drives a two-level service directory: a list of categories, then the services in a tapped
 * category, then a details screen for a tapped service. Categories are cached in the host
 * activity's sdCategories. A non-empty cache fills the list directly; otherwise
 * SDCategoriesService fetches them and categoriesHandler stores them. Row taps come to onClick,
 * which acts on the view's tag: a category loads its services through categoryServicesHandler, and
 * a service opens SDServiceDetailsActivity. The back button, or the back key while isInCategory is
 * true, runs backLogic to return to the category list.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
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
import com.braratix.app.SDServiceDetailsActivity;
import com.braratix.app.adapters.ServiceDirectoryListAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ServicesDirectory.IdTitle;
import com.braratix.app.entities.ServicesDirectory.SDCategoriesResponse;
import com.braratix.app.entities.ServicesDirectory.SDCategoryServicesResponse;
import com.braratix.app.entities.ServicesDirectory.SDService;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.ServicesDirectory.SDCategoriesService;
import com.braratix.app.services.ServicesDirectory.SDCategoryServicesService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class ServiceDirectoryFragment extends SherlockFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * Shares sdCategories with other screens and is used to toggle the sliding menu.
     */
    BaseActivity base;
    ServiceDirectoryListAdapter adapter;
    ListView listView;
    LoadingImageView logo;
    TitleTextView title;
    ImageButton backBtn;
    ImageButton fakeToggleBtn;
    FragmentManager fm;

    @Override
    public void onResume() {
        super.onResume();
        EasyTracker.getInstance(getSherlockActivity()).send(
                MapBuilder.createEvent("ServiceDirectory", "open", null, null).build());
    }

    @SuppressLint("HandlerLeak")
    Handler categoriesHandler = new Handler() {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIResult<SDCategoriesResponse> result = (APIResult<SDCategoriesResponse>) msg.obj;
            // On failure neither the cache nor the list changes; only the logo stops.
            if (result.success && result.data.isIsSuccess()) {
                // Saving into base lets the next onCreateView or backLogic show categories without
                // a new request.
                if (base != null)
                    base.sdCategories = result.data.getCategories();
                // Casting through the raw List lets a list of categories be stored where a List of
                // IdTitle is expected; the adapter then reads its elements as IdTitle.
                adapter.objects = (List<IdTitle>) (List) result.data.getCategories();
                adapter.notifyDataSetChanged();
            }
            logo.stop();
        }
    };

    @SuppressLint("HandlerLeak")
    Handler categoryServicesHandler = new Handler() {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            APIResult<SDCategoryServicesResponse> result = (APIResult<SDCategoryServicesResponse>) msg.obj;
            // The back button appears only after a successful fetch. If it fails, the category
            // list stays with the toggle shown, while isInCategory, set true in onClick, stays
            // true.
            if (result.success && result.data.isIsSuccess()) {
                adapter.objects = (List<IdTitle>) (List) result.data.getServices();
                adapter.notifyDataSetChanged();
                backBtn.setVisibility(View.VISIBLE);
                fakeToggleBtn.setVisibility(View.INVISIBLE);
            }
            logo.stop();
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_services_directory, null);
        base = (BaseActivity) getSherlockActivity();
        fm = base.getSupportFragmentManager();
        // The root view must be focusable in touch mode and hold focus to receive key events, so
        // onKey can catch the back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(this);
        initNavigationBar(v);
        logo = (LoadingImageView) v.findViewById(R.id.progress);
        logo.start();
        listView = (ListView) v.findViewById(R.id.listView);
        // The fragment, which implements View.OnClickListener, is handed to the adapter; onClick
        // expects tapped views to carry their category or service as the tag.
        adapter = new ServiceDirectoryListAdapter(getSherlockActivity(), this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // base.sdCategories must be non-null here, since size() is called on it; an empty cache
        // falls through to a network fetch.
        if (base != null && base.sdCategories.size() > 0) {
            adapter.objects = (List<IdTitle>) (List) base.sdCategories;
            adapter.notifyDataSetChanged();
            logo.stop();
        } else if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())){
            SDCategoriesService service = new SDCategoriesService();
            service.setHandler(categoriesHandler);
            // langId is 1 for Arabic and 2 otherwise; for example, the non-Arabic request is
            // BaseUrl plus "ServiceDirectory?langId=2".
            service.execute(ServiceURLs.BaseUrl + String.format(Locale.US, "ServiceDirectory?langId=%d", Config.isArabic ? 1 : 2));
        } else {
            logo.stop();
        }
        return v;
    }
    private void initNavigationBar(View v) {
        fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
        fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(base != null) {
                    base.toggle();
                }
            }
        });

        backBtn = (ImageButton) v.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLogic();
            }
        });
    }

    /**
     * Resets the screen to category mode, then either reloads the cached categories or, if the
     * cache is empty and a connection exists, refetches them. With an empty cache and no
     * connection, the adapter keeps whatever list it was showing.
     */
    private void backLogic() {
        isInCategory = false;
        backBtn.setVisibility(View.INVISIBLE);
        fakeToggleBtn.setVisibility(View.VISIBLE);
        if (base == null || base.sdCategories.size() <= 0 ) {
            if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
                SDCategoriesService service = new SDCategoriesService();
                service.setHandler(categoriesHandler);
                service.execute(ServiceURLs.BaseUrl + String.format(Locale.US, "ServiceDirectory?langId=%d", Config.isArabic ? 1 : 2));
            }
        } else {
            adapter.objects = (List<IdTitle>) (List) base.sdCategories;
            adapter.notifyDataSetChanged();
            logo.stop();
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            // The tag's exact class is compared, so subclasses of these types do not match, and
            // any other tag is ignored.
            if (tag.getClass().equals(SDCategoriesResponse.SDCategory.class)) {
                logo.start();
                // isInCategory is set before the request, and no connectivity check is made here.
                isInCategory = true;
                SDCategoriesResponse.SDCategory cat = (SDCategoriesResponse.SDCategory) tag;
                SDCategoryServicesService service = new SDCategoryServicesService();
                service.setHandler(categoryServicesHandler);
                // For category id 5 in English the request is BaseUrl plus
                // "ServiceDirectory?catId=5&langId=2".
                service.execute(ServiceURLs.BaseUrl + String.format(Locale.US, "ServiceDirectory?catId=%d&langId=%d", cat.getId(), Config.isArabic ? 1 : 2));
            } else if (tag.getClass().equals(SDService.class)) {
                SDService service = (SDService) tag;
                Intent intent = new Intent(getSherlockActivity(), SDServiceDetailsActivity.class);
                // The details screen receives the service's id and title under the extra keys "id"
                // and "title".
                intent.putExtra("id", service.getId());
                intent.putExtra("title", service.getTitle());
                startActivity(intent);
            }
        }
    }

    /**
     * Starts false and is set true on every category tap; while true, the back key returns to the
     * category list instead of leaving.
     */
    boolean isInCategory = false;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key is consumed only while isInCategory is true; every other key passes
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInCategory) {
            backLogic();
            return true;
        }
        return false;
    }
}
