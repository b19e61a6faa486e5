package com.valnedor.customer.hxim.section.chat.viewmodel;

import androidx.lifecycle.ViewModel;

import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;

/**
 * Gives screens the bus on which message, conversation, group and contact changes are posted.
 */
public class MessageViewModel extends ViewModel {

    /**
     * The process-wide LiveDataBus, the same one LiveDataBus.get() returns.
     */
    public LiveDataBus getMessageChange() {
        return LiveDataBus.get();
    }
}
