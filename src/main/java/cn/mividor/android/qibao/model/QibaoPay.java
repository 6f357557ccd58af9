/*
 * Wraps a list result: a success code and error text, the QibaoPayItem list and list_count, all
 * stored unchanged.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;
import java.util.List;

public class QibaoPay implements Serializable {

	private String is_success;
	private String error_message;
	private List<QibaoPayItem> list;
	private String list_count;
	
	
	/**
	 * The Rows accessor pair reads and writes the field named list; list_count is separate text,
	 * not computed from the list's size.
	 */
	public List<QibaoPayItem> getRows() {
		return list;
	}
	public void setRows(List<QibaoPayItem> rows) {
		this.list = rows;
	}
	public String getIs_success() {
		return is_success;
	}
	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}
	public String getError_message() {
		return error_message;
	}
	public void setError_message(String error_message) {
		this.error_message = error_message;
	}
	public String getList_count() {
		return list_count;
	}
	public void setList_count(String list_count) {
		this.list_count = list_count;
	}
	
}
