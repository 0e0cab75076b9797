/*
 * Opens the app's SQLite file "datebase.db" through one shared SQLiteOpenHelper and builds its
 * schema when the file is first created. The version is fixed at 1 and onUpgrade does nothing, so
 * the tables in initDb are created only on that first run.
 */
package jksb.com.jiankangshibao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;

public class SqliteHelper extends SQLiteOpenHelper
{

	private static SqliteHelper dbhelper = null;
	String bigImg;
	int columnId;
	int commentnum;
	String content;
	long createTime;
	String infoSource;
	int labelId;
	String lable;

	public static SqliteHelper getInstens(Context context)
	{
		// The helper is created on the first call and keeps that call's context; later calls
		// return the same instance whatever context they pass.
		if (dbhelper == null)
		{
			dbhelper = new SqliteHelper(context);
		}
		return dbhelper;
	}

	private SqliteHelper(Context context)
	{
		super(context, "datebase.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		initDb(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * 初始化数据库表
	 * 
	 * @param db
	 */
	private void initDb(SQLiteDatabase db)
	{
		AppContext.getInstance().getResources().getStringArray(R.array.news_viewpage_arrays);
		// zixun alone uses if not exists and a two-column key, so the same id may appear once per
		// columnId.
		String sql_class_table = "create table if not exists zixun (id integer ,columnId  integer , bigImg varchar , commentnum integer,content varchar,  labelId integer,lable varchar,infoSource varchar ,  modifyTime varchar,  requrl varchar,  style integer,  summary varchar,   title varchar,  topPic varchar  , primary key(id,columnId))";
		db.execSQL(sql_class_table);
		sql_class_table = "create table  channels (id integer  primary key   , name varchar , type integer, myorder integer, status integer, lixian  integer)";
		db.execSQL(sql_class_table);
		sql_class_table = "create table  listcol (id integer  primary key   , createTime varchar , imgDesc varchar, imgsrc varchar, messageId integer )";
		db.execSQL(sql_class_table);
		// id is the primary key of his, fav and zan, which lets replace into overwrite an entry
		// instead of duplicating it.
		sql_class_table = "create table  his (id integer  primary key , name varchar, curr long )";
		db.execSQL(sql_class_table);
		sql_class_table = "create table  fav (id integer  primary key , name varchar, curr long )";
		db.execSQL(sql_class_table);
		
		sql_class_table = "create table  search (id integer  primary key , name varchar )";
		db.execSQL(sql_class_table);
		
		sql_class_table = "create table  zan (id integer  primary key ,type integer )";
		db.execSQL(sql_class_table);
	}
}
