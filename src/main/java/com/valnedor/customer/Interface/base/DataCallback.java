/*
 * Callback base whose data, basebean and dialog hooks are empty defaults, so subclasses override
 * only what they need. The liveData helpers set a value only when a LiveData is given, and
 * needToast returns true unless overridden.
 */
package com.valnedor.customer.Interface.base;

import androidx.lifecycle.MutableLiveData;

import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;

import java.util.List;

public abstract class DataCallback<T> {
    public void data(T data){}
    public void data(List<T> data){}
    public void basebean(BaseBean o) { }
    public void dialog(List<BaseBean.DialogDTO> dailog){ }
    public void liveData(MutableLiveData<T> liveData, T entity){
        if (liveData != null){
            // MutableLiveData.setValue must be called on the main thread.
            liveData.setValue(entity);
        }
    }
    public void liveData(MutableLiveData<List<T>> liveData, List<T> entity){
        if (liveData != null){
            liveData.setValue(entity);
        }
    }
    public boolean needToast(){
        return true;
    }
}
