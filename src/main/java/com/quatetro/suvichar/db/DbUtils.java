/*
 * Gives out one DbHelper per instance, and opens a new one whenever none exists or the previous
 * one was closed.
 */
package com.quatetro.suvichar.db;

import android.content.Context;

public class DbUtils
{

	Context context;
	DbHelper dbHelper;

	public DbUtils(Context ctx)
	{
		this.context = ctx;
	}

	public DbHelper getDbHelper()
	{
		if (dbHelper != null && dbHelper.isDbOpened())
		{
			return dbHelper;
		}
		else
		{
			dbHelper = new DbHelper(context);
			dbHelper.open();
			return dbHelper;
		}
	}



}
