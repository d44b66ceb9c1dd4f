/*
 * Shows reply items in a list view, with the replying user, the message and the time in each row.
 * The user's phone is passed through Tools.mobileEncrypt before display, while the message and
 * time are shown as stored. Rows are inflated once from the reply item layout, and their three
 * text views are cached in a holder on the row's tag, which later calls reuse.
 */
package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.ReplyItemModel;
import com.ixvevik.ai.idcardrecognition.tools.Tools;

import java.util.ArrayList;

public class ReplyListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, not a copy; the adapter reflects its current contents after
     * notifyDataSetChanged.
     */
    private ArrayList<ReplyItemModel> mLists;

    public ReplyListAdapter(Context context, ArrayList<ReplyItemModel> lists) {
        mContext = context;
        this.mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // An empty list or a position such as 6 in a list of 6 returns the recycled view
        // untouched.
        if (mLists.isEmpty() || mLists.size() <= position) {
            return convertView;
        }
        ReplyItemModel model = mLists.get(position);
        // The three lookups use the reply layout's user, message and time view ids and run only
        // when a new row is inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.reply_item_layout, null);
            holder = new ViewHolder();
            holder.reply_user = (TextView) convertView.findViewById(R.id.user_textView);
            holder.reply_message = (TextView) convertView.findViewById(R.id.message_textView);
            holder.reply_time = (TextView) convertView.findViewById(R.id.time_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is rebound on each call, so reused rows show only this reply's data.
        holder.reply_user.setText(Tools.mobileEncrypt(model.getReply_userphone()));
        holder.reply_message.setText(model.getReply_message());
        holder.reply_time.setText(model.getReply_time());
        return convertView;
    }


    private class ViewHolder {
        private TextView reply_user;
        private TextView reply_message;
        private TextView reply_time;
    }
}
