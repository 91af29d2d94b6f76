/*
 * Lists saved login accounts inside an FGUserAccountPop, each row showing a login-type icon and a
 * user name. Tapping a row hands the record to the pop's selectListener and closes the pop. The
 * delete button asks for confirmation, removes the record from storage and from the list, and
 * closes the pop once the list is empty. The adapter reads and changes the list held by
 * FGBaseAdapter, whose elements must be FGUserRecordInfo.
 */
package com.fg.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.platform.app.FGAppInfo;
import com.fg.platform.dialog.FGDeleteAccountTips;
import com.fg.platform.dialog.FGUserAccountPop;
import com.fg.platform.dto.FGUserRecordInfo;
import com.fg.platform.holder.FGViewHolder;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.utils.ResLoader;

import java.util.List;

public class FGUserAccountAdapter extends FGBaseAdapter {

    private FGUserAccountPop mGDUserAccountPop;

    public FGUserAccountAdapter(Context context, List list, FGUserAccountPop pop) {
        super(context, list);
        mGDUserAccountPop = pop;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "fg_login_account_item"), null);
            viewHolder = new ViewHolder(convertView, context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FGUserRecordInfo mFG82UserRecordInfo = (FGUserRecordInfo) list.get(position);
        FGUtil.setLoginTypeIcon(mFG82UserRecordInfo.getUserLoginType(), viewHolder.fg_icon);
        viewHolder.fg_account.setText(mFG82UserRecordInfo.getUserName());
        // Listeners are set on every bind so a recycled row never keeps the handler of the row it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selectListener the tap does nothing and the pop stays open.
                if (mGDUserAccountPop.selectListener != null) {
                    mGDUserAccountPop.selectListener.onSelect((FGUserRecordInfo) list.get(position));
                    mGDUserAccountPop.dismiss();
                }
            }
        });

        viewHolder.fg_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity or this cast throws ClassCastException.
                new FGDeleteAccountTips((Activity) context).setOnDeleteListener(
                        new FGDeleteAccountTips.OnDeleteListener() {
                            @Override
                            public void onDelete() {
                                // The record is read when deletion is confirmed, using the
                                // position captured at bind time.
                                FGUserRecordInfo info = (FGUserRecordInfo) list.get(position);
                                int deletedRows=FGAppInfo.getInstance().deleteUserRecord(context,info.getUserId(),info.getUserName());
                                // A nonzero count means storage removed the record, so only then
                                // is the row dropped and the listener told; zero keeps the list as
                                // it is and shows the failure toast.
                                if(deletedRows!=0){
                                    FGToast.showFastToast(context,"fg_login_record_account_delete_success");
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    if (mGDUserAccountPop.selectListener != null) {
                                        mGDUserAccountPop.selectListener.onDelete(info);
                                    }
                                }else{
                                    FGToast.showFastToast(context,"fg_login_record_account_delete_fail");
                                }
                                // Checked after success and failure alike, so the pop closes
                                // whenever no accounts remain.
                                if (list.size()==0){
                                    mGDUserAccountPop.dismiss();
                                }
                            }
                        }).show();
            }
        });
        return convertView;
    }

    public class ViewHolder extends FGViewHolder {
        private ImageView fg_icon;
        private TextView fg_account;
        private Button fg_delete;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
