// Stand-in for the RongCloud IM SDK (not served), written from its callers: thrown by
// RongIMClient.registerMessageType for a message class without @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {

    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
