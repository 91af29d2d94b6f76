/*
 * Shows the game's system messages with title, content, time and a read/unread badge, and opens a
 * detail screen on tap. Tapping an unread message first marks it read in storage through
 * FGAppInfo, flips the flag on the in-memory item and refreshes the list. When a shared handler
 * exists it also posts a message carrying the position. The detail activity is then started
 * whether or not the message was unread, with the item serialized as JSON.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fg.platform.activity.FgGameSystemMessageDetailActivity;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.db.FGSystemMessageRecordDb;
import com.fg.platform.dto.FGGameSystemMessageData;
import com.fg.platform.holder.FGViewHolder;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGMessageHandler;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.FGUtil;
import com.fg.utils.ResLoader;

import java.util.List;

public class FGGameSystemMessageAdapter extends FGBaseAdapter {

    public FGGameSystemMessageAdapter(Context context, List mList) {
        super(context, mList);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "fg_system_message_item"), null);
            viewHolder = new ViewHolder(convertView, context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items are read straight from the base adapter's list and cast, so it must hold only
        // FGGameSystemMessageData.
        final FGGameSystemMessageData data = (FGGameSystemMessageData) list.get(position);
        viewHolder.fg_title.setText(data.getTitle());
        viewHolder.fg_content.setText(data.getContent());
        viewHolder.fg_time.setText(FGTimeUtil.formatTime(data.getCreateTime()));

        int isRead = data.getIsRead();
        // Only the NOTREAD value gets the unread badge; any other value is shown as read.
        if (isRead == FGSystemMessageRecordDb.NOTREAD) {
            viewHolder.fg_read.setBackgroundDrawable(ResLoader.getDrawable(context, "fg_kefu1"));
            viewHolder.fg_read.setText(ResLoader.getString(context, "fg_system_message_notread"));
        } else {
            viewHolder.fg_read.setBackgroundDrawable(ResLoader.getDrawable(context, "fg_kefu4"));
            viewHolder.fg_read.setText(ResLoader.getString(context, "fg_system_message_readed"));
        }
        // A new listener is set on every bind, replacing the one left by the row's previous item,
        // so a recycled row opens its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is read again at click time so the check sees a read flag set by an
                // earlier tap on this row.
                FGGameSystemMessageData gameSystemMessageData = (FGGameSystemMessageData) list.get(position);
                if (gameSystemMessageData.getIsRead() == FGSystemMessageRecordDb.NOTREAD) {
                    // Storage is updated before the in-memory flag, so both agree by the time the
                    // list redraws.
                    FGAppInfo.getInstance().updateSystemMessage(context, gameSystemMessageData.getId(), FGSystemMessageRecordDb.READ);
                    ((FGGameSystemMessageData) list.get(position)).setIsRead(FGSystemMessageRecordDb.READ);
                    notifyDataSetChanged();

                    Handler handler = FGMessageHandler.getInstance().getHandler();
                    if (handler != null) {
                        // The message's what is 1 and its obj is the list position boxed as an
                        // Integer; nothing is sent when no handler is registered.
                        handler.sendMessage(handler.obtainMessage(1, position));
                    }

                }


                Intent intent = new Intent(context, FgGameSystemMessageDetailActivity.class);

                // Passes the item captured at bind time, serialized under the key "data".
                intent.putExtra("data", FGUtil.toExtraJson("data", data));
                FGPluginActivityHelper.startActivity(context, intent);


            }
        });

        return convertView;
    }

    public static class ViewHolder extends FGViewHolder {
        private TextView fg_title;
        private TextView fg_content;
        private TextView fg_read;
        private TextView fg_time;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }

    }
}
