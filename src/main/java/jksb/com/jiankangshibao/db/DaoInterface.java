/*
 * Stores and reads the app's data in the SQLite tables that SqliteHelper creates: channel rows
 * with their display order, a history list, a favourites list, zan marks, and a latest-time lookup
 * on zixun. Most methods get the shared helper through AppContext, open a database, run one
 * statement or query, and close the cursor and database before returning. CheckChannal works
 * differently: it opens one database and hands it to insertcData for every channel, so insertcData
 * leaves closing it to its caller. History and favourites are read newest first, ten rows per
 * page.
 */
package jksb.com.jiankangshibao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.bean.ChannalBean;
import jksb.com.jiankangshibao.bean.CommentBean;
import jksb.com.jiankangshibao.bean.ZixunhisAndFavBean;

public class DaoInterface
{

	public static synchronized String getLastTime(int type)
	{
		String time = "";
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		Cursor cursor = db.rawQuery("select MAX(time) from zixun where type = " + type,
			null);
		while (cursor.moveToNext())
		{
			time = cursor.getString(0);
		}
		cursor.close();
		db.close();
		// MAX over no matching rows still gives one row holding NULL, which getString returns as
		// null, so this check turns that case into an empty string.
		if (time == null)
			time = "";
		return time;
	}

	public static synchronized ArrayList<ChannalBean> getChannel()
	{
		ArrayList<ChannalBean> list = new ArrayList<ChannalBean>();
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		// Only channels with status 0 are returned, ordered by myorder, which updateChannel stores
		// and CheckChannal sets on first insert.
		Cursor cursor = db.rawQuery(
			"select id, name , type ,myorder  from channels where  status = 0 order by myorder ", null);
		while (cursor.moveToNext())
		{
			System.out.println(" getChannel id " + cursor.getInt(0));
			ChannalBean channel = new ChannalBean();
			channel.setId(cursor.getInt(0));
			channel.setColumnName(cursor.getString(1));
			channel.setType(cursor.getInt(2));
			channel.setOrder(cursor.getInt(3));
			list.add(channel);
		}
		cursor.close();
		db.close();
		return list;
	}

	public synchronized static void updateChannel(int id, int index)
	{
		System.out.println("updateChannel id " + id + " index " + index);
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		// Only myorder changes; an id with no row updates nothing and raises no error.
		db.execSQL("update channels set myorder=  ? where id =?",
			new Object[] { index, id });
		db.close();
	}

	public static void updateLixian(int id, int leixing)
	{
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		db.execSQL("update channels set lixian=  ? where id =?",
			new Object[] { leixing, id });
		db.close();
	}

	// 历史
	public static void savehis(int id, String name, long curr)
	{
		System.out.println("savehis " + id);
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		// his has id as its primary key, so replace into overwrites an existing entry for the same
		// id with the new name and curr, moving it to the top of the curr-descending order gethis
		// uses.
		db.execSQL("replace into his  (id,name ,curr) values(?,?,? )", new Object[] { id, name,
			curr });
		db.close();
	}

	public static void savefav(int id, String name, long curr)
	{
		System.out.println("savefav " + id);
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		// As in savehis, a repeated id replaces its row instead of adding a second one.
		db.execSQL("replace into fav (id,name ,curr) values(?,?,? )", new Object[] { id, name, curr });
		db.close();
	}

	public static void delhis(int id)
	{
		System.out.println("delhis " + id);
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		db.execSQL("delete from his where id = ?",
			new Object[] { id });
		db.close();
	}

	public static void delallhis()
	{
		System.out.println("delallhis ");
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		db.execSQL("delete from his ", new Object[] {});
		db.close();
	}

	public static void delfav(int id)
	{
		System.out.println("delfav " + id);
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		db.execSQL("delete from fav where id = ?",
			new Object[] { id });
		db.close();
	}

	/**
	 * Pages start at 1 and hold ten rows each. index counts rows from 1, rows with index above
	 * (page-1)*10 are kept, and the loop stops once index passes page*10. For page 2, rows 1 to 10
	 * are skipped, rows 11 to 20 are added, and the loop breaks after the twentieth row.
	 */
	public static List<ZixunhisAndFavBean> gethis(int mCurrentPage)
	{

		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		List<ZixunhisAndFavBean> hiss = new ArrayList<ZixunhisAndFavBean>();
		int index = 1;
		Cursor cursor = db
			.rawQuery("select id, name ,curr from his order by curr DESC", null);
		while (cursor.moveToNext())
		{
			if (index > (mCurrentPage - 1) * 10)
			{
				System.out.println(" ZixunhisAndFavBean id " + cursor.getInt(0));
				ZixunhisAndFavBean his = new ZixunhisAndFavBean();
				his.setId(cursor.getInt(0));
				his.setContent(cursor.getString(1));
				// curr is stored as a long but read back here as a string.
				his.setTime(cursor.getString(2));
				hiss.add(his);
			}
			index++;
			if (index > mCurrentPage * 10)
			{
				break;
			}
		}
		cursor.close();
		System.out.println("gethis " + hiss.size());
		db.close();
		return hiss;
	}

