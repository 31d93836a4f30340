/*
 * Holds one storage drive's identifier, path, total space and free space in megabytes, and formats
 * those sizes as text with an M or G suffix.
 */
package com.dorronex.xblergetv.bean;

/**
 * <p>
 * 存储卡类
 * </p>
 */
public class StorageBean {

	private String drive; // 磁盘标识
	private String path; // 磁盘路径;
	private float driveTotalMB; // 以MB为单位
	private float driveAvailableMB; // 以MB为单位

	public String getDrive() {
		return drive;
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public float getDriveTotalMB() {
		return driveTotalMB;
	}

	public String getDriveTotal() {
		return format(driveTotalMB);
	}

	public void setDriveTotalMB(float driveTotalMB) {
		this.driveTotalMB = driveTotalMB;
	}

	public float getDriveAvailableMB() {
		return driveAvailableMB;
	}

	public String getDriveAvailable() {
		return format(driveAvailableMB);
	}

	public void setDriveAvailableMB(float driveAvailableMB) {
		this.driveAvailableMB = driveAvailableMB;
	}

	/**
	 * Converts bytes to megabytes before subtracting, so 1048576 bytes lowers it by 1; nothing
	 * stops it from going below zero.
	 */
	public void decreaseDriveAvailable(long sizeByte) {
		this.driveAvailableMB -= (float) sizeByte / 1024 / 1024;
	}

	// 获取带有后缀的容量数值，如：G M
	private String format(float t) {
		StringBuilder sb = new StringBuilder();
		// Below 1024 the value stays in MB, otherwise it is divided into GB; either way it is
		// rounded to one decimal, so 512.34 gives 512.3M and 2560 gives 2.5G.
		if (t < 1024) {
			sb.append(Math.round(t * 10) / 10f + "M");
		} else {
			sb.append(Math.round((t / 1024) * 10) / 10f + "G");
		}
		return sb.toString();
	}

}
