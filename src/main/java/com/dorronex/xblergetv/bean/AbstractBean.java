package com.dorronex.xblergetv.bean;

import java.io.Serializable;

/**
 * A database row: id is its primary key.
 */
public abstract class AbstractBean implements Serializable {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
