/*
 * Persists survey elements to the encrypted elements table and reads them back. Every public
 * method loads the SQLCipher native libraries, builds a helper from the application context, and
 * opens the database with the key from Utils.getSCompound(), so HondurasApplication.onCreate must
 * already have run. Writes run inside a transaction that commits only if setTransactionSuccessful
 * was reached, and failures are swallowed rather than thrown. Attachments travel as path strings,
 * with an empty string meaning none, and deleteFiles relies on that to decide what to remove from
 * disk.
 */
package es.ixvaro.honduras.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import es.ixvaro.core.model.custom.SendElement;
import es.ixvaro.honduras.application.HondurasApplication;
import es.ixvaro.honduras.common.IResponse;
import es.ixvaro.honduras.database.IxvaroDbHelper;
import es.ixvaro.honduras.database.model.SendDbElement;
import es.ixvaro.honduras.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Singleton access to the elements table. Calls run one at a time; each opens and closes its own connection.
 */
public class SendElementDao {

	/**
	 * Created lazily on the first getInstance call, which is synchronized so only one instance is
	 * built.
	 */
	private static SendElementDao mInstance;

	public static synchronized SendElementDao getInstance() {
		if (mInstance == null) {
			mInstance = new SendElementDao();
		}
		return mInstance;
	}

	//Establecer nuevo elemento
	public synchronized void setElement(SendElement element, String surveyId) {
		// SQLCipher needs its native libraries loaded before the database opens, and getInstance()
		// returns null until onCreate has run.
		SQLiteDatabase.loadLibs(HondurasApplication.getInstance().getApplicationContext());
		IxvaroDbHelper dbHelper = new IxvaroDbHelper(HondurasApplication.getInstance().getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase(Utils.getSCompound());
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
			// The row's date is the time of the insert in epoch milliseconds, not a value taken
			// from the element.
			values.put("date", Calendar.getInstance().getTimeInMillis());
			values.put("surveyId", surveyId);
			values.put("lat", element.getLat());
			values.put("lng", element.getLng());
			values.put("name", element.getName());
			values.put("description", element.getDescription());
			values.put("type", element.getType());
			values.put("typeother", element.getType_other());
			values.put("subtype", element.getSubtype());
			values.put("subtypeother", element.getSubtype_other());
			// A missing attachment is stored as an empty string rather than NULL, and deleteFiles
			// treats that as no file.
			values.put("photo1", element.getPhoto_1() != null ? element.getPhoto_1().getPath() : "");
			values.put("photo2", element.getPhoto_2() != null ? element.getPhoto_2().getPath() : "");
			values.put("photo3", element.getPhoto_3() != null ? element.getPhoto_3().getPath() : "");
			values.put("photo4", element.getPhoto_4() != null ? element.getPhoto_4().getPath() : "");
			values.put("video", element.getVideo() != null ? element.getVideo().getPath() : "");
			values.put("file", element.getFile() != null ? element.getFile().getPath() : "");
            // The row id returned by insert is ignored, so the new _id becomes visible only
            // through getAllElements.
            db.insert("elements", null, values);
            db.setTransactionSuccessful();
        } catch (Exception error) {
        	error.getMessage();
        } finally {
            db.endTransaction();
            db.close();
        }
	}

	//Actualizar elemento
	public synchronized void updateElement(SendElement element, String surveyId, Long idDb, IResponse listener) {
		// Rewrites every column of the row whose _id is idDb, including setting date to now. An
		// idDb that matches no row updates nothing and still reports success.
		SQLiteDatabase.loadLibs(HondurasApplication.getInstance().getApplicationContext());
		IxvaroDbHelper dbHelper = new IxvaroDbHelper(HondurasApplication.getInstance().getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase(Utils.getSCompound());
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
			values.put("date", Calendar.getInstance().getTimeInMillis());
			values.put("surveyId", surveyId);
			values.put("lat", element.getLat());
			values.put("lng", element.getLng());
			values.put("name", element.getName());
			values.put("description", element.getDescription());
			values.put("type", element.getType());
			values.put("typeother", element.getType_other());
			values.put("subtype", element.getSubtype());
			values.put("subtypeother", element.getSubtype_other());
			values.put("photo1", element.getPhoto_1() != null ? element.getPhoto_1().getPath() : "");
			values.put("photo2", element.getPhoto_2() != null ? element.getPhoto_2().getPath() : "");
			values.put("photo3", element.getPhoto_3() != null ? element.getPhoto_3().getPath() : "");
			values.put("photo4", element.getPhoto_4() != null ? element.getPhoto_4().getPath() : "");
			values.put("video", element.getVideo() != null ? element.getVideo().getPath() : "");
			values.put("file", element.getFile() != null ? element.getFile().getPath() : "");
            db.update("elements", values, "_id = ?", new String[]{String.valueOf(idDb)});
            db.setTransactionSuccessful();
            // The listener runs on the calling thread before endTransaction commits, while the DAO
            // lock is still held.
            listener.onSuccess(null);
        } catch (Exception error) {
        	error.getMessage();
			// If db.update throws, setTransactionSuccessful is skipped and endTransaction rolls
			// the change back.
			listener.onFailed(null);
        } finally {
            db.endTransaction();
            db.close();
        }
	}
	
