package com.valnedor.customer.ui.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
