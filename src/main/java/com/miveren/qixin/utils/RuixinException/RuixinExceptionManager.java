/*
 * Keeps a lazily loaded, process-wide table that maps server error codes to display messages.
 * errorCodeToMessage first loads the XML table through initXmlData, then looks the code up. Both
 * methods lock the same instance, so a lookup never overlaps loading.
 */
package com.miveren.qixin.utils.RuixinException;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.miveren.qixin.R;
import com.miveren.rfutils.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码与提示信息的对应，来自 res/xml/ruixin_exception.xml：
 * {@code <error code="c00005" message="@string/..."/>}
 */
public class RuixinExceptionManager {

    private static volatile RuixinExceptionManager instance;

    private final Map<String, String> errorMessages = new HashMap<>();

    private RuixinExceptionManager() {
    }

    public static RuixinExceptionManager getInstance() {
        if (instance == null) {
            synchronized (RuixinExceptionManager.class) {
                if (instance == null) {
                    instance = new RuixinExceptionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 读取错误码配置，已读取过则不再读取
     */
    public synchronized void initXmlData(Context context) {
        // Loading counts as done once the map holds any entry. With a null context nothing loads,
        // and lookups fall back to the default.
        if (context == null || !errorMessages.isEmpty()) {
            return;
        }
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.ruixin_exception)) {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "error".equals(parser.getName())) {
                    String code = parser.getAttributeValue(null, "code");
                    // A message given as a resource reference is resolved to text through the
                    // context; otherwise the attribute's literal text is stored.
                    int messageId = parser.getAttributeResourceValue(null, "message", 0);
                    String message = messageId != 0 ? context.getString(messageId)
                            : parser.getAttributeValue(null, "message");
                    // Elements without a code are skipped, and a later element with the same code
                    // replaces the earlier message.
                    if (code != null) {
                        errorMessages.put(code, message);
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 错误码对应的提示；没有对应时返回 defaultMessage
     */
    public String errorCodeToMessage(String code, String defaultMessage, Context context) {
        initXmlData(context);
        String message;
        synchronized (this) {
            message = errorMessages.get(code);
        }
        // A stored null message also falls back to defaultMessage.
        return message != null ? message : defaultMessage;
    }
}
