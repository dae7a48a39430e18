/*
 * Holds three contact permission values, each with a getter and setter, and prints them for
 * logging.
 */
package com.miveren.qixin.module.model;

public class ContactAuthoruty {
    private boolean isSupper;
    private boolean isFriend;
    private int friendPermit;

    /**
     * Leaves both flags false and the permit value 0 until the setters are called.
     */
    public ContactAuthoruty() {
    }

    public ContactAuthoruty(boolean isSupper, boolean isFriend, int friendPermit) {
        this.isSupper = isSupper;
        this.isFriend = isFriend;
        this.friendPermit = friendPermit;
    }

    public boolean isSupper() {
        return isSupper;
    }

    public void setSupper(boolean supper) {
        isSupper = supper;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public int getFriendPermit() {
        return friendPermit;
    }

    public void setFriendPermit(int friendPermit) {
        this.friendPermit = friendPermit;
    }

    @Override
    public String toString() {
        // Puts each field on its own line, so log output spans four lines.
        return "ContactAuthoruty { " + "\n isSupper:" + isSupper + "\n isFriend:" + isFriend + "\n friendPermit:" + friendPermit + " }";
    }
}
