// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): base of the message bodies kept by the in-memory IM stand-in.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
