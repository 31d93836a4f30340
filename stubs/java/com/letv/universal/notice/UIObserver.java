/*
 * Stand-in for the LeCloud SDK's UI observer (com.letv.universal.notice.UIObserver), which no
 * registry serves. Observers get a Bundle whose "state" is one of the codes in LetvPlayer's
 * comment.
 */
package com.letv.universal.notice;

import java.util.Observer;

public interface UIObserver extends Observer {
}
