/*
 * Reads lookup tables from a prebuilt SQLite database that the asset helper copies from the app's
 * assets, and turns the rows into entity lists: interview result statuses, rejection reasons
 * filtered by party, education levels from a minimum code upward, and regions grouped with their
 * wilayets. Each public query opens the readable database, selects fixed columns, walks the cursor
 * row by row through a private converter and closes the cursor. The converters read columns by
 * position, so each one depends on the column order of the select array in its query. The two
 * methods that take a language id treat 1 as Arabic.
 */
package com.braratix.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.braratix.app.entities.EducationLevelResponse.Level;
import com.braratix.app.entities.RegionResponse.Region;
import com.braratix.app.entities.RegionResponse.Wilayet;
import com.braratix.app.entities.services.sponsor.vacancymodule.CandidateRejectionReasonResponse.RejectionReason;
import com.braratix.app.entities.services.sponsor.vacancymodule.InterviewResultStatusResponse.InterviewResultStatus;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * Reads lookup data from the bundled asset database.
 * */
public class DatabaseConnector extends SQLiteAssetHelper {

	/**
	 * Name of both the bundled asset database and the installed copy the helper opens.
	 */
	private static final String DATABASE_NAME = "momp.db";
	/**
	 * Schema version handed to the helper, which compares it with the version stored in the
	 * installed copy to decide whether an upgrade is due.
	 */
	private static final int DATABASE_VERSION = 2;
	
	
	public DatabaseConnector(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	  public  ArrayList<InterviewResultStatus> getInterviewReasons(int langId)
      {
            ArrayList<InterviewResultStatus> listOfStatuses = new ArrayList<InterviewResultStatus>();
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String sqlTables = "tm_inter_flag";

            qb.setTables(sqlTables);
            String[] sqlSelect = {"desc_arb", "desc_eng", "inter_flag"};
           
            // With no selection, every row of the table is returned, in whatever order SQLite
            // yields them.
            Cursor c = qb.query(db, sqlSelect, null, null, null, null, null);

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
            	InterviewResultStatus  status = cursorToInterviewResult(c, langId);
            	listOfStatuses.add(status);            	
                c.moveToNext();
            }
            c.close();
            
         return listOfStatuses;
      }
      /*******************
       * Extracting data from cursor to interview result status object
       * @param c cursor positioned on a tm_inter_flag row
       * @param langId 1 for Arabic, otherwise English
       * @return the interview result status
       */
      private   InterviewResultStatus cursorToInterviewResult(Cursor c, int langId) {
    	  // Indexes follow the select order desc_arb, desc_eng, inter_flag: 2 is the flag code,
    	  // and 0 and 1 are the Arabic and English text. Only the chosen language's field is set;
    	  // langId 1 fills the Arabic field, and any other value, such as 2, fills the English
    	  // one.
    	  InterviewResultStatus r = new InterviewResultStatus();
          r.setInter_flag(c.getString(2));
           if(langId == 1){
                r.setInter_flag_arb(c.getString(0));
          }else{
                r.setInter_flag_eng(c.getString(1));
          }
           return r;
      }
      
      
      public  ArrayList<RejectionReason> getRejectionReasons(int langId, String Whom)
      {
            ArrayList<RejectionReason> listOfReasons = new ArrayList<RejectionReason>();
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String sqlTables = "tm_rejection";

            qb.setTables(sqlTables);
            String[] sqlSelect = {"desc_arb", "desc_eng", "rej_code"};
            // The party is bound as a parameter rather than pasted into the SQL; a null Whom
            // becomes the text null through String.valueOf and matches only rows holding that
            // text.
            String selection = "whom=?";
            String[] selectionArgs = {String.valueOf(Whom)};
            Cursor c = qb.query(db, sqlSelect, selection, selectionArgs, null, null, null);

            c.moveToFirst();
            while (!c.isAfterLast()) {
            	RejectionReason  reason = cursorToRejection(c, langId);
            	listOfReasons.add(reason);            	
                c.moveToNext();
            }
            c.close();
            
         return listOfReasons;
      }
      /*******************
       * Extracting data from cursor to rejection reason object
       * @param c cursor positioned on a tm_rejection row
       * @param langId 1 for Arabic, otherwise English
       * @return the rejection reason
       */
      private   RejectionReason cursorToRejection(Cursor c, int langId) {
    	  RejectionReason r = new RejectionReason();
          // rej_code is read as an int from index 2. Unlike the interview statuses, both languages
          // go into the same name field, so callers get one localized name per reason.
          r.setRejectionCode(c.getInt(2));
           if(langId == 1){
                r.setName(c.getString(0));
          }else{
                r.setName(c.getString(1));
          }
           return r;
      }
      
