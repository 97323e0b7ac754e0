/*
 * Stores the user's notes, verse highlight colours and bookmarks in a separate SQLite database
 * shipped as an asset, and reads them back as model objects. Each time a connection opens, the
 * main scripture database from the MyDatabase helper is attached under the alias alkitab, so
 * highlight listings can join highlight rows to verse rows. Notes and bookmarks are stamped with
 * local clock text, while highlights use SQLite datetime(). List methods sort newest first on
 * these stamps. Bookmark listing also fills in missing verse text from the other helper and writes
 * it back.
 */
package dalvitia.bernardus.ekatolik.databaselib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import dalvitia.bernardus.ekatolik.model.dataCatatan;
import dalvitia.bernardus.ekatolik.model.dataListBookmark;
import dalvitia.bernardus.ekatolik.model.dataListHighlight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyUserDatabase extends SQLiteAssetHelper {
    
    private static String TAG = "EKATOLIK";
	
	private static final String DATABASE_NAME = "user-ekatolik-v3.sqlite";
	private static final int DATABASE_VERSION = 2;
	
	/**
	 * Used twice: for the file path in the attach statement, and to look up verse text for
	 * bookmarks.
	 */
	private MyDatabase mDbHelper;
	
	public MyUserDatabase(Context context, MyDatabase mDbHelper) {
		
		super(context, DATABASE_NAME,null,DATABASE_VERSION);
		
		this.mDbHelper = mDbHelper;		
		
	}
	
	// kitab (Alkitab) ada di database utama: dipasang di koneksi ini untuk join daftar highlight
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// The path comes from the other helper's getReadableDatabase, which opens or creates that
		// database first. The attach runs on every open, because an attachment lasts only for one
		// connection.
		db.execSQL("attach database ? as alkitab", new Object[]{mDbHelper.getReadableDatabase().getPath()});
	}
	
	/**
	 * Fields are zero-padded and run from largest to smallest unit, so sorting these strings as
	 * text gives time order. The order by waktubuat desc queries rely on this.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	
	/**
	 * Writes go through getReadableDatabase, which normally returns the same writable connection
	 * as getWritableDatabase. waktubuat and waktuubah come from two separate clock reads, so they
	 * can differ by a second.
	 */
	public void simpanBaruCatatan(String ayat, String textAyat,String judul,String catatan) {
		
		ContentValues cv = new ContentValues();
    	
		cv.put("ayat", ayat);
		cv.put("textayat",textAyat);
		cv.put("judul",judul);
    	cv.put("catatan", catatan);
    	cv.put("waktubuat",this.getDateTime());
    	cv.put("waktuubah", this.getDateTime());

    	getReadableDatabase().insert("catatan", null, cv);
    	
    }
	
	/**
	 * Only the modified time is refreshed; waktubuat is kept. An ID with no row changes nothing.
	 */
	public void simpanCatatan(int catatanID, String ayat, String textAyat,String judul,String catatan) {
		
		ContentValues cv = new ContentValues();
		
		cv.put("ayat", ayat);
		cv.put("textayat",textAyat);
		cv.put("judul",judul);
    	cv.put("catatan", catatan);
    	cv.put("waktuubah", this.getDateTime());

    	getReadableDatabase().update("catatan", cv, "catatanID="+catatanID, null);    	
    	
    }
	
	public void hapusCatatan(int catatanID) {
		
		// Deleting an ID that does not exist removes nothing and raises no error.
		getReadableDatabase().delete("catatan", "catatanID="+catatanID, null);
		
	}
	
	public List<dataCatatan> getAllCustomCatatan() {

		List<dataCatatan> listCatatan = new ArrayList<dataCatatan>();

		String selectQuery = "select * from "
			   +"catatan "
			   +"order by waktubuat desc";
		
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
		
		if (cursor.moveToFirst()) {
			do {
				
				// Reads columns by position in the catatan table's column order, so reordering the
				// table's columns would shift values into the wrong fields.
				dataCatatan dCatatan = new dataCatatan(cursor.getInt(0),
						   cursor.getString(1),
						   cursor.getString(2),
						   cursor.getString(3),
						   cursor.getString(4),
						   cursor.getString(5),
						   cursor.getString(6));
				
				// Debug echo of each row to standard output.
				System.out.println(	   				   
						   cursor.getInt(0)+" "
						   +cursor.getString(1)+" "
						   +cursor.getString(2)+" "
						   +cursor.getString(3)+" "
						   +cursor.getString(4)+" "
						   +cursor.getString(5)+" "
						   +cursor.getString(6)
						   );
				
				listCatatan.add(dCatatan);
				
			} while (cursor.moveToNext());
			
		}
		
		cursor.close();
		
		System.out.println("Jumlah Catatan: "+listCatatan.size());
		 
		return listCatatan;
		
	}
	
	/**
	 * Returns the first row with this ID, or null when none exists. Callers must handle null.
	 */
	public dataCatatan getCustomCatatan(int catatanID) {

		List<dataCatatan> listCatatan = new ArrayList<dataCatatan>();

		String selectQuery = "select * from "
			   +"catatan "
			   +"where catatanID="+catatanID;
		
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);

		 
		if (cursor.moveToFirst()) {
			
			dataCatatan dCatatan = new dataCatatan(cursor.getInt(0),
					 cursor.getString(1),
					 cursor.getString(2),
					 cursor.getString(3),
					 cursor.getString(4),
					 cursor.getString(5),
					 cursor.getString(6));
			
			cursor.close();
			
			return dCatatan;
			
		}
		
		cursor.close();
		
		return null;
		
		
	}
	
	// setter
	public void setHighlight(int kitabID, String warna) {
				
		// The colour is bound as a parameter and the ID is joined into the SQL as an int. If warna
		// has a unique key on kitabID, highlighting a verse again replaces its colour and resets
		// waktubuat.
		String selectQuery = "insert or replace into warna "
			   +"(kitabID,warna,waktubuat) "
			   +"values ("+kitabID+",?,datetime())";

		getReadableDatabase().execSQL(selectQuery, new Object[]{warna});
		
	}
	
	public void setUnhighlight(int kitabID) {
				
		String selectQuery = "delete from warna where kitabID="+kitabID;
					
		getReadableDatabase().execSQL(selectQuery);
		
	}
	
	/**
	 * A HashMap has no order. If a kitabID appears in several rows, the last row read wins.
	 */
	public Map<Integer,String> getWarna() {		
		
		Map<Integer,String> warna = new HashMap<Integer, String>();
		
		
		String selectQuery = "select kitabID,warna from warna";
		
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);		
		
		if(cursor.moveToFirst()) {
			
			do {
				warna.put(cursor.getInt(0), cursor.getString(1));
			} while (cursor.moveToNext());
			
		}
		
		cursor.close();
		
		return warna;
		
	}
	
	/**
	 * The verse text is copied in when the bookmark is saved. Nothing here checks for duplicates,
	 * so saving the same ayat twice adds two rows unless the table itself forbids it.
	 */
	public void setBookmark(String ayat) {
		
    	ContentValues cv = new ContentValues();
    	
    	cv.put("ayat", ayat);
    	cv.put("text", this.mDbHelper.textAlkitabdariAyat(ayat));
    	cv.put("waktubuat", this.getDateTime());
    	getReadableDatabase().insert("bookmark", null, cv);
    	
    	
    }
	
	public List<dataListHighlight> getAllCustomHighlight() {

		List<dataListHighlight> listHighlight = new ArrayList<dataListHighlight>();

		// kitab is resolved through the attached main database, so this works only on a connection
		// opened through onOpen. Rows come back newest highlight first.
		String selectQuery = "select "
			   +"kitab.kitabID,namaPendek,bab,ayat,firman "
			   +"from kitab,warna "
			   +"where kitab.kitabID=warna.kitabID "
			   +"order by warna.waktubuat desc";
		
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
		
		if (cursor.moveToFirst()) {
			do {
				
				dataListHighlight dHighlight = new dataListHighlight(
						   cursor.getInt(0),
						   cursor.getString(1),
						   cursor.getInt(2),
						   cursor.getInt(3),
						   cursor.getString(4));
				
				listHighlight.add(dHighlight);
				
			} while (cursor.moveToNext());
			
		}
		
		cursor.close();
		
		System.out.println("Jumlah Highlight: "+listHighlight.size());
		 
		return listHighlight;
		
	}
	
	public List<dataListBookmark> getAllCustomBookmark() {

		List<dataListBookmark> listBookmark = new ArrayList<dataListBookmark>();

		String selectQuery = "select * from "
			   +"bookmark "
			   +"order by waktubuat desc";
		
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
		
		if (cursor.moveToFirst()) {
			do {
				
				dataListBookmark dBookmark;
				
				// bookmarks without stored verse text get it looked up and saved
				if(cursor.getString(3) == null 
						|| cursor.getString(3).equals("") 
						|| cursor.getString(3).isEmpty()) {

					String textAlkitab = this.mDbHelper.textAlkitabdariAyat(cursor.getString(1));

					ContentValues row = new ContentValues();
					row.put( "text", textAlkitab );	
					
					// The open cursor still holds the old empty value after this update. That is
					// why textAlkitab is passed straight into the model instead of being read
					// again.
					getReadableDatabase().update("bookmark", row, "bookmarkID="+cursor.getString(0),null);

					dBookmark = new dataListBookmark(
							   cursor.getInt(0),
							   cursor.getString(1),
							   textAlkitab,
							   cursor.getString(2));

					System.out.println("tidak ada string ayat pada bookmark");
					
				} else {
					
					dBookmark = new dataListBookmark(
							   cursor.getInt(0),
							   cursor.getString(1),
							   cursor.getString(3),
							   cursor.getString(2));

					System.out.println("ada string ayat pada bookmark");

				}						

				listBookmark.add(dBookmark);
				
			} while (cursor.moveToNext());
			
		}
		
		cursor.close();
		
		System.out.println("Jumlah Bookmark: "+listBookmark.size());
		 
		return listBookmark;
		
	}	
    	
	
	/**
	 * The ID is an int, so joining it into the SQL yields a plain number.
	 */
	public void setUnbookmark(int bookmarkID) {
		
		String selectQuery = "delete from bookmark where bookmarkID="+bookmarkID;
		
		getReadableDatabase().execSQL(selectQuery);
		
	}
	
	public Map<Integer,String> getDataHighlight() {
				
		// LinkedHashMap keeps the newest-first order of the query. If kitabID 5 appears first as
		// red and then as blue, it stays in the first position but ends up with the older value,
		// blue.
		Map<Integer,String> dataHighlight = new LinkedHashMap<Integer, String>();
		
		String selectQuery = "select kitabID,warna from warna order by waktubuat desc";
		
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
		
		if(cursor.moveToFirst()) {
			
			do {
				
				dataHighlight.put(cursor.getInt(0), cursor.getString(1));
				
			} while (cursor.moveToNext());
			
		}
		
		cursor.close();
		
		return dataHighlight;
		
	}
	
	/**
	 * Returns only the IDs, as strings, in the same newest-first order as getDataHighlight. The
	 * colour column is read but ignored, and repeated IDs appear more than once.
	 */
	public ArrayList<String> getIndexDataHighlight() {
				
		ArrayList<String> dataHighlight = new ArrayList<String>();
		
		String selectQuery = "select kitabID,warna from warna order by waktubuat desc";
		
		Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
		
		if(cursor.moveToFirst()) {
			
			do {
				
				dataHighlight.add(cursor.getString(0));
				
			} while (cursor.moveToNext());
			
		}
		
		cursor.close();
		
		return dataHighlight;
		
	}

}
