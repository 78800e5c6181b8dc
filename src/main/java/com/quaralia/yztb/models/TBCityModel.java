/*
 * Serializable id and name pair, listed under TBProvinceModel.cityModels.
 */
package com.quaralia.yztb.models;

import java.io.Serializable;

public class TBCityModel implements Serializable {
    public String id;
    public String name;
}
