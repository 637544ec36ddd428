// Stand-in for the reader module's ReadProgressEvent (com.zenvovel.common): EventBus event, reading progress changed.
package com.zenvovel.common;

public class ReadProgressEvent {
}
