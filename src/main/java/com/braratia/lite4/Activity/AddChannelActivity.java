/*
 * Shows the user's chosen channels and the remaining channels in one grid, lets them be reordered
 * or moved between the two groups, and saves the chosen order to the server. Startup reads the
 * stored login, posts a category request, and on reply builds a flat list with a header row before
 * each group. Network replies and adapter events arrive on a private EventBus and are routed by
 * parameter type and request code, 0 for loading and 1 for saving. Closing returns result 32 once
 * a save has succeeded.
 */
package com.braratia.lite4.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.ManageChannelAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ChannelItemTouchCallback;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.RecyclerItemClickListener;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.AddChannel;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.ManageChannel;
import com.braratia.lite4.R;
import com.braratia.lite4.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddChannelActivity extends FragmentActivity implements OnItemClickListener {

    @BindView(R.id.channelRecycler)
    RecyclerView channelRecycler;

    /**
     * Created only after the category reply arrives, so the move methods and any code that touches
     * it must not run before buildChannelList.
     */
    private ManageChannelAdapter adapter;

    /**
     * One flat list for both groups: the "myChannelText" header, the chosen channels, the
     * "allChannelText" header, then the rest. The move methods and click handlers find the group
     * boundaries by scanning item types.
     */
    private List<ManageChannel> channels;
    private CommonResultData<AddChannel> channelData;
    private Login login;
    private AlertDialog loadingDialog;//加载数据窗口
    /**
     * Set only after the server confirms a save, and read when leaving to pick result code 32.
     */
    private boolean channelChanged = false;//频道发生更改
    private boolean saving = false;
    /**
     * A private bus rather than the default one; the request helper and the adapter post their
     * events here, so only this activity receives them.
     */
    private EventBus eventBus;

    /**
     * The number of chosen channels right after the header that cannot be dragged or removed; it
     * keeps the value 1 until the server's value replaces it.
     */
    private int fixedCount = 1;

    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_channel);
        ClientApplication.addActivity(this);
        eventBus = new EventBus();
        eventBus.register(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white),true);
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
        }
        // The login is stored as JSON under "LoginInfo"; if nothing parses, login stays null and
        // the requests below send an empty token.
        PreferenceStore preferenceStore = new PreferenceStore(this, "LoginInfo");
        String content = preferenceStore.getContent();
        login = new Gson().fromJson(content, Login.class);
        channels = new ArrayList<>();
        loadCategories();
    }

    /**
     * Starts the request whose reply, with code 0, comes back through onEvent(CommonResponse) and
     * triggers buildChannelList.
     */
    private void loadCategories() {
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        Map<String,String> params = new HashMap<>();
        params.put("token", token);
        AccessRequest.doPostForm(this, AppUtil.getBaseUrl(this) + "/api/article/category/find", params, token, 0, eventBus);
    }


    /**
     * Bound to the Back view by the generated binding; it leaves with result 32 only after a
     * successful save, and otherwise sets no result.
     */
    @OnClick(R.id.Back)
    public void onEvent(View view) {
        switch (view.getId()) {
            case R.id.Back:
                if (channelChanged) {
                    setResult(32);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The hardware back key follows the same rule as the Back view, setting result 32 only if a
     * save succeeded.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (channelChanged) {
                setResult(32);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_close, 0);//页面跳转动画
    }

    /**
     * Turns the reply into rows. For example, two selected and three unselected channels give
     * seven rows: header at 0, selected at 1–2, header at 3, unselected at 4–6. Header rows have
     * id -1 and an empty name.
     */
    private void buildChannelList() {

        ManageChannel defaultTextItem = new ManageChannel();
        defaultTextItem.setName("").setId(-1).setType("myChannelText");
        channels.add(defaultTextItem);

        for (int i = 0; i < channelData.getData().getSelect().size(); i++) {
            ManageChannel defaultItem = new ManageChannel();
            defaultItem.setName(channelData.getData().getSelect().get(i).getName()).setId(channelData.getData().getSelect().get(i).getId()).setType("myChannelView").setIsHot(channelData.getData().getSelect().get(i).getIs_hot());
            channels.add(defaultItem);
        }

        ManageChannel otherTextItem = new ManageChannel();
        otherTextItem.setName("").setId(-1).setType("allChannelText");
        channels.add(otherTextItem);

        for (int i = 0; i < channelData.getData().getNotSelect().size(); i++) {
            ManageChannel otherItem = new ManageChannel();
            otherItem.setName(channelData.getData().getNotSelect().get(i).getName()).setId(channelData.getData().getNotSelect().get(i).getId()).setType("allChannelView").setIsHot(channelData.getData().getNotSelect().get(i).getIs_hot());
            channels.add(otherItem);
        }
        adapter = new ManageChannelAdapter(channels, this, eventBus, fixedCount);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Header rows fill all 3 columns so each group starts on a new line; channel rows take one
        // column each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (channels.get(position).getType().equals("allChannelText") || channels.get(position).getType().equals("myChannelText")) {
                    return 3;
                }
                return 1;
            }
        });
        channelRecycler.setLayoutManager(gridLayoutManager);
        channelRecycler.setAdapter(adapter);
        channelRecycler.setItemAnimator(new DefaultItemAnimator());
        // Taps go to onItemClick and onChildClick below, and drags are handled by ItemTouchHelper
        // through ChannelItemTouchCallback working on the same adapter.
        channelRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this,channelRecycler,this));
        ChannelItemTouchCallback channelItemTouchCallback = new ChannelItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(channelItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(channelRecycler);
    }

    /**
     * Reached when a String is posted on the private bus, and returns it as the "Name" extra. The
     * result is 32 after a successful save and 33 otherwise, so the caller can tell whether to
     * reload its channels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {//自定义方法名，参数为需要接收的类型
        Intent intent = new Intent();
        intent.putExtra("Name", msg);
        if (channelChanged) {
            setResult(32, intent);
        }else {
            setResult(33, intent);
        }
        finish();
    }

    /**
     * A TextView posted on the private bus triggers a save. Each chosen channel id is gathered in
     * its current list order, so the order set by dragging is the order sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextView textView) {
        String url = AppUtil.getBaseUrl(this) + "/api/article/category/update";
        ArrayList<Integer> options = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getType().equals("myChannelView")) {
                options.add(channels.get(i).getId());
            }
        }
        // The ids become a JSON array, for example [5,2,9], sent as the "category" form field and
        // tagged with request code 1.
        String jsonStr = new Gson().toJson(options);
        ToastUtil.log("AddChannelActivity jsonStr===", jsonStr);
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("category", jsonStr);
        AccessRequest.doPostForm(this, url, params, token, 1, eventBus);

    }

    /**
     * Handles replies for both requests; the code given when posting picks the branch, 0 for the
     * category list and 1 for the save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // The body is read into a string before anything else so the catch block can report
            // what the server returned even if parsing fails.
            result = response.getResponse().body().string();
            dismissDialog();
            ToastUtil.logLong("AddChannelActivity code===", response.getCode() + ",result=" + result);
            switch (response.getCode()) {
                case 0:
                    channelData = new Gson().fromJson(result, new TypeToken<CommonResultData<AddChannel>>() {
                    }.getType());
                    if (channelData.getStatus().getCode().equals("200")) {
                        // Must be set before buildChannelList, because the adapter receives
                        // fixedCount when it is built there.
                        fixedCount = channelData.getData().getFixedCount();
                        buildChannelList();
                    } else if (channelData.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, channelData.getStatus().getMessage());
                        // Status "401" closes every tracked activity and posts a Login to the
                        // default bus, not the private one, so code outside this screen can react.
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(this, channelData.getStatus().getMessage());
                    }
                    break;
                case 1:
                    CommonResultData saveData = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (saveData.getStatus().getCode().equals("200")) {
                        // Only a confirmed save marks the channels as changed; a failed one just
                        // shows the server's message.
                        channelChanged = true;
                    } else if (saveData.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, saveData.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(this, saveData.getStatus().getMessage());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.log("AddChannelActivity onEvent 接口编号:" + response.getCode() + ",异常:" + e.toString(),"");
            ExceptionLogger.reportException("AddChannelActivity onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果内容：" + result + ",异常:" + e.toString(), this);
        }
    }

    /**
     * Transport failures come here instead of onEvent(CommonResponse), so the dialog is dismissed
     * and the user is told about the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> e) {
        dismissDialog();
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("AddChannelActivity 异常：", e.getE().toString());
        ExceptionLogger.reportException("AddChannelActivity onEvent CommonError 接口编号:" + e.getCode() + ",uri=" + e.getUri() + ",异常:" + e.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the private bus so replies that arrive after the screen is closed are
        // not delivered to it.
        eventBus.unregister(this);
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, int position) {
        // A long press or similar gesture from RecyclerItemClickListener starts a drag, but only
        // while the adapter's static editMode flag is on.
        switch (channels.get(position).getType()) {
            case "myChannelView":
                //固定频道之外的已选频道才可拖拽
                System.out.println("AddChannel MYCHANNEL_VIEW position=" + viewHolder.getAdapterPosition());
                // Positions 1 to fixedCount hold the fixed channels; with fixedCount 2, rows 1 and
                // 2 stay put and drags start only from row 3 onward.
                if (viewHolder.getAdapterPosition() < 1 || viewHolder.getAdapterPosition() > fixedCount) {
                    if (ManageChannelAdapter.editMode) {//编辑状态开启才支持拖拽
                        itemTouchHelper.startDrag(viewHolder);
                    }
                }
                break;
            case "allChannelView":
                System.out.println("AddChannel ALLCHANNEL_VIEW position=" + viewHolder.getAdapterPosition());
                if (ManageChannelAdapter.editMode) {//编辑状态开启才支持拖拽
                    itemTouchHelper.startDrag(viewHolder);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChildClick(View v, int position) {
        switch (channels.get(position).getType()) {
            case "myChannelView":
                //已启动频道，点击后移动至未启动频道分类
                if (ManageChannelAdapter.editMode && (position<1 || position>fixedCount)) {
                    moveToAllChannels(position);
                }
                break;
            case "allChannelView":
                //未启动的频道，点击后移动至可用频道与不可用频道交界处
                if (ManageChannelAdapter.editMode) {
                    moveToMyChannels(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves a chosen channel to the first slot of the other group. The scan happens before
     * removal, so it finds either the first unselected row or, when that group is empty, the slot
     * just after its header.
     */
    public void moveToAllChannels(int position) {
        ManageChannel item = channels.get(position);
        int index = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getType().equals("allChannelView")) {
                index = i;
                break;
            }
        }
        if (index == 0) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getType().equals("allChannelText")) {
                    index = i + 1;
                    break;
                }
            }
        }
        channels.remove(position);
        adapter.notifyItemRemoved(position);
        item.setType("allChannelView");
        if (ManageChannelAdapter.editMode) {
            item.setTag(1);
        }else {
            item.setTag(0);
        }
        // The removed row was above index, so everything shifted up one. With rows header 0, A 1,
        // B 2, header 3, C 4, moving A finds index 4; after removal C sits at 3, and A goes in at
        // 3, ahead of C.
        channels.add(index - 1, item);
        adapter.notifyItemInserted(index - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends a channel to the end of the chosen group, just above the "allChannelText" header.
     */
    public void moveToMyChannels(int position) {
        ManageChannel item = channels.get(position);
        int index = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getType().equals("allChannelText")) {
                index = i;
                break;
            }
        }
        channels.remove(position);
        adapter.notifyItemRemoved(position);
        item.setType("myChannelView");
        if (ManageChannelAdapter.editMode) {
            item.setTag(1);
        }else {
            item.setTag(0);
        }
        // The header is found before removal, and the removed row lies below it, so index still
        // points at the header. With the header at 3 and a channel at 5, the channel goes in at 3
        // and the header moves to 4.
        channels.add(index, item);
        adapter.notifyItemInserted(index);
        adapter.notifyDataSetChanged();
    }


}
