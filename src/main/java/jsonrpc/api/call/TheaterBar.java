/*
 * Gathers the TheaterBar JSON-RPC calls, each an AbstractCall subclass that supplies its method
 * name, whether the reply is a list, and a parser that turns the reply node into typed results.
 * List calls read one named array, such as value, pathes or a plural noun, map each element to a
 * model object, a string or an int, and return an empty list when the array is absent.
 * Single-value calls mostly read ret, code, url, name, state or value and return null when the key
 * is missing, while a few first require ret to be true or 0 before they read the payload. Unlike
 * the share calls, these classes define no CREATOR or Parcel methods of their own.
 */
package jsonrpc.api.call;

import java.util.ArrayList;

import jsonrpc.api.AbstractCall;
import jsonrpc.api.call.model.ClientInfoModel.ChangeFilmBean;
import jsonrpc.api.call.model.ClientInfoModel.ChangeRoom;
import jsonrpc.api.call.model.ClientInfoModel.ClientInfo;
import jsonrpc.api.call.model.ClientInfoModel.ClientInfo.ClubSetting;
import jsonrpc.api.call.model.SelveVelMode.ClientState;
import jsonrpc.api.call.model.SelveVelMode.Lives;
import jsonrpc.api.call.model.SelveVelMode.NotifyMMAD;
import jsonrpc.api.call.model.SelveVelMode.NotifyText;
import jsonrpc.api.call.model.SelveVelMode.NotifyThemeVideo;
import jsonrpc.api.call.model.SelveVelMode.NotifyTxtAD;
import jsonrpc.api.call.model.SelveVelMode.NotifyTxtADStting;
import jsonrpc.api.call.model.SelveVelMode.NotifyWelcomeUI;
import jsonrpc.api.call.model.SelveVelMode.Skin;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.NullNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Holds only static nested call classes and keeps no state of its own.
 */
public class TheaterBar {

    /**
     * Call whose result is the integer code field of the reply.
     */
    public static class AddClient extends AbstractCall<Integer> {
        @Override
        public String getMethodName() {
            return "TheaterBar.AddClient";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected Integer parseBody(JsonNode resultNode) {

            // Yields null both for a null result node and for a reply without code; a non-numeric
            // code reads as 0 through Jackson 1's getIntValue.
            Integer result = null;
            if (resultNode != null) {
                if (resultNode.has("code")) {
                    result = resultNode.get("code").getIntValue();
                }
            }
            return result;
        }
    }

    /**
     * Call that reports the reply's ret flag as a Boolean that is never null.
     */
    public static class ResponseNotify extends AbstractCall<Boolean> {
        @Override
        public String getMethodName() {
            return "TheaterBar.ResponseNotify";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected Boolean parseBody(JsonNode resultNode) {

            // Starting from false means a null node, a JSON null or a reply without ret all report
            // false; only a boolean ret of true yields true.
            Boolean result = false;
            if (resultNode != null && !(resultNode instanceof NullNode)) {
                if (resultNode.isNull() == false) {
                    if (resultNode.has("ret")) {
                        result = resultNode.get("ret").getBooleanValue();
                    }
                }
            }
            return result;
        }
    }

    /**
     * List call that reads the lives array of the reply into Lives objects.
     */
    public static class GetLives extends AbstractCall<Lives> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetLiveList";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<Lives> parseList(JsonNode resultNode) {

            // A reply without lives gives an empty list rather than null.
            ArrayNode lives = getArrayNode(resultNode, "lives");
            if (lives != null) {
                ArrayList<Lives> result = new ArrayList<Lives>(lives.size());

                for (int i = 0; i < lives.size(); ++i) {
                    // Elements go to Lives as plain JsonNode with no cast, so non-object elements
                    // reach the constructor instead of failing here.
                    JsonNode node = lives.get(i);

                    Lives url = new Lives(node);
                    result.add(url);
                }
                return result;
            } else {
                return new ArrayList<Lives>(0);
            }
        }
    }

    /**
     * List call that maps each element of the value array to a NotifyText.
     */
    public static class GetNotifyText extends AbstractCall<NotifyText> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetNotifyTxtPush";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<NotifyText> parseList(JsonNode resultNode) {

