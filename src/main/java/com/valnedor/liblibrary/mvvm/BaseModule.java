package com.valnedor.liblibrary.mvvm;

/**
 *  类说明：数据处理模块
 *
 *  不同模块可以共同使用一个ViewModel，好处就是在MVVM中，你的数据会经过
 *  BaseModule进行处理，但是展示还是由ViewModel进行，因为数据总线只有一条
 *  可以更好的控制数据和显示的操作。
 *  写法就是在你的 FragmentViewModel中，实现当前的这个接口，
 *  然后调用BaseViewModel的 getModule，传入你的接口Class即可。
 */
public interface BaseModule {



}
