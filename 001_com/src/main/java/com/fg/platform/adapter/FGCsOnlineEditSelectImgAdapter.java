/*
 * Grid adapter for picking up to three local images to attach to a customer-service message.
 * Selection lives in three static lists shared by every instance: mSelectedImage holds committed
 * picks, while mAddSelectedImage and mDeleteSelectedImage hold pending additions and removals
 * since the last commit. Each tap updates the pending lists, redraws the rows and reports the
 * effective count to the listener. The caller then either applies the pending changes with
 * getAllCount or drops them with getSelectedCount, and cleanSelectedImage empties the committed
 * list.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fg.platform.holder.FGViewHolder;
import com.fg.utils.ResLoader;

import java.util.LinkedList;
import java.util.List;

public class FGCsOnlineEditSelectImgAdapter extends FGBaseAdapter<String> {

    private static final String TAG = "FGCsOnlineEditSelectImgAdapter";
    /**
     * Pixel size applied to both width and height of each thumbnail.
     */
    private int size;
    private static LinkedList<String> mSelectedImage = new LinkedList<String>();
    private static List<String> mAddSelectedImage = new LinkedList<String>();
    private static List<String> mDeleteSelectedImage = new LinkedList<String>();
    private int selectedCount;
    private OnImgSelectedListener mOnImgSelectedListener;

    public void setOnImgSelectedListener(OnImgSelectedListener onImgSelected) {
        this.mOnImgSelectedListener = onImgSelected;
    }

    public FGCsOnlineEditSelectImgAdapter(Context context, List<String> mDatas, int size) {
        super(context, mDatas);
        this.size = size;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "fg_cs_online_edit_select_img_item"), null);
            viewHolder = new ViewHolder(convertView,context);
            // The square size is set only when a row is first inflated; recycled rows keep it.
            ViewGroup.LayoutParams lp = viewHolder.fg_img.getLayoutParams();
            lp.width = size;
            lp.height = size;
            viewHolder.fg_img.setLayoutParams(lp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String item = getItem(position);

        final ViewHolder itemHolder = viewHolder;
        // Selection styling is applied inside onResourceReady because the drawable being tinted
        // only exists once Glide has loaded it; it first resets to unselected so a recycled row
        // does not keep the previous item's tick and tint.
        Glide.with(context).load("file://" + item).placeholder(ResLoader.getDrawable(context,"fg_cs_no_img")).into(new GlideDrawableImageViewTarget(viewHolder.fg_img){
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                setImageResource(itemHolder.fg_select, "fg_cs_img_unselected");
                itemHolder.fg_img.getDrawable().clearColorFilter();

                // An item shows as selected if it is a pending addition, or committed and not
                // pending removal.
                if(mAddSelectedImage.contains(item)){
                    setViewHolder(itemHolder,true);
                }else if(mSelectedImage.contains(item) && !mDeleteSelectedImage.contains(item)){
                    setViewHolder(itemHolder,true);

                }


            }
        });

        viewHolder.fg_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Effective count = committed + pending additions - pending removals, taken before
                // this tap changes anything.
                int currentSize = mSelectedImage.size() + mAddSelectedImage.size() - mDeleteSelectedImage.size();
                // A committed item toggles between kept and pending removal; a pending addition is
                // simply withdrawn.
                if (mSelectedImage.contains(item)) {
                    if (mDeleteSelectedImage.contains(item)) {
                        mDeleteSelectedImage.remove(item);
                        setViewHolder(itemHolder, true);
                    } else {
                        mDeleteSelectedImage.add(item);
                        setViewHolder(itemHolder, false);
                    }
                } else if (mAddSelectedImage.contains(item)) {
                    mAddSelectedImage.remove(item);
                    setViewHolder(itemHolder, false);
                } else {
                    // A new pick is refused once three are in effect: with 2 committed, 1 added
                    // and 0 removed, currentSize is 3, so a toast is shown and nothing is added.
                    if (currentSize > 2){
                        //已选满3张
                        Toast.makeText(context, ResLoader.getString(context,"fg_cs_online_exceeds"),Toast.LENGTH_SHORT).show();
                    }else{
                        mAddSelectedImage.add(item);
                        setViewHolder(itemHolder, true);
                    }

                }
                // Rebinding every row lets each tick and tint follow the lists; the listener then
                // gets the new effective count and must have been set before any tap.
                notifyDataSetChanged();
                mOnImgSelectedListener.selected(mSelectedImage.size() + mAddSelectedImage.size() - mDeleteSelectedImage.size());
            }
        });

        return convertView;
    }

    private void setViewHolder(ViewHolder holder, boolean isSelected) {

        if (isSelected) {

            holder.fg_select.setImageResource(ResLoader.getDrawableId(context, "fg_cs_img_selected"));

            // XOR with the selected colour tints the loaded drawable, so fg_img must already hold
            // a drawable.
            holder.fg_img.getDrawable().setColorFilter(ResLoader.getColor(context, "fg_cs_select_img_selected"), PorterDuff.Mode.XOR);

        } else {
            setImageResource(holder.fg_select, "fg_cs_img_unselected");
            holder.fg_img.getDrawable().clearColorFilter();

        }

    }



    /*********************************************************************************************
     * 返回当前被选择的所有图片
     */
    public int getAllCount() {

        // Applies the pending changes: additions are appended to the committed list, removals are
        // then taken out, and both pending lists are cleared, so the return value is the committed
        // count after applying.
        for (String selectedImg : mAddSelectedImage) {
            mSelectedImage.add(selectedImg);
        }
        for (String unSelectedImg : mDeleteSelectedImage) {
            mSelectedImage.remove(unSelectedImg);
        }
        mAddSelectedImage.clear();
        mDeleteSelectedImage.clear();
        return mSelectedImage.size();

    }

    /***********************************************************************************************
     * 返回当前环境下被选择的所有图片
     */
    public int getSelectedCount() {

        // Discards pending additions and removals without applying them, returning the committed
        // count as it stood before this round of taps.
        mAddSelectedImage.clear();
        mDeleteSelectedImage.clear();
        return mSelectedImage.size();

    }

    /**
     * Returns the static list itself, so changes made through it are seen by every adapter
     * instance.
     */
    public static LinkedList<String> getmSelectedImage() {
        return mSelectedImage;
    }

    /**
     * Only the committed list is emptied; the pending lists keep their contents.
     */
    public static void cleanSelectedImage() {
        mSelectedImage.clear();
    }

    private class ViewHolder extends FGViewHolder {
        ImageView fg_img;
        ImageButton fg_select;
        boolean isSelected;

        public ViewHolder(View view,Context context) {
            super(view,context);
        }
    }

    private void setImageResource(View view, String name) {
        ((ImageView) view).setImageResource(ResLoader.getDrawableId(context, name));
    }

    public interface OnImgSelectedListener {
        /**
         * Receives the effective selected count after each tap.
         */
        public void selected(int selectedCount);
    }

}
