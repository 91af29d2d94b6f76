/*
 * A popup that lists image folders for choosing one. The constructor injects the list view from
 * the given content view, gives it an adapter over the folder list, and sends the tapped folder to
 * the listener, if one is set. Each row shows the folder's first image through Glide, its name,
 * and its image count.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fg.annotation.ViewFinder;
import com.fg.platform.adapter.FGBaseAdapter;
import com.fg.platform.dto.FGImageFloder;
import com.fg.platform.holder.FGViewHolder;
import com.fg.utils.ResLoader;
import com.fg.utils.ViewUtilV2;

import java.util.List;

/**
 * 选择图片时的文件夹列表弹出框(内容为调用者加载的 fg_cs_select_img_list_dir)
 */
public class FGCsListImageDirPopuWindow extends PopupWindow {

	/**
	 * Set by view injection in the constructor, not assigned directly.
	 */
	private ListView fg_list_dir;
	private OnImageDirSelected mImageDirSelected;

	public interface OnImageDirSelected {
		void selected(FGImageFloder floder);
	}

	public FGCsListImageDirPopuWindow(View contentView, int width, int height, final List<FGImageFloder> dirs, Activity activity) {
		// The true makes the popup focusable, so it receives key and touch input.
		super(contentView, width, height, true);
		// A transparent background lets the popup react to outside touches and the back key.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		// Must run before fg_list_dir is used on the next line, since it fills that field.
		ViewUtilV2.initView(this, new ViewFinder(contentView, activity));
		fg_list_dir.setAdapter(new DirAdapter(activity, dirs));
		fg_list_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mImageDirSelected != null) {
					// The position indexes the same list the adapter shows, so it is the tapped
					// folder.
					mImageDirSelected.selected(dirs.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected listener) {
		mImageDirSelected = listener;
	}

	/**
	 * Static, so it keeps no reference to the popup; its rows use the ViewHolder below.
	 */
	private static class DirAdapter extends FGBaseAdapter<FGImageFloder> {

		DirAdapter(Context context, List<FGImageFloder> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and keep their holder as the tag; recycled rows reuse the
			// holder from the tag.
			if (convertView == null) {
				convertView = View.inflate(context, ResLoader.getLayout(context, "fg_cs_list_dir_item"), null);
				holder = new ViewHolder(convertView, context);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FGImageFloder floder = getItem(position);
			Glide.with(context).load("file://" + floder.getTopImagePath())
					.placeholder(ResLoader.getDrawable(context, "fg_cs_no_img")).into(holder.fg_dir_img);
			holder.fg_dir_name.setText(floder.getFolderName());
			// The count is followed by a localized unit word, e.g. 12 then the resource text.
			holder.fg_dir_count.setText(floder.getImageCounts() + ResLoader.getString(context, "fg_cs_select_img_piece"));
			return convertView;
		}
	}

	/**
	 * Holds the three views of a row for reuse.
	 */
	static class ViewHolder extends FGViewHolder {
		ImageView fg_dir_img;
		TextView fg_dir_name;
		TextView fg_dir_count;

		ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
