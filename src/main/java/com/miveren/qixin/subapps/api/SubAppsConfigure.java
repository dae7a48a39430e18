package com.miveren.qixin.subapps.api;

import android.content.res.XmlResourceParser;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.utils.maputils.RuleMap;
import com.miveren.rfutils.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * 子应用配置：从 res/xml/subapps_configure.xml 读取规则表。
 * 每条 &lt;subapp rule="接口类型.应用id" class="实现类"/&gt; 的规则可含通配符 "*"，
 * 值为实现类的一个实例（SubApplicationManager 按值的类型创建实现类）。
 */
public class SubAppsConfigure {

    private static final String TAG_SUBAPP = "subapp";
    private static final String ATTR_RULE = "rule";
    private static final String ATTR_CLASS = "class";

    /**
     * 解析配置，失败时返回 null；无法实例化的类跳过
     */
    public static RuleMap ParseXmlData() {
        RuleMap ruleMap = new RuleMap();
        XmlResourceParser parser = null;
        try {
            parser = RuixinApp.getContext().getResources().getXml(R.xml.subapps_configure);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && TAG_SUBAPP.equals(parser.getName())) {
                    String rule = parser.getAttributeValue(null, ATTR_RULE);
                    String className = parser.getAttributeValue(null, ATTR_CLASS);
                    if (rule != null && className != null) {
                        try {
                            Object impl = Class.forName(className).getConstructor().newInstance();
                            ruleMap.getMap().put(rule, impl);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return ruleMap;
    }
}
