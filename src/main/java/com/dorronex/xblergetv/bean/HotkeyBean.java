/*
 * Plain holder of a keyword's name and creation time, with its int row key inherited from
 * AbstractBean.
 */
package com.dorronex.xblergetv.bean;

import java.util.Date;

/**
 * A search keyword (a hotkeys row).
 */
public class HotkeyBean extends AbstractBean {
	private String name;
	private Date createtime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
