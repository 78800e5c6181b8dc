/*
 * Serializable province with id, name and its list of TBCityModel entries.
 */
package com.quaralia.yztb.models;

import java.io.Serializable;
import java.util.List;

public class TBProvinceModel implements Serializable {
    public String id;
    public String name;
    public List<TBCityModel> cityModels;
}
