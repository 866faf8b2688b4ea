/*
 * Holds a list of audio files with a record count, a success flag and an error message. Each
 * AudioFile keeps its date as the raw string it was given. It formats the date only when getDate
 * is called, by passing it to Formatters.convertDate along with the value of Config.isArabic at
 * that moment.
 */
package com.braratix.app.entities.mediacenter;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class AudioFilesResponse {
    /**
     * Set separately from AudioFiles, and nothing ties it to the list size.
     */
    private int RecordsCounts;
    private boolean IsSuccess;
    private String ErrorMessage;
    private List<AudioFile> AudioFiles =new ArrayList<AudioFile>();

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

    public List<AudioFile> getAudioFiles() {
        return AudioFiles;
    }

    public void setAudioFiles(List<AudioFile> audioFiles) {
        AudioFiles = audioFiles;
    }

    /**
     * This is an inner class, not a static one, so each AudioFile needs an enclosing
     * AudioFilesResponse instance.
     */
    public class AudioFile{
        private int Id;
        private String Date;
        private String TitleArabic;
        private String TitleEnglish;
        private String Path;
        public String getDate() {
        	// This fallback is returned if convertDate throws for any reason, and the exception
        	// itself is discarded.
        	String dt="Nan";
        	try
        	{
        	dt=	Formatters.convertDate(Date,Config.isArabic);
        	}catch (Exception e) {
			}
            return dt;
        }
        public void setDate(String date) {
            Date = date;
        }
        public int getId() {
            return Id;
        }
        public void setId(int id) {
            Id = id;
        }
        /**
         * This accessor pair is named TitleArbic but reads and writes the TitleArabic field.
         */
        public String getTitleArbic() {
            return TitleArabic;
        }
        public void setTitleArbic(String titleArbic) {
            TitleArabic = titleArbic;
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
