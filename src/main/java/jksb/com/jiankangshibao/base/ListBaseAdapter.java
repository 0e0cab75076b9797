/*
 * Base list adapter that holds its items in mDatas. Subclasses bind rows in getRealView, and
 * getView records the parent's context before delegating. setData, addData, clear and removeItem
 * each call notifyDataSetChanged so the list redraws.
 */
package jksb.com.jiankangshibao.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected List<T> mDatas = new ArrayList<T>();
	protected Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);

	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		return mInflater;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when items before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();
		return getRealView(position, convertView, parent);
	}

	public void setData(ArrayList<T> data) {
		// Keeps the given list itself rather than a copy, so later changes the caller makes to
		// that list show in the adapter.
		mDatas = data;
		notifyDataSetChanged();
	}

	public void addData(List<T> data) {
		// A null list adds nothing but still triggers a redraw.
		if (data != null) {
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mDatas;
	}

	public int getDataSize() {
		return mDatas.size();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public void removeItem(Object obj) {
		// Removes the first item equal to obj; if no item matches, the list is unchanged.
		mDatas.remove(obj);
		notifyDataSetChanged();
	}
}
