/*
 * Renders received mail in a list. Each row shows the sender, send date, subject, a decrypted body
 * preview, read and attachment markers, and a selection checkbox. The holder list, selection map
 * and checkbox-mode string are static, so every instance shares them, and a new adapter resets the
 * selection map for all callers. These statics are separate from the draft adapter's, though both
 * follow the same pattern.
 */
package com.miveren.qixin.subapps.rxmail.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.qixin.subapps.rxmail.utils.HashMapWithDefault;
import com.miveren.qixin.subapps.rxmail.utils.RMThreeDes;
import com.miveren.qixin.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RMInboxListAdapter extends RMBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RMDBMailInfo> list;
	/**
	 * Rows currently drawn; setList and resetHolders replace it with an empty list.
	 */
	public static List<ViewHolder> holders = new ArrayList<ViewHolder>();
	/**
	 * "show" makes checkboxes visible and "close" or "closeactivity" hides them; null or any other
	 * value keeps the layout default.
	 */
	public static String isShowCheckBox;
	private static HashMap<Integer, Boolean> isSelected;

	public RMInboxListAdapter(Context context, List<RMDBMailInfo> list) {
		this.context = context;
		this.list = list;
		isSelected = new HashMapWithDefault<Integer, Boolean>(false);
        inflater = LayoutInflater.from(context);
        initDate();
	}
	public void setList(List<RMDBMailInfo> list) {
		this.list = list;
		holders = new ArrayList<ViewHolder>();
	}
	public void resetHolders(){
		holders = new ArrayList<ViewHolder>();
	}
	
	/**
	 * Puts false for keys 0 through list.size(); getView only reads keys 1 to size.
	 */
	private void initDate(){
    	for(int i=0;i<=list.size();i++) {
    		getIsSelected().put(i,false); 
    	}
    }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// The recycled row is not reused: its holder leaves holders and a new row is inflated, so
		// holders tracks only the rows shown now.
		if (convertView != null) {
			holders.remove(convertView.getTag());
		}
		convertView = inflater.inflate(R.layout.rm_list_item, null);

		holder.checkBox = (CheckBox) convertView
				.findViewById(R.id.rm_listitem_cb);
		holder.readstatusImg = (ImageView) convertView
				.findViewById(R.id.rm_listitem_readstatus);
		holder.accatchImg = (ImageView) convertView
				.findViewById(R.id.rm_listitem_attach);
		holder.account = (TextView) convertView
				.findViewById(R.id.rm_listitem_account);
		holder.dateTv = (TextView) convertView
				.findViewById(R.id.rm_listitem_date);
		holder.titleTv = (TextView) convertView
				.findViewById(R.id.rm_listitem_title);
		holder.contentTv = (TextView) convertView
				.findViewById(R.id.rm_listitem_centent);
		holder.layout = (LinearLayout) convertView
				.findViewById(R.id.rm_list_item_ll);

		RMDBMailInfo mailInfo = (RMDBMailInfo) list.get(position);
		// Read and attachment markers are set only for mails with an account id. Status 0 gives a
		// blue name and a visible unread marker; any other status gives a black name with the
		// marker hidden.
		if (mailInfo.getAccountId() != null) {
			if (mailInfo.getReadStatus() == 0) { // 未读
				holder.account.setTextColor(Color.parseColor("#0060c4"));
				holder.readstatusImg.setVisibility(View.VISIBLE);
			}else if(mailInfo.getReadStatus() == 1){// 已读
				holder.account.setTextColor(Color.BLACK);
				holder.readstatusImg.setVisibility(View.INVISIBLE);
			}else{
				holder.account.setTextColor(Color.BLACK);
				holder.readstatusImg.setVisibility(View.INVISIBLE);
			}

			if("true".equals(mailInfo.getAttachId())){
				holder.accatchImg.setVisibility(View.VISIBLE);
			}else {
				holder.accatchImg.setVisibility(View.INVISIBLE);
			}
		}
		holder.dateTv.setText(TimeUtils.formatDate(mailInfo.getSendTime()));
		// A sender containing ';' shows the part after the first ';', so "a@x;Ann" shows "Ann"; a
		// sender without ';' is shown as it is.
		if (mailInfo.getMailSender().contains(";")) {
			String temp[] = mailInfo.getMailSender().split(";");
			holder.account.setText(temp[1]);
		} else {
			holder.account.setText(mailInfo.getMailSender());
		}
		if (mailInfo.getMailTitle() == null
				|| mailInfo.getMailTitle().length() < 1) {
			holder.titleTv.setText("(无主题)");
		} else {
			holder.titleTv.setText(mailInfo.getMailTitle());
		}
		// A null body skips decryption and shows the no-summary text; otherwise the preview turns
		// <br/> into newlines and &nbsp; into tabs.
		if (mailInfo.getMailBody() != null) {
			
				
			String content = RMThreeDes.getInstance().threeDesDecrypt(RuixinApp.getInstance().getAccountName(), mailInfo.getMailBody());
			
				if(content == null
						||content.startsWith("<br/>")
						||content.startsWith("\n\n")
						||content.length()<1){
					holder.contentTv.setText("(无摘要)");
				}else{
					holder.contentTv.setText(content.replaceAll("<br/>", "\n").replaceAll("&nbsp;", "\t"));
				}
			
		} else {
			holder.contentTv.setText("(无摘要)");
		}

		// Selection is read at position+1, so row 2 uses key 3; a missing value means unchecked.
		Boolean isSelected = getIsSelected().get(position+1);
        holder.checkBox.setChecked(isSelected == null ? false : isSelected);

		if (isShowCheckBox != null && isShowCheckBox.equals("show")) {
				holder.checkBox.setVisibility(View.VISIBLE);
		} else if (isShowCheckBox != null && isShowCheckBox.equals("close")) {
			holder.checkBox.setVisibility(View.GONE);
		} else if (isShowCheckBox != null && isShowCheckBox.equals("closeactivity")) {
			holder.checkBox.setVisibility(View.GONE);
		}

		convertView.setTag(holder);
		holders.add(holder);
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static class ViewHolder {

		public CheckBox checkBox;
		ImageView readstatusImg;
		TextView account;
		ImageView accatchImg;
		TextView dateTv;
		TextView titleTv;
		TextView contentTv;
		LinearLayout layout;

		/**
		 * Blanks every view except the layout and leaves visibility untouched.
		 */
		void clear() {
			this.checkBox.setChecked(false);
			this.readstatusImg.setImageBitmap(null);
			this.account.setText("");
			this.accatchImg.setImageBitmap(null);
			this.dateTv.setText("");
			this.titleTv.setText("");
			this.contentTv.setText("");
		}
	}
}
