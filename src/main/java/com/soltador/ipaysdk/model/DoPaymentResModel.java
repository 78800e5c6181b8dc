/*
 * Serializable bean for a payment reply, holding nine string fields: money, tradeno, merchantid,
 * payflowno, termid, content, tradedate, tradetime and rsastring. Each field has a plain getter
 * and setter with no parsing or validation, so values are stored exactly as given, including null.
 */
package com.soltador.ipaysdk.model;

import java.io.Serializable;

public class DoPaymentResModel implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
	 * still match.
	 */
	private static final long serialVersionUID = 1L;

	private String money;
	private String tradeno;
	private String merchantid;
	private String payflowno;
	private String termid;
	private String content;
	private String tradedate;
	private String tradetime;
	private String rsastring;

	public String getMoney()
	{
		return money;
	}

	public void setMoney(String money)
	{
		this.money = money;
	}

	public String getTradeno()
	{
		return tradeno;
	}

	public void setTradeno(String tradeno)
	{
		this.tradeno = tradeno;
	}

	public String getMerchantid()
	{
		return merchantid;
	}

	public void setMerchantid(String merchantid)
	{
		this.merchantid = merchantid;
	}

	public String getPayflowno()
	{
		return payflowno;
	}

	public void setPayflowno(String payflowno)
	{
		this.payflowno = payflowno;
	}

	public String getTermid()
	{
		return termid;
	}

	public void setTermid(String termid)
	{
		this.termid = termid;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getTradedate()
	{
		return tradedate;
	}

	public void setTradedate(String tradedate)
	{
		this.tradedate = tradedate;
	}

	public String getTradetime()
	{
		return tradetime;
	}

	public void setTradetime(String tradetime)
	{
		this.tradetime = tradetime;
	}

	public String getRsastring()
	{
		return rsastring;
	}

	public void setRsastring(String rsastring)
	{
		this.rsastring = rsastring;
	}

}
