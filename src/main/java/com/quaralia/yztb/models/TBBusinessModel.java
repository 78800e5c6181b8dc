/*
 * Plain holder of three string totals and a list of TBBussinessListModel rows.
 */
package com.quaralia.yztb.models;

import java.util.List;

public class TBBusinessModel {
    public String BidWinNumber;
    public String BidWinMoney;
    public String BidNumber;
    public List<TBBussinessListModel> listModels;
}
