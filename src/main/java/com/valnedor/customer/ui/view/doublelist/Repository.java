package com.valnedor.customer.ui.view.doublelist;

/**
 * 数据仓库 of the shop/job double list. The lists' data comes straight from the requests in
 * MapWorkListView, so nothing is kept here.
 */
public class Repository {
}
