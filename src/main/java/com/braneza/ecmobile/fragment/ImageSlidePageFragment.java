/*
 * Shows one banner image in a slide pager and opens its link in BannerWebActivity when tapped. The
 * page's PLAYER comes from the constructor, or from the JSON kept in the arguments when the system
 * recreates the fragment. Image size follows the "imageType" and "netType" values in the
 * "userInfo" SharedPreferences, choosing between the photo's thumb and small URLs. The player is
 * also serialized onto the root view's tag, and the click handler parses it back from there
 * instead of reading the field.
 */
package com.braneza.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.ecmobile.protocol.PLAYER;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageSlidePageFragment extends Fragment {
    private ImageView slideImg;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    PLAYER player;

    public ImageSlidePageFragment() { }

    /**
     * The player also goes into the arguments as JSON, so a page the system rebuilds through the
     * empty constructor reads it back in onCreateView.
     */
    public ImageSlidePageFragment(PLAYER p) {
        player = p;
        Bundle args = new Bundle();
        try {
            // A serialization failure is swallowed, leaving no "player" entry in the arguments, so
            // a page recreated later shows no image.
            args.putString("player", p.toJson().toString());
        } catch (JSONException e) {
        }
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds from the arguments only when the field is empty, which is the case after the
        // empty constructor. If the stored string is not valid JSON, player stays null and the
        // page stays blank.
        if (player == null && getArguments() != null && getArguments().getString("player") != null) {
            try {
                JSONObject json = new JSONObject(getArguments().getString("player"));
                player = new PLAYER();
                player.fromJson(json);
            } catch (JSONException e) {
            }
        }
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.image_screen_slide_page, container, false);
        shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        slideImg = (ImageView) rootView.findViewById(R.id.slideImg);

        // "high" always loads the thumb URL and "low" always the small one. Any other value,
        // including the default "mind", defers to netType: "wifi" (also the default) picks thumb,
        // and anything else picks small.
        String imageType = shared.getString("imageType", "mind");

        if(player!=null){
            if(imageType.equals("high")){
                imageLoader.displayImage(player.photo.thumb, slideImg, EcmobileApp.options);
            }else if(imageType.equals("low")){
                imageLoader.displayImage(player.photo.small, slideImg, EcmobileApp.options);
            }else{
                String netType = shared.getString("netType", "wifi");
                if(netType.equals("wifi")){
                    imageLoader.displayImage(player.photo.thumb, slideImg, EcmobileApp.options);
                }else{
                    imageLoader.displayImage(player.photo.small, slideImg, EcmobileApp.options);
                }
            }

            try {
                // Stores the player as JSON on the view so the click listener can rebuild it from
                // the clicked view. If toJson throws, the tag is simply left unset.
                rootView.setTag(player.toJson().toString());
            }
            catch (JSONException e) {
            }

            // A missing link, an empty link, or the literal text "null" in any letter case leaves
            // the banner with no click action.
            if (player.linkurl == null || player.linkurl.equals("") || player.linkurl.equalsIgnoreCase("null")) {
                rootView.setOnClickListener(null);
            }
            else {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String playerJSONString = (String) v.getTag();
                        try {
                            JSONObject jsonObject = new JSONObject(playerJSONString);
                            PLAYER player = new PLAYER();
                            player.fromJson(jsonObject);
                            // Checked again because the click works from the copy parsed out of
                            // the tag, not from the field tested above.
                            if (player.linkurl != null) {
                                Intent intent = new Intent(getActivity(), BannerWebActivity.class);
                                intent.putExtra("url", player.linkurl);
                                intent.putExtra("title", player.title);
                                startActivity(intent);
                                // Applies the slide-in animation to the transition just started.
                                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }

                        } catch (JSONException e) {
                        }
                    }
                });
            }
        }

        return rootView;
    }

}
