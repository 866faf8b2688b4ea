package com.braratix.app.entities.mediacenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an Instagram media feed. Field names follow Instagram's JSON (lower case with
 * underscores), and only the parts the gallery reads are mapped: meta.code (200 on success),
 * each photo's standard resolution URL, and pagination.next_url, which is absent on the last
 * page.
 */
public class InstagramFeedResponse {
    private Meta meta;
    private List<dataItem> data = new ArrayList<dataItem>();
    private Pagination pagination;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<dataItem> getData() {
        return data;
    }

    public void setData(List<dataItem> data) {
        this.data = data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public static class Meta {
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    public static class Pagination {
        private String next_url;

        public String getNext_url() {
            return next_url;
        }

        public void setNext_url(String next_url) {
            this.next_url = next_url;
        }
    }

    /**
     * One post of the feed. The class is named after the JSON array "data" that holds it.
     */
    public static class dataItem {
        private Images images;

        public Images getImages() {
            return images;
        }

        public void setImages(Images images) {
            this.images = images;
        }
    }

    public static class Images {
        private Image standard_resolution;

        public Image getStandard_resolution() {
            return standard_resolution;
        }

        public void setStandard_resolution(Image standard_resolution) {
            this.standard_resolution = standard_resolution;
        }
    }

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
