/*
 * Room database with one DAO, opened as a single process-wide instance. The holder class builds it
 * on the first getInstance call, and queries on the main thread are allowed.
 */
package com.belnoria.lightgofactory.data.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.belnoria.lightgofactory.MyApplication;

import dao.FunctionDao;

/**
 * <pre>
 *     desc   : 数据库
 * </pre>
 */
public abstract class Database extends RoomDatabase {

	public abstract FunctionDao getFunctionDao();

	public static Database getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		/**
		 * A schema version change without a migration drops and recreates the tables, so stored
		 * rows are lost.
		 */
		private static final Database instance =
				Room.databaseBuilder(MyApplication.getContext(), Database.class, "lightgofactory.db")
						.allowMainThreadQueries()
						.fallbackToDestructiveMigration()
						.build();
	}
}
