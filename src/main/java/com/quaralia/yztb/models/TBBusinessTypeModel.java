/*
 * Serializable holder pairing a HangYeFLCode with its name and a boolean selection flag.
 */
package com.quaralia.yztb.models;

import java.io.Serializable;

public class TBBusinessTypeModel implements Serializable{
    public String HangYeFLCode;
    public String HangYeFLName;
    public boolean isSelect;
}
