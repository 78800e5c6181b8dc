/*
 * Serializable subscription record of strings such as KeyWord, AreaID and HangYeFLCode, plus the
 * boolean isEdit.
 */
package com.quaralia.yztb.models;

import java.io.Serializable;

public class TBSubscribeModel implements Serializable{
	public String Type;
	public String MessageItemGuid;
	public String TypeID;
	public String Area;
	public String AreaID;
	public String KeyWord;
	public String HangYeFLCode;
	public String HangYeFLName;
	public boolean isEdit;//自定义的一个键值方便使用
}
