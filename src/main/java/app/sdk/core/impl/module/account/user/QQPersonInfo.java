package app.sdk.core.impl.module.account.user;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * A user's profile as the QQ and WX servers give it; both platforms share this class.
 */
public class QQPersonInfo {
    /**
     * Every field starts as "", so toString never prints null for a field that was not set.
     */
    public String openId = "";
    public String userId = "";
    public String nickName = "";
    public String gender = "";
    public String country = "";
    public String province = "";
    public String city = "";
    public String pictureUrl = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";

    /**
     * Keeps the head picture url and derives the three sizes from it. Both platforms put the size
     * in the last path segment (QQ: /40, /100, /640; WX: /46, /96, /0 for 640), so a trailing size
     * of the platform is replaced and otherwise the size is appended. An empty url gives empty
     * sizes.
     */
    public void setPicture(ePlatform platform, String url) {
        pictureUrl = url == null ? "" : url;
        if (pictureUrl.isEmpty()) {
            pictureSmall = pictureMiddle = pictureLarge = "";
            return;
        }
        if (platform == ePlatform.QQ) {
            // Example: .../abc/100 gives .../abc/40, .../abc/100 and .../abc/640. A url with no
            // size at the end keeps its whole path as the base. 140 is also stripped, although no
            // size set here uses it.
            String base = pictureUrl.replaceFirst("/(40|100|140|640)$", "");
            pictureSmall = base + "/40";
            pictureMiddle = base + "/100";
            pictureLarge = base + "/640";
        } else if (platform == ePlatform.WX) {
            // Example: .../xyz/132 gives .../xyz/46, .../xyz/96 and .../xyz/0. The $ anchor means
            // only the last segment is stripped, so a number earlier in the path stays.
            String base = pictureUrl.replaceFirst("/(0|46|64|96|132)$", "");
            pictureSmall = base + "/46";
            pictureMiddle = base + "/96";
            pictureLarge = base + "/0";
        } else {
            // Other platforms have no sizes, so all three are the url as given.
            pictureSmall = pictureMiddle = pictureLarge = pictureUrl;
        }
    }

    @Override
    public String toString() {
        return "openId : " + openId + "\n"
                + "userId : " + userId + "\n"
                + "nickName : " + nickName + "\n"
                + "gender : " + gender + "\n"
                + "country : " + country + "\n"
                + "province : " + province + "\n"
                + "city : " + city + "\n"
                + "pictureUrl : " + pictureUrl + "\n"
                + "pictureSmall : " + pictureSmall + "\n"
                + "pictureMiddle : " + pictureMiddle + "\n"
                + "pictureLarge : " + pictureLarge + "\n";
    }
}
