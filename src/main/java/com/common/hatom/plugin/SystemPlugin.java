/*
 * Starts system intents on behalf of JavaScript: opening the dialer, sharing text and sharing an
 * image. Each method reads one field from the JSON argument and falls back to an empty string when
 * the argument cannot be parsed or the field is missing. It then starts the intent from the
 * fragment's activity and replies with a SuccessResult serialized by Gson rather than fastjson.
 * requireActivity throws when the fragment is not attached.
 */
package com.common.hatom.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.SuccessResult;
import com.common.hatom.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

@Plugin(name = "System")
public class SystemPlugin extends MelleraPlugin{

    @JsMethod
    public void phoneCall(Fragment fragment, String argument, CallBackFunction callBackFunction){
        String phoneNumber = "";
        try {
            JSONObject jsonObject = new JSONObject(argument);
            phoneNumber = jsonObject.optString("phoneNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ACTION_DIAL opens the dialer with the number filled in, and the user places the call; an
        // empty number gives a bare tel: URI.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        fragment.requireActivity().startActivity(callIntent);
        callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
    }

    @JsMethod
    public void shareText(Fragment fragment, String argument, CallBackFunction callBackFunction){
        String text = "";
        try {
            JSONObject jsonObject = new JSONObject(argument);
            text = jsonObject.optString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // The chooser has a fixed title, and success is reported once the chooser starts, not when
        // sharing finishes.
        fragment.requireActivity().startActivity(Intent.createChooser(shareIntent, "分享到"));
        callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
    }

    @JsMethod
    public void sharePic(Fragment fragment, String argument, CallBackFunction callBackFunction){
        String picB64 = "";
        try {
            JSONObject jsonObject = new JSONObject(argument);
            picB64 = jsonObject.optString("pic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The pic field holds Base64 image bytes; decodeByteArray returns null when they do not
        // form a decodable image.
        byte[] bytes = Base64.decode(picB64,Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        // The image is written to the shared media store, and the returned content URI string is
        // parsed so the receiving app can read the picture.
        String path = MediaStore.Images.Media.insertImage(fragment.requireActivity().getContentResolver(),bitmap,null,null);
        Uri picUri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, picUri);
        shareIntent.setType("image/*");
        fragment.requireActivity().startActivity(Intent.createChooser(shareIntent, "分享到"));
        callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
    }
}
