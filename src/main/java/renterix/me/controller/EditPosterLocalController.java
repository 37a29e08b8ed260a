package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.bean.local.MoviePicInfo;

/**
 * The pictures kept in the box's picture library, offered as a movie's poster or fanart
 * (EditMoviePosterActivity, type 2); the choice goes back as with the online pictures.
 */
public class EditPosterLocalController extends EditPosterOnlineController {

    public EditPosterLocalController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected List<MoviePicInfo> load(String host, MovieDetail movie) throws Exception {
        JsonObject result = ApiHelper.getInstance().getApi().boxCall(host, "PictureLibrary.GetPictures",
                new HashMap<>(), JsonObject.class);
        List<MoviePicInfo> pictures = new ArrayList<>();
        for (JsonElement picture : result.getAsJsonArray("pictures")) {
            MoviePicInfo info = new MoviePicInfo();
            info.imagePath = picture.getAsJsonObject().get("path").getAsString();
            pictures.add(info);
        }
        return pictures;
    }
}
