/*
 * Passes a network response to the RechargeHistory parser that matches the request code given at
 * construction. Code 111 parses the history, 222 parses the delete result, and other codes are
 * dropped. A failure shows a network-error toast whatever the code.
 */
package com.peltetia.recharge;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;
import com.peltetia.utils.ToastUtil;

import java.io.IOException;

/**
 * 发送请求的接口回调类
 *
 */

final class HistoryResponseCallback implements ResponseListener {

  private RechargeHistory rechargeHistory;

  /**
   * Fixed for the callback's lifetime, so one instance serves one kind of request.
   */
  private final int requestType;

  HistoryResponseCallback(RechargeHistory rechargeHistory, int requestType) {
    this.rechargeHistory = rechargeHistory;
    this.requestType = requestType;
  }

  @Override
  public final void onResponse(String responseValue) {

    switch (requestType) {
    case 111: //查询充值记录
      RechargeHistory.parseHistory(this.rechargeHistory, responseValue);
      break;
    case 222://删除充值记录
      RechargeHistory.parseDeleteResult(this.rechargeHistory, responseValue);
      break;
    }

  }

  @Override
  public final void onFailure(Request request, IOException e) {
    ToastUtil.showToast(this.rechargeHistory.getBaseContext(), "请求网络失败，请检查网络", true);
  }
}
