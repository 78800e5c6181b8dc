/*
 * Turns a BankCard into the icon and one-line label used in the card list. buildDisplayInfo maps
 * the card's bank code to a drawable and bank name, and its card type code to a type name. It then
 * adds the last four digits of the card number to get text of the form name + type + "(last
 * four)". getCardTypeName is a separate lookup for type codes "1" to "4".
 */
package com.soltador.ipaysdk.util;

import com.soltador.ipaysdk.R;
import com.soltador.ipaysdk.model.BancCardDisplayInfo;
import com.soltador.ipaysdk.model.BankCard;

/**
 * 银行卡展示信息构建工具类
 */
public class BankCardDisplayUtil {

    /**
     * 根据银行卡信息构建展示信息对象
     *
     * 描述格式：银行名称 + 卡类型 + (卡号后四位)
     */
    public static BancCardDisplayInfo buildDisplayInfo(BankCard card) {
        BancCardDisplayInfo displayInfo = new BancCardDisplayInfo();

        String cardTypeName = "";
        String bankName = "";

        // 根据银行代码选择卡图标和银行名称
        switch (card.getBanktype()) {
            case "0102":
                displayInfo.setIconID(R.drawable.b0102);
                bankName = "工商银行";
                break;
            case "0103":
                displayInfo.setIconID(R.drawable.b0103);
                bankName = "农业银行";
                break;
            case "0104":
                displayInfo.setIconID(R.drawable.b0104);
                bankName = "中国银行";
                break;
            case "0105":
                displayInfo.setIconID(R.drawable.b0105);
                bankName = "建设银行";
                break;
            case "0301":
                displayInfo.setIconID(R.drawable.b0301);
                bankName = "交通银行";
                break;
            case "0302":
                displayInfo.setIconID(R.drawable.b0302);
                bankName = "中信银行";
                break;
            case "0306":
                displayInfo.setIconID(R.drawable.b0306);
                bankName = "广发银行";
                break;
            case "0304":
                displayInfo.setIconID(R.drawable.b0304);
                bankName = "华夏银行";
                break;
            case "0303":
                displayInfo.setIconID(R.drawable.b0303);
                bankName = "光大银行";
                break;
            case "0308":
                displayInfo.setIconID(R.drawable.b0308);
                bankName = "招商银行";
                break;
            case "0309":
                displayInfo.setIconID(R.drawable.b0309);
                bankName = "兴业银行";
                break;
            case "0401":
                displayInfo.setIconID(R.drawable.b0401);
                bankName = "富滇银行";
                break;
            case "0402":
                displayInfo.setIconID(R.drawable.b0402);
                bankName = "云南农村信用合作联社";
                break;
            case "0100":
                displayInfo.setIconID(R.drawable.b0100);
                bankName = "邮政储蓄";
                break;
            case "0305":
                displayInfo.setIconID(R.drawable.b0305);
                bankName = "民生银行";
                break;
            case "0307":
                displayInfo.setIconID(R.drawable.b0307);
                bankName = "平安银行";
                break;
            case "0310":
                displayInfo.setIconID(R.drawable.b0310);
                bankName = "浦发银行";
                break;
            default:
                displayInfo.setIconID(R.drawable.b000);     // 默认图标
        }

        // 卡类型，构建描述信息
        if(card.getCardtype().equals("1")){
            cardTypeName = "储蓄卡";
        }else if(card.getCardtype().equals("2")){
            cardTypeName = "信用卡";
        }

        // Takes the last four characters. For a card number "1234567890123456", lastNo is "3456"
        // and the label ends in "(3456)". The card number needs at least four characters.
        String lastNo = card.getCardno().substring(card.getCardno().length() - 4);
        displayInfo.setDesc(bankName + cardTypeName + "(" + lastNo + ")");

        return displayInfo;
    }

    /**
     * 根据银行卡类型代码返回银行卡类型的中文描述
     */
    public static String getCardTypeName(String cardType){
        String cardTypeName = "";

        // Covers codes "1" to "4". This is wider than buildDisplayInfo, which names only "1" and
        // "2". Any other code returns the empty string; a null code throws.
        switch (cardType){
            case "1":
                cardTypeName = "储蓄卡";
                break;
            case "2":
                cardTypeName = "信用卡";
                break;
            case "3":
                cardTypeName = "预付费卡";
                break;
            case "4":
                cardTypeName = "准贷记卡";
                break;
        }

        return cardTypeName;
    }
}
