/*
 * Lists saved driver licence records and opens one in detail when tapped. Each onResume starts a
 * worker thread that runs getRecord, which reads records through Tools and posts arg1 codes to
 * MyHandler. The handler is created on the main thread in onCreate; it shows or dismisses the
 * progress dialog and replaces the adapter's backing list. That list instance is shared with the
 * adapter, so it is changed in place and then notifyDataSetChanged is called. The delete-all
 * button asks for confirmation, deletes the stored records and reloads.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.adapter.DriverLicenseRecordListAdapter;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.model.DriverLicenseRecord;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;

import java.util.ArrayList;

public class DriverLicenseListsActivity extends Activity implements AdapterView.OnItemClickListener
        ,View.OnClickListener{

    private static final String TAG = "DriverLicenseLists";

    private ImageView mBackImageView = null;
    private ImageView mDeleteAllImageView = null;
    private Dialog mDeleteDialog = null;
    private ListView mRecordListsListView = null;
    private DriverLicenseRecordListAdapter mDriverLicenseRecordListAdapter = null;
    /**
     * Backing list handed to the adapter in initData; it is never reassigned, only cleared and
     * refilled in the handler, so the adapter keeps seeing the same instance.
     */
    private ArrayList<DriverLicenseRecord> mDriverLicenseRecordLists = null;

    private Dialog mLoadProgressDialog = null;
    /**
     * Created in initData on the main thread, so messages sent from the worker thread in getRecord
     * are handled on the UI thread, where views may be touched.
     */
    private MyHandler mMyHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_driver_license_lists);

        initView();
        // initView must run first: initData sets the adapter on mRecordListsListView, which stays
        // null until findViewById runs in initView.
        initData();
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mDeleteAllImageView = (ImageView) findViewById(R.id.delete_all_imageView);
        mDeleteAllImageView.setOnClickListener(this);
        mRecordListsListView = (ListView) findViewById(R.id.records_listView);
    }

    private void initData(){
        mLoadProgressDialog = LoadProgress.createDialog(DriverLicenseListsActivity.this,"查询中...");
        mMyHandler = new MyHandler();

        mDriverLicenseRecordLists = new ArrayList<DriverLicenseRecord>();
        mDriverLicenseRecordListAdapter = new DriverLicenseRecordListAdapter(DriverLicenseListsActivity.this,
                mDriverLicenseRecordLists);

        mRecordListsListView.setAdapter(mDriverLicenseRecordListAdapter);
        mRecordListsListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the detail screen; the
        // read runs off the main thread and its results come back through mMyHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getRecord();
            }
        }).start();
    }

    /**
     * Posts two messages: 1000 first, then either 1002 carrying the records or 1001 if Tools
     * returned null. With three stored records, the handler shows the dialog, then dismisses it
     * and fills the list with those three. An empty but non-null list still goes through 1002 and
     * clears the view.
     */
    private void getRecord(){

        //显示进度条
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);

        ArrayList<DriverLicenseRecord> data = Tools.getDriverLinceseInfoRecords(DriverLicenseListsActivity.this);
        if(data != null){
            Log.i(TAG,"data size is "+data.size());
            //更新列表
            Message message0 = new Message();
            message0.arg1 = 1002;
            message0.obj = data;
            mMyHandler.sendMessage(message0);
        }
        else{
            //关闭进度条
            Message message0 = new Message();
            message0.arg1 = 1001;
            mMyHandler.sendMessage(message0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a position beyond the current list; with 2 records, position 2 fails size() >
        // position and nothing opens.
        if (!mDriverLicenseRecordLists.isEmpty() && mDriverLicenseRecordLists.size() > position) {
            Log.i(TAG, "onItemClick():: position is " + position);
            DriverLicenseRecord driverLicenseRecord = mDriverLicenseRecordLists.get(position);
            Intent intent = new Intent(this, DriverLicenseRecordItemActivity.class);
            // The key must match the one DriverLicenseRecordItemActivity reads with
            // getSerializableExtra.
            intent.putExtra("DRIVER_LICENSE_INFO_OBJECT", driverLicenseRecord);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.go_back_imageView){
            finish();
        }
        else if(v.getId() == R.id.delete_all_imageView){

            mDeleteDialog = MessageDialog.show(DriverLicenseListsActivity.this,
                    "确定要删除记录吗？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mDeleteDialog != null){
                                mDeleteDialog.dismiss();
                            }
                        }
                    },
                    R.string.cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mDeleteDialog != null){
                                mDeleteDialog.dismiss();
                            }
                            // After deletion the list is read again so the view shows what
                            // remains; here getRecord is called directly from the click handler,
                            // and its messages still go through mMyHandler.
                            Tools.deleteDriverLicenseInfoExcel(DriverLicenseListsActivity.this);
                            getRecord();
                        }
                    },
                    R.string.sure);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private class MyHandler extends Handler{

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // arg1 selects the action: 1000 shows the progress dialog, 1001 only dismisses it, and
            // 1002 dismisses it and replaces the list with message.obj; any other value is
            // ignored.
            switch (message.arg1){
                case 1000:
                    if(mLoadProgressDialog != null){
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001:
                    if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                case 1002:
                    if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    // Clearing before addAll replaces the rows rather than appending them, so
                    // repeated resumes do not duplicate entries.
                    mDriverLicenseRecordLists.clear();
                    // The cast holds because getRecord only attaches an
                    // ArrayList<DriverLicenseRecord> to 1002 messages.
                    mDriverLicenseRecordLists.addAll((ArrayList<DriverLicenseRecord>) message.obj);
                    mDriverLicenseRecordListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

}
