/*
 * Shows Qa items as question rows, with an answer block when the item's type is 1. Clicking a
 * type-0 question opens WentijiedaActivity for a doctor user, or shows a short notice inside
 * WdhuatiActivity. For other types, the click flips the item's isopen flag, closes the previously
 * toggled item and refreshes the list. Clicking the answer image opens DocDetialActivity with the
 * item's doctor id. Both listeners are attached once per inflated row and find their item through
 * the position that each bind writes into their view's tag.
 */
package jksb.com.jiankangshibao.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.Qa;
import jksb.com.jiankangshibao.ui.DocDetialActivity;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.ui.WdhuatiActivity;
import jksb.com.jiankangshibao.ui.WentijiedaActivity;

public class QaAdapter extends ListBaseAdapter<Qa> {
	/**
	 * Holds the position of the last toggled question, which is shared between clicks. It stays -1
	 * until the first toggle.
	 */
	public int lastpo = -1;

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() != null) {// 直接复用view
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.qa, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			viewHolder.question.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the boxed row position set at bind time.
					int po = (int) v.getTag();
					// A type-0 question never toggles its isopen flag. The return ends the click
					// after the doctor check.
					if (mDatas.get(po).getType() == 0) {
						if (AppContext.checkIsDoc()) {
							// The activity is started through the static MainActivity.context. The
							// whole Qa is passed as extra "qa", which putExtra accepts only for a
							// Serializable or Parcelable type.
							Intent intent = new Intent(MainActivity.context,
									WentijiedaActivity.class);
							intent.putExtra("qa", mDatas.get(po));
							MainActivity.context.startActivity(intent);
						} else {
							if (context instanceof WdhuatiActivity)
								jksb.com.jiankangshibao.util.T.showShort(context, "此问题尚未解答！");
						}
						return;
					}
					// Flips the clicked item's isopen flag.
					if (mDatas.get(po).isopen())
						mDatas.get(po).setIsopen(false);
					else
						mDatas.get(po).setIsopen(true);
					// This closes the item toggled before, so at most that one is cleared. For
					// example, with item 2 open, clicking item 5 opens 5, closes 2 and sets lastpo
					// to 5. Clicking 5 again closes it and changes nothing else.
					if (lastpo != po && lastpo != -1) {
						if (mDatas.get(lastpo).isopen())
							mDatas.get(lastpo).setIsopen(false);
					}
					lastpo = po;
					// Rebinds every visible row so the flag changes take effect.
					notifyDataSetChanged();
				}
			});
			viewHolder.answerimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int po = (int) v.getTag();
					// The doctor id from the clicked row's item is the only extra that
					// DocDetialActivity receives here.
					Intent intent = new Intent(MainActivity.context,
							DocDetialActivity.class);
					intent.putExtra("id", mDatas.get(po).getDocId());
					MainActivity.context.startActivity(intent);
				}
			});
		}

		Qa qa = mDatas.get(position);
		// The answer image uses AppContext.options2, a display option set separate from the other
		// adapters' options.
		imageLoader.displayImage(mDatas.get(position).getImg(),
				viewHolder.answerimg, AppContext.options2);

		// Type 1 shows the answer block with the doctor name, hospital, reply and time, and hides
		// imageView25. Every other type hides the answer block and shows imageView25.
		if (qa.getType() == 1) {
			viewHolder.username.setText(qa.getAuthor());
			viewHolder.answername.setText(qa.getDocName());
			viewHolder.answeraddr.setText(qa.getHosName());
			viewHolder.answercontent.setText(qa.getDoctorReply());
			viewHolder.answertime.setText(qa.getReplyTime());
			viewHolder.content.setText("问:" + qa.getAskDoctor());
			viewHolder.answer.setVisibility(View.VISIBLE);
			viewHolder.textView2.setVisibility(View.VISIBLE);
			viewHolder.username.setVisibility(View.VISIBLE);
			viewHolder.imageView25.setVisibility(View.GONE);
			viewHolder.answertime.setVisibility(View.VISIBLE);
			
		} else {
			viewHolder.content.setText("问:" + qa.getAskDoctor());
			viewHolder.username.setText(qa.getAuthor());
			viewHolder.answer.setVisibility(View.GONE);
			viewHolder.textView2.setVisibility(View.VISIBLE);
			viewHolder.username.setVisibility(View.VISIBLE);
			viewHolder.imageView25.setVisibility(View.VISIBLE);
		}
		// The badge is hidden first on every bind, so a recycled row never keeps an old "未解答". It
		// is shown only inside WdhuatiActivity when the reply is empty, which requires a non-null
		// reply.
		viewHolder.tx25222.setVisibility(View.GONE);
		if (context instanceof WdhuatiActivity) {// 未解答的问题
			if (qa.getDoctorReply().length() == 0) {
				viewHolder.tx25222.setText("未解答");
				viewHolder.tx25222.setVisibility(View.VISIBLE);
			}
		}

		// Both positions are rewritten on every bind so the listeners attached at inflation find
		// the current item.
		viewHolder.question.setTag(position);
		viewHolder.answerimg.setTag(position);
		return convertView;
	}

	static class ViewHolder {
		TextView content;
		TextView username;
		TextView textView2;
		ImageView answerimg;
		TextView answername;
		TextView answeraddr;
		TextView answercontent;
		TextView answertime;
		RelativeLayout answer;
		RelativeLayout question;
		TextView tx25222;// 未解答
		ImageView imageView25;

		public ViewHolder(View item) {
			this.content = (TextView) item.findViewById(R.id.textView);
			this.username = (TextView) item.findViewById(R.id.textView3);
			this.textView2 = (TextView) item.findViewById(R.id.textView2);
			this.answerimg = (ImageView) item.findViewById(R.id.imageView3);
			this.answername = (TextView) item.findViewById(R.id.textView5);
			this.answeraddr = (TextView) item.findViewById(R.id.textView51);
			this.answercontent = (TextView) item.findViewById(R.id.textView4);
			this.answertime = (TextView) item.findViewById(R.id.textView6);
			this.answer = (RelativeLayout) item.findViewById(R.id.llllll);
			this.question = (RelativeLayout) item.findViewById(R.id.rl1);
			this.tx25222 = (TextView) item.findViewById(R.id.tx25222);
			this.imageView25 = (ImageView) item.findViewById(R.id.imageView25);
		}

	}

}
