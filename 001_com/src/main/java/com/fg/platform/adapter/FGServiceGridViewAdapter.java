/*
 * Fills a grid of servers, one text cell per FGServerInfo, from the list held by FGBaseAdapter.
 * getView inflates a cell once and fixes its text size and cell size. On every bind it picks a
 * background from the hot and new flags, sets the server name and shows a maintenance label for
 * any status other than 1. refreshList swaps the list and redraws, while setList only swaps it.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.holder.FGViewHolder;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;
import com.fg.view.FGFixRelativeLayout;

import java.util.List;

public class FGServiceGridViewAdapter extends FGBaseAdapter<FGServerInfo> {
    private static final String TAG = "FGServiceGridViewAdapter";

    public void refreshList(List<FGServerInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public List<FGServerInfo> getList() {
        return list;
    }

    public void setList(List<FGServerInfo> list) {
        // Unlike refreshList, the grid is not told of the change until notifyDataSetChanged is
        // called elsewhere.
        this.list = list;
    }

    public FGServiceGridViewAdapter(List list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "fg_service_gridview_item"), null);
            holder = new ViewHolder(convertView, context);
            // The size is the scaled pixel value. Text
            // size and layout params are set only on inflation, and recycled views keep them.
            holder.fg_service_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) FGFixHelper.getFixWidth(context, 34));
            // Width goes through getFixWidth with 330 and height through getFixHeight with 100;
            // these RelativeLayout params replace whatever the layout file gave the name view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) FGFixHelper.getFixWidth(context, 330),
                    (int) FGFixHelper.getFixHeight(context, 100));
            holder.fg_service_name.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FGServerInfo fgServerInfo = getItem(position);
        // Hot wins over new: a server flagged both gets fg_service_hot, and one flagged neither
        // keeps fg_server.
        String background = "fg_server";
        if (fgServerInfo.isHot()) {
            background = "fg_service_hot";
        } else if (fgServerInfo.isNew()) {
            background = "fg_service_new";
        }
        holder.fg_service_name.setBackgroundResource(ResLoader.getDrawableId(context, background));
        holder.fg_service_name.setGravity(Gravity.CENTER);
        holder.fg_service_name.setText(fgServerInfo.getServerName());
        // Only status 1 hides the maintenance label; 0 or any other value shows it.
        holder.fg_service_maintain.setVisibility(fgServerInfo.getStatus() == 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public class ViewHolder extends FGViewHolder {
        TextView fg_service_maintain;
        TextView fg_service_name;
        FGFixRelativeLayout item_layout;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
