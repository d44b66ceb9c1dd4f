/*
 * Shows four child activities as tabs of a TabHost whose content runs inside this ActivityGroup's
 * local activity manager. Each tab has an indicator inflated from its own layout, with an icon and
 * a label. initView builds the tabs in a fixed order and styles the first one as selected by hand.
 * It then registers this class as the listener, and onTabChanged restyles all four indicators by
 * matching the tab's tag string. The eight view fields are filled once in initView and only read
 * afterwards, so onTabChanged depends on initView having run first.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;

/**
 * Tab tags are plain string literals repeated in initView and onTabChanged, so renaming one means
 * renaming it in both places.
 */
public class MainTabActivity extends ActivityGroup implements TabHost.OnTabChangeListener  {

    private final static String TAG = "MainTabActivity";

    /**
     * Stays null until initView runs, and every later use assumes onCreate has already completed.
     */
    private TabHost mTabHost = null;

    // Personal card recognition tab
    private ImageView mPersonalCardCheckImageView = null;
    private TextView mPersonalCardCheckTextView = null;

    // ID check tab
    private ImageView mIDCheckImageView = null;
    private TextView mIDCheckTextView = null;

    // ID card handling / ask tab
    private ImageView mAskImageView = null;
    private TextView mAskTextView = null;

    // Personal center
    private ImageView mTabPersonImageView = null;
    private TextView mTabPersonTextView = null;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these two calls
        // cannot swap order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tab);

        // Initialize views
        initView();

        // Initialize data
        initData();
    }

    private void initView(){
        mTabHost = (TabHost) findViewById(R.id.tabHost);

        mTabHost.setup();
        // The overload taking the LocalActivityManager is what allows tabs whose content is an
        // Intent; without it the addTab calls below throw IllegalStateException.
        mTabHost.setup(this.getLocalActivityManager());

        // Each tab: custom indicator view plus the activity it hosts
        Intent intentFirst = new Intent(MainTabActivity.this, MainActivity.class);

        // Indicators are inflated with no parent because TabHost attaches each one to its tab
        // widget when the tab is added.
        LayoutInflater factory=LayoutInflater.from(this);
        final View tabView = factory.inflate(R.layout.menu_tab_personal_card_layout, null);
        mPersonalCardCheckImageView = (ImageView) tabView.findViewById(R.id.tab_personal_card_rec_imageView);
        // Set by hand because the listener is only registered at the end of initView, so
        // onTabChanged never runs for the tab shown at startup; these initial styles must agree
        // with what the PERSONAL_CARD branch of onTabChanged would set.
        mPersonalCardCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_personal_card_rec_selected));
        mPersonalCardCheckTextView = (TextView) tabView.findViewById(R.id.tab_personal_card_rec_textView);
        mPersonalCardCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_select));
        // Tab 0. The tag PERSONAL_CARD is the string onTabChanged compares against, and the
        // intent's activity is started inside this group when the tab is first shown.
        mTabHost.addTab(mTabHost.newTabSpec("PERSONAL_CARD").setIndicator(tabView).setContent(intentFirst));

        Intent intentSecond = new Intent(MainTabActivity.this, IDCheckActivity.class);
        final View tabView2 = factory.inflate(R.layout.menu_tab_id_check_layout, null);
        mIDCheckImageView = (ImageView) tabView2.findViewById(R.id.tab_check_id_imageView);
        mIDCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_idcheck_no_selected));
        mIDCheckTextView = (TextView) tabView2.findViewById(R.id.tab_check_id_textView);
        mIDCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
        // Tab 1, tagged ID_CHECK, starting unselected.
        mTabHost.addTab(mTabHost.newTabSpec("ID_CHECK").setIndicator(tabView2).setContent(intentSecond));

        Intent intentThird = new Intent(MainTabActivity.this, HandleListsActivity.class);
        final View tabView3 = factory.inflate(R.layout.menu_tab_ask_layout, null);
        mAskImageView = (ImageView) tabView3.findViewById(R.id.tab_ask_imageView);
        mAskImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_ask_no_selected));
        mAskTextView = (TextView) tabView3.findViewById(R.id.tab_ask_textView);
        mAskTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
        // Tab 2, tagged IDCARD_ASK, starting unselected.
        mTabHost.addTab(mTabHost.newTabSpec("IDCARD_ASK").setIndicator(tabView3).setContent(intentThird));

        Intent intent = new Intent(MainTabActivity.this, PersonalCenterActivity.class);
        final View tabView4 = factory.inflate(R.layout.menu_tab_person_center_layout, null);
        mTabPersonImageView = (ImageView) tabView4.findViewById(R.id.tab_person_center_imageView);
        mTabPersonImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_no_selected));
        mTabPersonTextView = (TextView) tabView4.findViewById(R.id.tab_person_center_textView);
        mTabPersonTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
        // Tab 3, tagged MINE, is the last tab added, giving indices 0 through 3 in the order of
        // these addTab calls.
        mTabHost.addTab(mTabHost.newTabSpec("MINE").setIndicator(tabView4).setContent(intent));

        //Setting the initial option (0 to represent the first item)
        mTabHost.setCurrentTab(0);

        //Listen to options (call onTabChanged after selecting a different option)
        mTabHost.setOnTabChangedListener(this);
    }

    private void initData(){

    }

    // Triggered when the user selects a different tab; highlights the selected one
    @Override
    public void onTabChanged(String tabString){
        // The argument is the tag given to newTabSpec, not the tab index or the label text.
        Log.i(TAG,tabString);
        // Each branch sets all eight indicator views rather than only the new and old tab, so
        // exactly one tab ends up with the selected drawable and color whichever tab was current
        // before. For example, switching from tab 0 to ID_CHECK turns the personal card icon and
        // label to their unselected style and the ID check ones to the selected style. A tag
        // matching no branch leaves every indicator unchanged.
        if(tabString.equals("PERSONAL_CARD")){
            mPersonalCardCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_personal_card_rec_selected));
            mPersonalCardCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_select));
            mIDCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_idcheck_no_selected));
            mIDCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mAskImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_ask_no_selected));
            mAskTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mTabPersonImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_no_selected));
            mTabPersonTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
        }else if(tabString.equals("ID_CHECK")){
            mPersonalCardCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_personal_card_rec_no_select));
            mPersonalCardCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mIDCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_idcheck_selected));
            mIDCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_select));
            mAskImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_ask_no_selected));
            mAskTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mTabPersonImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_no_selected));
            mTabPersonTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
        }else if(tabString.equals("IDCARD_ASK")){
            mPersonalCardCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_personal_card_rec_no_select));
            mPersonalCardCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mIDCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_idcheck_no_selected));
            mIDCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mAskImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_ask_selected));
            mAskTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_select));
            mTabPersonImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_no_selected));
            mTabPersonTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
        }else if(tabString.equals("MINE")){
            mPersonalCardCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_personal_card_rec_no_select));
            mPersonalCardCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mIDCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_idcheck_no_selected));
            mIDCheckTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mAskImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_ask_no_selected));
            mAskTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_no_select));
            mTabPersonImageView.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_selected));
            mTabPersonTextView.setTextColor(getResources().getColor(R.color.color_menu_tab_select));
        }
    }

    @Override
    protected void onDestroy() {
        // The superclass call must stay, because ActivityGroup uses onDestroy to dispatch
        // destruction to the child activities it hosts.
        super.onDestroy();
    }
}
