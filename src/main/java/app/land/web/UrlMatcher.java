/*
 * Classifies URL strings with fixed patterns and extracts query parameters. Pattern.matches must
 * match the whole string and is case-sensitive; ExternalLinkHandler lower-cases before calling
 * isWebUrl and isSmsOrTelUrl. Host patterns accept any subdomain prefix through the optional group
 * before the domain.
 */
package app.land.web;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class UrlMatcher {

    public static final String[] TRUSTED_HOSTS = {"cc.portal.example", "cr.portal.example", "lcs.portal.example"};
    public static final String[] MOBILE_SERVICE_URLS = {
            "http://m.mail.portal.example/",
            "http://m.calendar.portal.example/main.nhn",
            "http://m.commcast.portal.example/",
            "http://m.kin.portal.example/mobile/mykin/messageList.nhn",
            "http://m.ndrive.portal.example/",
            "http://m.nphoto.portal.example/",
            "http://m.contact.portal.example/",
            "http://m.note.portal.example/"
    };

    public static String getQueryParam(String orgUrl, String key) {
        int paramStart = orgUrl.indexOf('?');
        if (paramStart < 0) {
            return null;
        }

        String keyStr = key + "=";
        int keyIndex = orgUrl.indexOf(keyStr, paramStart + 1);
        // a match inside a longer name (returl= for url=) is skipped: the key starts the query or follows '&'
        while (keyIndex > paramStart + 1 && orgUrl.charAt(keyIndex - 1) != '&') {
            keyIndex = orgUrl.indexOf(keyStr, keyIndex + 1);
        }
        int endIndex = orgUrl.indexOf('&', keyIndex);
        if (keyIndex >= 0) {
            int startIndex = keyIndex + key.length() + 1;
            String rlt;
            if (endIndex >= 0) {
                rlt = orgUrl.substring(startIndex, endIndex);
            } else {
                rlt = orgUrl.substring(startIndex);
                // drop a trailing '?' left on the last parameter
                if (rlt.endsWith("?")) {
                    rlt = rlt.substring(0, rlt.length() - 1);
                }
            }
            // The one-argument decode uses the platform default charset and also turns '+' into a
            // space.
            return URLDecoder.decode(rlt);
        }
        return null;
    }

    public static String extractRedirectUrl(String url) {
        // Other URLs return null without being parsed; otherwise the result is the decoded url
        // parameter or null.
        if (!isNidLoginUrl(url) && !isNidFinalizeUrl(url)) {
            return null;
        }
        return getQueryParam(url, "url");
    }

    public static boolean isIntentUrl(String url) {
        return Pattern.matches("intent:.*", url);
    }

    public static boolean isAppFinanceMemberUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?land.portal.example/login/agreement/appFinanceMember(.*)?", url);
    }

    public static boolean isCheckAuthUrl(String url) {
        // A plain substring test, so the name may appear anywhere in the URL, including the query.
        return url.contains("checkAuth30.nhn");
    }


    public static boolean isLandUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?land.portal.example(/.*)?", url);
    }

    public static boolean isRedirectPoiAgreeUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?land.portal.example/login/redirectPoiAgree(.nhn)?(\\?.*)?", url);
    }

    public static boolean isRoomLandUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?room.land.portal.example(/.*)?", url);
    }

    public static boolean isMarketUrl(String url) {
        // Prefix test on the http forms only; https or any other path returns false.
        return url.startsWith("http://market.android.com/details?") || url.startsWith("http://market.android.com/search?");
    }

    public static boolean isSsoLogoutUrl(String url) {
        // Any host text after static.nid is accepted before the /sso/logout path.
        return Pattern.matches("https?://([^/]*\\.)?static.nid.*.*/sso/logout(\\?.*)?", url);
    }

    public static boolean containsTrustedHost(String url) {
        for (String host : TRUSTED_HOSTS) {
            // Substring test over the whole URL rather than a parsed host, so a listed host that
            // appears in a path or query also returns true; null returns false.
            if (url == null || !url.contains(host)) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean isNidLoginUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?nid.portal.example/nidlogin.login(\\?.*)?", url) || Pattern.matches("https?://([^/]*\\.)?nid.portal.example/login/sso(/.*)?", url);
    }

    public static boolean isNidFinalizeUrl(String url) {
        // Any text may follow one of the three listed paths, so longer path names with the same
        // start also match.
        return Pattern.matches("https?://([^/]*\\.)?nid.portal.example/(signin/v3/finalize|login/sso/finalize|login/scheme.redirect)(.*)", url);
    }

    public static boolean isNidLogoutPageUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?nid.portal.example/nidlogin.logout(\\?.*)?", url);
    }

    public static boolean isMyInfoUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?nid.portal.example/mobile/user/help/myInfo(.nhn)?(\\?.*)?", url);
    }

    public static boolean isPayUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?pay.portal.example(/.*)?", url);
    }

    public static boolean isSmsOrTelUrl(String url) {
        // The scheme must be lower case; SMS:123, for example, gives false.
        boolean smsRslt = Pattern.matches("(sms|mms):.*", url);
        boolean telRslt = Pattern.matches("tel:.*", url);
        return smsRslt || telRslt;
    }

    public static boolean isSrpUrl(String url) {
        // Here the subdomain prefix ends in '-', not '.', so a host such as x-srp2 under the same
        // domain matches.
        return Pattern.matches("https?://([^/]*-)?srp2.portal.example(/.*)?", url);
    }

    public static boolean isWebUrl(String url) {
        // Accepts http(s) URLs with optional user info and port, www-prefixed names, bare names
        // ending in a listed top-level domain, or the inline, data, about, content and javascript
        // schemes. For example, example.com/a matches through the top-level-domain branch, while
        // tel:1 matches none.
        return Pattern.matches("((https?):\\/\\/([0-9a-zA-Z-]+(:[0-9a-zA-Z-]*)?@)?[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*:?[0-9]*((/|\\?)[^ \n\r]*)*)|(((www|WWW)\\.)[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*:?[0-9]*((/|\\?)[^ \n\r]*)*)|(([0-9a-zA-Z-]+\\.)+(biz|com|info|name|net|org|pro|aero|asia|cat|coop|edu|gov|int|jobs|mil|mobi|museum|tel|travel|ero|gov|post|geo|cym|arpa|ac|ad|ae|af|ag|ai|al|am|an|ao|aq|ar|as|at|au|aw|ax|az|ba|bb|bd|be|bf|bg|bh|bi|bj|bm|bn|bo|br|bs|bt|bw|by|bz|ca|cc|cd|cf|cg|ch|ci|ck|cl|cm|cn|co|cr|cu|cv|cx|cy|cz|de|dj|dk|dm|do|dz|ec|ee|eg|er|es|et|eu|fi|fj|fk|fm|fo|fr|ga|gd|ge|gf|gg|gh|gi|gl|gm|gn|gp|gq|gr|gs|gt|gu|gw|gy|hk|hm|hn|hr|ht|hu|id|ie|il|im|in|io|iq|ir|is|it|je|jm|jo|jp|ke|kg|kh|ki|km|kn|kr|kw|ky|kz|la|lb|lc|li|lk|lr|ls|lt|lu|lv|ly|ma|mc|me|md|mg|mh|mk|ml|mm|mn|mo|mp|mq|mr|ms|mt|mu|mv|mw|mx|my|mz|na|nc|ne|nf|ng|ni|nl|no|np|nr|nu|nz|om|pa|pe|pf|pg|ph|pk|pl|pn|pr|ps|pt|pw|py|qa|re|ro|rs|ru|rw|sa|sb|sc|sd|se|sg|sh|sk|sl|sm|sn|sr|st|sv|sy|sz|tc|td|tf|tg|th|tj|tk|tl|tm|tn|to|tr|tt|tv|tw|tz|ua|ug|uk|us|uy|uz|va|vc|ve|vg|vi|vn|wf|ws|ye|za|zm|zw)((/|\\?)[^ \n\r]*)*)", url) || Pattern.matches("(inline|data|about|content|javascript):.*", url);
    }

    public static String stripTrailingQuestionMark(String url) {
        // Strips only when the first '?' is the last character: a? becomes a, while a?b and a?b?
        // come back unchanged, as do null and the empty string.
        return url != null && url.length() != 0 && url.indexOf("?") == url.length() - 1 ? url.substring(0, url.length() - 1) : url;
    }
}
