package com.talvirio.wechat.inter;

import com.talvirio.wechat.bean.ShareContentBean;

/**
 * Receives one share record as parsed into ShareContentBean, or null when there is none.
 */
public interface IShareWxRecord {
   void onRecord(ShareContentBean shareContentBean);

}
