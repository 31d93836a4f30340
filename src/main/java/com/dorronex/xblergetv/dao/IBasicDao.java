package com.dorronex.xblergetv.dao;

import com.dorronex.xblergetv.bean.AbstractBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Access to one table of rows of type T. Each call reports success, and getResultMessage tells
 * the outcome of the last call. Times are stored as text in sdfLong's pattern.
 */
public interface IBasicDao<T extends AbstractBean> {
	SimpleDateFormat sdfLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	boolean update(T data);

	boolean insert(T data);

	boolean delete(T data);

	boolean get(T data);

	List<T> getList(T data);

	String getResultMessage();

	boolean clear(T data);
}
