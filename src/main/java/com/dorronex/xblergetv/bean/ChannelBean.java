/*
 * Plain holder of one channel's fields, each set and read through its own accessors, with the int
 * row key inherited from AbstractBean.
 */
package com.dorronex.xblergetv.bean;

import java.util.Date;

/**
 * A channel of songs (a channellist row). hasNew marks a channel whose content changed
 * since it was stored.
 */
public class ChannelBean extends AbstractBean {
	/**
	 * cid is a text id kept apart from the inherited int id.
	 */
	private String cid;
	private String name;
	private String photo;
	/**
	 * Kept as a String, so a caller must parse it before counting or comparing.
	 */
	private String viewcount;
	private String mod;
	private Date createtime;
	/**
	 * Starts false, as a Java boolean field does.
	 */
	private boolean hasNew;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}

	public String getMod() {
		return mod;
	}

	public void setMod(String mod) {
		this.mod = mod;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}
}
