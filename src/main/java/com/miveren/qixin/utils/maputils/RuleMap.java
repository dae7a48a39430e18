/*
 * Maps rules to values and resolves a key to one value; a rule may use '*' as a wildcard. Callers
 * fill the map through getMap, and insertion order decides which wildcard rule wins.
 */
package com.miveren.qixin.utils.maputils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 规则表：key 为规则，可含通配符 "*"（匹配任意字符），value 为规则对应的值
 */
public class RuleMap {

    private final Map<String, Object> map = new LinkedHashMap<>();

    /**
     * 规则表本身，按加入顺序排列，可直接向其中加入规则
     */
    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * 与 key 匹配的值：完全相同的规则优先，否则取第一个匹配的通配规则，都不匹配时返回 null
     */
    public Object getSingleMatchedValue(String key) {
        if (key == null) {
            return null;
        }
        // An exact rule whose value is null counts as no match, so the wildcard scan still runs.
        Object value = map.get(key);
        if (value != null) {
            return value;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String rule = entry.getKey();
            if (rule != null && rule.contains("*") && matches(rule, key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static boolean matches(String rule, String key) {
        // The -1 limit keeps trailing empty parts, so 'abc*' still ends in .* and is not treated
        // as the exact key 'abc'.
        String[] parts = rule.split("\\*", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(parts[i]));
        }
        // Pattern.matches needs the whole key to match, so 'a*c' matches 'abc' but not 'abcd'.
        return Pattern.matches(regex.toString(), key);
    }
}
