/*
 * Creates the schema of lingo.db at version 1, made of the eight tables that DbProvider addresses
 * by name. onCreate runs only when the file has no schema yet, inside a transaction that
 * SQLiteOpenHelper opens, so a failing statement leaves no partial schema. Each statement goes
 * through NBSSQLiteInstrumentation.execSQL whenever db is a SQLiteDatabase. onUpgrade does
 * nothing, so raising the version passed to the constructor would leave existing tables unchanged.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class LingoDbHelper extends SQLiteOpenHelper {
	public LingoDbHelper(Context context) {
		// No CursorFactory is given, so the default cursor is used; version 1 is compared with the
		// file's stored version to choose between onCreate and onUpgrade.
		super(context, "lingo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(!(db instanceof SQLiteDatabase)){
			// messages has no primary key, so DbProvider's replace always adds a row here, even
			// for a repeated _id.
			db.execSQL("create table  messages(_id integer not null,other_id integer not null, post_time timestamp not null, send_state integer not null, read_state integer not null, message_data text not null);");
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"create table  messages(_id integer not null,other_id integer not null, post_time timestamp not null, send_state integer not null, read_state integer not null, message_data text not null);");
		}
		if(!(db instanceof SQLiteDatabase)){
			// An integer primary key _id aliases the rowid, so a replace with an existing _id
			// overwrites that contact, and the id that insert returns is the _id.
			db.execSQL("create table  contacts(_id integer primary key , contact_name text not null, contact_type integer not null, contact_data text not null);");
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"create table  contacts(_id integer primary key , contact_name text not null, contact_type integer not null, contact_data text not null);");
		}
		if(!(db instanceof SQLiteDatabase)){
			// The composite key makes (_id, contact_id) unique, so a replace with the same pair
			// overwrites the relationship value.
			db.execSQL("create table  relations(_id integer not null, contact_id integer not null, relationship integer not null , primary key (_id,contact_id));");
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"create table  relations(_id integer not null, contact_id integer not null, relationship integer not null , primary key (_id,contact_id));");
		}
		if(!(db instanceof SQLiteDatabase)){
			// favorites and fans share one layout; time is not null, so inserts must supply it.
			db.execSQL("create table  favorites(_id integer not null, contact_id integer not null, like integer not null, time integer not null , primary key (_id,contact_id));");
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"create table  favorites(_id integer not null, contact_id integer not null, like integer not null, time integer not null , primary key (_id,contact_id));");
		}
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("create table  fans(_id integer not null, contact_id integer not null, like integer not null, time integer not null , primary key (_id,contact_id));");
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"create table  fans(_id integer not null, contact_id integer not null, like integer not null, time integer not null , primary key (_id,contact_id));");
		}
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("create table  account(_id integer primary key , contact_data text not null);");
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"create table  account(_id integer primary key , contact_data text not null);");
		}
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("create table  request_friend(_id integer not null, contact_id integer not null, msg text not null , primary key (_id,contact_id));");
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"create table  request_friend(_id integer not null, contact_id integer not null, msg text not null , primary key (_id,contact_id));");
		}
		if(!(db instanceof SQLiteDatabase)){
			// find_friend has no key, so repeated inserts pile up as separate rows.
			db.execSQL("create table  find_friend(_id integer not null, data text not null);");
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"create table  find_friend(_id integer not null, data text not null);");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

	}
}
