/*
 * Builds a vertical list of SMS inbox messages. When READ_SMS is granted, each inbox row's body
 * and address are appended to the caller's list, after any entries it already held. That list is
 * then wrapped in an adapter over item_message rows. The inbox is read once per call, before the
 * view exists.
 */
package com.online.messenger.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.online.messenger.R;
import com.online.messenger.adapter.ClickableRecyclerAdapter;
import com.online.messenger.scanner.MessageInfo;

import java.util.List;

/**
 * The messages page: the SMS inbox, newest first, each with its text and sender.
 */
public class OnlineMessageView {

    /**
     * Reads the inbox into messages when READ_SMS is granted; without it messages stays as given.
     */
    public static View create(Context context, final List<MessageInfo> messages) {
        // Without the grant the query is skipped entirely, so the page shows only what messages
        // already held.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED) {
            // The projection order fixes the column indexes read below: 0 is the body and 1 the
            // sender address.
            Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                    new String[] {Telephony.Sms.BODY, Telephony.Sms.ADDRESS}, null, null,
                    Telephony.Sms.Inbox.DEFAULT_SORT_ORDER);
            // query may return null, for example when no provider answers the URI; then nothing is
            // added.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MessageInfo message = new MessageInfo();
                    message.setText(cursor.getString(0));
                    message.setDetail(cursor.getString(1));
                    messages.add(message);
                }
                // Values are copied into MessageInfo objects before closing, so binding never
                // touches the closed cursor.
                cursor.close();
            }
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Reads messages by position at bind time, so row n shows the n-th item in the list,
        // counting any entries held before the inbox was read.
        list.setAdapter(new ClickableRecyclerAdapter(messages, R.layout.item_message) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                BaseViewHolder viewHolder = (BaseViewHolder) holder;
                viewHolder.<TextView>getView(R.id.text).setText(messages.get(position).getText());
                viewHolder.<TextView>getView(R.id.detail).setText(messages.get(position).getDetail());
            }
        });
        return list;
    }
}
