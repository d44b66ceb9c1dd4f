/*
 * Fills a list view with ID card handle entries, each row showing a title and the user's phone
 * passed through Tools.mobileEncrypt. Rows are inflated from the ID card handle item layout, with
 * the title and user text views cached in a holder on the row's tag. A recycled view is reused
 * only when it is neither null nor a native express ad view. Any other recycled view is replaced
 * by a freshly inflated row.
 */
package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.IDCardHandleLists;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;

public class IDCardHandleListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, read directly by getCount, getItem and getView.
     */
    private ArrayList<IDCardHandleLists> mLists;

    public IDCardHandleListAdapter(Context context, ArrayList<IDCardHandleLists> lists) {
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
        // With 2 items, a request for position 2 or higher returns the recycled view unchanged.
        if (mLists.isEmpty() || mLists.size() <= position) {
            return convertView;
        }
        IDCardHandleLists lists = mLists.get(position);
        // Ad views carry no ViewHolder, so they are never reused as item rows
        if (convertView == null || convertView instanceof NativeExpressADView) {
            convertView = View.inflate(mContext, R.layout.idcard_handle_item_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title_textView);
            holder.user = (TextView) convertView.findViewById(R.id.user_textView);
            convertView.setTag(holder);
        } else {
            // Reached only for a row this adapter inflated earlier, so the tag holds a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // The phone goes through Tools.mobileEncrypt before display, while the title is shown as
        // stored.
        holder.user.setText(Tools.mobileEncrypt(lists.getUserPhone()));
        holder.title.setText(lists.getTitle());
        return convertView;
    }


    private class ViewHolder {
        private TextView title;
        private TextView user;
    }
}
