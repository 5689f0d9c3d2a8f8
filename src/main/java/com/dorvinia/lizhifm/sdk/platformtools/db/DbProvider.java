package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;

@NBSInstrumented
public class DbProvider extends ContentProvider {

	/**
	 * Maps each table path to an integer code, and the same codes index tableNames, so match(uri)
	 * followed by tableNames.get gives the table name. An unknown path yields NO_MATCH (-1), which
	 * has no entry in tableNames, so the name is null.
	 */
	private static final UriMatcher uriMatcher;
	private static final SparseArray<String> tableNames;

	static {
		// Static initializers run in source order, so both collections must be built here before
		// the later block fills them.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		tableNames = new SparseArray<String>();
	}

	/**
	 * Base URI for clients; append a table name such as "fans" (code 4) to address that table.
	 */
	public static final Uri contentUri = Uri.parse("content://com.dorvinia.lizhifm/");
	private LingoDbHelper dbHelper;

	static {

		tableNames.put(0, "contacts");
		tableNames.put(1, "messages");
		tableNames.put(2, "relations");
		tableNames.put(3, "favorites");
		tableNames.put(4, "fans");
		tableNames.put(5, "account");
		tableNames.put(6, "request_friend");
		tableNames.put(7, "find_friend");
		uriMatcher.addURI("com.dorvinia.lizhifm", "contacts", 0);
		uriMatcher.addURI("com.dorvinia.lizhifm", "messages", 1);
		uriMatcher.addURI("com.dorvinia.lizhifm", "relations", 2);
		uriMatcher.addURI("com.dorvinia.lizhifm", "favorites", 3);
		uriMatcher.addURI("com.dorvinia.lizhifm", "fans", 4);
		uriMatcher.addURI("com.dorvinia.lizhifm", "account", 5);
		uriMatcher.addURI("com.dorvinia.lizhifm", "request_friend", 6);
		uriMatcher.addURI("com.dorvinia.lizhifm", "find_friend", 7);
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened or created on the first
		// getWritableDatabase call from a query or write.
		dbHelper = new LingoDbHelper(getContext());
		LogUtils.debug("this context is %s", getContext().getClass().getName());
		return true;
	}