      public  ArrayList<Level> getEducationLevels(int minEducationLevel)
      {
            ArrayList<Level> listOfLevels = new ArrayList<Level>();
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String sqlTables = "EducationLevels";

            qb.setTables(sqlTables);
            String[] sqlSelect = {"EducationCode", "ArabicDesc", "EnglishDesc"};
            // The minimum is an int, so concatenation yields a plain numeric comparison; for
            // example, 3 gives EducationCode>=3 and keeps levels 3 and above.
            String selection = "EducationCode>="+minEducationLevel;
            Cursor c = qb.query(db, sqlSelect, selection, null, null, null, null);

            c.moveToFirst();
            while (!c.isAfterLast()) {
              	Level level = cursorToLevel(c);
           	            listOfLevels.add(level);            	
                c.moveToNext();
            }
            c.close();
            
         return listOfLevels;
      }
      /*******************
       * Extracting data from cursor to education level object
       * @param c cursor positioned on an EducationLevels row
       * @return the education level
       */
      private   Level cursorToLevel(Cursor c){
    	  Level r = new Level();
           // Both descriptions are kept, so the caller picks the language at display time.
           r.setEducationCode(c.getInt(0));
           r.setArabicDesc(c.getString(1));
           r.setEnglishDesc(c.getString(2));
           return r;
      }             
      
      
      
      public  ArrayList<Region> getRegions()
      {
            ArrayList<Region> listOfRegions = new ArrayList<Region>();
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String sqlTables = "Locations";
            qb.setTables(sqlTables);
            // Each Locations row pairs one wilayet with its region. wid and rid, the wilayet and
            // region codes, sit at indexes 3 and 4, and id at index 0 is selected but never read.
            String[] sqlSelect = {"id", "region_arb", "region_eng", "wid", "rid","wilayat_arb", "wilayat_eng"};
            Cursor c = qb.query(db, sqlSelect, null, null, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
            	 com.braratix.app.entities.RegionResponse.Region region = cursorToRegion(c);
            	 com.braratix.app.entities.RegionResponse.Wilayet wilayet = cursorToWilayet(c);
            	 // Rows are folded into regions by rid: the first row for a region creates it with
            	 // a one-element wilayet list, and later rows append to that list. For rows with
            	 // rid 1, 1, 2, the result is two regions in first-seen order, the first holding
            	 // two wilayets.
            	 int i = RegionsContaintRegionWithCode(listOfRegions, region.getCode());
            	 if(i == -1){
            		 region.setRegionWilayets(new ArrayList<com.braratix.app.entities.RegionResponse.Wilayet>());
            		 region.getRegionWilayets().add(wilayet);
            		 listOfRegions.add(region);
            	 }else{
            		 Region existingRegion = listOfRegions.get(i);
            		 existingRegion.getRegionWilayets().add(wilayet);
            	 }
            	 c.moveToNext();
            }
            c.close();
            return listOfRegions;
      }

      /**
       * Linear search that compares codes without regard to case and returns the index of the
       * first match or -1, which getRegions uses to choose between creating a region and appending
       * to one. The cost grows with the number of regions for every row.
       */
      private int RegionsContaintRegionWithCode(ArrayList<Region> listOfRegions, String code){
    	  for (int i=0; i < (listOfRegions.size()); i++){
    		  if(listOfRegions.get(i).getCode().equalsIgnoreCase(code)){
    			  return i;
    		  }
    	  }
    	  return -1;
      }
      
      /*******************
       * Extracting data from cursor to wilayet object
       * @param c cursor positioned on a Locations row
       * @return the wilayet
       */
      private   Wilayet cursorToWilayet(Cursor c){
    	  // Reads indexes 5, 6 and 3 (the Arabic and English wilayet names and wid), relying on
    	  // the column order set in getRegions.
    	  Wilayet r = new Wilayet();
           r.setName(c.getString(5));
           r.setNameEnglish(c.getString(6));
           r.setCode(c.getString(3));
           return r;
      }
      
      private   Region cursorToRegion(Cursor c){
    	  // The region code comes from rid at index 4, not from id, because grouping in getRegions
    	  // matches on this code.
    	  Region r = new Region();
           r.setName(c.getString(1));
           r.setNameEnglish(c.getString(2));
           r.setCode(c.getString(4));
           return r;
      }
}
