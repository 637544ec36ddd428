// Stand-in for the reader module's JumpBuyEvent (com.zenvovel.common): EventBus event, the trial reader's 购买 was tapped.
package com.zenvovel.common;

public class JumpBuyEvent {
}
