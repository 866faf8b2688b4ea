/*
 * Holds a list of albums with a record count, a success flag and an error message. Each Album
 * carries an id, Arabic and English names, and a cover image URL. All accessors store and return
 * values unchanged.
 */
package com.braratix.app.entities.mediacenter;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumResponse {
    /**
     * Independent of Albums.size(), since the class never updates it from the list.
     */
    private int RecordsCounts;
    private boolean IsSuccess;
    private String ErrorMessage;
    /**
     * Initialised to an empty list, so getAlbums returns non-null until setAlbums replaces it.
     */
    private List<Album> Albums =new ArrayList<Album>();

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

    public List<Album> getAlbums() {
        return Albums;
    }

    public void setAlbums(List<Album> albums) {
        Albums = albums;
    }


    /**
     * Static nested, unlike Photo and AudioFile, so an Album can be created without an enclosing
     * response object.
     */
    public static class Album{
        private int Id;
        private String NameArabic;
        private String NameEnglish;
        private String CoverImageUrl;
        public int getId() {
            return Id;
        }
        public void setId(int id) {
            Id = id;
        }
        public String getNameArabic() {
            return NameArabic;
        }
        public void setNameArabic(String nameArabic) {
            NameArabic = nameArabic;
        }
        public String getNameEnglish() {
            return NameEnglish;
        }
        public void setNameEnglish(String nameEnglish) {
            NameEnglish = nameEnglish;
        }
        public String getCoverImageUrl() {
            return CoverImageUrl;
        }
        public void setCoverImageUrl(String coverImageUrl) {
            CoverImageUrl = coverImageUrl;
        }
    }
}
