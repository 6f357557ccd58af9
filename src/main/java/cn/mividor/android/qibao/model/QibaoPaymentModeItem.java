/*
 * Holds one payment mode: an int code, a name and four BigDecimal amounts, with accessors that
 * store them unchanged.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class QibaoPaymentModeItem implements Serializable {
	private int Code;
	private String Name;
	private BigDecimal Fee_Rmb;
	private BigDecimal Assure_Fee_Rmb;
	private BigDecimal Channel_Fee_Rate;
	private BigDecimal Rmb;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public BigDecimal getFee_Rmb() {
		return Fee_Rmb;
	}

	public void setFee_Rmb(BigDecimal fee_Rmb) {
		Fee_Rmb = fee_Rmb;
	}

	public BigDecimal getAssure_Fee_Rmb() {
		return Assure_Fee_Rmb;
	}

	public void setAssure_Fee_Rmb(BigDecimal assure_Fee_Rmb) {
		Assure_Fee_Rmb = assure_Fee_Rmb;
	}

	/**
	 * The Final_Rate accessor pair reads and writes the Channel_Fee_Rate field. BigDecimal.equals
	 * counts scale, so 0.5 and 0.50 are unequal, while compareTo treats them as equal.
	 */
	public BigDecimal getFinal_Rate() {
		return Channel_Fee_Rate;
	}

	public void setFinal_Rate(BigDecimal final_Rate) {
		this.Channel_Fee_Rate = final_Rate;
	}

	public BigDecimal getRmb() {
		return Rmb;
	}

	public void setRmb(BigDecimal rmb) {
		Rmb = rmb;
	}


}
