/*
 * Registration data for a third-party login. Camel and snake spellings, such as nickname and
 * nickName or invite_code and inviteCode, are separate fields. The id field is an int, although
 * the sample shows it empty.
 */
package com.bm.zlzq.newversion.bean;

import com.bm.zlzq.used.used.bean.BaseModle;

public class ThirdRegistBean extends BaseModle {
    /**
     * type : 1
     * invite_code : 推荐邀请人
     * avatar : 转接口的头像
     * id :
     */

    public String account;
    public String type;
    public String nickname;
    public String registrationids;
    public String head;
    public String mobile;
    public String password;
    public String invite_code;
    public String avatar;
    public int id;
    public String nickName;
    public String inviteCode;
    public String sex;
}