	/**
	 * Returns no MIME type for any URI.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = tableNames.get(uriMatcher.match(uri));
		Cursor cursor = null;
		LogUtils.debug("Query uri: %s", uri);
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			} else {
				cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, tableName, projection, selection, selectionArgs, null, null, sortOrder);
			}
			// Registers the cursor so that a later notifyChange on this URI from insert, delete or
			// update tells its observers to requery.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			LogUtils.error(e, "when query database occur error uri:%s,", uri);
			AppHandlers.mainHandler.post(() -> Toast.makeText(getContext(),"出现了无法处理的异常，请重新安装程序",Toast.LENGTH_LONG).show());
			// A URI with no matching code reaches no case, so the method returns null.
			switch (uriMatcher.match(uri)) {
				case 0:
					cursor = new MatrixCursor(new String[]{"_id", "other_id", "post_time", "send_state", "read_state", "message_data"}, 1);
					break;
				case 1:
					cursor = new MatrixCursor(new String[]{"_id", "contact_name", "contact_type", "contact_data"}, 1);
					break;
				case 2:
					cursor = new MatrixCursor(new String[]{"_id", "contact_id", "relationship"}, 1);
					break;
				case 3:
					cursor = new MatrixCursor(new String[]{"_id", "contact_id", "like"}, 1);
					break;
				case 4:
					cursor = new MatrixCursor(new String[]{"_id", "contact_id", "like"}, 1);
					break;
				case 5:
					cursor = new MatrixCursor(new String[]{"_id", "contact_data"}, 1);
					break;
				case 6:
					cursor = new MatrixCursor(new String[]{"_id", "contact_id", "msg"}, 1);
					break;
				case 7:
					cursor = new MatrixCursor(new String[]{"_id", "data"}, 1);
					break;
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = tableNames.get(uriMatcher.match(uri));
		long insertedRow;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				// Uses replace, so a row that clashes with an existing key, such as the (_id,
				// contact_id) pair of relations, overwrites that row instead of failing.
				insertedRow = db.replace(tableName, null, values);
			} else {
				insertedRow = NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, tableName, null, values);
			}
		} catch (Exception e) {
			LogUtils.error(e, "when insert database occur error uri:%s,", uri);
			AppHandlers.mainHandler.post(() -> Toast.makeText(getContext(),"出现了无法处理的异常，请重新安装程序",Toast.LENGTH_LONG).show());
			insertedRow = -1;
		}
		Uri result = null;
		// replace returns -1 on failure, and the catch also sets -1, so only a real row id
		// notifies observers.
		if (insertedRow >= 0) {
			LogUtils.debug("Inserted uri: %s", uri);
			getContext().getContentResolver().notifyChange(uri, null);
			result = Uri.withAppendedPath(uri, String.valueOf(insertedRow));
		} else {
			LogUtils.debug("Failed to insert item");
		}
		return result;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = tableNames.get(uriMatcher.match(uri));
		int deletedRow = 0;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				deletedRow = db.delete(tableName, where, whereArgs);
			} else {
				deletedRow = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, tableName, where, whereArgs);
			}
			// Observers are notified even when no row matched and deletedRow is 0.
			getContext().getContentResolver().notifyChange(uri, null);
			LogUtils.debug("Deleted %d rows from uri: %s", deletedRow, uri);
		} catch (Exception e) {
			LogUtils.error(e, "when delete database occur error uri:%s,", uri);
			AppHandlers.mainHandler.post(() -> Toast.makeText(getContext(),"出现了无法处理的异常，请重新安装程序",Toast.LENGTH_LONG).show());
		}
		return deletedRow;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = tableNames.get(uriMatcher.match(uri));
		int updatedNum = 0;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				updatedNum = db.update(tableName, values, selection, selectionArgs);
			} else {
				updatedNum = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, tableName, values, selection, selectionArgs);
			}
			// As in delete, the notification is sent whether or not any row changed.
			getContext().getContentResolver().notifyChange(uri, null);
			LogUtils.debug("Updated %d row from uri: %s", updatedNum, uri);
		} catch (Exception e) {
			LogUtils.error(e, "when update database occur error uri:%s,", uri);
			AppHandlers.mainHandler.post(() -> Toast.makeText(getContext(),"出现了无法处理的异常，请重新安装程序",Toast.LENGTH_LONG).show());
		}
		return updatedNum;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteOpenHelper hands back the same database object, so the insert, update and delete
		// calls made by super.applyBatch join this transaction and commit or roll back together.
		db.beginTransaction();
		ContentProviderResult[] result = null;
		long start = System.currentTimeMillis();
		try {
			result = super.applyBatch(operations);
			// Reached only if every operation succeeded; without it, endTransaction rolls all of
			// them back.
			db.setTransactionSuccessful();
		} catch (OperationApplicationException e) {
			// Rethrown so the caller sees which operation failed; the finally block still rolls
			// the batch back.
			throw e;
		} catch (Exception e) {
			// Any other exception is logged and not thrown, the batch is rolled back and null is
			// returned.
			LogUtils.error(e, "when applyBatch database occur error ContentProviderOperation:%s,", operations);
			AppHandlers.mainHandler.post(() -> Toast.makeText(getContext(),"出现了无法处理的异常，请重新安装程序",Toast.LENGTH_LONG).show());
		}
		finally {
			// Runs on every path to release the transaction; it commits only when
			// setTransactionSuccessful was reached.
			db.endTransaction();
			LogUtils.info("transaction time is: %d", (System.currentTimeMillis() - start));
		}
		return result;
	}
}
