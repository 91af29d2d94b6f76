/*
 * Binds each customer-service question to a row showing a status badge, title, reply count and a
 * labelled last-activity time. getView reuses a recycled row through the holder kept in its tag
 * and reads the item from the base adapter. It then hands the status number to setStatus, which
 * picks both a drawable level and a label from that one value.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fg.platform.dto.FGQuestionInfo;
import com.fg.platform.holder.FGViewHolder;
import com.fg.platform.util.FGTimeUtil;
import com.fg.utils.ResLoader;

import java.util.List;

public class FGCsOnlineAdapter extends FGBaseAdapter {

  

    public FGCsOnlineAdapter(Context context, List list) {
        super(context, list);

    }

   

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	convertView = View.inflate(context,ResLoader.getId(context, "layout","fg_cs_online_item") , null);
            holder = new ViewHolder(convertView,context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is cast to FGQuestionInfo, so the list given to the constructor must hold only
        // that type.
        FGQuestionInfo info = (FGQuestionInfo) getItem(position);
        setStatus(info.getStatus(),holder.fg_status);
        holder.fg_title.setText(info.getTitle());
        // Appending "" turns the count into a String; passing the int alone would select the
        // setText overload that treats it as a resource id.
        holder.fg_count.setText(info.getAnwserNum()+"");
        StringBuffer sb = new StringBuffer(getString("fg_cs_online_last_data"));
        // Falls back to the creation time when no answer time is recorded, so a question with no
        // reply still shows a date after the label.
        String time = info.getLastAnserTime() == null ? info.getCreateTime() : info.getLastAnserTime();
        sb = sb.append(FGTimeUtil.formatTime(time,"MM-dd HH:mm"));
        holder.fg_date.setText(sb.toString());
        return convertView;
    }

    private void setStatus(int status,TextView tv){
        tv.getBackground().setLevel(status);
        // 0 maps to waiting, 1 to replied, and any other value, negatives included, to completed;
        // the same number sets the background level, so the drawable's levels must line up with
        // these codes.
        tv.setText(getString(status == 0 ? "fg_cs_msg_status_waiting" : (status == 1 ? "fg_cs_msg_status_replied" :"fg_cs_msg_status_completed")));
    }


    private String getString(String resName){
        return ResLoader.getString(context,resName);
    }

    private int getDrawableId(String resName){
        return ResLoader.getDrawableId(context,resName);
    }

    class ViewHolder extends FGViewHolder{
        TextView fg_status;
        TextView fg_title;
        TextView fg_count;
        TextView fg_date;

        public ViewHolder(View view,Context context) {
            super(view,context);
        }


    }


   
}
