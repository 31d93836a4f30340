/*
 * Stores channel records in the channellist table and uses the channel name as the lookup key for
 * every read, write and delete. One shared instance comes from getInstance and serializes its
 * operations by synchronizing on itself. Each call opens a database handle from the helper and
 * closes it before returning. Results come back as a boolean or a list, while a readable status is
 * left in resultMessage for getResultMessage, so that read belongs right after the call it
 * describes. Dates are written and read as text through sdfLong.
 */
package com.dorronex.xblergetv.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorronex.xblergetv.bean.ChannelBean;
import com.dorronex.xblergetv.dao.IBasicDao;
import com.dorronex.xblergetv.dao.factory.ErgeSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelDao implements IBasicDao<ChannelBean>{
	/**
	 * Created on the first getInstance call. The helper passed then is kept, and helpers passed on
	 * later calls are ignored.
	 */
	private static ChannelDao instance = null;
	private ErgeSQLiteOpenHelper helper;
	private String chinaTableName = "频道列表";
	private String tableName = "channellist";
	private String resultMessage = "";

	/**
	 * Column set that get and getList read. It must include every column those methods look up
	 * with getColumnIndex.
	 */
	private static String[] channelColumns = { "id", "cid", "name", "photo",  "viewcount", "mod","createtime" };

	private ChannelDao(ErgeSQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public static synchronized ChannelDao getInstance(
			ErgeSQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new ChannelDao(helper);
		}
		return instance;
	}
	/**
	 * Returns the id of the first row whose name equals the bean's name, or -1 when none matches.
	 * It opens and closes its own handle, so callers close theirs before calling it.
	 */
	private int getId(ChannelBean info){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { "id" }, "name=?",new String[] { info.getName() }, null,null, null);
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
	public synchronized boolean update(ChannelBean info) {
		boolean result = false;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Null or empty fields are left out of the update and keep their stored values. The
			// name is only the match key and is never rewritten.
			if (!TextUtils.isEmpty(info.getCid())) {
				values.put("cid", info.getCid());
			}
			if (!TextUtils.isEmpty(info.getMod())) {
				values.put("mod", info.getMod());
			}
			if (!TextUtils.isEmpty(info.getPhoto())) {
				values.put("photo", info.getPhoto());
			}
			if (!TextUtils.isEmpty(info.getViewcount())) {
				values.put("viewcount", info.getViewcount());
			}
			// createtime is always overwritten, with the bean's date or with the current time when
			// the bean has none.
			values.put("createtime", info.getCreatetime() == null?sdfLong.format(new Date()):sdfLong.format(info.getCreatetime()));
			int rows = db.update(tableName, values, "name=?",new String[] { info.getName() });
			db.close();
			// The row's id is read back into the bean only when exactly one row changed. Two rows
			// sharing a name give rows == 2 and a false result.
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
	public synchronized boolean insert(ChannelBean info) {
		boolean result = false;
		try {
			// An existing name turns insert into a no-op: the stored id is copied into the bean,
			// and false is returned without touching resultMessage.
			int id = getId(info);
			if(id != -1){
				info.setId(id);
				return result;
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("cid", info.getCid());
			values.put("name", info.getName());
			values.put("photo", info.getPhoto());
			values.put("viewcount", info.getViewcount());
			values.put("mod", info.getMod());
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
	public synchronized boolean delete(ChannelBean info) {
		boolean result = false;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Deletes by name. The id shown in the message comes from the bean, not from the
			// deleted row.
			int rows = db.delete(tableName, "name=?",new String[] { info.getName() });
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
	public synchronized boolean get(ChannelBean info) {
		boolean result = false;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(tableName, channelColumns, "name=?",new String[] { info.getName() }, null,null, null);
			// Only the first matching row is copied, and the id is not set here. When nothing
			// matches, the bean is untouched, false comes back and resultMessage keeps its
			// previous text.
			if (cursor.moveToNext()) {
				result = true;
				info.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				info.setViewcount(cursor.getString(cursor.getColumnIndex("viewcount")));
				info.setMod(cursor.getString(cursor.getColumnIndex("mod")));
				String ct  = cursor.getString(cursor.getColumnIndex("createtime"));
				// A null createtime stays null. A parse failure reaches the catch after result is
				// already true.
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
	public synchronized List<ChannelBean> getList(ChannelBean obj) {
		List<ChannelBean> list = new ArrayList<ChannelBean>();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// The argument is not used, and every row is returned in query order. If an exception
			// occurs, the rows read before it are still returned.
			Cursor cursor = db.query(tableName, channelColumns, null,null, null, null, null);
			while (cursor.moveToNext()) {
				ChannelBean info = new ChannelBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				info.setViewcount(cursor.getString(cursor.getColumnIndex("viewcount")));
				info.setMod(cursor.getString(cursor.getColumnIndex("mod")));
				String ct  = cursor.getString(cursor.getColumnIndex("createtime"));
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
	public boolean clear(ChannelBean data) {
		return true;
	}

}
