/*
 * Shows YouTube videos from a channel API response, one entry of the public objects list per row
 * with an inflate-once ViewHolder. Each bind sets the title, shows a placeholder image and hands
 * the best available thumbnail URL to the shared Config.imageLoader. Tapping the row's background
 * opens the video's watch page through an ACTION_VIEW intent. The view count and its label are
 * hidden when a row is inflated and are never shown again.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.mediacenter.YouTubeChannelResponseAPI3;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A custom adapter used by the list view to display YouTube videos.
 * Also implements click event handlers and renders the view items.
 */
public class VideoGalleryListViewAdapter extends ArrayAdapter<YouTubeChannelResponseAPI3.items> {

    /**
     * getCount and getView read only this list, so items must be put here rather than added
     * through the ArrayAdapter's own methods.
     */
    public List<YouTubeChannelResponseAPI3.items> objects = new ArrayList<YouTubeChannelResponseAPI3.items>();
    public final Context context;
    LayoutInflater inflator;

    public VideoGalleryListViewAdapter(Context context) {
        super(context, R.layout.list_video_gallery_item);
        this.context = context;
        inflator = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * background is the row area that takes the click; the two view-count views are kept only so
     * they can be hidden.
     */
    public class ViewHolder {
        View background;
        ImageView imageView;
        TitleTextView title;
        ContentTextView viewCount;
        ContentTextView vcLabel;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        final ViewHolder viewHolder;

        if (convertView == null) {

            view = inflator.inflate(R.layout.list_video_gallery_item, null);
            viewHolder = new ViewHolder();
            viewHolder.background = view.findViewById(R.id.item_background);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            viewHolder.title = (TitleTextView) view.findViewById(R.id.titleTextView);
            viewHolder.viewCount = (ContentTextView) view.findViewById(R.id.viewCountTextView);
            // Hiding happens only at inflation; since binding never changes visibility, recycled
            // rows keep both views hidden.
            viewHolder.viewCount.setVisibility(View.INVISIBLE);
            viewHolder.vcLabel = (ContentTextView) view.findViewById(R.id.vcLabel);
            viewHolder.vcLabel.setVisibility(View.INVISIBLE);

            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click handler opens the video of this position even after the row is
        // reused.
        final YouTubeChannelResponseAPI3.items obj = objects.get(position);

        viewHolder.title.setText(obj.getSnippet().getTitle());

        //get the video thumb url
        String ThumbUrl = "";
        // Thumbnails are tried in the order medium, standard, high, and the first non-null one
        // wins; if all are null the URL stays empty. Snippet and thumbnails themselves are assumed
        // to be present.
        if (obj.getSnippet().getThumbnails().getmedium() != null)
            ThumbUrl = obj.getSnippet().getThumbnails().getmedium().getUrl();
        else if (obj.getSnippet().getThumbnails().getStandard() != null)
            ThumbUrl = obj.getSnippet().getThumbnails().getStandard().getUrl();
        else if (obj.getSnippet().getThumbnails().getHigh() != null)
            ThumbUrl = obj.getSnippet().getThumbnails().getHigh().getUrl();

        //show placeholder, then load the thumbnail
        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.list_image_placeholder));
        // The placeholder set just before this keeps a recycled row from showing the previous
        // video's picture until the new thumbnail arrives.
        Config.imageLoader.displayImage(ThumbUrl, viewHolder.imageView);

        //open video on click
        viewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "https://www.youtube.com/watch?v=%s", obj.getSnippet().getResourceId().getVideoId())));
                // Logs the same URL at verbose level under the tag "c".
                Log.v("c", String.format(Locale.US, "https://www.youtube.com/watch?v=%s", obj.getSnippet().getResourceId().getVideoId()));
                context.startActivity(intent);
            }
        });

        return view;
    }
}
