package b.a;

import com.lorvelia.sns.Constants;

/**
 * The app's keys under their obfuscated names: i is the WeChat app id.
 */
public class g {

    public static final String i = Constants.wechatAppId;
}
