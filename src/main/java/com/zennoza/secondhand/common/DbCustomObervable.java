package com.zennoza.secondhand.common;

import com.zennoza.secondhand.dao.DbCustom;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Static registry of DbCustomObserver listeners; registration is synchronized but the notify
 * methods iterate without the lock, so registering or unregistering during a notification can
 * throw ConcurrentModificationException.
 */
public class DbCustomObervable {
	private static HashSet<DbCustomObserver> mObservers;
	static{
		mObservers = new HashSet<DbCustomObserver>();
	}
	/**
	 * The HashSet already ignores duplicates, so an observer registered twice receives each event
	 * once.
	 */
	public static synchronized void registerObserver(DbCustomObserver ob){
		if(!mObservers.contains(ob))mObservers.add(ob);
	}
	public static synchronized void unRegisterObserver(DbCustomObserver ob){
		if(mObservers.contains(ob))mObservers.remove(ob);
	}
	/**
	 * Observers are called in HashSet order, which is unspecified, on the caller's thread.
	 */
	public static void notifyOnInserted(long id, DbCustom custom){
		for(DbCustomObserver ob : mObservers){
			ob.onDbCustomInsert(id, custom);
		}
	}
	public static void notifyOnUpdated(long id, DbCustom custom){
		for(DbCustomObserver ob : mObservers){
			ob.onDbCustomUpdated(id, custom);
		}
	}
	public static void notifyOnDeleted(long id, DbCustom custom){
		for(DbCustomObserver ob : mObservers){
			ob.onDbCustomDeleted(id, custom);
		}
	}
	public static void notifyOnRestored(ArrayList<DbCustom> customs){
		for(DbCustomObserver ob : mObservers){
			ob.onDbCustomDeletedRestored(customs);
		}
	}
}
