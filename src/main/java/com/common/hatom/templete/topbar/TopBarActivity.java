/*
 * Hosts a single web page in R.id.fl_container under a native top bar whose left button, right
 * button, title and background come from the "topbar" JSON of the current page's route. Pushes to
 * another "topbar" page load into the same container, and pops stay within it when they can. Each
 * such change calls setTopbar for the new URL so the bar follows the page shown. The field route
 * is reassigned by setTopbar and read by the button setters for the image root path, so those
 * setters rely on setTopbar running first. Taps on the bar buttons are forwarded to the current
 * fragment as the JavaScript handlers "leftButtonOnClick" and "rightButtonOnClick".
 */
package com.common.hatom.templete.topbar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.common.hatom.Hatom;
import com.common.hatom.R;
import com.common.hatom.bean.Route;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.core.HatomRouter;
import com.common.hatom.core.HatomWeb;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.templete.topbar.bean.TopBarConfig;
import com.common.hatom.utils.LogUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.json.JSONException;

public class TopBarActivity extends AppCompatActivity implements ITopBarContarct,View.OnClickListener {
    public static final String TAG="TopBarActivity";
    private TextView leftButton;
    private ImageView leftButtonImg;
    private TextView rightButton;
    private ImageView rightButtonImg;
    private RelativeLayout toolbarRl;
    private TextView title;
    private HatomWeb melleraWeb;
    private long time;
    private String mUrl;
    private Route route;
    /**
     * Logs the milliseconds from the start of onCreate to each finished page load; the same client
     * is reused for pages pushed later, so their values also count from that first onCreate.
     */
    private WebViewClient webViewClient=new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.i(TAG,"onPageFinished " +(System.currentTimeMillis()-time));
        }
    };
    @Override
    public void onBackPressed() {
        Hatom.onBackPressed(R.id.fl_container,getSupportFragmentManager());
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.tv_leftbutton||id==R.id.iv_leftbutton){
            // The tap goes to whichever fragment is current in fl_container, with empty data, and
            // the callback ignores any reply.
            HatomRouter.getInstance().getCurrentFragment(R.id.fl_container,getSupportFragmentManager())
                    .callHandler("leftButtonOnClick", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
        }else if(id==R.id.tv_rightbutton||id==R.id.iv_rightbutton){
            HatomRouter.getInstance().getCurrentFragment(R.id.fl_container,getSupportFragmentManager())
                    .callHandler("rightButtonOnClick", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        time=System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topbar);
        mUrl=getIntent().getStringExtra("URL");
        route=Hatom.getRouteDataForPageUrl(mUrl);
        // "landscape" or "portrait" from the route lock the orientation and any other value
        // follows the sensor; with no route data the default stays.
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
        leftButton=findViewById(R.id.tv_leftbutton);
        leftButtonImg=findViewById(R.id.iv_leftbutton);
        rightButton=findViewById(R.id.tv_rightbutton);
        rightButtonImg=findViewById(R.id.iv_rightbutton);
        toolbarRl=findViewById(R.id.toolbar);
        title=findViewById(R.id.tv_title);
        HashMap<String,String> params= (HashMap<String, String>) getIntent().getSerializableExtra("params");
        melleraWeb=Hatom.with(this)
                .webViewClient(webViewClient)
                .withParams(params)
                .load(mUrl)
                .into(R.id.fl_container,false);
        // Runs after the views are bound, since the setters write into them.
        setTopbar(mUrl);
    }

    @Override
    public boolean onPushPage(HatomFragment melleraFragment, String newTemplete, String url, HashMap<String, String> params) {//push新的root页面
        // Only a push to another "topbar" page stays in this activity; it reuses the current
        // settings, WebViewClient and WebChromeClient so the new page behaves like the first.
        if(newTemplete.equals("topbar")){//是topbar,在同级中操作
            Hatom.with(this).settings(melleraWeb.getSettings())
                    .webViewClient(webViewClient)
                    .webChromeClient(melleraWeb.getmWebChromeClient())
                    .withParams(params)
                    .load(url)
                    .into(R.id.fl_container,true);
            setTopbar(url);
            return true;
        }
        else{//是其他模版的根页面，重新打开新的activity
            try {
                Intent intent=new Intent(melleraFragment.getContext(),Class.forName(Hatom.getTemleteActivityName(newTemplete)));
                intent.putExtra("URL",url);
                intent.putExtra("params",params);
                melleraFragment.startActivity(intent);
                return true;
            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }
        }
        return false;
    }
    @Override
    public boolean onPopPage(HatomFragment melleraFragment) {//返回到上一级root页面状态
        // Read before pop changes the fragment stack, so the bar can then be set for the page that
        // pop reveals.
        String preUrl=HatomRouter.getInstance().getPreviousFragment(melleraFragment.getContainerId(),melleraFragment.getFragmentManager()).getUrl();
        // When pop returns false, the fragment steps back in its own history instead and the bar
        // is left as it is.
        if(!HatomRouter.getInstance().pop(melleraFragment.getContainerId(),melleraFragment.getFragmentManager())){
            melleraFragment.goBack();//返回上一级路由
        }else{
            setTopbar(preUrl);
        }
        return true;
    }

    @Override
    public boolean onPopPage(HatomFragment melleraFragment, String targetUrl, HashMap<String, String> params) {
        int containerId=melleraFragment.getContainerId();
        FragmentManager fragmentManager=melleraFragment.getFragmentManager();
        // A target already in this container's stack is popped to here and the bar is updated;
        // otherwise earlier activities are searched.
        if(HatomRouter.getInstance().pop(containerId,fragmentManager,targetUrl,params)) {//在同级中查找
            setTopbar(targetUrl);
            return true;
        }
        return HatomRouter.getInstance().popToPreviousActivity(containerId,fragmentManager,targetUrl,params);
    }

    @Override
    public void setTopbar(String url){
        // Also updates route, which the button setters read for the image root path.
        route=Hatom.getRouteDataForPageUrl(url);
        // Without route data the bar keeps whatever the previous page set.
        if(route.getData()==null)return;
        try {
            // A missing "topbar" object throws JSONException and leaves the bar unchanged; fields
            // absent from the config are skipped below, so they keep the previous page's values.
            TopBarConfig topBarConfig=JSON.parseObject(route.getData().getJSONObject("topbar").toString(),TopBarConfig.class);
            if(topBarConfig.leftButton!=null){
                setTopBarLeftButton(topBarConfig.leftButton);
            }
            if(topBarConfig.rightButton!=null){
                setTopBarRightButton(topBarConfig.rightButton);
            }
            if(topBarConfig.title!=null){
                setTopBarTitle(topBarConfig.title);
            }
            if(topBarConfig.background!=null){
                setTopBarBackground(topBarConfig.background);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public void setTopBarLeftButton(TopBarConfig.Button leftButton) {
        // Type "text" shows the text view and hides the image, and "img" does the opposite; any
        // other type changes nothing, including the click targets.
        if(leftButton.type.equals("text")){
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButtonImg.setVisibility(View.GONE);
            this.leftButton.setText(leftButton.text);
            // An empty textColor keeps the current colour, and a non-empty one must be a form
            // Color.parseColor accepts, e.g. "#FF0000".
            if(!TextUtils.isEmpty(leftButton.textColor))this.leftButton.setTextColor(Color.parseColor(leftButton.textColor));
            this.leftButton.setOnClickListener(this);
        }else if(leftButton.type.equals("img")){
            this.leftButton.setVisibility(View.GONE);
            this.leftButtonImg.setVisibility(View.VISIBLE);
            Hatom.ImageLoader imageLoader=Hatom.getImageLoader();
            if(imageLoader!=null) {
                // The route root path is prefixed when present, e.g. "a/" + "back.png" gives
                // "a/back.png"; with no image loader set, nothing is loaded into the view.
                imageLoader.loadImage(this, route.getRootPath()==null?leftButton.img:route.getRootPath()+leftButton.img, this.leftButtonImg);
            }
            leftButtonImg.setOnClickListener(this);
        }
    }

    @Override
    public void setTopBarRightButton(TopBarConfig.Button rightButton) {
        if(rightButton.type.equals("text")){
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButtonImg.setVisibility(View.GONE);
            this.rightButton.setText(rightButton.text);
            if(!TextUtils.isEmpty(rightButton.textColor))this.rightButton.setTextColor(Color.parseColor(rightButton.textColor));
            this.rightButton.setOnClickListener(this);
        }else if(rightButton.type.equals("img")){
            this.rightButton.setVisibility(View.GONE);
            this.rightButtonImg.setVisibility(View.VISIBLE);
            Hatom.ImageLoader imageLoader=Hatom.getImageLoader();
            if(imageLoader!=null) {
                imageLoader.loadImage(this, route.getRootPath()==null?rightButton.img:route.getRootPath()+rightButton.img, this.rightButtonImg);
            }
            this.rightButtonImg.setOnClickListener(this);
            Log.e(TAG, "setTopBarRightButton: "+rightButtonImg.getWidth() );
        }
    }

    @Override
    public void setTopBarTitle(TopBarConfig.Title title) {
        // Only type "text" changes the title; putting the constant first means a null type is
        // ignored rather than failing.
        if("text".equals(title.type)){
            if(!TextUtils.isEmpty(title.textColor))this.title.setTextColor(Color.parseColor(title.textColor));
            this.title.setText(title.text);
        }
    }

    @Override
    public void setTopBarBackground(TopBarConfig.Background background) {
        // Only a "color" type with a non-empty colour changes the bar background; a null type is
        // ignored for the same reason.
        if("color".equals(background.type)&&!TextUtils.isEmpty(background.color)){
            toolbarRl.setBackgroundColor(Color.parseColor(background.color));
        }
    }

}
