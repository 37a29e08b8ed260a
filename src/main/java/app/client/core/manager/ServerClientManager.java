package app.client.core.manager;

import jsonrpc.api.client.ImageUrlBuilder;
import renterix.me.api.bean.Server;
import renterix.me.api.utils.DeviceManager;

/**
 * The client side of the current box: builds the URLs of the images the box serves.
 */
public class ServerClientManager {
    private static final ServerClientManager instance = new ServerClientManager();
    private final BoxImageUrlBuilder imageUrlBuilder = new BoxImageUrlBuilder();

    public static ServerClientManager getInstance() {
        return instance;
    }

    public BoxImageUrlBuilder getImageUrlBuilder() {
        return imageUrlBuilder;
    }

    public static class BoxImageUrlBuilder {
        /** A path on the box becomes http://host:port/path, sized like the cloud images. */
        public String buildImageUrl(String url, int width, int height) {
            Server server = DeviceManager.getInstance().getServer();
            if (!url.startsWith("http") && server != null && server.getIp() != null) {
                url = "http://" + server.getIp() + ":" + server.getPort() + (url.startsWith("/") ? "" : "/") + url;
            }
            return ImageUrlBuilder.buildImageViewUrl(url, width, height);
        }
    }
}
