/*
 * Plain holder of one recommendation row: a text id, name, type and photo, the uuid and vuid pair,
 * vsize, vduration, a view count and a creation time. Each field has one getter and one setter,
 * and the int row key comes from AbstractBean.
 */
package com.dorronex.xblergetv.bean;

import java.util.Date;

/**
 * A hot recommendation (a hottj row).
 */
public class HottjBean extends AbstractBean {
	/**
	 * hotid is a text id kept apart from the inherited int id.
	 */
	private String hotid;
	private String name;
	private String type;
	private String photo;
	/**
	 * uuid and vuid have the same names as the two string parameters of
	 * LetvParamsUtils.setVodParams.
	 */
	private String uuid;
	private String vuid;
	/**
	 * These are Strings, as is viewcount, so callers parse them before doing any arithmetic.
	 */
	private String vsize;
	private String vduration;
	private String viewcount;
	private Date createtime;

	public String getHotid() {
		return hotid;
	}

	public void setHotid(String hotid) {
		this.hotid = hotid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getVuid() {
		return vuid;
	}

	public void setVuid(String vuid) {
		this.vuid = vuid;
	}

	public String getVsize() {
		return vsize;
	}

	public void setVsize(String vsize) {
		this.vsize = vsize;
	}

	public String getVduration() {
		return vduration;
	}

	public void setVduration(String vduration) {
		this.vduration = vduration;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
