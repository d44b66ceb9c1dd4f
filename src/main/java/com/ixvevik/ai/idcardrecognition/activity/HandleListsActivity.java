/*
 * Lists handling records fetched from a server and opens a tapped one in HandleDetailActivity.
 * initData binds an adapter to mLists and calls getInitData, which shows the loading dialog
 * through MyHandler, fetches JSON on a worker thread, hides the dialog, then replaces the list
 * contents on the UI thread. Pull-to-refresh and load-more post codes 1000 and 1001 to MyHandler,
 * which calls getInitData again. The back key is intercepted so that the screen closes only on a
 * second press within two seconds.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.adapter.IDCardHandleListAdapter;
import com.ixvevik.ai.idcardrecognition.model.IDCardHandleLists;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.view.SwipeRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleListsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshView.OnLoadMoreListener,AdapterView.OnItemClickListener {

    private static final String TAG = "HandleListsActivity";
    private SwipeRefreshView mSwipeRefreshView = null;
    private ListView mListView = null;
    private IDCardHandleListAdapter mIDCardHandleListAdapter = null;
    private ArrayList<IDCardHandleLists> mLists = null;
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always gives a gap above 2000 ms and so shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_handle_lists);
        initView();
        initData();
    }

    private void initView() {
        mSwipeRefreshView = (SwipeRefreshView)findViewById(R.id.swipeRefreshView);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_theme, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(20);
        mSwipeRefreshView.measure(0,0);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
        mListView = (ListView)findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
        mMyHandler = new MyHandler();
        // The adapter keeps this same list, so it is only changed on the UI thread and each change
        // is followed by notifyDataSetChanged.
        mLists = new ArrayList<>();
        mIDCardHandleListAdapter = new IDCardHandleListAdapter(this,mLists);
        mListView.setAdapter(mIDCardHandleListAdapter);
        getInitData(false);
    }

    private void getInitData(final boolean isLoadMore) {
        // Showing the dialog goes through the handler, so it is shown on the main thread in the
        // same way as the hide message sent from the worker thread.
        Message msg = new Message();
        msg.arg1 = 1002;
        mMyHandler.sendMessage(msg);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://app-server.example/querySfzIDCardHandleLists?key=YOUR_API_KEY";
                // GetRequest returns the body synchronously, which is why the request runs on this
                // new thread and not on the main thread.
                String response = HttpUtil.GetRequest(MyApplication.getContext(),url);
                // The dialog is hidden as soon as the request returns, before parsing, so an
                // empty, failed or malformed response still clears it.
                Message msg = new Message();
                msg.arg1 = 1003;
                mMyHandler.sendMessage(msg);
                // An empty response changes nothing: the list on screen stays as it was.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        Log.i(TAG,"querySfzIDCardHandleLists, code is " + code);
                        // Only code 200 updates the list; any other code logs the server's desc
                        // field.
                        if (200 == code) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // A missing or empty data array also leaves the current list untouched
                            // instead of clearing it.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Rows are built into a separate list off the main thread, so the
                                // adapter's own list is changed only inside runOnUiThread.
                                final ArrayList<IDCardHandleLists> newLists = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    IDCardHandleLists handleLists = new IDCardHandleLists();
                                    handleLists.setObjectId(jsonArray.optJSONObject(i).optString("objectId",""));
                                    handleLists.setUserPhone(jsonArray.optJSONObject(i).optString("userPhone",""));
                                    handleLists.setTitle(jsonArray.optJSONObject(i).optString("title",""));
                                    handleLists.setContent(jsonArray.optJSONObject(i).optString("content",""));
                                    // The time field is read from the key "Time" with a capital T.
                                    // Any missing field becomes an empty string.
                                    handleLists.setTime(jsonArray.optJSONObject(i).optString("Time",""));
                                    newLists.add(handleLists);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The new rows replace the old ones rather than being
                                        // appended, so each call shows exactly what the server
                                        // returned.
                                        mLists.clear();
                                        mLists.addAll(newLists);
                                        mIDCardHandleListAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            Log.e(TAG,"querySfzIDCardHandleLists, desc is " + jsonObject.optString("desc",""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        Message msg = new Message();
        msg.arg1 = 1000;
        mMyHandler.sendMessage(msg);
        // The spinner is stopped at once; progress is shown by the loading dialog instead.
        mSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        Message msg = new Message();
        msg.arg1 = 1001;
        mMyHandler.sendMessage(msg);
        mSwipeRefreshView.setLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows. With one header, tapping position 1 gives index 0.
        int newPosition = position - mListView.getHeaderViewsCount();
        // Positions that fall outside mLists, such as a header row (negative index) or any row
        // after the data, are ignored.
        if (!mLists.isEmpty() && mLists.size() > newPosition && newPosition > -1) {
            IDCardHandleLists handleLists = mLists.get(newPosition);
            // The extra keys match the ones HandleDetailActivity reads; the objectId and time are
            // not passed on.
            Intent itemDetailIntent = new Intent(this,HandleDetailActivity.class);
            itemDetailIntent.putExtra("ITEM_DETAIL_TITLE", handleLists.getTitle());
            itemDetailIntent.putExtra("ITEM_DETAIL_CONTENT", handleLists.getContent());
            itemDetailIntent.putExtra("ITEM_DETAIL_PHONE", handleLists.getUserPhone());
            startActivity(itemDetailIntent);
        }
    }

    // 自定义Handler来修改ui
    private class MyHandler extends Handler {
        public MyHandler() {
            super();
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1000 and 1001 both run getInitData again. Codes 1002 and 1003 are posted by
            // getInitData itself, which keeps dialog changes on this handler's main thread.
            switch(msg.arg1){
                // 刷新
                case 1000:
                    getInitData(false);
                    break;
                // 加载更多
                case 1001:
                    getInitData(true);
                    break;
                // 显示加载框
                case 1002:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                // 隐藏加载框
                case 1003:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Example: a press at 10000 ms shows the toast and stores 10000. A second press at
            // 11500 ms gives a gap of 1500, which is not above 2000, so the activity finishes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back handling never runs for these
            // keys.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This only asks the runtime to collect garbage after the activity is destroyed.
        System.gc();
    }
}
