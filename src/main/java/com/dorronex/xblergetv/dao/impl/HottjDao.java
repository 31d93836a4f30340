/*
 * Stores song entries in the SQLite table hottj, one row per vuid, with a hot id, name, type,
 * photo, uuid, size, duration, view count and timestamp. One instance from getInstance serves all
 * callers. Its public methods are synchronized, open a database from the helper and close it
 * before returning, and most leave a text outcome in resultMessage for getResultMessage. insert
 * and update both use getId to find a row's id by vuid; update writes only the fields that are
 * filled in, while insert writes all of them. get fills a given bean by vuid, and getList returns
 * every row.
 */
package com.dorronex.xblergetv.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorronex.xblergetv.bean.HottjBean;
import com.dorronex.xblergetv.dao.IBasicDao;
import com.dorronex.xblergetv.dao.factory.ErgeSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HottjDao implements IBasicDao<HottjBean> {

	/**
	 * Columns read by get and getList; id is selected by both, but only getList copies it into the
	 * bean.
	 */
	private static String[] hotsongColumns = { "id", "hotid", "name", "type",
			"photo", "uuid", "vuid", "vsize", "vduration", "viewcount",
			"createtime" };

	private static HottjDao instance = null;
	private ErgeSQLiteOpenHelper helper = null;
	private String chinaTableName = "热门歌曲";
	private String tableName = "hottj";
	private String resultMessage = "";

	private HottjDao(ErgeSQLiteOpenHelper helper) {
		this.helper = helper;
	}

	/**
	 * Only the first call's helper is kept; later calls ignore their argument.
	 */
	public static synchronized HottjDao getInstance(ErgeSQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new HottjDao(helper);
		}
		return instance;
	}

	/**
	 * Returns the id of the first row whose vuid matches, or -1; the cursor and database are
	 * closed in finally.
	 */
	private int getId(HottjBean info) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { "id" },
					"vuid=?", new String[] { info.getVuid() }, null, null,
					null);

			while (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("id"));
			}
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return -1;
	}

	@Override
	public synchronized boolean update(HottjBean info) {
		boolean result = false;

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Null or empty fields are skipped, so they leave the stored values unchanged; vuid is
			// never written because it selects the row.
			if(!TextUtils.isEmpty(info.getHotid())){
				cv.put("hotid", info.getHotid());
			}
			if(!TextUtils.isEmpty(info.getName())){
				cv.put("name", info.getName());
			}
			if(!TextUtils.isEmpty(info.getType())){
				cv.put("type", info.getType());
			}
			if(!TextUtils.isEmpty(info.getPhoto())){
				cv.put("photo", info.getPhoto());
			}
			if(!TextUtils.isEmpty(info.getUuid())){
				cv.put("uuid", info.getUuid());
			}
			if(!TextUtils.isEmpty(info.getVsize())){
				cv.put("vsize", info.getVsize());
			}
			if(!TextUtils.isEmpty(info.getVduration())){
				cv.put("vduration", info.getVduration());
			}
			if(!TextUtils.isEmpty(info.getViewcount())){
				cv.put("viewcount", info.getViewcount());
			}
			
			// createtime is always rewritten, with the current time when the bean has none.
			cv.put("createtime",info.getCreatetime() == null ? sdfLong.format(new Date()) : sdfLong.format(info
					.getCreatetime()));
			
			int affected = db.update(tableName, cv,
					"vuid=?", new String[] { String.valueOf(info
							.getVuid())});
			db.close();
			// After this write's database is closed, getId opens another one to copy the row's id
			// into info.
			if (affected == 1) {
				info.setId(getId(info));
			}

			result = (affected == 1) ? true : false;
			resultMessage = result ? chinaTableName + "信息修改成功" : chinaTableName
					+ "信息修改失败";
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "信息修改时发生异常！";
		}
		return result;
	}

	@Override
	public synchronized boolean insert(HottjBean info) {

		boolean result = false;
		try {
			// An existing vuid is not inserted twice: its id goes into info and false is returned
			// without updating resultMessage.
			int id = getId(info);
			if (id != -1) {
				info.setId(id);
				return result;
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Unlike update, every field is written, nulls included.
			cv.put("hotid", info.getHotid());
			cv.put("name", info.getName());
			cv.put("type", info.getType());
			cv.put("photo", info.getPhoto());
			cv.put("uuid", info.getUuid());
			cv.put("vuid", info.getVuid());
			cv.put("vsize", info.getVsize());
			cv.put("vduration", info.getVduration());
			cv.put("viewcount", info.getViewcount());
			// As in update, a null createtime means the current time.
			cv.put("createtime", info.getCreatetime() == null ? sdfLong.format(new Date()) : sdfLong.format(info
					.getCreatetime()));

			// The new row id is only checked against -1, not copied into info.
			long _id = db.insert(tableName, null, cv);
            db.close(); 

			result = _id != -1 ? true : false;
			resultMessage = result ? chinaTableName + "增加成功!" : chinaTableName
					+ "增加失败!";
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "增加时出现异常!";
		}
		return result;
	}

	@Override
	public synchronized boolean delete(HottjBean info) {
		boolean status = false;

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			int affected = db.delete(tableName, "vuid=?",
					new String[] { info.getVuid() });
			db.close();

			// Rows are matched by vuid; success needs exactly one deleted row, and the id in the
			// message is whatever info holds.
			status = (affected == 1) ? true : false;
			resultMessage = status ? chinaTableName + "[id:" + info.getId()
					+ "]删除成功!" : chinaTableName + "[id:" + info.getId() + "]删除失败!";
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "[id:" + info.getId() + "]删除时发生异\ufffd?!";
		}

		return status;
	}

	@Override
	public synchronized boolean get(HottjBean info) {
		boolean status = false;

		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(tableName, hotsongColumns,
					"vuid=?", new String[] { info.getVuid() },
					null, null, null);

			// Copies every column but id from the first match into info; with no match, status
			// stays false and resultMessage is unchanged.
			while (cursor.moveToNext()) {
				status = true;
				info.setHotid((cursor.getString(cursor.getColumnIndex("hotid"))));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				info.setUuid((cursor.getString(cursor.getColumnIndex("uuid"))));
				info.setVuid((cursor.getString(cursor.getColumnIndex("vuid"))));
				info.setVsize((cursor.getString(cursor.getColumnIndex("vsize"))));
				info.setVduration(cursor.getString(cursor.getColumnIndex("vduration")));
				info.setViewcount(cursor.getString(cursor.getColumnIndex("viewcount")));
				
				String ct = cursor.getString(cursor.getColumnIndex("createtime"));
				// createtime is parsed back with sdfLong, the same formatter that insert and
				// update use to write it, which the class gets from IBasicDao.
				info.setCreatetime(ct == null ? null : sdfLong.parse(ct));

				resultMessage = chinaTableName + "查询信息成功!";
				break;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage = chinaTableName + "查询信息时发生异常!";
		}

		return status;
	}

	@Override
	public synchronized List<HottjBean> getList(HottjBean t) {
		List<HottjBean> list = new ArrayList<HottjBean>();

		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// The argument is ignored, and no filter or order is given, so every row comes back in
			// whatever order SQLite returns.
			Cursor cursor = db.query(tableName, hotsongColumns, null, null,
					null, null, null);

			while (cursor.moveToNext()) {
				HottjBean info = new HottjBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setHotid((cursor.getString(cursor.getColumnIndex("hotid"))));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				info.setUuid((cursor.getString(cursor.getColumnIndex("uuid"))));
				info.setVuid((cursor.getString(cursor.getColumnIndex("vuid"))));
				info.setVsize((cursor.getString(cursor.getColumnIndex("vsize"))));
				info.setVduration(cursor.getString(cursor.getColumnIndex("vduration")));
				info.setViewcount(cursor.getString(cursor.getColumnIndex("viewcount")));
				
				String ct = cursor.getString(cursor.getColumnIndex("createtime"));
				info.setCreatetime(ct == null ? null : sdfLong.parse(ct));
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

	/**
	 * Deletes all rows and always returns true; it neither catches exceptions nor sets
	 * resultMessage.
	 */
	@Override
	public synchronized boolean clear(HottjBean data) {
		SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "delete from "+tableName;
        db.execSQL(sql); 	
        db.close();
		
		return true;
	}

	/**
	 * Returns the shared outcome text of the last call that set it.
	 */
	@Override
	public synchronized String getResultMessage() {
		return resultMessage;
	}
}
