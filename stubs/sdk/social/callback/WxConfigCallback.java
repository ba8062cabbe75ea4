// Stand-in for the social SDK's WeChat config callback: told the WeChat app id once it is known.
package sdk.social.callback;

public interface WxConfigCallback {
    void onConfig(String wxAppid);
}
