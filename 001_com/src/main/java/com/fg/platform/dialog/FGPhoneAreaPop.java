/*
 * Drop-down popup listing phone area codes under an anchor view. The constructor inflates the
 * layout, binds fg_area_list through ViewUtilV2 and attaches an adapter over an empty list, so the
 * popup starts with no rows. update swaps in the caller's list and redraws. A row tap reports that
 * item to the listener, if one is set, and then always dismisses the popup. show matches the
 * anchor's width each time before dropping down.
 */
package com.fg.platform.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fg.annotation.ViewFinder;
import com.fg.platform.adapter.FGBaseAdapter;
import com.fg.platform.dto.FGPhoneAreaCodeInfo;
import com.fg.platform.holder.FGViewHolder;
import com.fg.utils.ResLoader;
import com.fg.utils.ViewUtilV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机区号下拉框，列表在区号请求(409)返回后由 update 填入
 */
public class FGPhoneAreaPop extends PopupWindow {

    private Activity activity;
    private ListView fg_area_list;
    private AreaAdapter adapter;
    private OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelect(FGPhoneAreaCodeInfo info);
    }

    public FGPhoneAreaPop(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = View.inflate(activity, ResLoader.getLayout(activity, "fg_phone_area_pop"), null);
        // Must run before fg_area_list is used a few steps below, since this is what assigns it.
        ViewUtilV2.initView(this, new ViewFinder(view, activity));
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a non-null background lets a touch outside the
        // popup, or the back key, dismiss it; the transparent ColorDrawable(0) supplies that
        // background without drawing anything.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        // Starts on an empty list, so the popup shows no rows until update is called.
        adapter = new AreaAdapter(activity, new ArrayList<FGPhoneAreaCodeInfo>());
        fg_area_list.setAdapter(adapter);
        fg_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; the popup is dismissed whether or not one is set.
                if (selectListener != null) {
                    selectListener.onSelect(adapter.getItem(position));
                }
                dismiss();
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void update(List<FGPhoneAreaCodeInfo> list) {
        // The caller's list becomes the adapter's data directly, so later changes to it show after
        // the next redraw.
        adapter.setList(list);
    }

    public void show(View anchor) {
        // The width is set on every show so the popup follows the anchor's current size; an anchor
        // that has not been laid out yet has width 0.
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }

    private static class AreaAdapter extends FGBaseAdapter<FGPhoneAreaCodeInfo> {

        AreaAdapter(Context context, List<FGPhoneAreaCodeInfo> list) {
            super(context, list);
        }

        /**
         * Replaces the list reference and redraws at once; a null list shows zero rows through the
         * base adapter's count.
         */
        void setList(List<FGPhoneAreaCodeInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, ResLoader.getLayout(context, "fg_phone_area_item"), null);
                holder = new ViewHolder(convertView, context);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FGPhoneAreaCodeInfo info = getItem(position);
            // Name and value are joined with a plus sign, so a name "Area" with value "86" reads
            // "Area+86".
            holder.fg_area_name.setText(info.getName() + "+" + info.getValue());
            return convertView;
        }
    }

    /**
     * fg_area_name is never assigned in this class and must be bound by the FGViewHolder
     * constructor from the row view.
     */
    static class ViewHolder extends FGViewHolder {
        TextView fg_area_name;

        ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
