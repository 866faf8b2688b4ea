package com.braratix.app.entities.mediacenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a YouTube Data API v3 playlistItems reply. Field names follow that API's JSON
 * (lower camel case), and only the parts the video list reads are mapped. nextPageToken is
 * absent on the last page.
 */
public class YouTubeChannelResponseAPI3 {
    private String nextPageToken;
    private List<items> items = new ArrayList<items>();

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public List<items> getItems() {
        return items;
    }

    public void setItems(List<items> items) {
        this.items = items;
    }

    /**
     * One playlist entry. The class is named after the JSON array that holds it.
     */
    public static class items {
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }

        public void setSnippet(Snippet snippet) {
            this.snippet = snippet;
        }
    }

    public static class Snippet {
        private String title;
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public void setThumbnails(Thumbnails thumbnails) {
            this.thumbnails = thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }

        public void setResourceId(ResourceId resourceId) {
            this.resourceId = resourceId;
        }
    }

    /**
     * Any size may be missing, in which case its getter returns null.
     */
    public static class Thumbnails {
        private Thumbnail medium;
        private Thumbnail standard;
        private Thumbnail high;

        public Thumbnail getmedium() {
            return medium;
        }

        public void setmedium(Thumbnail medium) {
            this.medium = medium;
        }

        public Thumbnail getStandard() {
            return standard;
        }

        public void setStandard(Thumbnail standard) {
            this.standard = standard;
        }

        public Thumbnail getHigh() {
            return high;
        }

        public void setHigh(Thumbnail high) {
            this.high = high;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * videoId is the id that goes into https://www.youtube.com/watch?v=...
     */
    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }
}