	//Eliminar elemento
	public synchronized void deleteElement(SendDbElement element) {
		SQLiteDatabase.loadLibs(HondurasApplication.getInstance().getApplicationContext());
		IxvaroDbHelper dbHelper = new IxvaroDbHelper(HondurasApplication.getInstance().getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase(Utils.getSCompound());
        db.beginTransaction();
        try {
        	// The row is removed before the files, so a failed delete statement keeps both.
        	db.execSQL("DELETE FROM elements where _id=" + element.getId());
        	deleteFiles(element);
            // The transaction is marked successful only after both the row delete and the file
            // removal return. An exception from either rolls the row back, but files already
            // removed stay gone.
            db.setTransactionSuccessful();
        } catch (Exception error) {
        } finally {
            db.endTransaction();
            db.close();
        }
	}

	/**
	 * Returns every row in whatever order SQLite yields, since no ORDER BY is given. An empty
	 * table gives an empty list, and an error part-way gives the rows read so far.
	 */
	public synchronized ArrayList<SendDbElement> getAllElements() {
		ArrayList<SendDbElement> elements = new ArrayList<SendDbElement>();
		SQLiteDatabase.loadLibs(HondurasApplication.getInstance().getApplicationContext());
		IxvaroDbHelper dbHelper = new IxvaroDbHelper(HondurasApplication.getInstance().getApplicationContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase(Utils.getSCompound());
		try {
			Cursor c = db.query("elements", new String[]{"_id", "date", "surveyId", "lat", "lng", "name",
					"description", "type", "typeother", "subtype", "subtypeother", "photo1", "photo2",
					"photo3", "photo4", "video", "file"}, null, new String[]{}, null, null, null);
			if (c != null) {
				// moveToFirst returns false on an empty table, so the do-while body runs only when
				// at least one row exists.
				if (c.moveToFirst()) {
					do {
						elements.add(cursorToElement(c));
					} while (c.moveToNext());
				}
				c.close();
			}
		} catch (Exception error) {
		} finally {
			db.close();
		}
		return elements;
	}

	/**
	 * Maps the current cursor row by column name. getColumnIndexOrThrow throws
	 * IllegalArgumentException if a column is absent, and getAllElements catches it, which ends
	 * the read early.
	 */
	private SendDbElement cursorToElement(Cursor c) {
		SendDbElement element = new SendDbElement();
        element.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        element.setSurveyId(c.getString(c.getColumnIndexOrThrow("surveyId")));
		element.setDate(c.getLong(c.getColumnIndexOrThrow("date")));
		element.setLat(c.getDouble(c.getColumnIndexOrThrow("lat")));
		element.setLng(c.getDouble(c.getColumnIndexOrThrow("lng")));
		element.setName(c.getString(c.getColumnIndexOrThrow("name")));
		element.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
		element.setType(c.getString(c.getColumnIndexOrThrow("type")));
		element.setType_other(c.getString(c.getColumnIndexOrThrow("typeother")));
		element.setSubtype(c.getString(c.getColumnIndexOrThrow("subtype")));
		element.setSubtype_other(c.getString(c.getColumnIndexOrThrow("subtypeother")));
		element.setPhoto_1(c.getString(c.getColumnIndexOrThrow("photo1")));
		element.setPhoto_2(c.getString(c.getColumnIndexOrThrow("photo2")));
		element.setPhoto_3(c.getString(c.getColumnIndexOrThrow("photo3")));
		element.setPhoto_4(c.getString(c.getColumnIndexOrThrow("photo4")));
		element.setVideo(c.getString(c.getColumnIndexOrThrow("video")));
		element.setFile(c.getString(c.getColumnIndexOrThrow("file")));
		return element;
	}

	/**
	 * Removes the element's attachment files; a null or empty path means there is no file.
	 * File.delete returns false for a missing file, so only files actually removed are logged.
	 */
	private void deleteFiles(SendDbElement element) {
		List<File> filesToDelete = new ArrayList<File>();
		if (element.getPhoto_1() != null && !element.getPhoto_1().equals(""))
			filesToDelete.add(new File(element.getPhoto_1()));
		if (element.getPhoto_2() != null && !element.getPhoto_2().equals(""))
			filesToDelete.add(new File(element.getPhoto_2()));
		if (element.getPhoto_3() != null && !element.getPhoto_3().equals(""))
			filesToDelete.add(new File(element.getPhoto_3()));
		if (element.getPhoto_4() != null && !element.getPhoto_4().equals(""))
			filesToDelete.add(new File(element.getPhoto_4()));

		for (File file : filesToDelete) {
			if (file.delete()) {
				Log.e("Images", "Image " + file.getPath() + " deleted");
			}
		}

		// The video and the generic file are removed separately from the photo list, each with its
		// own check.
		if (element.getVideo() != null && !element.getVideo().equals("")) {
			if (new File(element.getVideo()).delete()) {
				Log.e("Video", "Image " + element.getVideo() + " deleted");
			}
		}
		if (element.getFile() != null && !element.getFile().equals("")) {
			if (new File(element.getFile()).delete()) {
				Log.e("Video", "Image " + element.getFile() + " deleted");
			}
		}
	}

}
