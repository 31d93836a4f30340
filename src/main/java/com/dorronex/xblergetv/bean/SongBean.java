/*
 * Carries one song's text fields, five int flags and four timestamps, each field with its own
 * getter and setter. A bean made with new has every String and Date null and its flags at their
 * start values until the setters run.
 */
package com.dorronex.xblergetv.bean;

import java.util.Date;

/**
 * A song (a songlist row). everPlay, download and favorite start at -1 and lunbo and
 * recommand at 0: SongDao leaves such unset values out of an update.
 */
public class SongBean extends AbstractBean {
	/**
	 * sid is a text id kept apart from the inherited int id.
	 */
	private String sid;
	private String name;
	private String uuid;
	private String vuid;
	private String photo;
	private String oriphoto;
	private String vsize;
	private String vduration;
	private String memo;
	private String albumName;
	private String favoritelook;
	/**
	 * -1 differs from both 0 and 1, so for these three flags an explicit setFavorite(0) can be
	 * told apart from never calling setFavorite.
	 */
	private int everPlay = -1;
	private int download = -1;
	private int favorite = -1;
	/**
	 * These two start at 0, so setLunbo(0) leaves the bean exactly as if the setter had never been
	 * called.
	 */
	private int lunbo = 0;
	private int recommand = 0;
	/**
	 * Each Date starts null, so callers must check for null before formatting one.
	 */
	private Date requestDownloadTime;
	private Date lastPlayTime;
	private Date lastFavTime;
	private Date createtime;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getOriphoto() {
		return oriphoto;
	}

	public void setOriphoto(String oriphoto) {
		this.oriphoto = oriphoto;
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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getFavoritelook() {
		return favoritelook;
	}

	public void setFavoritelook(String favoritelook) {
		this.favoritelook = favoritelook;
	}

	/**
	 * Gives -1 when the value was never set, so check for that before treating it as a flag.
	 */
	public int getEverPlay() {
		return everPlay;
	}

	public void setEverPlay(int everPlay) {
		this.everPlay = everPlay;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	/**
	 * 0 means either never set or set to 0; the bean cannot tell these apart.
	 */
	public int getLunbo() {
		return lunbo;
	}

	public void setLunbo(int lunbo) {
		this.lunbo = lunbo;
	}

	public int getRecommand() {
		return recommand;
	}

	public void setRecommand(int recommand) {
		this.recommand = recommand;
	}

	public Date getRequestDownloadTime() {
		return requestDownloadTime;
	}

	public void setRequestDownloadTime(Date requestDownloadTime) {
		this.requestDownloadTime = requestDownloadTime;
	}

	public Date getLastPlayTime() {
		return lastPlayTime;
	}

	public void setLastPlayTime(Date lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}

	public Date getLastFavTime() {
		return lastFavTime;
	}

	public void setLastFavTime(Date lastFavTime) {
		this.lastFavTime = lastFavTime;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
