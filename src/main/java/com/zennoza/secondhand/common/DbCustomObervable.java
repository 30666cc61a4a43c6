package com.zennoza.secondhand.common;

import com.zennoza.secondhand.dao.DbCustom;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Static registry of DbCustomObserver listeners; the notify methods iterate over a snapshot of the
 * set, so registering or unregistering during a notification is safe.
 */
public class DbCustomObervable {
	private static CopyOnWriteArraySet<DbCustomObserver> mObservers;
	static{
		mObservers = new CopyOnWriteArraySet<DbCustomObserver>();
	}
	/**
	 * The set already ignores duplicates, so an observer registered twice receives each event
	 * once.
	 */
	public static synchronized void registerObserver(DbCustomObserver ob){
		if(!mObservers.contains(ob))mObservers.add(ob);
	}
	public static synchronized void unRegisterObserver(DbCustomObserver ob){
		if(mObservers.contains(ob))mObservers.remove(ob);
	}
	/**
	 * Observers are called in the order they registered, on the caller's thread.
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
