/*
 * Serializable set of public string fields describing one app entry, filled by XMLUtil from the
 * app config XML and bound by MOAIconAdapter.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;

public class MOAAppConfigModel implements Serializable {

	public String appRoot;
	public String moduleName;
	public String className;
	public String packageName;
	public String type;
	public String moduleId;

	public String imageUrl;
	public String webUrl;
	public String appUrl;
	public String params;
	public String configValue;
	public String tips;

}
