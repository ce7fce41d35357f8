package com.brineza.middleware.toolkit.trustService.utils;

/**
 * 	 CDM数据同步请求类型
 * 
 *
 */
public enum RequestType {

	/**
	 * Each name doubles as its string form through name() and valueOf(), so renaming a constant
	 * changes that text.
	 */
	register, // 注册
	register_cancel, // 注册取消
	push, // 推送
	push_cancel, // 推送取消
	sync, // 同步
	sync_cancel, // 同步取消
	sync_authenverify, // 同步鉴权
	sync_authenverify_cancel, // 同步鉴权取消
	sync_authenverify_res, // 同步鉴权确认
	delegate_share, // 委托代理共享
	delegate_share_cancel, // 委托代理取消
	link_apply, // 关联请求
	link_audit_success, // 关联审核成功 
	link_audit_fail, // 关联审核失败
	link_confirm_success, // 确认成功
	link_confirm_fail, // 确认失败
	link_hook_org, // 关联组织
	messageack; // 消息回执
}
