package com.example.qinguanjia.chat.constant;

/**
 * Event codes are negative ints so they stay apart from ordinary positive status codes carried in
 * the same EventChatMsg.
 */
public class ConstantChat {

    /**
     * DEL_TEXT is a String, unlike the int codes below, so it cannot be compared with
     * EventChatMsg.getCode().
     */
    public static final String DEL_TEXT = "-1025";                       //删除用户

    public static final int RECEIVEMSG = -1000;                     //收到消息之后

    public static final int SEND_MSG_SUCC = -1002;                  //发送消息成功

    public static final int SEND_MSG_FAL = -1003;                   //消息重发

    public static final int RECEIVEMSGCAHT = -1001;                     //token过后的websocket连接

    public static final String CAHATSERVICE = "CAHATSERVICE";           //token过后的websocket连接

    public static final String CAHATSERVICEOPEN = "CAHATSERVICEOPEN";     //客服开启状态

    public static final String PING = "PING";     //PING   心跳

    public static final String GETPING = "GETPING";     //PING

    /**
     * Mutable global state, null until assigned; every reader must handle null.
     */
    public static String ISCUSTOMERID;     //客服开启状态

    public static String ISCUSTOMERIDLIT;     //客服开启正在聊天的Custromer


}