            ArrayNode listNodes = getArrayNode(resultNode, "value");
            if (listNodes != null) {
                ArrayList<NotifyText> result = new ArrayList<NotifyText>(listNodes.size());

                for (int i = 0; i < listNodes.size(); ++i) {
                    JsonNode node = listNodes.get(i);

                    NotifyText url = new NotifyText(node);
                    result.add(url);
                }
                return result;
            } else {
                return new ArrayList<NotifyText>(0);
            }
        }
    }

    /**
     * Reads the value array the same way as GetNotifyText, producing NotifyThemeVideo objects in
     * reply order.
     */
    public static class GetNotifyThemeVideo extends AbstractCall<NotifyThemeVideo> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetNotifyThemeVideo";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<NotifyThemeVideo> parseList(JsonNode resultNode) {

            ArrayNode listNodes = getArrayNode(resultNode, "value");
            if (listNodes != null) {
                ArrayList<NotifyThemeVideo> result = new ArrayList<NotifyThemeVideo>(listNodes.size());

                for (int i = 0; i < listNodes.size(); ++i) {
                    JsonNode node = listNodes.get(i);

                    NotifyThemeVideo url = new NotifyThemeVideo(node);
                    result.add(url);
                }
                return result;
            } else {
                return new ArrayList<NotifyThemeVideo>(0);
            }
        }
    }

    /**
     * List call whose elements are plain integers taken from the notifys array.
     */
    public static class NotifyState extends AbstractCall<Integer> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetNotifyState";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<Integer> parseList(JsonNode resultNode) {

            ArrayNode listNodes = getArrayNode(resultNode, "notifys");
            if (listNodes != null) {
                ArrayList<Integer> result = new ArrayList<Integer>(listNodes.size());

                for (int i = 0; i < listNodes.size(); ++i) {
                    JsonNode node = listNodes.get(i);

                    // Example: a notifys array of [2, 5] gives the list [2, 5], one int value per
                    // element in order.
                    result.add(node.getIntValue());
                }
                return result;
            } else {
                return new ArrayList<Integer>(0);
            }
        }
    }

    /**
     * Single-value call that returns the reply's url text.
     */
    public static class GetPosUrl extends AbstractCall<String> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetPosUrl";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected String parseBody(JsonNode resultNode) {

            String result = null;
            // Requires a non-null result node, since has is called on it directly; a url that is
            // absent or not JSON text gives null.
            if (resultNode.has("url")) {
                result = resultNode.get("url").getTextValue();
            }
            return result;
        }
    }

    /**
     * Call that yields one NotifyWelcomeUI, or null unless the reply both succeeds and carries a
     * value object.
     */
    public static class GetNotifyWelcomeUI extends AbstractCall<NotifyWelcomeUI> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetNotifyWelcomeUI";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected NotifyWelcomeUI parseBody(JsonNode resultNode) {

            // The payload is read only when ret is true, and a missing ret defaults to false, so
            // {"value":{...}} without ret yields null.
            Boolean ret = resultNode.has("ret") ? resultNode.get("ret").getBooleanValue() : false;
            NotifyWelcomeUI result = null;
            if (ret) {
                if (resultNode.has("value")) {
                    JsonNode lives = resultNode.get("value");
                    // A JSON null value is filtered out here; any other value that is not an
                    // object fails the ObjectNode cast below with ClassCastException.
                    if (lives != null && lives instanceof NullNode == false) {
                        ObjectNode node = (ObjectNode) lives;

                        if (node != null) {
                            result = new NotifyWelcomeUI(node);
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * List call over the skins array, in which every element must be a JSON object because of the
     * ObjectNode cast.
     */
    public static class GetSkinList extends AbstractCall<Skin> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetSkinList";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<Skin> parseList(JsonNode resultNode) {

            ArrayNode skins = getArrayNode(resultNode, "skins");
            if (skins != null) {
                ArrayList<Skin> result = new ArrayList<Skin>(skins.size());

                for (int i = 0; i < skins.size(); ++i) {
                    ObjectNode node = (ObjectNode) skins.get(i);

                    Skin skin = new Skin(node);
                    result.add(skin);
                }
                return result;
            } else {
                return new ArrayList<Skin>(0);
            }
        }
    }

    /**
     * Returns the pathes array as strings; a null result node and a missing array both give an
     * empty list.
     */
    public static class GetBGPictures extends AbstractCall<String> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetBGPictures";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<String> parseList(JsonNode resultNode) {

            if (resultNode != null) {
                ArrayNode listNodes = getArrayNode(resultNode, "pathes");
                if (listNodes != null) {
                    ArrayList<String> result = new ArrayList<String>(listNodes.size());

                    for (int i = 0; i < listNodes.size(); ++i) {
                        JsonNode node = listNodes.get(i);

                        // getTextValue yields null for an element that is not JSON text, so such
                        // an element becomes a null entry rather than being skipped.
                        result.add(node.getTextValue());
                    }
                    return result;
                } else {
                    return new ArrayList<String>(0);
                }
            } else {
                return new ArrayList<String>(0);
            }
        }
    }

    /**
     * Parses pathes exactly as GetBGPictures does, under its own method name.
     */
    public static class GetADVideos extends AbstractCall<String> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetADVideos";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<String> parseList(JsonNode resultNode) {

            if (resultNode != null) {
                ArrayNode listNodes = getArrayNode(resultNode, "pathes");
                if (listNodes != null) {
                    ArrayList<String> result = new ArrayList<String>(listNodes.size());

                    for (int i = 0; i < listNodes.size(); ++i) {
                        JsonNode node = listNodes.get(i);

                        result.add(node.getTextValue());
                    }
                    return result;
                } else {
                    return new ArrayList<String>(0);
                }
            } else {
                return new ArrayList<String>(0);
            }
        }
    }

    /**
     * Parses pathes exactly as GetBGPictures and GetADVideos do.
     */
    public static class GetCustomerVideos extends AbstractCall<String> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetCustomerVideos";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<String> parseList(JsonNode resultNode) {

            if (resultNode != null) {
                ArrayNode listNodes = getArrayNode(resultNode, "pathes");
                if (listNodes != null) {
                    ArrayList<String> result = new ArrayList<String>(listNodes.size());

                    for (int i = 0; i < listNodes.size(); ++i) {
                        JsonNode node = listNodes.get(i);

                        result.add(node.getTextValue());
                    }
                    return result;
                } else {
                    return new ArrayList<String>(0);
                }
            } else {
                return new ArrayList<String>(0);
            }
        }
    }

    /**
     * Fourth call that shares the pathes-to-strings parsing, so a change to that reply format has
     * to be made in all four classes.
     */
    public static class GetADPictures extends AbstractCall<String> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetADPictures";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<String> parseList(JsonNode resultNode) {

            if (resultNode != null) {
                ArrayNode listNodes = getArrayNode(resultNode, "pathes");
                if (listNodes != null) {
                    ArrayList<String> result = new ArrayList<String>(listNodes.size());

                    for (int i = 0; i < listNodes.size(); ++i) {
                        JsonNode node = listNodes.get(i);

                        result.add(node.getTextValue());
                    }
                    return result;
                } else {
                    return new ArrayList<String>(0);
                }
            } else {
                return new ArrayList<String>(0);
            }
        }
    }

    /**
     * Single-object call that, unlike GetNotifyWelcomeUI, reads value without checking ret first.
     */
    public static class GetNotifyTxtADSetting extends AbstractCall<NotifyTxtADStting> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetNotifyTxtADSetting";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected NotifyTxtADStting parseBody(JsonNode resultNode) {

            NotifyTxtADStting result = null;
            // Requires a non-null result node; value must be either a JSON object or a JSON null,
            // and a JSON null gives a null result.
            if (resultNode.has("value")) {
                JsonNode lives = resultNode.get("value");
                if (lives != null && lives instanceof NullNode == false) {
                    ObjectNode node = (ObjectNode) lives;

                    if (node != null) {
                        result = new NotifyTxtADStting(node);
                    }
                }
            }
            return result;
        }
    }

    /**
     * List call over the value array; elements go to NotifyTxtAD without a cast, and a null result
     * node gives an empty list.
     */
    public static class GetNotifyTxtAD extends AbstractCall<NotifyTxtAD> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetNotifyTxtAD";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<NotifyTxtAD> parseList(JsonNode resultNode) {

            if (resultNode != null) {
                ArrayNode list = getArrayNode(resultNode, "value");
                if (list != null) {
                    ArrayList<NotifyTxtAD> result = new ArrayList<NotifyTxtAD>(list.size());

                    for (int i = 0; i < list.size(); ++i) {
                        JsonNode node = list.get(i);

                        result.add(new NotifyTxtAD(node));
                    }
                    return result;
                } else {
                    return new ArrayList<NotifyTxtAD>(0);
                }
            } else {
                return new ArrayList<NotifyTxtAD>(0);
            }
        }
    }

    /**
     * Returns one NotifyMMAD built from value, or null when value is absent or is a JSON null.
     */
    public static class GetStandbyAds extends AbstractCall<NotifyMMAD> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetStandbyAds";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected NotifyMMAD parseBody(JsonNode resultNode) {

            NotifyMMAD result = null;
            if (resultNode.has("value")) {
                JsonNode value = resultNode.get("value");
                // value is not cast here, so NotifyMMAD receives whatever kind of node the reply
                // holds, whether object or not.
                if (value != null && value instanceof NullNode == false) {
                    result = new NotifyMMAD(value);
                }
            }
            return result;
        }
    }

    /**
     * Parses exactly as GetStandbyAds does and yields the same model type; only the method name
     * differs.
     */
    public static class GetNotifyMMAD extends AbstractCall<NotifyMMAD> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetNotifyMMAD";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected NotifyMMAD parseBody(JsonNode resultNode) {

            NotifyMMAD result = null;
            if (resultNode.has("value")) {
                JsonNode value = resultNode.get("value");
                if (value != null && value instanceof NullNode == false) {
                    result = new NotifyMMAD(value);
                }
            }
            return result;
        }
    }

    /**
     * Returns a three-way Boolean: TRUE or FALSE from ret, or null when the reply has no ret, so
     * callers must check for null before unboxing.
     */
    public static class IsCarouselDevice extends AbstractCall<Boolean> {
        @Override
        public String getMethodName() {
            return "TheaterBar.IsCarouselDevice";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected Boolean parseBody(JsonNode resultNode) {

            Boolean result = null;
            if (resultNode.has("ret")) {
                result = resultNode.get("ret").getBooleanValue();
            }
            return result;
        }
    }

    /**
     * List call that reads strings from an array nested one level deep in the reply.
     */
    public static class GetSamplesList extends AbstractCall<String> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetSamplesList";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<String> parseList(JsonNode resultNode) {

            if (resultNode != null) {
                // The array sits at properties.pathes. Example:
                // {"properties":{"pathes":["a","b"]}} gives ["a","b"], while a pathes array at the
                // top level is not read.
                ArrayNode listNodes = getArrayNode(resultNode.get("properties"), "pathes");
                if (listNodes != null) {
                    ArrayList<String> result = new ArrayList<String>(listNodes.size());

                    for (int i = 0; i < listNodes.size(); ++i) {
                        JsonNode node = listNodes.get(i);
                        result.add(node.getTextValue());
                    }
                    return result;
                } else {
                    return new ArrayList<String>(0);
                }
            } else {
                return new ArrayList<String>(0);
            }
        }
    }

    /**
     * Returns the reply's name text; a null node or a missing name gives null.
     */
    public static class GetBarName extends AbstractCall<String> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetBarName";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected String parseBody(JsonNode result) {

            String name = null;
            if (result != null) {
                if (result.has("name")) {
                    name = result.get("name").getTextValue();
                }
            }
            return name;
        }
    }

    /**
     * Wraps the reply's state node in a ClientState, or returns null when state is missing.
     */
    public static class GetClientState extends AbstractCall<ClientState> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetClinetState";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected ClientState parseBody(JsonNode resultNode) {

            ClientState result = null;
            // Any kind of state node, a JSON null included, is passed to ClientState as it stands.
            if (resultNode.has("state")) {
                JsonNode value = resultNode.get("state");
                result = new ClientState(value);
            }
            return result;
        }
    }

    /**
     * Reports ret as a Boolean, or null when the reply has no ret.
     */
    public static class SetClientState extends AbstractCall<Boolean> {
        @Override
        public String getMethodName() {
            return "TheaterBar.SetClinetState";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected Boolean parseBody(JsonNode resultNode) {

            Boolean result = null;
            if (resultNode.has("ret")) {
                result = resultNode.get("ret").getBooleanValue();
            }
            return result;
        }
    }


    /**
     * Call that yields a ChangeFilmBean only when the reply's ret is 0.
     */
    public static class ChangeFilm extends AbstractCall<ChangeFilmBean> {
        @Override
        public String getMethodName() {
            return "TheaterBar.ChangeFilm";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected ChangeFilmBean parseBody(JsonNode resultNode) {
            ChangeFilmBean result = null;
            // A missing ret defaults to 100000, which is non-zero, so it takes the same path as
            // any failure code. Example: {"ret":0,"result":{...}} gives a bean, while {"ret":3} or
            // {} gives null.
            int ret = resultNode.has("ret") ? resultNode.get("ret").getIntValue() : 100000;
            if (ret == 0) {
                // The payload key here is result, not value as in GetCloudChangeFilm.
                if (resultNode.has("result")) {
                    result = new ChangeFilmBean(resultNode.get("result"));
                }
            }
            return result;
        }
    }

    /**
     * Builds a ChangeFilmBean from the reply's value with no ret check.
     */
    public static class GetCloudChangeFilm extends AbstractCall<ChangeFilmBean> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetCloudChangeFilm";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected ChangeFilmBean parseBody(JsonNode resultNode) {

            ChangeFilmBean result = null;
            if(resultNode.has("value")){
                JsonNode value = resultNode.get("value");
                // There is no JSON-null filter here, so a value of null reaches ChangeFilmBean as
                // a NullNode instead of producing a null result.
                result = new ChangeFilmBean(value);
            }
            return result;
        }
    }

    /**
     * Has the same shape as GetCloudChangeFilm, producing a ChangeRoom from value, or null when
     * value is absent.
     */
    public static class GetCloudChangeRoom extends AbstractCall<ChangeRoom> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetCloudChangeRoom";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected ChangeRoom parseBody(JsonNode resultNode) {

            ChangeRoom result = null;
            if(resultNode.has("value")){
                JsonNode value = resultNode.get("value");
                result = new ChangeRoom(value);
            }
            return result;
        }
    }

    /**
     * Call that always wraps the reply's client node in a ClientInfo.
     */
    public static class GetClientInfo extends AbstractCall<ClientInfo> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetClientInfo";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected ClientInfo parseBody(JsonNode resultNode) {
            // get returns null for a missing client field, and a ClientInfo is built either way,
            // so this method does not return null itself; the result node must be non-null.
            JsonNode value = resultNode.get("client");
            ClientInfo result = new ClientInfo(value);
            return result;
        }
    }

    /**
     * Reports ret as a Boolean, or null when the reply has no ret.
     */
    public static class UpdateBox extends AbstractCall<Boolean> {
        @Override
        public String getMethodName() {
            return "TheaterBar.UpdateBox";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected Boolean parseBody(JsonNode resultNode) {

            Boolean result = null;
            if (resultNode.has("ret")) {
                result = resultNode.get("ret").getBooleanValue();
            }
            return result;
        }
    }

    /**
     * Combines ChangeFilm's ret == 0 gate with the JSON-null filter on value.
     */
    public static class GetNotifyClubSetting extends AbstractCall<ClubSetting> {
        @Override
        public String getMethodName() {
            return "TheaterBar.GetNotifyClubSetting";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected ClubSetting parseBody(JsonNode resultNode) {
            ClubSetting result = null;
            // Example: {"ret":0,"value":{...}} gives a ClubSetting, while {"ret":0,"value":null},
            // {"ret":1} or {} each give null.
            int ret = resultNode.has("ret") ? resultNode.get("ret").getIntValue() : 100000;
            if (ret == 0) {
                if (resultNode.has("value")) {
                    JsonNode value = resultNode.get("value");
                    if (value != null && value instanceof NullNode == false) {
                        result = new ClubSetting(value);
                    }
                }
            }
            return result;
        }
    }
}
