package com.braratix.app.entities.mediacenter;

/**
 * The older channel feed, replaced by YouTubeChannelResponseAPI3. Only its item type is still
 * named in the tree, as the type argument of NewsListViewAdapter's ArrayAdapter, which keeps its
 * own rows and never stores VideoItem objects.
 */
public class YoutubeChannelResponse {

    public static class VideoItem {
    }
}
