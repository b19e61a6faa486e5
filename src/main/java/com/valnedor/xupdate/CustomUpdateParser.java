/*
 * Turns the update server's JSON reply into an XUpdate UpdateEntity, synchronously. parseJson
 * decodes the text into XUpdateBean through GsonUtils. Only when code is "0" does it map
 * data.statusCode to update flags and copy the version name, content, download URL and MD5;
 * otherwise it returns null. isAsyncParser returns false, which selects the synchronous parseJson;
 * the callback overload has an empty body.
 */
package com.valnedor.xupdate;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * @Description: 自定义的更新解析器
 */
public class CustomUpdateParser implements IUpdateParser {
    @Override
    public boolean isAsyncParser() {
        return false;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        UpdateEntity updateEntity = null;
        //解析后台返回的数据，转换为UpdateEntity实体类对象
        XUpdateBean mProjectUpdate = GsonUtils.fromJson(json, XUpdateBean.class);
        if (mProjectUpdate != null && mProjectUpdate.code.equals("0")) {
            XUpdateBean.DataBean bean = mProjectUpdate.data;
            // Worked cases for statusCode: "1" gives no update; "2" gives an update that can be
            // ignored and is not forced; "3" gives a forced update that cannot be ignored; any
            // other value, such as "0", gives an update that is neither ignorable nor forced.
            updateEntity = new UpdateEntity()
                    .setHasUpdate(!bean.statusCode.equals("1"))//statusCode = 1 表示无更新
                    .setIsIgnorable(bean.statusCode.equals("2"))//statusCode = 2 表示可忽略的更新
                    .setForce(bean.statusCode.equals("3"))//statusCode = 3 表示强制更新
                    .setVersionName(bean.statusDesc)
                    .setUpdateContent(bean.content)//更新内容
                    .setDownloadUrl(bean.itemExt3)//下载地址
                    .setMd5(bean.md5);//apkmd5
        }
        return updateEntity;
    }

    @Override
    public void parseJson(String s, IUpdateParseCallback iUpdateParseCallback) throws Exception {

    }
}
