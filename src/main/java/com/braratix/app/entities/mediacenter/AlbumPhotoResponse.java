/*
 * Holds a list of photos together with a record count, a success flag and an error message. Each
 * Photo carries an id, Arabic and English titles, and a path. The getters return the stored values
 * unchanged.
 */
package com.braratix.app.entities.mediacenter;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoResponse {
    /**
     * Set independently of Photos, so nothing keeps it equal to Photos.size().
     */
    private int RecordsCounts;
    private boolean IsSuccess;
    private String ErrorMessage;
    /**
     * Starts empty rather than null, so getPhotos returns non-null unless setPhotos(null) is
     * called.
     */
    private List<Photo> Photos = new ArrayList<Photo>();

    public int getRecordsCounts() {
        return RecordsCounts;
    }

    public void setRecordsCounts(int recordsCounts) {
        RecordsCounts = recordsCounts;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public List<Photo> getPhotos() {
        return Photos;
    }

    public void setPhotos(List<Photo> photos) {
        Photos = photos;
    }

    /**
     * This is an inner class, not a static one, so creating a Photo needs an enclosing
     * AlbumPhotoResponse instance.
     */
    public class Photo {
        private int Id;
        private String TitleArbic;
        private String TitleEnglish;
        private String Path;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getTitleArbic() {
            return TitleArbic;
        }

        public void setTitleArbic(String titleArbic) {
            TitleArbic = titleArbic;
        }

        public String getTitleEnglish() {
            return TitleEnglish;
        }

        public void setTitleEnglish(String titleEnglish) {
            TitleEnglish = titleEnglish;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String path) {
            Path = path;
        }
    }
}
