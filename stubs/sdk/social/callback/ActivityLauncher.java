// Stand-in for the social SDK's result callback: a social service's answer to one request.
package sdk.social.callback;

public interface ActivityLauncher {
    void onResult(SocialResult result);
}
