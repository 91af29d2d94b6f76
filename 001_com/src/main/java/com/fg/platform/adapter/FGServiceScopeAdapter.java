/*
 * Draws a vertical list of service scopes and marks the selected one. currentPosition is the
 * shared selection state: refreshList changes it and getView reads it.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fg.platform.dto.FGServiceScopeInfo;
import com.fg.platform.holder.FGViewHolder;
import com.fg.utils.ResLoader;

import java.util.List;

public class FGServiceScopeAdapter extends FGBaseAdapter<FGServiceScopeInfo> {
    private int currentPosition = 0;

    public FGServiceScopeAdapter(List list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "fg_service_scope_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FGServiceScopeInfo serviceScopeInfo = getItem(position);
        holder.fg_scope_name.setText(serviceScopeInfo.getName());
        // Row 0 is always orange whatever the selection. Only a row equal to a nonzero
        // currentPosition gets fg_service_bg_solid with its line hidden; for example, with
        // currentPosition 2, row 0 is orange, rows 1 and 3 are white and row 2 is the solid one.
        // Each branch sets both the background and the line because recycled views keep the
        // previous row's state.
        if (position == 0) {
            holder.fg_scope_name.setBackgroundColor(ResLoader.getColor(context, "fg_cs_orange"));
            holder.fg_line.setVisibility(View.VISIBLE);
        } else if (currentPosition == 0 || position != currentPosition) {
            holder.fg_scope_name.setBackgroundColor(ResLoader.getColor(context, "fg_white"));
            holder.fg_line.setVisibility(View.VISIBLE);
        } else {
            holder.fg_scope_name.setBackgroundColor(ResLoader.getColor(context, "fg_service_bg_solid"));
            holder.fg_line.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Redraws only when the selection changes; toPosition is not range-checked.
     */
    public void refreshList(int toPosition) {
        if (currentPosition != toPosition) {
            currentPosition = toPosition;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends FGViewHolder {
        View fg_line;
        TextView fg_scope_name;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
