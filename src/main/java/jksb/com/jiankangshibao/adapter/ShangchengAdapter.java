/*
 * Binds product list items into recycled rows and lets the user put a product in the shared cart.
 * getRealView shows each product's name, its price after a yen sign, and its image. Tapping a
 * row's textView64 updates the static CartActivity.beans list and then opens CartActivity. The row
 * position is stored as a tag on textView64, so the one listener made for each inflated row always
 * acts on the item it currently shows.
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
import jksb.com.jiankangshibao.bean.ProductBean;
import jksb.com.jiankangshibao.ui.CartActivity;

/**
 * 
 * 商城列表Adapter
 * 
 */
public class ShangchengAdapter extends ListBaseAdapter<ProductBean> {

	/**get any view
* @see android.widget.ListAdapter#getView(int, View, ViewGroup)
*/
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
	    ViewHolder vh;
	    // A new row is inflated only when no recycled view is given, or the recycled view carries
	    // no ViewHolder tag.
	    if (convertView == null || convertView.getTag() == null) {
	        convertView = getLayoutInflater(parent.getContext()).inflate(
	                R.layout.item_shangcheng, null);
	        vh = new ViewHolder(convertView);
	        
	        // The listener is attached only once, when the row is inflated; it finds its product
	        // through the tag that is refreshed on every bind.
	        vh.textView64.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int po=(Integer) v.getTag();
					ProductBean bean=mDatas.get(po);
					
					Intent intent=new Intent(context, CartActivity.class);
					// add to cart, or increase the count if the product is already there
					boolean notInCart=true;
					// Entries with the same id have their count raised by one, and null entries
					// are skipped. Any single match stops the product from being appended.
					for (ProductBean bea : CartActivity.beans) {
						if(bea!=null){
							if(bea.getId()==bean.getId()){
								
								bea.setCount(bea.getCount()+1);
								notInCart=false;
							}
							
						}
					}

					if(notInCart){
						// The list's own bean object is stored here, not a copy.
						CartActivity.beans.add(bean);
						
					}
					
					context.startActivity(intent);
					
				}
			});
	        convertView.setTag(vh);
	    } else {
	        vh = (ViewHolder) convertView.getTag();
	    }
	   ProductBean bean=mDatas.get(position);
	   vh.textView63.setText(bean.getName());
	   // The tag is reset on each bind, so a reused row's click targets its new position.
	   vh.textView64.setTag(position);
	  
	   vh.textView65.setText("￥"+bean.getPrice());
	   imageLoader.displayImage(bean.getImgUrl(), vh.imageView27,AppContext.options);	
	    return convertView;
	}

	 static class ViewHolder {
		  TextView textView63,textView64,textView65;

		  ImageView imageView27;
		  
	    public ViewHolder(View view) {
	    	textView63=(TextView)view.findViewById(R.id.textView63);
		    textView64=(TextView)view.findViewById(R.id.textView64);
		    textView65=(TextView)view.findViewById(R.id.textView65);
		    imageView27=(ImageView)view.findViewById(R.id.imageView27);
	      
	    }
	  }

}
