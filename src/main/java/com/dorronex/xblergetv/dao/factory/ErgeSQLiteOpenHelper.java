/*
 * Creates and upgrades the local SQLite database "erge.db" at schema version 2, which holds the
 * seven tables the DAOs read and write. SQLiteOpenHelper calls onCreate when the database file
 * does not exist yet and onUpgrade when the stored version is below 2. Both paths call Utils with
 * true before touching the schema.
 */
package com.dorronex.xblergetv.dao.factory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorronex.xblergetv.util.Utils;

public class ErgeSQLiteOpenHelper extends SQLiteOpenHelper {

	public ErgeSQLiteOpenHelper(Context context) {
		super(context, "erge.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Set before any DDL runs, on both the create and the upgrade path.
		Utils.setDbCreateorUpdate(true);
		// Fresh installs get the mod and favoritelook columns here directly, so onUpgrade never
		// runs for them. The datetime columns receive date strings formatted by the DAOs.
		db.execSQL("create table songlist (" + "id integer primary key,"
				+ "sid text," + "name text," + "uuid text," + "vuid text,"
				+ "photo text," + "oriphoto text," + "vsize text,"
				+ "vduration text," + "memo text," + "albumName text,"
				+ "everPlay integer," + "download integer,"
				+ "favorite integer," + "lunbo integer," + "recommand integer,"
				+ "favoritelook text," + "requestDownloadTime datetime,"
				+ "lastPlayTime datetime," + "lastFavTime datetime,"
				+ "createtime datetime" + ")");
		db.execSQL("create table searchlist (" + "id integer primary key,"
				+ "title text," + "createtime datetime" + ")");
		db.execSQL("create table lunbo (" + "id integer primary key,"
				+ "lbid text," + "name text," + "type text," + "photo text,"
				+ "img text," + "uuid text," + "vuid text," + "vsize text,"
				+ "vduration text," + "viewcount text," + "createtime datetime"
				+ ")");
		db.execSQL("create table hottj (" + "id integer primary key,"
				+ "hotid text," + "name text," + "type text," + "photo text,"
				+ "uuid text," + "vuid text," + "vsize text," + "vduration text,"
				+ "viewcount integer," + "createtime datetime" + ")");
		db.execSQL("create table topicstj (" + "id integer primary key,"
				+ "tjid text," + "name text," + "type text," + "photo text,"
				+ "viewcount text," + "createtime datetime" + ")");
		db.execSQL("create table channellist (" + "id integer primary key,"
				+ "cid text," + "name text," + "photo text,"
				+ "viewcount text," + "mod text," + "createtime datetime" + ")");
		db.execSQL("create table hotkeys (" + "id integer primary key,"
				+ "name text," + "createtime datetime" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Utils.setDbCreateorUpdate(true);
		// Both ALTER statements run on any upgrade, whatever oldVersion is. Their defaults give
		// existing rows '' for mod and '1' for favoritelook. These column names must match the
		// ones onCreate declares, so that upgraded and fresh databases end up with the same shape.
		db.execSQL("ALTER TABLE 'channellist' ADD 'mod' text default('')");
		db.execSQL("ALTER TABLE 'songlist' ADD 'favoritelook' text default('1')");
	}

}
