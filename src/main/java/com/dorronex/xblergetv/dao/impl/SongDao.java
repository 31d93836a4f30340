/*
 * Persists song records in the songlist table, keyed by vuid for get, update and delete. A shared
 * singleton synchronizes each operation on itself. Every method takes a handle from the helper and
 * closes it before returning. getId runs on its own handle, which is why update calls it only
 * after closing the write handle. Integer flags use sentinels: to update, -1 in everPlay, download
 * and favorite and 0 in lunbo and recommand mean "not set", while insert stores -1 as 0. Dates
 * travel as strings formatted and parsed with sdfLong, and the latest outcome text is kept in
 * resultMessage.
 */
package com.dorronex.xblergetv.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.IBasicDao;
import com.dorronex.xblergetv.dao.factory.ErgeSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SongDao implements IBasicDao<SongBean>{
	/**
	 * Built on the first getInstance call, which keeps that call's helper.
	 */
	private static SongDao instance = null;
	private ErgeSQLiteOpenHelper helper;
	private String chinaTableName = "歌曲列表";
	private String tableName = "songlist";
	private String resultMessage = "";

	/**
	 * Names every songlist column in schema order. get and getList resolve each one through
	 * getColumnIndex, so a column added to the table must also be added here before it can be
	 * read.
	 */
	private static String[] downloadColumns = { "id", "sid", "name", "uuid", "vuid", "photo", "oriphoto", "vsize", "vduration", "memo", "albumName",
		"everPlay", "download", "favorite", "lunbo", "recommand", "favoritelook", "requestDownloadTime", "lastPlayTime", "lastFavTime", "createtime" };

	private SongDao(ErgeSQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public static synchronized SongDao getInstance(
			ErgeSQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new SongDao(helper);
		}
		return instance;
	}
	/**
	 * Returns the id of the first row with the bean's vuid, or -1. The finally block closes the
	 * cursor and the handle even when the query throws, and the exception still propagates to the
	 * caller.
	 */
	private int getId(SongBean info){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { "id" }, "vuid=?",new String[] { info.getVuid() }, null,null, null);
			while (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("id"));
			}
		} finally {
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}
		return -1;
	}
	@Override
	public synchronized boolean update(SongBean info) {
		boolean result = false;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Text fields that are null or empty are skipped, so an update that sets only some
			// fields keeps the others. vuid is the match key and is never written.
			if (!TextUtils.isEmpty(info.getSid())) {
				values.put("sid", info.getSid());
			}
			if (!TextUtils.isEmpty(info.getName())) {
				values.put("name", info.getName());
			}
			if (!TextUtils.isEmpty(info.getUuid())) {
				values.put("uuid", info.getUuid());
			}
			if (!TextUtils.isEmpty(info.getPhoto())) {
				values.put("photo", info.getPhoto());
			}
			if (!TextUtils.isEmpty(info.getOriphoto())) {
				values.put("oriphoto", info.getOriphoto());
			}
			if (!TextUtils.isEmpty(info.getVsize())) {
				values.put("vsize", info.getVsize());
			}
			if (!TextUtils.isEmpty(info.getVduration())) {
				values.put("vduration", info.getVduration());
			}
			if (!TextUtils.isEmpty(info.getMemo())) {
				values.put("memo", info.getMemo());
			}
			if (!TextUtils.isEmpty(info.getAlbumName())) {
				values.put("albumName", info.getAlbumName());
			}
			// A value of -1 means "keep the stored column". For example, everPlay -1 is skipped,
			// while 0 or 1 is written as given.
			if (info.getEverPlay() != -1) {
				values.put("everPlay", info.getEverPlay()==-1?0:info.getEverPlay());
			}
			if (info.getDownload() != -1) {
				values.put("download", info.getDownload()==-1?0:info.getDownload());
			}
			if (info.getFavorite() != -1) {
				values.put("favorite", info.getFavorite()==-1?0:info.getFavorite());
			}
			// Here 0 is the "not set" value, so update can raise lunbo and recommand from 0 but
			// can never reset them to 0.
			if (info.getLunbo() != 0) {
				values.put("lunbo", info.getLunbo());
			}
			if (info.getRecommand() != 0) {
				values.put("recommand", info.getRecommand());
			}
			if (!TextUtils.isEmpty(info.getFavoritelook())) {
				values.put("favoritelook", info.getFavoritelook());
			}
			// All three time columns are always written, so a null date in the bean clears the
			// stored value instead of keeping it. createtime instead falls back to the current
			// time.
			values.put("requestDownloadTime", info.getRequestDownloadTime() == null?null:sdfLong.format(info.getRequestDownloadTime()));
			values.put("lastPlayTime", info.getLastPlayTime() == null?null:sdfLong.format(info.getLastPlayTime()));
			values.put("lastFavTime", info.getLastFavTime() == null?null:sdfLong.format(info.getLastFavTime()));
			values.put("createtime", info.getCreatetime() == null?sdfLong.format(new Date()):sdfLong.format(info.getCreatetime()));
			int rows = db.update(tableName, values, "vuid=?",new String[] { info.getVuid() });
			db.close();
			// The id is read back only when exactly one row matched. No match, or duplicate vuids,
			// gives false and leaves the bean's id alone.
			if (rows == 1) {
				info.setId(getId(info));
			}
			result = rows == 1;
			if (result) {
				resultMessage = chinaTableName + "信息修改成功";
			} else {
				resultMessage = chinaTableName + "信息修改失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "信息修改时发生异常！";
		}
		return result;
	}

	@Override
	public synchronized boolean insert(SongBean info) {
		boolean result = false;
		try {
			// Unlike ChannelDao, no check for an existing vuid is made, and the schema puts no
			// unique constraint on vuid. Inserting the same vuid twice therefore leaves two rows:
			// get then returns the first, and update and delete return false because they require
			// exactly one affected row.
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("sid", info.getSid());
			values.put("name", info.getName());
			values.put("uuid", info.getUuid());
			values.put("vuid", info.getVuid());
			values.put("photo", info.getPhoto());
			values.put("oriphoto", info.getOriphoto());
			values.put("vsize", info.getVsize());
			values.put("vduration", info.getVduration());
			values.put("memo", info.getMemo());
			values.put("albumName", info.getAlbumName());
			// Sentinels of -1 are stored as 0. For example, a bean with favorite -1 inserts
			// favorite 0.
			values.put("everPlay", info.getEverPlay()==-1?0:info.getEverPlay());
			values.put("download", info.getDownload()==-1?0:info.getDownload());
			values.put("favorite", info.getFavorite()==-1?0:info.getFavorite());
			values.put("favoritelook", info.getFavoritelook());
			values.put("lunbo", info.getLunbo()==0?0:info.getLunbo());
			values.put("recommand", info.getRecommand()==0?0:info.getRecommand());
			// Unset dates go in as SQL NULL, while createtime defaults to the current time
			// formatted by sdfLong.
			values.put("requestDownloadTime", info.getRequestDownloadTime() == null?null:sdfLong.format(info.getRequestDownloadTime()));
			values.put("lastPlayTime", info.getLastPlayTime() == null?null:sdfLong.format(info.getLastPlayTime()));
			values.put("lastFavTime", info.getLastFavTime() == null?null:sdfLong.format(info.getLastFavTime()));
			values.put("createtime", info.getCreatetime() == null?sdfLong.format(new Date()):sdfLong.format(info.getCreatetime()));
			long rowid = db.insert(tableName, null, values);
			db.close();
			result = rowid != -1;
			if (result) {
				resultMessage = chinaTableName + "增加成功!";
			} else {
				resultMessage = chinaTableName + "增加失败!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "增加时出现异常!";
		}
		return result;
	}

	@Override
	public synchronized boolean delete(SongBean info) {
		boolean result = false;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Removes every row with the bean's vuid but reports success only when exactly one was
			// removed. The id in the message is the bean's own.
			int rows = db.delete(tableName, "vuid=?",new String[] { info.getVuid() });
			db.close();
			result = rows == 1;
			if (result) {
				resultMessage = chinaTableName + "[id:" + info.getId()+ "]删除成功!";
			} else {
				resultMessage = chinaTableName + "[id:" + info.getId()+ "]删除失败!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "[id:" + info.getId()+ "]删除时发生异\ufffd?!";
		}
		return result;
	}

	@Override
	public synchronized boolean get(SongBean info) {
		boolean result = false;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(tableName, downloadColumns, "vuid=?",new String[] { info.getVuid() }, null,null, null);
			// Copies only the first row matching vuid into the bean, id included. No match leaves
			// the bean and resultMessage as they were and returns false.
			if (cursor.moveToNext()) {
				result = true;
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setSid(cursor.getString(cursor.getColumnIndex("sid")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
				info.setVuid(cursor.getString(cursor.getColumnIndex("vuid")));
				info.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				info.setOriphoto(cursor.getString(cursor.getColumnIndex("oriphoto")));
				info.setVsize(cursor.getString(cursor.getColumnIndex("vsize")));
				info.setVduration(cursor.getString(cursor.getColumnIndex("vduration")));
				info.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
				info.setAlbumName(cursor.getString(cursor.getColumnIndex("albumName")));
				info.setEverPlay(cursor.getInt(cursor.getColumnIndex("everPlay")));
				info.setDownload(cursor.getInt(cursor.getColumnIndex("download")));
				info.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
				info.setLunbo(cursor.getInt(cursor.getColumnIndex("lunbo")));
				info.setRecommand(cursor.getInt(cursor.getColumnIndex("recommand")));
				info.setFavoritelook(cursor.getString(cursor.getColumnIndex("favoritelook")));
				// Each date is parsed only when it is non-null. A parse failure jumps to the catch
				// with result already true, so the bean may be only partly filled.
				String ct  = cursor.getString(cursor.getColumnIndex("requestDownloadTime"));
				info.setRequestDownloadTime(ct == null?null:sdfLong.parse(ct));
				ct  = cursor.getString(cursor.getColumnIndex("lastPlayTime"));
				info.setLastPlayTime(ct == null?null:sdfLong.parse(ct));
				ct  = cursor.getString(cursor.getColumnIndex("lastFavTime"));
				info.setLastFavTime(ct == null?null:sdfLong.parse(ct));
				ct  = cursor.getString(cursor.getColumnIndex("createtime"));
				info.setCreatetime(ct == null?null:sdfLong.parse(ct));
				resultMessage = chinaTableName + "查询信息成功!";
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "查询信息时发生异常!";
		}
		return result;
	}

	@Override
	public synchronized List<SongBean> getList(SongBean data) {
		List<SongBean> list = new ArrayList<SongBean>();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// The argument is ignored and all rows are returned. If a row fails part-way through,
			// the rows already added are still returned.
			Cursor cursor = db.query(tableName, downloadColumns, null,null, null, null, null);
			while (cursor.moveToNext()) {
				SongBean info = new SongBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setSid(cursor.getString(cursor.getColumnIndex("sid")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
				info.setVuid(cursor.getString(cursor.getColumnIndex("vuid")));
				info.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				info.setOriphoto(cursor.getString(cursor.getColumnIndex("oriphoto")));
				info.setVsize(cursor.getString(cursor.getColumnIndex("vsize")));
				info.setVduration(cursor.getString(cursor.getColumnIndex("vduration")));
				info.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
				info.setAlbumName(cursor.getString(cursor.getColumnIndex("albumName")));
				info.setEverPlay(cursor.getInt(cursor.getColumnIndex("everPlay")));
				info.setDownload(cursor.getInt(cursor.getColumnIndex("download")));
				info.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
				info.setLunbo(cursor.getInt(cursor.getColumnIndex("lunbo")));
				info.setRecommand(cursor.getInt(cursor.getColumnIndex("recommand")));
				info.setFavoritelook(cursor.getString(cursor.getColumnIndex("favoritelook")));
				String ct  = cursor.getString(cursor.getColumnIndex("requestDownloadTime"));
				info.setRequestDownloadTime(ct == null?null:sdfLong.parse(ct));
				ct  = cursor.getString(cursor.getColumnIndex("lastPlayTime"));
				info.setLastPlayTime(ct == null?null:sdfLong.parse(ct));
				ct  = cursor.getString(cursor.getColumnIndex("lastFavTime"));
				info.setLastFavTime(ct == null?null:sdfLong.parse(ct));
				ct  = cursor.getString(cursor.getColumnIndex("createtime"));
				info.setCreatetime(ct == null?null:sdfLong.parse(ct));
				list.add(info);
			}
			cursor.close();
			db.close();
			resultMessage = chinaTableName + "查询列表成功!";
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "查询列表时发生异常!";
		}
		return list;
	}

	@Override
	public synchronized String getResultMessage() {
		return resultMessage;
	}

	@Override
	public synchronized boolean clear(SongBean data) {
		  // Runs a DELETE with no WHERE clause, emptying songlist. There is no try block, so an
		  // SQL failure propagates to the caller instead of setting resultMessage; otherwise true
		  // is returned.
		  SQLiteDatabase db = helper.getReadableDatabase();
		    String sql = "delete from "+tableName;
		    db.execSQL(sql);
		    db.close();
		    return true;
	}

}
