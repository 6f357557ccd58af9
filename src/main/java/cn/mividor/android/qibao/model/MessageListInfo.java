/*
 * Carries a list of QibaoMessage entries together with a success flag and error text; the list has
 * a getter and a setter, while the flag and the text have setters only.
 */
package cn.mividor.android.qibao.model;

import java.util.List;

public class MessageListInfo {
	private List<QibaoMessage> dataList;
	private boolean success;
	private String errorMessage;

	public List<QibaoMessage> getDataList() {
		return dataList;
	}

	public void setDataList(List<QibaoMessage> dataList) {
		this.dataList = dataList;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
