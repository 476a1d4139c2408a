/*
 * Stores feed items in one SQLite table and converts between its rows and Beanfile objects.
 * onCreate builds the table the first time the helper opens the database. Every read or write
 * method then opens the database through the helper, runs one statement and closes it again, so no
 * connection is held between calls. Rows are read back by column position, which ties each reader
 * to the column order in the CREATE TABLE statement. Ids come from AUTOINCREMENT, so ordering by
 * id follows insertion order.
 */
package com.belbezo.boredpandarss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbItem extends SQLiteOpenHelper {
	// database settings
	private static final int DATABASE_VERSION = 1;
	/**
	 * File name handed to SQLiteOpenHelper together with the version; the helper opens or creates
	 * this database on first use.
	 */
	private static final String DATABASE_NAME = "boredpandarss";

	// table name
	private static final String TABLE_PHOTOS = "photos";
	// Table structure
	private static final String KEY_ID = "id";
	/**
	 * Filled by SQLite with CURRENT_TIMESTAMP on insert, since addItem never sets it; the
	 * date-range queries filter on this column, not on date or date_unix.
	 */
	private static final String KEY_TIMESTAMP = "timestamp";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_IMAGEPATH = "imagepath";
	private static final String KEY_DATE = "date";
	private static final String KEY_UNIX_DATE = "date_unix";
	private static final String KEY_MODE = "mode";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_FEATURES = "features";
	private static final String KEY_CATEGORY = "category";

	public DbItem(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the cursor indices every reader uses: id 0, title 1, description
		// 2, imagepath 3, address 4, date 5, date_unix 6, mode 7, tags 8, category 9, features 10,
		// timestamp 11. Inserting or moving a column shifts these positions. address is UNIQUE, so
		// two rows can never share an address.
		String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_PHOTOS + "("
				+ KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_TITLE + " TEXT, "
				+ KEY_DESCRIPTION + " TEXT, "
				+ KEY_IMAGEPATH
				+ " TEXT, "
				+ KEY_ADDRESS + " TEXT UNIQUE , "
				+ KEY_DATE + " TEXT, "
				+ KEY_UNIX_DATE + " INTEGER, "
				+ KEY_MODE + " INTEGER DEFAULT 1, "
				+ KEY_TAGS + " TEXT, "
				+ KEY_CATEGORY + " TEXT, "
				+ KEY_FEATURES + " TEXT, "
				+ KEY_TIMESTAMP + " TEXT DEFAULT CURRENT_TIMESTAMP NOT NULL "
				+ ")";
		// If execSQL throws, the stack trace is printed and endTransaction runs without the
		// success mark, so the table creation is rolled back rather than left half done.
		db.beginTransaction();
		try {
			db.execSQL(SQL_CREATE_TABLE);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	
	/**
	 * @return List<String> of all item ids
	 */
	public List<String> getAllId() {
		// Ids are returned as strings in whatever order SQLite yields them, since the query has no
		// ORDER BY; on an empty table moveToFirst fails and the list stays empty.
		List<String> idlist = new ArrayList<String>();
		String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_PHOTOS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				idlist.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		return idlist;
	}

	/**
	 * Inserts an item
	 * 
	 * @param item
	 *            item to save
	 * @return id of inserted row
	 */
	public long addItem(Beanfile item) {
		// timestamp is left out so its column default fills it, and id is assigned by
		// AUTOINCREMENT.
		long row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_UNIX_DATE, item.getUnixTimestamp());
		values.put(KEY_TITLE, item.getTitle());
		values.put(KEY_DESCRIPTION, item.getDescription());
		values.put(KEY_ADDRESS, item.getAddress());
		values.put(KEY_IMAGEPATH, item.getImagepath());
		values.put(KEY_DATE, item.getDate());
		values.put(KEY_MODE, item.getMode());
		values.put(KEY_TAGS, item.getTags());
		values.put(KEY_CATEGORY, item.getCategory());
		values.put(KEY_FEATURES, item.getFeatures());
		// Inserting Row
		row_id = db.insert(TABLE_PHOTOS, null, values);

		db.close(); // Closing database connection
		// row_id is the new row's id, or -1 when SQLiteDatabase.insert rejects the row, such as a
		// second item with an address already stored under the UNIQUE column.
		return row_id;
	}

	/**
	 * Updates an item
	 * 
	 * @param item
	 *            new values to save
	 * @param id
	 *            unique id
	 * @return affected rows
	 */
	public int updateItem(Beanfile item, long id) {
		// Only title, description, address, mode, tags, category and features are rewritten;
		// imagepath, date, date_unix and timestamp keep their stored values. The id is bound as a
		// parameter, and a result of 0 means no row had that id. The new address must still be
		// unique among rows.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, item.getTitle());
		values.put(KEY_DESCRIPTION, item.getDescription());
		values.put(KEY_ADDRESS, item.getAddress());
		values.put(KEY_MODE, item.getMode());
		values.put(KEY_TAGS, item.getTags());
		values.put(KEY_CATEGORY, item.getCategory());
		values.put(KEY_FEATURES, item.getFeatures());

		// updating row
		int rows_affected = db.update(TABLE_PHOTOS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
		db.close();
		return rows_affected;
	}

	/**
	 * delete row in items
	 * 
	 * @param id
	 *            unique id
	 * @return affected rows
	 */
	public int deleteitem(long id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The long id is concatenated into the WHERE clause; the result is 0 when no row has that
		// id.
		int rows = db.delete(TABLE_PHOTOS, KEY_ID + "=" + id, null);
		db.close();
		return rows;
	}

	/**
	 * delete all
	 * 
	 * @return affected rows
	 */
	public int deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null WHERE clause removes every row in the table.
		int rows = db.delete(TABLE_PHOTOS, null, null);
		db.close();
		return rows;
	}

	/**
	 * 
	 * @param order
	 *            true ascending, false descending by id
	 * @param limit
	 *            maximum number of items, 0 or less for all
	 * @return List<> of the items
	 */
	public List<Beanfile> getAllItems(boolean order, int limit) {
		List<Beanfile> allitemdata = new ArrayList<Beanfile>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor;
		// A limit of 0 or less leaves out the LIMIT clause; otherwise it is passed as a string.
		// For example, order false with limit 20 returns the 20 highest ids, the latest inserts,
		// newest first.
		if (limit <= 0) {
			if (!order)
				cursor = db.query(TABLE_PHOTOS, null, null, null, null, null, KEY_ID +" DESC ");
			else
				cursor = db.query(TABLE_PHOTOS, null, null, null, null, null, KEY_ID +" ASC ");
		} else {
			if (!order)
				cursor = db.query(TABLE_PHOTOS, null, null, null, null, null, KEY_ID +" DESC ", String.valueOf(limit));
			else
				cursor = db.query(TABLE_PHOTOS, null, null, null, null, null, KEY_ID +" ASC ", String.valueOf(limit));
		}
		// The null check and moveToFirst together skip the loop on an empty result. The timestamp
		// column at index 11 is not copied into the Beanfile.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Beanfile item = new Beanfile();
				item.setId(cursor.getInt(0));
				item.setTitle(cursor.getString(1));
				item.setDescription(cursor.getString(2));
				item.setImagepath(cursor.getString(3));
				item.setAddress(cursor.getString(4));
				item.setDate(cursor.getString(5));
				item.setUnixTimestamp(cursor.getLong(6));
				item.setMode(cursor.getInt(7));
				item.setTags(cursor.getString(8));
				item.setCategory(cursor.getString(9));
				item.setFeatures(cursor.getString(10));
				allitemdata.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close(); // Closing database connection
		return allitemdata;
	}

	/**
	 * Same result as getAllItems(false, 0): every row, highest id first.
	 */
	public List<Beanfile> getAllitemsDesc() {
		List<Beanfile> allitemdata = new ArrayList<Beanfile>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_PHOTOS, null, null, null, null, null, KEY_ID+" DESC ");
		if (cursor.moveToFirst()) {
			do {
				Beanfile item = new Beanfile();
				item.setId(cursor.getInt(0));
				item.setTitle(cursor.getString(1));
				item.setDescription(cursor.getString(2));
				item.setImagepath(cursor.getString(3));
				item.setAddress(cursor.getString(4));
				item.setDate(cursor.getString(5));
				item.setUnixTimestamp(cursor.getLong(6));
				item.setMode(cursor.getInt(7));
				item.setTags(cursor.getString(8));
				item.setCategory(cursor.getString(9));
				item.setFeatures(cursor.getString(10));
				allitemdata.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close(); // Closing database connection
		return allitemdata;
	}

	/**
	 * 
	 * @param date
	 *            day
	 * @return count of the items on that day
	 */
	public int countItemsOnDate(String date) {
		int result = 0;
		// The day is widened to its first and last second and compared as text with timestamp,
		// which CURRENT_TIMESTAMP fills as 'YYYY-MM-DD HH:MM:SS' in UTC, so date must be given as
		// 'YYYY-MM-DD' to match. For a day D the bounds become 'D 00:00:00' and 'D 23:59:59', both
		// inclusive.
		String selectQuery = "SELECT count(*) as total FROM " + TABLE_PHOTOS
				+ " WHERE " + KEY_TIMESTAMP + " BETWEEN ? AND ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				date + " 00:00:00", date + " 23:59:59" });
		// count(*) with no GROUP BY yields exactly one row, so this reads the total; result stays
		// 0 only if no row comes back.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getInt(0);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		return result;
	}

	/**
	 * @param date1
	 *            start date
	 * @param date2
	 *            end date
	 * @return List<> of the items between dates
	 */
	public List<Beanfile> getItemsBetweenDates(String date1, String date2) {
		List<Beanfile> allitemdata = new ArrayList<Beanfile>();
		// Both bounds are inclusive and compared as text against timestamp, so they need the same
		// 'YYYY-MM-DD HH:MM:SS' form, and rows come back oldest first. SELECT * keeps the CREATE
		// TABLE column order the reader below relies on.
		String selectQuery = "SELECT * FROM " + TABLE_PHOTOS
				+ " WHERE " + KEY_TIMESTAMP + " BETWEEN ? AND ? ORDER BY "
				+ KEY_TIMESTAMP + " ASC ";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });
		if (cursor.moveToFirst()) {
			do {
				Beanfile item = new Beanfile();
				item.setId(cursor.getInt(0));
				item.setTitle(cursor.getString(1));
				item.setDescription(cursor.getString(2));
				item.setImagepath(cursor.getString(3));
				item.setAddress(cursor.getString(4));
				item.setDate(cursor.getString(5));
				item.setUnixTimestamp(cursor.getLong(6));
				item.setMode(cursor.getInt(7));
				item.setTags(cursor.getString(8));
				item.setCategory(cursor.getString(9));
				item.setFeatures(cursor.getString(10));
				allitemdata.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		return allitemdata;
	}

	public Beanfile getItem(long id) {
		Beanfile result = null;
		// The long id is concatenated into the SQL. id is the primary key, so at most one row
		// matches, and result stays null when none does.
		String selectQuery = "SELECT * FROM " + TABLE_PHOTOS + " WHERE " + KEY_ID
				+ " = " + id + " ";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				result = new Beanfile();
				result.setId(cursor.getInt(0));
				result.setTitle(cursor.getString(1));
				result.setDescription(cursor.getString(2));
				result.setImagepath(cursor.getString(3));
				result.setAddress(cursor.getString(4));
				result.setDate(cursor.getString(5));
				result.setUnixTimestamp(cursor.getLong(6));
				result.setMode(cursor.getInt(7));
				result.setTags(cursor.getString(8));
				result.setCategory(cursor.getString(9));
				result.setFeatures(cursor.getString(10));

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		return result;
	}

	/**
	 * @return last item added, or null if there is none
	 */
	public Beanfile getLastItem() {
		Beanfile result = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor;
		// Highest id with LIMIT 1 picks the most recently inserted row, so the loop runs at most
		// once; an empty table gives null.
		cursor = db.query(TABLE_PHOTOS, null, null, null, null, null, KEY_ID+" DESC ", "1");
		if (cursor.moveToFirst()) {
			do {
				result = new Beanfile();
				result.setId(cursor.getInt(0));
				result.setTitle(cursor.getString(1));
				result.setDescription(cursor.getString(2));
				result.setImagepath(cursor.getString(3));
				result.setAddress(cursor.getString(4));
				result.setDate(cursor.getString(5));
				result.setUnixTimestamp(cursor.getLong(6));
				result.setMode(cursor.getInt(7));
				result.setTags(cursor.getString(8));
				result.setCategory(cursor.getString(9));
				result.setFeatures(cursor.getString(10));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close(); // Closing database connection
		return result;
	}

	/**
	 * Getting items count
	 * 
	 * @return items count
	 **/
	public int count() {
		int count = 0;
		// count(*) returns a single row holding the number of rows in the table.
		String countQuery = "SELECT count(*) as total FROM " + TABLE_PHOTOS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		return count;
	}

}
