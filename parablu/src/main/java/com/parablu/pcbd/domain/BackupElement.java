package com.parablu.pcbd.domain;

/**
 * One file or folder record of a device's backup, as the folder checks build it for each
 * ancestor of a path.
 */
public class BackupElement {

	private String fileName;
	private String fileCompletePath;
	private boolean folder;
	private String md5Checksum;
	private boolean present;
	private long size;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileCompletePath() {
		return fileCompletePath;
	}

	public void setFileCompletePath(String fileCompletePath) {
		this.fileCompletePath = fileCompletePath;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public void setMd5Checksum(String md5Checksum) {
		this.md5Checksum = md5Checksum;
	}

	public void setPresent(boolean present) {
		this.present = present;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
