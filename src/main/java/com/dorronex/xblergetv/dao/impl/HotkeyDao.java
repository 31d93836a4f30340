/*
 * Stores search keywords in the SQLite table hotkeys, one row per name, and reads back the ten
 * newest. getInstance hands out one shared instance. Its public methods are synchronized, each
 * opens a database from the helper and closes it before returning, and most write a text outcome
 * into resultMessage for getResultMessage to read after the call. insert checks for an existing
 * name through getId first, update only rewrites the time stored for a name, and getList orders by
 * that time.
 */
package com.dorronex.xblergetv.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorronex.xblergetv.bean.HotkeyBean;
import com.dorronex.xblergetv.dao.IBasicDao;
import com.dorronex.xblergetv.dao.factory.ErgeSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotkeyDao implements IBasicDao<HotkeyBean> {

	/**
	 * Columns read by get; getList selects every column with select * instead.
	 */
	private static String[] searchColumns = { "id", "name", "createtime" };

	private static HotkeyDao instance = null;
	private ErgeSQLiteOpenHelper helper = null;
	private String chinaTableName = "热门搜索";
	private String tableName = "hotkeys";
	private String resultMessage = "";

	private HotkeyDao(ErgeSQLiteOpenHelper helper) {
		this.helper = helper;
	}

	/**
	 * The helper is used only on the first call; later calls return the existing instance whatever
	 * helper they pass.
	 */
	public static synchronized HotkeyDao getInstance(ErgeSQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new HotkeyDao(helper);
		}
		return instance;
	}

	/**
	 * Returns the id of the first row whose name matches, or -1 when none does; the cursor and
	 * database are closed in finally even if the query throws.
	 */
	private int getId(HotkeyBean info) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { "id" },
					"name=?", new String[] { info
							.getName() }, null, null,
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
	public synchronized boolean update(HotkeyBean info) {
		boolean result = false;

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Only createtime changes, to the bean's time or to now when it has none, so a
			// repeated keyword keeps its row and gets a new time for getList's ordering.
			cv.put("createtime",info.getCreatetime() == null ? sdfLong.format(new Date()) : sdfLong.format(info
					.getCreatetime()));

			int affected = db.update(tableName, cv,
					"name=?", new String[] { info
							.getName() });
			db.close();

			// Success requires exactly one row to match the name.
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
	public synchronized boolean insert(HotkeyBean info) {

		boolean result = false;
		try {
			// An existing name is not inserted again: its id is copied into info and false is
			// returned without changing resultMessage.
			int id = getId(info);
			if (id != -1) {
				info.setId(id);
				return result;
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("name", info.getName());
			cv.put("createtime", info.getCreatetime() == null ? sdfLong.format(new Date()) : sdfLong.format(info
					.getCreatetime()));

			long _id = db.insert(tableName, null, cv);
			// SQLiteDatabase.insert returns -1 on failure, so info's id becomes -1 in that case.
			info.setId((int) _id);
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
	public synchronized boolean delete(HotkeyBean info) {
		boolean status = false;

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			int affected = db.delete(tableName, "name=?",
					new String[] { info.getName() });
			db.close();

			// Rows are matched by name, not id; the id in the message is whatever info already
			// holds.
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
	public synchronized boolean get(HotkeyBean info) {
		boolean status = false;

		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(tableName, searchColumns,
					"name=?", new String[] { info
							.getName() },
					null, null, null);

			// Only the first matching row is copied into info; with no match, status stays false
			// and resultMessage keeps its previous text.
			while (cursor.moveToNext()) {
				status = true;

				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));

				String ct = cursor.getString(cursor.getColumnIndex("createtime"));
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
	public synchronized List<HotkeyBean> getList(HotkeyBean t) {
		
		List<HotkeyBean> list = new ArrayList<HotkeyBean>();

		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// The argument is ignored; at most ten rows are returned, starting at offset 0, with
			// the largest createtime first.
			String sql = "select * from "+tableName+" order by createtime desc limit 0,10";//热门搜索显示依照最新时间查询显示10条
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				HotkeyBean info = new HotkeyBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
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
	 * Deletes every row and always returns true; unlike the other methods it neither catches
	 * exceptions nor sets resultMessage.
	 */
	@Override
	public synchronized boolean clear(HotkeyBean data) {
		SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "delete from "+tableName;
        db.execSQL(sql); 	
        db.close();
		return true;
	}
	
	
	/**
	 * Returns the outcome text of the last method that set it, shared by every caller of the
	 * single instance.
	 */
	@Override
	public synchronized String getResultMessage() {
		return resultMessage;
	}
}
