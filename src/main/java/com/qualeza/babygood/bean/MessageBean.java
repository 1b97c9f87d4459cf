/*
 * Adds a MsgListData array to what BaseBean holds; the getter returns the stored array itself,
 * null until set.
 */
package com.qualeza.babygood.bean;

public class MessageBean extends BaseBean {
	private MsgListData[] msgList;

	public MsgListData[] getMsgList() {
		return msgList;
	}

	public void setMsgList(MsgListData[] msgList) {
		this.msgList = msgList;
	}

}
