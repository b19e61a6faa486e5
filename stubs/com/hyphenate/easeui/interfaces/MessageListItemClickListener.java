// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.interfaces): the chat list's item click listener, kept only as the parameter type of the view holders' constructors and createViewHolder; no listener is ever set, so it declares no callbacks.
package com.hyphenate.easeui.interfaces;

public interface MessageListItemClickListener {
}
