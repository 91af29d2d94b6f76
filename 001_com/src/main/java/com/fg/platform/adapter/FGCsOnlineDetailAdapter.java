/*
 * Renders a customer-service conversation as chat bubbles: messages whose sender is "player" use
 * the right-hand layout and all others use the left-hand one. getItemViewType picks the layout,
 * and getView inflates or recycles a row of that type and passes it to setView. setView shows the
 * base64-decoded text and up to three image thumbnails. Tapping a thumbnail calls go2ImagePager,
 * which opens the image pager at that index with the whole URL list.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fg.platform.activity.FgCsImagePagerActivity;
import com.fg.platform.dto.FGCsOnlineDetailInfo;
import com.fg.platform.holder.FGViewHolder;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGUtil;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;
import com.fg.view.FGFixRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FGCsOnlineDetailAdapter extends FGBaseAdapter<FGCsOnlineDetailInfo> {
    /**
     * ViewType有几种类型
     **/
    private final int VIEW_TYPE_COUNT = 2;
    /**
     * 两种类型的布局
     **/
    private final int TYPE_RIGHT = 0;
    private final int TYPE_LEFT = 1;

    public FGCsOnlineDetailAdapter(List mList, Context context) {
        super(context, mList);
    }

  
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /***
     * item的类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        FGCsOnlineDetailInfo info = getItem(position);
        // The comparison is exact and case-sensitive; any other sender string falls to the left
        // layout.
        return info.getFrom().equals("player") ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rightViewHolder = null;
        ViewHolder leftViewHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_RIGHT:
                	convertView = View.inflate(context, ResLoader.getId(context, "layout", "fg_cs_online_detail_right"), null);
                	rightViewHolder = new ViewHolder(convertView,context);
                	convertView.setTag(rightViewHolder);
                    break;
                case TYPE_LEFT:
                	convertView = View.inflate(context, ResLoader.getId(context, "layout", "fg_cs_online_detail_left"), null);
                	leftViewHolder = new ViewHolder(convertView,context);
                	convertView.setTag(leftViewHolder);
                    break;
            }
        } else {
            // Because getViewTypeCount reports two types, the list only passes back a convertView
            // inflated for the same type, so the tag is a holder built from the matching layout.
            switch (type) {
                case TYPE_RIGHT:
                	rightViewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_LEFT:
                   leftViewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        // Both holders share one class, and only the variable filled for this type is non-null,
        // which is why the type switch is repeated here.
        switch (type) {
            case TYPE_RIGHT:
                setView(getItem(position),rightViewHolder);
                break;
            case TYPE_LEFT:
                setView(getItem(position),leftViewHolder);
                break;
        }
        return convertView;
    }
    
    private void setView(FGCsOnlineDetailInfo info,ViewHolder holder){
         // Null, empty or whitespace-only content hides the text view; otherwise the stored text
         // is base64-decoded before display.
         boolean noContent = info.getContent() == null || info.getContent().trim().equals("") ;                             
        /** 处理内容**/
        holder.fg_content.setVisibility(noContent ? View.GONE : View.VISIBLE);
        holder.fg_content.setText(noContent ? "" : FGUtil.base64Decode(info.getContent()));
        /**处理图片**/
        final List<String> imgUrls = info.getImgUrls();
        int imgSize = imgUrls.size();
        holder.fg_imgs_content.setVisibility(imgSize > 0 ? View.VISIBLE : View.GONE);
        if(imgSize > 0){
            // Slots past the image count are made INVISIBLE rather than GONE, so they keep their
            // space; only the first three URLs can ever be shown.
            for(int i = 0 ; i < 3 ;i ++){
                if(i < imgSize){
                    holder.imgs.get(i).setVisibility(View.VISIBLE);
                }else{
                    holder.imgs.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // Width grows with the image count: two images give 2 * 140 + 10 = 290. It uses
            // imgSize rather than the three-slot cap, so four URLs give 570.
            FGFixHelper.on(holder.fg_imgs_content).setWidth(imgSize * 140 + 10).builder(FGFixHelper.ViewType.WINDOWS);

            for(int i = 0 ; i < holder.imgs.size() ; i ++){
               final ImageView img = holder.imgs.get(i);
               if(img.getVisibility() == View.VISIBLE){
                   String url = imgUrls.get(i).startsWith("http")  ? imgUrls.get(i) : "file://" + imgUrls.get(i);
                   Glide.with(context).load(url).placeholder(ResLoader.getDrawable(context,"fg_cs_no_img")).into(img);


               }
                // The index is copied into a final local so the anonymous listener can capture it;
                // a listener is set on all three slots, hidden ones included.
                final int finalI = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2ImagePager(finalI,imgUrls);

                    }
                });
            }
            holder.fg_imgs_count.setText("" + imgSize);
        }

    }

    private void go2ImagePager(int position,List<String> imgUrls){
          Intent intent = new Intent(context,FgCsImagePagerActivity.class);
          intent.putExtra("img_position",position);
          // The cast requires getImgUrls to return an ArrayList, which is then put into the intent
          // as a serializable extra.
          intent.putExtra("img_urls",(ArrayList) imgUrls);
          FGPluginActivityHelper.startActivity(context, intent);

    }

    public class ViewHolder extends FGViewHolder{
        TextView fg_content;
        TextView fg_imgs_count;
        FGFixRelativeLayout fg_imgs_content;
        ImageView fg_img0;
        ImageView fg_img1;
        ImageView fg_img2;
        /**
         * Filled in the constructor after super returns, in slot order 0, 1, 2, so index i in
         * setView refers to fg_img{i}.
         */
        List<ImageView> imgs = new ArrayList<ImageView>();

        public ViewHolder(View view,Context context) {
            super(view,context);
            imgs.add(fg_img0);
            imgs.add(fg_img1);
            imgs.add(fg_img2);
        }
    }

}
