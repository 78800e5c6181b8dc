/*
 * Serializable advert entry; TBLoginModel.AdvList holds a list of these.
 */
package com.quaralia.yztb.models;

import java.io.Serializable;

public class TBMainAdModel implements Serializable {
    /*
    AdvUrl //广告图片
    AdvConnetUrl //广告图片链接
    * */
    public String AdvUrl;
    public String AdvConnetUrl;
}
