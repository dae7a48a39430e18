/*
 * Checks PinYinUtil's three keys on mixed names: lowercase pinyin that keeps digits and letters,
 * an uppercase sort key that gains a leading # for a name starting with a digit, and a one-letter
 * index that is # for a symbol or empty name.
 */
package com.miveren.qixin.utils.util;

import static org.junit.Assert.assertEquals;

import com.miveren.qixin.mxcloud.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The keys contact, group and official-account lists sort, index and search by. */
public class PinYinUtilTest extends AppTestCase {

    @Test
    public void namesSortByTheirPinyinAndOthersGoUnderHash() {
        assertEquals("zhangwei", PinYinUtil.getPinYin("张伟"));
        assertEquals("azu3hao", PinYinUtil.getPinYin("A组3号"));
        assertEquals("LINA", PinYinUtil.getSortKey("李娜"));
        assertEquals("#3HAOLOU", PinYinUtil.getSortKey("3号楼"));
        // The leading space is passed over, so the index letter comes from 王.
        assertEquals("W", PinYinUtil.getAlpha(" 王芳"));
        assertEquals("#", PinYinUtil.getAlpha("@技术支持"));
        assertEquals("#", PinYinUtil.getAlpha(""));

        List<String> names = new ArrayList<>(Arrays.asList("张伟", "王芳", "3号楼", "阿里", "李娜"));
        // #3HAOLOU comes first because '#' sorts below every capital letter in String.compareTo;
        // the rest follow by initial, A, L, W, Z.
        names.sort((a, b) -> PinYinUtil.getSortKey(a).compareTo(PinYinUtil.getSortKey(b)));
        assertEquals(Arrays.asList("3号楼", "阿里", "李娜", "王芳", "张伟"), names);
    }
}
