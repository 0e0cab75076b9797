/*
 * Binds topic items into recycled rows, showing each item's title, content and insert time, with
 * no click handling. The public lastpo field starts at -1, and nothing in this file reads or
 * writes it.
 */
package jksb.com.jiankangshibao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.zhuanti;

/**
 * 
 *专题列表Adapter
 * 
 */
public class ZhuantiAdapter extends ListBaseAdapter<zhuanti> {

	public int lastpo=-1;
	        
	/**get any view
* @see android.widget.ListAdapter#getView(int, View, ViewGroup)
*/
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
	    ViewHolder vh;
	    // A row is inflated only when there is no recycled view, or the recycled view has no
	    // ViewHolder tag.
	    if (null == convertView || null == convertView.getTag()) {
	        convertView = getLayoutInflater(parent.getContext()).inflate(
	                R.layout.item_zhuanti, null);
	        vh = new ViewHolder(convertView);
	        
	        
	        convertView.setTag(vh);
	    } else {
	        vh = (ViewHolder) convertView.getTag();
	    }
	    zhuanti zt=mDatas.get(position);
	    vh.content.setText(zt.getContent());
	    vh.title.setText(zt.getTitle());
	    vh.time.setText(zt.getInsertTime());
	    
	    
	    return convertView;
	}

	 static class ViewHolder {
		  TextView title,content,time;
		  ImageView img;
	    public ViewHolder(View view) {
	    	// The field names differ from the layout ids: title is textView23, content is
	    	// texcontent and time is textView25.
	    	title=(TextView)view.findViewById(R.id.textView23);
	    	content=(TextView)view.findViewById(R.id.texcontent);
	    	img=(ImageView)view.findViewById(R.id.imageView9);
	    	time=(TextView)view.findViewById(R.id.textView25);
	    }
	  }

}
