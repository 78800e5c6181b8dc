/*
 * Row-shaped record of one download in the Frame_DownLoad table. It carries the status codes
 * stored in its Status column and extension lists that sort file names into office, photo, music
 * and video groups. fromCursor rebuilds a record from the cursor's current row, and the manager
 * uses it to pick waiting rows.
 */
package com.quaralia.frame.core.download;

import android.database.Cursor;

import java.util.ArrayList;

public class FrmDownLoadModel {

	public String Url = "";
	public String Name = "";
	/**
	 * Text filled from the FileSize column. The download thread writes the total size there, and
	 * on pause or error the bytes fetched so far.
	 */
	public String FileSize = "";
	public String fileDir = "";
	public String LocalPath = "";
	public String Type = "";
	public long DownLoadId;
	/**
	 * One of the DOWN_ constants below; the manager counts rows with 0 (loading) against its limit
	 * of five.
	 */
	public int Status;
	public String FileType = "";

	public static final String FILE_TYPE_OFFICE = "FILE_TYPE_OFFICE";
	public static final String FILE_TYPE_PHOTO = "FILE_TYPE_PHOTO";
	public static final String FILE_TYPE_MUSIC = "FILE_TYPE_MUSIC";
	public static final String FILE_TYPE_VIDEO = "FILE_TYPE_VIDEO";
	public static final String FILE_TYPE_OTHER = "FILE_TYPE_OTHER";
	public static final int DOWN_LOADING = 0;
	public static final int DOWN_PAUSE = 1;
	public static final int DOWN_ERROR = 2;
	public static final int DOWN_WAIT = 3;
	public static final int DOWN_COMPLETE = 4;

	/**
	 * Not set by fromCursor, so rebuilt records keep 0.
	 */
	public int downLoadSpeed;

	public static ArrayList<String> officeList;
	public static ArrayList<String> photoList;
	public static ArrayList<String> musicList;
	public static ArrayList<String> videoList;

	static {
		// Lower-case extensions without dots; the lists are public and mutable, so any caller can
		// extend them.
		officeList = new ArrayList<String>();
		officeList.add("doc");
		officeList.add("docx");
		officeList.add("xlsx");
		officeList.add("xls");
		officeList.add("pptx");
		officeList.add("ppt");
		officeList.add("pdf");
		officeList.add("txt");
		officeList.add("xml");
		officeList.add("wps");

		photoList = new ArrayList<String>();
		photoList.add("jpg");
		photoList.add("jpeg");
		photoList.add("bmp");
		photoList.add("gif");
		photoList.add("png");
		photoList.add("ttf");

		musicList = new ArrayList<String>();
		musicList.add("aac");
		musicList.add("amr");
		musicList.add("mp3");
		musicList.add("oog");
		musicList.add("wav");
		musicList.add("wave");
		musicList.add("ape");
		musicList.add("flac");
		musicList.add("m4a");
		musicList.add("mid");
		musicList.add("rtttl");

		videoList = new ArrayList<String>();
		videoList.add("3gp");
		videoList.add("asf");
		videoList.add("avi");
		videoList.add("f4a");
		videoList.add("mkv");
		videoList.add("mod");
		videoList.add("mov");
		videoList.add("mp4");
		videoList.add("mpeg");
		videoList.add("rm");
		videoList.add("rmvb");
		videoList.add("wma");
		videoList.add("wmf");
		videoList.add("wmv");

	}

	/**
	 * 由Frame_DownLoad表的当前行构造
	 */
	public static FrmDownLoadModel fromCursor(Cursor c) {
		// Reads columns by name, so the cursor must include all nine.
		FrmDownLoadModel m = new FrmDownLoadModel();
		m.DownLoadId = c.getLong(c.getColumnIndex("DownLoadId"));
		m.Status = c.getInt(c.getColumnIndex("Status"));
		m.Type = c.getString(c.getColumnIndex("Type"));
		m.FileSize = c.getString(c.getColumnIndex("FileSize"));
		m.LocalPath = c.getString(c.getColumnIndex("LocalPath"));
		m.Name = c.getString(c.getColumnIndex("Name"));
		m.Url = c.getString(c.getColumnIndex("Url"));
		m.fileDir = c.getString(c.getColumnIndex("FileDir"));
		m.FileType = c.getString(c.getColumnIndex("FileType"));
		return m;
	}
}
