/*
 * String constants that tag custom message types and their actions, such as submitting a draft,
 * changing a deadline or price, and refusing or terminating. CustomMessage uses
 * MESSAGE_TYPE_YUEGAO as its default type.
 */
package com.lanberix.huabar.new_version.manuscript.message;

public interface HCustomMessageType {

    String IMAGE = "image";

    String MESSAGE_TYPE_YUEGAO = "YueGao" ;
    String SUBMIT_DRAFT = "submitDraft" ;  // 提交初稿
    String MODIFY_DEADLINE = "modifyDeadLine" ;// 修改截稿日
    String MODIFY_PRICE = "modifyPrice" ;   // 修改酬金
    String TERMINATE = "terminate" ;    //  通知 中止约稿
    String APPLY_DRAFT = "applyDraft" ;  // 申请发初稿
    String APPLY_SUBMIT_DRAFT = "applySubmitDraft" ;  // 申请提交初稿
    String REFUSE = "refuse" ;  // 拒绝约稿
    String SEND_DRAFT = "sendDraft" ; // 投稿
    String IS_REFRESH = "isRefresh" ;

    String SYSTEM_CUSTOMIZE = "system_customize" ;
}