	/**
	 * Same paging as gethis, applied to fav.
	 */
	public static List<ZixunhisAndFavBean> getfav(int mCurrentPage)
	{

		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		List<ZixunhisAndFavBean> hiss = new ArrayList<ZixunhisAndFavBean>();
		int index = 1;
		Cursor cursor = db
			.rawQuery("select id, name ,curr from fav order by curr DESC", null);
		while (cursor.moveToNext())
		{
			System.out.println(" ZixunhisAndFavBean id " + cursor.getInt(0));
			if (index > (mCurrentPage - 1) * 10)
			{
				ZixunhisAndFavBean his = new ZixunhisAndFavBean();
				his.setId(cursor.getInt(0));
				his.setContent(cursor.getString(1));
				his.setTime(cursor.getString(2));
				hiss.add(his);
			}
			index++;
			if (index > mCurrentPage * 10)
			{
				break;
			}
		}
		cursor.close();
		System.out.println("gethis " + hiss.size());
		db.close();
		return hiss;
	}

	public static boolean isfaved(int id)
	{
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		boolean faved = false;
		// Reads every favourite id and compares each one here, so the result is true if any row
		// matches and false for an empty table.
		Cursor cursor = db
			.rawQuery("select id  from fav  ", null);
		while (cursor.moveToNext())
		{
			if (id == cursor.getInt(0))
				faved = true;
		}
		cursor.close();
		db.close();
		return faved;
	}
	
	///zan

	public synchronized static boolean iszaned(int id)
	{
		// A zan row counts only while its type is 1. delzan sets type to 0, so a cleared id keeps
		// its row but gives false here.
		System.out.println("iszaned " + id);
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		boolean zaned = false;
		Cursor cursor = db
			.rawQuery("select id from zan where id = " + id + " and type = 1", null);
		while (cursor.moveToNext())
		{
				zaned = true;
		}
		cursor.close();
		db.close();
		return zaned;
	}
	
	/**
	 * Each returned bean has only its id and iszaned set to 1; no other field is filled in here.
	 */
	public synchronized static List<CommentBean> getallzan()
	{
		List<CommentBean> list = new ArrayList<CommentBean>();
		System.out.println("getallzan ");
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		Cursor cursor = db
			.rawQuery("select id from zan where type = 1", null);
		while (cursor.moveToNext())
		{
			System.out.println("getallzan " + cursor.getInt(0) );
			CommentBean cb = new CommentBean();
			cb.setId(cursor.getInt(0));
			cb.setIszaned(1);
			list.add(cb);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	public static void savezan(int id)
	{
		System.out.println("savezan " + id);
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		// Replacing on the primary key id sets a row that delzan marked 0 back to 1, or adds the
		// row if it is new.
		db.execSQL("replace into zan (id,type) values(?,? )", new Object[] { id,1 });
		db.close();
	}
	
	public static void delzan(int id)
	{
		System.out.println("delzan " + id);
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		// Keeps the row and clears the mark instead of deleting it; an id that was never saved has
		// no row, so nothing changes.
		db.execSQL(
			"update zan set type=  0 where id =?", new Object[] { id });
		db.close();
	}
	
	/**
	 * Passes each entry's list position i as its order, but only new rows use it. Existing rows
	 * keep their myorder and lixian, so a stored arrangement survives this refresh. The database
	 * opened here is shared by every insertcData call and closed once at the end.
	 */
	public static void CheckChannal(List<ChannalBean> list)
	{
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		for (int i = 0; i < list.size(); i++)
		{
			insertcData(list.get(i), i, db);
		}
		db.close();
	}
	
	
	public synchronized static void insertcData(ChannalBean detial, int order, SQLiteDatabase db)
	{
		Cursor cursor = db.rawQuery("select id from channels where id = " + detial.getId(),
			null);
		// An existing id is updated in place for name, status and type; otherwise the whole row is
		// inserted with the given order.
		if (cursor.getCount() > 0)
		{
			db.execSQL("update channels set name=? ,status=? ,type=? where id=?   ", new Object[] { detial.getColumnName(),
				detial.getStatus(), detial.getType(), detial.getId() });
		}
		else
		{
			db.execSQL(
				"insert into channels(id , name,type,myorder ,status,lixian) values(?,?,?,?,?,? )",
				new Object[] { detial.getId(), detial.getColumnName(), detial.getType(), order,
					detial.getStatus(), detial.getLixian() });
		}
		cursor.close();
	}

	public synchronized static void deleteDataById(int id)
	{
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		db.execSQL("delete from channels where id = ?", new Object[] { id });
		db.close();
	}

	//删除频道
	public synchronized static void deleteChannel()
	{
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		// The return value is the number of deleted rows, printed below.
		int num = db.delete("channels", "", null);
		System.out.print("=删除数量=" + num);
		db.close();
	}

	public synchronized static void insertData(ChannalBean detial)
	{
		SQLiteDatabase db = SqliteHelper.getInstens(AppContext.getInstance()).getReadableDatabase();
		// A failing insert, such as one whose id already exists under the primary key, is caught
		// and ignored, which leaves the stored row as it was.
		try
		{
			db.execSQL(
				"insert into channels(id , name,type,myorder ,status,lixian) values(?,?,?,?,?,? )",
				new Object[] { detial.getId(), detial.getColumnName(), detial.getType(),
					detial.getOrder(), detial.getStatus(), detial.getLixian() });
		}
		catch (Exception e)
		{

		}
	}
}
