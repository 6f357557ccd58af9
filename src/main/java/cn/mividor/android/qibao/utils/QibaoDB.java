/*
 * Wraps an afinal FinalDb created from the given Context to store, query and delete entity rows,
 * most of them QibaoMessage records. Queries load every row of a class with findAll and then
 * filter in Java by owning user, the notice flag string and the server id. Saving a message list
 * skips any message whose user and code already exist in the table. qibaoSave chooses between
 * delete-and-resave, update, or plain save by comparing a caller count with the stored row count.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;

import cn.mividor.android.qibao.model.QibaoMessage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class QibaoDB
{
	private Context context;
	private FinalDb db;
	public QibaoDB(Context context){

		this.context = context;
		db = FinalDb.create(context);
	}

	/*
     查询
     */
	public Object getDBBean(Class<?> clazz){
		// Returns the first row, or null when the table is empty; qibaoSave uses this as its
		// "table has data" test.
		List<?> list = db.findAll(clazz);
		if (list == null ||list.isEmpty())
			return null;
		return  list.get(0);
	}
	public List<?> getDBBeanList(Class<?> clazz){
	return  db.findAll(clazz);
}

	/*
	保存
	*/
	public void saveList(List<?> datas,Class<?> clazz)
	{
		// Read once before the loop, so two entries of datas with the same user and code are both
		// saved; every element must be a QibaoMessage or the cast throws.
		List<?> originList=db.findAll(clazz);
		for (Object data:datas){
			QibaoMessage qibaoMessage=(QibaoMessage)data;
			if (repeatMessage(qibaoMessage,(List<QibaoMessage>)originList))
				continue;
			db.saveBindId(data);
		}
	}
	/**
	 * A message is a duplicate when belongUser is equal by equals (so the current message's user
	 * must be non-null) and code is equal by ==.
	 */
	boolean repeatMessage(QibaoMessage currentData,List<QibaoMessage> originList){
		boolean result=false;
		for (QibaoMessage qibaoMessage:originList){
			if (currentData.getBelongUser().equals(qibaoMessage.getBelongUser())
			&&currentData.getCode()==qibaoMessage.getCode()){
				result=true;
				break;
			}

		}
		return result;
	}

	public List<?> getDBAccountAllList(Class<?> clazz, String belongUser,int currentServerId){
		List<?> dataList = db.findAll(clazz);
		List<Object> resultList=new ArrayList<Object>();
		for (QibaoMessage message:(List<QibaoMessage>)dataList ) {
			// Notices ("true") of the user are kept from any server, and non-notices ("false")
			// only from the current one; with currentServerId 3, a "false" message from server 5
			// is dropped.
			if (message.getBelongUser().equals(belongUser)&&(message.getIsNotice().equals("true")||(message.getIsNotice().equals("false")&&message.getServerId()==currentServerId))) {
				resultList.add(message);
			}
		}
		return  resultList;
	}

	public List<QibaoMessage> getDBAccountPartList(Class<?> clazz, String isForce,String belongUser,int currentServerId){
		List<?> dataList = db.findAll(clazz);
		List<QibaoMessage> resultList=new ArrayList<QibaoMessage>();
		for (QibaoMessage message:(List<QibaoMessage>)dataList ) {
			if (message.getBelongUser().equals(belongUser)) {
				// "true" selects notices from any server, "false" selects non-notices of the
				// current server, and any other value returns an empty list.
				if (isForce.equals("true"))
				{
					if (message.getIsNotice().equals("true"))
						resultList.add(message);
				}
				else if (isForce.equals("false")){
					if (message.getServerId()==currentServerId&&message.getIsNotice().equals("false"))
						resultList.add(message);
				}
			}
		}
		return  resultList;
	}
	/*
	删除
	*/
	public void delByAcount(List<?> datas,Class<?> clazz)
	{

		if (null != db){
			for (Object data:datas){
				db.delete(data);
			}
		}
	}

	public void delByTime(Class<?> clazz) {
		if (null != db){
			// 7*24*60*60*1000 gives 604,800,000 ms, which fits in an int; the where clause
			// compares Time against this number written as a quoted string.
			long delTime=System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);//一周前

			db.deleteByWhere(clazz, "Time < '"+delTime+"'");
		}
	}
	public void delLocalMessage(Class<?> clazz) {
		if (null != db){
			List<?> list=db.findAll(clazz);
			if (null != list && list.size() > 0){
				for (Object mess : list) {
					db.delete(mess);
				}
			}
		}
	}

	public Object getContent(Class<?> clazz, String fasongId) {
		// Matches fasongId against the type column and returns the first row found, or null.
		String where ="type = '"+fasongId+"'";
		List<?> list = db.findAllByWhere(clazz, where);
		if (list == null ||list.isEmpty())
			return null;
		return  list.get(0);
	}

	public void save(Object value)
	{
		if (null != db){
			db.save(value);
		}
	}

	public void saveList(List<?> values)
	{
		for(Object data:values){
			db.save(data);
		}
	}

	public void delByType(String param,Class<?> clazz) {

		if (null != db){
			db.deleteByWhere(clazz, "type = '"+param+"'");
		}
	}

	public void delList(List<?> values)
	{
		for (Object value : values)
		{
			db.delete(value);
		}
	}

	public void update(Object value)
	{
		if (null != db){
			db.update(value);
		}
	}
	/**
	 * modType is not read, so this behaves like update.
	 */
	public void updateMessageState(QibaoMessage value,String modType) {

		if (null != db){
			db.update(value);
		}
	}

	private void updateList(List<?> values)
	{
		for (Object value : values)
		{
			db.update(value);
		}
	}

	public void qibaoSave(List<?> datas,Class<?> clazz,int count){

		Object dbData=this.getDBBean(clazz);

		// 有数据
		if( null != dbData){
			// When count exceeds the stored row count, the given objects are deleted and then
			// saved again; otherwise each one is updated in place.
			if (count>this.getDBBeanList(clazz).size()){
				delList(datas);
				saveList(datas);
			}else{
				updateList(datas);
			}


		// 没数据，存储数据库
		}else{
			// When the table is empty, every item is saved through the plain saveList, without the
			// user and code duplicate check.
			saveList(datas);
		}
	}

}
