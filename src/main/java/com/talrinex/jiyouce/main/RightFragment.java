/*
 * Drives the right-hand user panel. onCreate sets up the user settings, API client and interest
 * list, and onCreateView wires the avatar, settings and interest views. Each onResume refreshes
 * the name and avatar and asks for the interest list, but the request goes out only while the
 * static hasMore flag is true. InterestListHandler receives the reply, fills interestItems, sizes
 * interestGrid and sets hasMore from the page length. The click listeners and the logout path set
 * hasMore back to true so the next resume asks again.
 */
package com.talrinex.jiyouce.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.adapter.InterestManageAdapter;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.model.InterestItem;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Right-hand panel with the user's avatar, nickname and a grid of selected interests. The interest
 * list is requested again on every call to onResume().
 */
public class RightFragment extends Fragment {
    UserSettings userManager = null;
    private ImageView avatarView;
    private TextView userName;
    private TextView userState;
    private ImageButton settingsButton;
    private View rootView;
    private AppImageLoader imageLoader;
    private ServerDao apiClient;
    private Context context;
    GridView interestGrid;
    InterestManageAdapter interestAdapter;
    /**
     * Filled only by InterestListHandler. It must exist before any reply arrives, and onCreate
     * creates it before onResume sends the first request.
     */
    List<InterestItem> interestItems;
    /**
     * Sent as PageIndex; the click listeners reset it to 1.
     */
    int pageIndex = 1;
    int pageSize = 30;
    /**
     * Static, so every RightFragment instance shares it and it survives the fragment being
     * recreated.
     */
    public static boolean hasMore = true;
    /**
     * Set by the logout (usercenter.DialogActivity): the grid still holds the last user's interests,
     * so the next refreshUserInfo asks for them again.
     */
    public static boolean loggedOut;
    ScrollView scrollView;
    Handler handler = new InterestListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be attached; otherwise context is null.
        context = getActivity();
        apiClient = new ServerDao(this.context);
        imageLoader = new AppImageLoader(getActivity());

        userManager = UserSettings.getInstance(context);

        interestItems = new ArrayList<InterestItem>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cc_right_fragment, null);
        avatarView = (ImageView) rootView.findViewById(R.id.user_img);
        userName = (TextView) rootView.findViewById(R.id.user_name);
        userState = (TextView) rootView.findViewById(R.id.user_state);
        settingsButton = (ImageButton) rootView.findViewById(R.id.bt_settings);

        interestGrid = (GridView) rootView.findViewById(R.id.activity_interest_manage_gridview);

        scrollView = (ScrollView) rootView.findViewById(R.id.activity_interest_manage_scrollView);

        interestAdapter = new InterestManageAdapter(getActivity());
        interestGrid.setAdapter(interestAdapter);
        interestGrid.setOnItemClickListener(interestAdapter);

        avatarView.setOnClickListener(new AvatarClickListener(this));
        settingsButton.setOnClickListener(settingsClickListener);
        // The settings button and the modify-interest area share one listener, which tells them
        // apart by view id.
        rootView.findViewById(R.id.modified_interest).setOnClickListener(settingsClickListener);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b("RightFragment");
        b_2.a(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Called before refreshUserInfo and paired with the calls in onPause under the same page
        // name.
        b_2.a("RightFragment");
        b_2.b(context);
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // 用户偏好设置
        if (loggedOut) {
            // Clears the flag and reopens paging, so a new user's interests are fetched even if
            // the last reply was a short page.
            loggedOut = false;
            hasMore = true;
        }
        requestInterestList();
        // 设置用户昵称
        userName.setText(userManager.getNickName());
        String text = "";
        // The same placeholder-nickname test as AvatarClickListener decides whether the login hint
        // is shown.
        if (!userManager.isRegistered() && userManager.getNickName().equals("点击登录")) {
            text = "享受更多精彩推荐";
        } else {
            text = "";
        }
        userState.setText(text);
        // 设置用户头像
        imageLoader.displayImage(userManager.getString("Avatar"), avatarView);
    }

    private void requestInterestList() {
        JSONObject params;
        if (hasMore) {
            params = new JSONObject();
            try {
                params.put("PageSize", pageSize);
                params.put("PageIndex", pageIndex);
                params.put("IsFirst", false);
                params.put("UserID", apiClient.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both codes are 1012, the only message InterestListHandler acts on.
            apiClient.sendRequest(1012, "", 0, params, handler, 1012);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field does not affect a request already sent, which holds its own reference
        // to the handler.
        handler = null;
    }

    /**
     * 设置按钮监听器
     */
    View.OnClickListener settingsClickListener = new RightFragmentClickListener(this);

}
