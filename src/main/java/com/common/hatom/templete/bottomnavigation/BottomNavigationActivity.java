/*
 * Hosts a tab bar whose tabs come from the route group of the page URL passed in the "URL" intent
 * extra. onCreate reads each route's "bottomNavigation" JSON into a BottomNavigationConfig and
 * stores its path in mUrls at the route's key. It then hands all paths to one HatomWeb in
 * R.id.fl_container and inflates one bar item per config. Bar child index, config slot and mUrls
 * index are the same number, so selectItem, setBadge and setItemConfig all address a tab by that
 * position. selectItem repaints the new and previous items and asks HatomRouter to show the page
 * for that position, while the push and pop callbacks decide when navigation leaves this activity.
 */
package com.common.hatom.templete.bottomnavigation;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.common.hatom.Hatom;
import com.common.hatom.R;
import com.common.hatom.bean.Group;
import com.common.hatom.bean.Route;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.core.HatomRouter;
import com.common.hatom.core.HatomWeb;
import com.common.hatom.templete.bottomnavigation.bean.BottomNavigationConfig;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomNavigationActivity extends AppCompatActivity implements IBottomNavigationContract,View.OnClickListener {
    public static final String TAG="TopBarActivity";
    private HatomWeb mMelleraWeb;
    /**
     * Position of the highlighted tab, -1 until the first selectItem call, so that first call has
     * no previous item to repaint.
     */
    private int selectedPosition=-1;
    private LinearLayout navigationBar;
    /**
     * Indexed by route key, and every slot is read by the inflation loop, so each key must lie in
     * 0..size-1 and each route must supply a config.
     */
    private BottomNavigationConfig[] configList;
    private String[] mUrls;
    private long time;
    /**
     * Holds the root path of the last route read in the group and is prefixed to every icon path
     * when not null, e.g. "a/" + "home.png" gives "a/home.png".
     */
    private String rootePath="";
    @Override
    public void onBackPressed() {
        // Back press is handed to Hatom with the fl_container id and fragment manager;
        // super.onBackPressed is not called here.
        Hatom.onBackPressed(R.id.fl_container,getSupportFragmentManager());
    }
    @Override
    public void onClick(View v) {
        // A bar item's child index is its tab position; tapping the tab that is already selected
        // does nothing.
        int position=navigationBar.indexOfChild(v);
        if(selectedPosition!=position) {
            selectItem(position);
        }
    }

    /**
     * Stored as each bar item's tag, so selectItem, setBadge and setItemConfig can reach the
     * item's views and config from the position alone.
     */
    class NavigationItemViewHolder{
        TextView title;
        ImageView icon;
        TextView badge;
        BottomNavigationConfig config;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        time=System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_navigation);
        String mUrl=getIntent().getStringExtra("URL");
        Route route=Hatom.getRouteDataForPageUrl(mUrl);
        // Orientation comes from the route's "screenOrientation": "landscape" and "portrait" lock
        // it, and any other value follows the sensor, including a missing key, which optString
        // reads as empty; with no route data the default stays.
        if(route.getData()!=null) {
            String screenOrientation = route.getData().optString("screenOrientation");
            if (screenOrientation.equals("landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (screenOrientation.equals("portrait")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        navigationBar=findViewById(R.id.bottomnavigationview);
        // Null if the intent carried no "params" extra; the map is passed on to HatomWeb for the
        // tab pages.
        HashMap<String,String> params= (HashMap<String, String>) getIntent().getSerializableExtra("params");
        try {
            Group group = Hatom.getRouteDataGroupForPageUrl(mUrl);
            // With no routes the bar stays empty and mMelleraWeb stays null.
            if(group!=null&&group.getRoutes()!=null&&group.getRoutes().size()!=0){
                configList = new BottomNavigationConfig[group.getRoutes().size()];
                mUrls = new String[group.getRoutes().size()];
                int selectIndex=0;
                for(int i=0;i<group.getRoutes().size();i++) {
                    // Routes are read in storage order i but placed by their key, so keys need not
                    // arrive sorted.
                    Route gourpRoute = group.getRoutes().valueAt(i);
                    rootePath=gourpRoute.getRootPath();
                    // getJSONObject throws JSONException when "bottomNavigation" is absent; the
                    // catch at the end then skips the rest of onCreate, leaving no HatomWeb and no
                    // bar items.
                    JSONObject jsonObject = gourpRoute.getData().getJSONObject("bottomNavigation");
                    if (jsonObject != null) {
                        BottomNavigationConfig config = JSON.parseObject(jsonObject.toString(), BottomNavigationConfig.class);
                        configList[group.getRoutes().keyAt(i)] = config;
                        mUrls[group.getRoutes().keyAt(i)] = gourpRoute.getPath();
                    }
                    // The tab whose path equals the launching URL starts selected, e.g. keys 0,1,2
                    // with the URL at key 1 give selectIndex 1; with no match the tab at key 0 is
                    // used.
                    if (gourpRoute.getPath().equals(getIntent().getStringExtra("URL"))) {
                        selectIndex=group.getRoutes().keyAt(i);
                    }
                }
                // Must run before selectItem, which reads mMelleraWeb.getUrls()[position].
                mMelleraWeb=Hatom.with(this)
                        .withParams(params)
                        .load(mUrls,selectIndex)
                        .into(R.id.fl_container,false);
                // Items are added in configList order, so the child at index k belongs to
                // mUrls[k]; each starts with its unselected look.
                for(BottomNavigationConfig config:configList) {
                    View view = LayoutInflater.from(this).inflate(R.layout.bottom_navigation_item, navigationBar, false);
                    NavigationItemViewHolder holder = new NavigationItemViewHolder();
                    holder.title = view.findViewById(R.id.tv_title);
                    holder.icon = view.findViewById(R.id.iv_icon);
                    holder.badge = view.findViewById(R.id.tv_badge);
                    holder.config = config;
                    view.setTag(holder);
                    view.setOnClickListener(this);
                    if (config.title != null) {
                        holder.title.setText(config.title.text);
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and
                        // throws IllegalArgumentException otherwise, which the JSONException catch
                        // does not cover.
                        holder.title.setTextColor(Color.parseColor(config.title.textColorUnselected));
                    }
                    if (config.icon != null) {
                        Hatom.imageLoader.loadImage(this, rootePath==null?config.icon.imgUnselected:(rootePath+config.icon.imgUnselected), holder.icon);
                    }
                    if (config.background != null) {
                        // The bar has one background, so each config with a background overwrites
                        // it and the last one wins.
                        navigationBar.setBackgroundColor(Color.parseColor(config.background.color));
                    }
                    navigationBar.addView(view);
                }
                // Highlights the starting tab and shows its page; selectedPosition is still -1, so
                // no item is un-highlighted.
                selectItem(selectIndex);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void selectItem(String url) {
        // Linear search by path; an unknown URL selects nothing and leaves the current tab shown.
        for (int i=0;i<mUrls.length;i++){
            if(mUrls[i].equals(url)){
                selectItem(i);
                break;
            }
        }
    }

    @Override
    public void selectItem(int position) {
        // Repaint the new item with its selected colour and icon, taken from the config stored at
        // inflation.
        NavigationItemViewHolder holder = (NavigationItemViewHolder) navigationBar.getChildAt(position).getTag();
        if(holder!=null){
            BottomNavigationConfig.Title title=holder.config.title;
            if(title!=null){
                holder.title.setText(title.text);
                holder.title.setTextColor(Color.parseColor(holder.config.title.textColorSelected));
            }
            BottomNavigationConfig.Icon icon=holder.config.icon;
            if(icon!=null){
                Hatom.imageLoader.loadImage(this, rootePath==null?icon.imgSelected:(rootePath+holder.config.icon.imgSelected), holder.icon);
            }
        }
        // Then restore the previously selected item, if there is one and it differs, to its
        // unselected look.
        if(selectedPosition!=-1 && selectedPosition!=position){
            holder = (NavigationItemViewHolder) navigationBar.getChildAt(selectedPosition).getTag();
            if(holder!=null){
                BottomNavigationConfig.Title title=holder.config.title;
                if(title!=null){
                    holder.title.setText(title.text);
                    holder.title.setTextColor(Color.parseColor(holder.config.title.textColorUnselected));
                }
                BottomNavigationConfig.Icon icon=holder.config.icon;
                if(icon!=null){
                    Hatom.imageLoader.loadImage(this, rootePath==null?icon.imgUnselected:(rootePath+holder.config.icon.imgUnselected), holder.icon);
                }
            }
        }
        selectedPosition=position;

        // The page is looked up in HatomWeb's own URL list by the same position, not in mUrls.
        HatomRouter.getInstance().show(R.id.fl_container,getSupportFragmentManager(),mMelleraWeb.getUrls()[position]);
    }

    @Override
    public void setBadge(int position, int count) {
        NavigationItemViewHolder holder = (NavigationItemViewHolder) navigationBar.getChildAt(position).getTag();
        // Counts of zero or below hide the badge, and counts above 99 read "99+", e.g. 5 shows "5"
        // and 150 shows "99+".
        if(count<=0)holder.badge.setVisibility(View.GONE);else{
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(count>99?"99+":(""+count));
        }
        Log.e(TAG, "setBadge: "+count );
    }

    @Override
    public void setItemConfig(int position, BottomNavigationConfig bottomNavigationConfig) {
        // Repaints one item from the given config, using the selected or unselected values
        // depending on whether it is the current tab; holder.config is not replaced, so a later
        // selectItem repaints from the config read in onCreate.
        NavigationItemViewHolder holder = (NavigationItemViewHolder) navigationBar.getChildAt(position).getTag();
        if(holder!=null){
            if(position==selectedPosition){
                BottomNavigationConfig.Title title=bottomNavigationConfig.title;
                if(title!=null){
                    holder.title.setText(title.text);
                    holder.title.setTextColor(Color.parseColor(bottomNavigationConfig.title.textColorSelected));
                }
                BottomNavigationConfig.Icon icon=bottomNavigationConfig.icon;
                if(icon!=null){
                    Hatom.imageLoader.loadImage(this, rootePath==null?icon.imgSelected:(rootePath+bottomNavigationConfig.icon.imgSelected), holder.icon);
                }
            }else{
                BottomNavigationConfig.Title title=bottomNavigationConfig.title;
                if(title!=null){
                    holder.title.setText(title.text);
                    holder.title.setTextColor(Color.parseColor(bottomNavigationConfig.title.textColorUnselected));
                }
                BottomNavigationConfig.Icon icon=bottomNavigationConfig.icon;
                if(icon!=null){
                    Hatom.imageLoader.loadImage(this, rootePath==null?icon.imgUnselected:(rootePath+bottomNavigationConfig.icon.imgUnselected), holder.icon);
                }
            }
            // A background here recolours the whole bar, not just this item.
            BottomNavigationConfig.Background background=bottomNavigationConfig.background;
            if(background!=null){
                navigationBar.setBackgroundColor(Color.parseColor(background.color));
            }
        }
    }

    @Override
    public boolean onPushPage(HatomFragment melleraFragment, String newTemplete, String url, HashMap<String, String> params) {//push新的root页面
        try {
            // Every push opens a new activity for the named template, passing the URL and params
            // through the same extras onCreate reads; false is returned when that class cannot be
            // loaded.
            Intent intent=new Intent(melleraFragment.getContext(),Class.forName(Hatom.getTemleteActivityName(newTemplete)));
            intent.putExtra("URL",url);
            intent.putExtra("params",params);
            melleraFragment.startActivity(intent);
            return true;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public boolean onPopPage(HatomFragment melleraFragment) {//返回到上一级root页面状态
        // Popping a root page closes the whole tab activity.
        finish();
        return true;
    }

    @Override
    public boolean onPopPage(HatomFragment melleraFragment, String targetUrl, HashMap<String, String> params) {
        // A target that is one of the tabs returns false here and leaves the pop to the caller;
        // any other target is searched for in earlier activities.
        for (String url:mUrls){//在同级中查找
            if(url.equals(targetUrl)){
                return false;
            }
        }
        int containerId=melleraFragment.getContainerId();
        FragmentManager fragmentManager=melleraFragment.getFragmentManager();
        return HatomRouter.getInstance().popToPreviousActivity(containerId,fragmentManager,targetUrl,params);
    }

}
