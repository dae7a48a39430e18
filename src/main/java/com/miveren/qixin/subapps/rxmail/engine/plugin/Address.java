/*
 * Immutable pair of an address and a display name, produced by splitting a comma-separated list
 * with Jakarta Mail's InternetAddress parser.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin;

import com.miveren.rfutils.utils.LogUtils;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

/**
 * 邮件地址：地址和显示名
 */
public class Address {

    private final String mAddress;

    private final String mPersonal;

    public Address(String address, String personal) {
        this.mAddress = address;
        this.mPersonal = personal;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPersonal() {
        return mPersonal;
    }

    /**
     * 解析未经 RFC 2047 编码的地址列表（逗号分隔，可带显示名，如 "张三 <zs@example.com>"）
     *
     * @return 解析出的地址，列表为空或无法解析时为空数组
     */
    public static Address[] parseUnencoded(String addressList) {
        // Whitespace-only input counts as empty, so callers always get an array and never null.
        if (addressList == null || addressList.trim().length() == 0) {
            return new Address[0];
        }
        try {
            // Passing false turns off strict RFC 822 checking, so loosely formed lists are
            // accepted. If any entry still fails to parse, the whole list yields an empty array.
            InternetAddress[] parsed = InternetAddress.parse(addressList, false);
            Address[] addresses = new Address[parsed.length];
            for (int i = 0; i < parsed.length; i++) {
                // getPersonal is null for a bare address with no display name, so mPersonal may be
                // null.
                addresses[i] = new Address(parsed[i].getAddress(), parsed[i].getPersonal());
            }
            return addresses;
        } catch (AddressException e) {
            LogUtils.e("Address", "parseUnencoded: " + addressList, e);
            return new Address[0];
        }
    }
}
