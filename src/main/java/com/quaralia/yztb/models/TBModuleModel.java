/*
 * Serializable module entry of name, permission string and usetype, listed in
 * TBLoginModel.Modules.
 */
package com.quaralia.yztb.models;

import java.io.Serializable;

public class TBModuleModel implements Serializable {
    public String ModuleName;
    public String ModulePermissions;
    public String usetype;
}
