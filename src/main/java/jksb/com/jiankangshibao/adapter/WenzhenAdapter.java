/*
 * Binds consultation items into recycled rows and opens a chat screen when a row's image is
 * tapped. Each row shows a title, a participant count followed by "人参与", a doctor line, an image
 * and a hot marker. The doctor line joins the name, the hospital and, when present, the job with "
 * · ". The image click reads its position tag and starts ChaterNewActivity through the static
 * MainActivity.context, passing several fields of the tapped item as extras.
 */
package jksb.com.jiankangshibao.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.Wz;
import jksb.com.jiankangshibao.ui.ChaterNewActivity;
import jksb.com.jiankangshibao.ui.MainActivity;

/**
 * 
 *问诊列表Adapter
 * 
 */
public class WenzhenAdapter extends ListBaseAdapter<Wz> {

	/**get any view
* @see android.widget.ListAdapter#getView(int, View, ViewGroup)
*/
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
	    ViewHolder vh;
	    if (convertView == null || convertView.getTag() == null) {
	        convertView = getLayoutInflater(parent.getContext()).inflate(
	                R.layout.wz, null);
	        vh = new ViewHolder(convertView);
	        
	        
	        // There is one listener per inflated row; it resolves the item through the tag set at
	        // bind time.
	        vh.imageView6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int po=(Integer) v.getTag();
					// This needs MainActivity.context to be set, because the adapter's own context
					// is not used here.
					Intent intent=new Intent(MainActivity.context, ChaterNewActivity.class);
					// The extras are read from mDatas when the tap happens: conId goes under "id",
					// id under "docid", and index is always 1.
					intent.putExtra("id", mDatas.get(po).getConId());
					intent.putExtra("docid",mDatas.get(po).getId());
					 intent.putExtra("status",mDatas.get(po).getStatus());
					 intent.putExtra("banner",mDatas.get(po).getBanner());
					intent.putExtra("index",1);
					MainActivity.context.startActivity(intent);
					
				}
			});
	        convertView.setTag(vh);
	    } else {
	        vh = (ViewHolder) convertView.getTag();
	    }
	   Wz wz=mDatas.get(position);

	   vh.textView15.setText(wz.getTitle());
	   
	   vh.textView18.setText(wz.getCyrs()+"人参与");
	   String info="";
	   // An empty job gives a two-part line such as "Li · City Hospital". Any other value, null
	   // included, takes the three-part branch.
	   if ("".equals(wz.getJob())) {
		   info=wz.getName()+" · "+wz.getHospitalName();
		   vh.textView17.setText(info);
	   } else {
		   info=wz.getName()+" · "+wz.getHospitalName()+" · "+wz.getJob()  ;
		   // trim only removes whitespace at the two ends of the joined string.
		   info=info.trim();
		   vh.textView17.setText(info);
	   }
	   
	   vh.imageView6.setTag(position);
	   imageLoader.displayImage(wz.getImg(), vh.imageView6, AppContext.options2);
	   
	   // The marker shows only when isHot is exactly 1. Both branches set visibility because a
	   // recycled row keeps its earlier state.
	   if(wz.getIsHot()==1){
		   vh.tvHot.setVisibility(View.VISIBLE);
	   }else{
		   vh.tvHot.setVisibility(View.GONE);
	   }
	   
	    return convertView;
	}

	 static class ViewHolder {
		 TextView textView15,textView17,textView18,tvHot;
		  
		  ImageView imageView6;
		  
	    public ViewHolder(View view) {
	    	textView15=(TextView)view.findViewById(R.id.textView15);
	    	textView17=(TextView)view.findViewById(R.id.textView17);
	    	textView18=(TextView)view.findViewById(R.id.textView18);
	    	
	    	tvHot=(TextView)view.findViewById(R.id.tv_hot);
		    imageView6=(ImageView)view.findViewById(R.id.imageView6);
	      
	    }
	  }

}
