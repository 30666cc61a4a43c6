/*
 * Receives DbCustom changes: insert, update and delete get the row key and object; restore gets
 * the restored list.
 */
package com.zennoza.secondhand.common;

import com.zennoza.secondhand.dao.DbCustom;

import java.util.ArrayList;

public interface DbCustomObserver {
	public void onDbCustomInsert(long pk, DbCustom custom);
	public void onDbCustomUpdated(long pk, DbCustom custom);
	public void onDbCustomDeleted(long pk, DbCustom custom);
	public void onDbCustomDeletedRestored(ArrayList<DbCustom> customs);
}
