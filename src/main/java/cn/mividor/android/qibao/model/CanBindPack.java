/*
 * Wraps a reply whose only field is a list of CanBindBankInfo entries, read through getData.
 */
package cn.mividor.android.qibao.model;

import java.util.List;

public class CanBindPack {
	private List<CanBindBankInfo> Data;

	public List<CanBindBankInfo> getData() {
		return Data;
	}
}
