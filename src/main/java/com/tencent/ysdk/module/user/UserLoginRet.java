package com.tencent.ysdk.module.user;

/**
 * A login result as handed to the game. A new one means "not logged in": its flag is not 0.
 */
public class UserLoginRet {
    /**
     * ret and flag start at -1, so a new object reads as not logged in.
     */
    public int ret = -1;
    public int flag = -1;
    public String msg = "";
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String nick_name = "";
    public long create_timestamp = 0;
    public long update_timestamp = 0;

    private String regChannel = "";
    private int userType = 0;

    public String getRegChannel() {
        return regChannel;
    }

    public void setRegChannel(String regChannel) {
        // null is stored as "", so readers never see null.
        this.regChannel = regChannel == null ? "" : regChannel;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // regChannel is not printed, but user_type is.
        return "ret : " + ret + "\n"
                + "flag : " + flag + "\n"
                + "msg : " + msg + "\n"
                + "platform : " + platform + "\n"
                + "open_id : " + open_id + "\n"
                + "pf : " + pf + "\n"
                + "pf_key : " + pf_key + "\n"
                + "nick_name : " + nick_name + "\n"
                + "user_type : " + userType + "\n"
                + "create_timestamp : " + create_timestamp + "\n"
                + "update_timestamp : " + update_timestamp + "\n";
    }
}
