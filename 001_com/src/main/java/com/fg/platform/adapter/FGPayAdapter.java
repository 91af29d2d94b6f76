/*
 * Backs a list of pay options with a BaseAdapter, drawing each row from an FGPayItem: the row text
 * is the item name and the icon depends on the item type. The adapter starts on the first inner
 * list of allList, and setItems swaps in another list later. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fg.platform.dto.FGPayItem;
import com.fg.platform.holder.FGViewHolder;
import com.fg.utils.ResLoader;

import java.util.List;

public class FGPayAdapter extends BaseAdapter {
    private Context context;
    private List <FGPayItem> items;
    private int index = 0;
    private List <List> allList;

    public FGPayAdapter(Context context,List <List> allList) {
        this.context = context;
        this.allList = allList;
        // index is 0 here, so an empty allList throws IndexOutOfBoundsException; the cast is
        // unchecked, so a wrong element type fails only later, when a row is read.
        items = (List <FGPayItem>) allList.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        FGPayItem fgPayItem = items.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "fg_pay_list_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.fg_pay_type_name.setText(fgPayItem.getName());
        // Issued on every bind so a recycled view's earlier image request is replaced, even when
        // the type matches no case below.
        Glide.with(context).load("").into(holder.fg_pay_type);
        // Type 1 loads the item's picture URL; types 0 and 3 both show the fg_pay_gp_icon drawable
        // and type 2 shows fg_pay_more, each as a placeholder.
        switch (fgPayItem.getType()){
            case 1:
                Glide.with(context).load(fgPayItem.getPicUrl()).into(holder.fg_pay_type);
                break;
            case 0:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context,"fg_pay_gp_icon")).into(holder.fg_pay_type);
                break;
            case 2:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context,"fg_pay_more")).into(holder.fg_pay_type);
                break;
            case 3:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context,"fg_pay_gp_icon")).into(holder.fg_pay_type);
                break;
        }
        return convertView;
    }
 class ViewHolder extends FGViewHolder {
     private TextView fg_pay_type_name;
     private ImageView fg_pay_type;

     public ViewHolder(View view, Context context) {
         super(view, context);
     }
 }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it for the list to redraw.
     */
    public void setItems(List<FGPayItem> items) {
        this.items = items;
    }
}
