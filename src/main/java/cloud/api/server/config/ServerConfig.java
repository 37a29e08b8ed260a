package cloud.api.server.config;

/**
 * Cloud hosts of the phone front-end: serverUrl for the content and device service, userUrl for
 * the user service. SplashActivity replaces them from the settings file renterixTest/test.txt.
 */
public class ServerConfig {
    public static String serverUrl = "https://cserv2.mediacloud.example";
    public static String userUrl = "https://device2.mediacloud.example";
}
