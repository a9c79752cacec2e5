/*
 * Names the server operations, which are sent as the cmd parameter of requests to
 * NetClass.BASE_URL. Every value is the same text as its field name, so a field can be renamed
 * without changing what is sent. Changing a value changes the command the server receives, and no
 * code here checks it against the server.
 */
package com.lx.qunyanjuzuapp.net;

public class NetCuiMethod {
    public static final String userRegist = "userRegist"; // 用户注册
    public static final String userLogin = "userLogin";  // 用户登录
    public static final String userAuthorizeLogin = "userAuthorizeLogin"; // 微信授权登录接口
    public static final String getValidateCode = "getValidateCode"; // 获取验证码
    public static final String userInfo = "userInfo"; // 用户信息
    public static final String updateUserData = "updateUserData"; // 完善用户资料
    public static final String callback = "callback"; // 意见反馈
    public static final String myFriends = "myFriends"; // 我的好友
    public static final String forgotPassword = "forgotPassword"; // 忘记密码

    public static final String vipPage = "vipPage"; // 付费开通会员页面接口
    public static final String openMember = "openMember"; // 开通会员接口
    public static final String firstPageinit = "firstPageinit"; // 首页初始加载
    public static final String walletList = "walletList"; // 钱包
    public static final String subWithdrawal = "subWithdrawal"; // 提现
    public static final String updateUserPayPassword = "updateUserPayPassword"; // 添加修改支付密码
    public static final String aboutUs = "aboutUs"; // 关于我们
    public static final String faqList = "faqList"; // 常见问题
    public static final String msgList = "msgList"; // 消息列表

    public static final String delMsg = "delMsg"; // 删除消息
    public static final String updateMsgStatus = "updateMsgStatus"; // 更新消息状态
    public static final String getOpenStatus = "getOpenStatus"; // 获取会员开通状态

    public static final String bindPhone = "bindPhone"; // 绑定手机号
    public static final String updateUserPhone = "updateUserPhone"; // 修改手机号
    public static final String zhuXiaoUser = "zhuXiaoUser"; // 注销用户
    public static final String releaseList = "releaseList"; // 首页 贴瓷分页列表
    /**
     * Sent by the grid screen's thumbs-up toggle along with the item id and a type.
     */
    public static final String releaseZan = "releaseZan"; // 顶贴
    public static final String releaseDetail = "releaseDetail"; // 贴瓷详情页面详情
    public static final String saveAlbum = "saveAlbum"; // 保存图片到相册
    public static final String recommendVideoList = "recommendVideoList"; // 会员推荐列表
    /**
     * Sent when a page of the grid list is fetched, together with nowPage, pageCount and type.
     */
    public static final String videoList = "videoList"; // 现场列表
    public static final String checkPhone = "checkPhone"; // 检测手机号是否注册
    public static final String searchRelease = "searchRelease"; // 贴瓷搜索列表
    public static final String myFootPrint = "myFootPrint"; // 足迹
    public static final String userAlbum = "userAlbum"; // 获取用户写真集

    public static final String checkUpdate = "checkUpdate"; // 检查更新
    public static final String videoDetail = "videoDetail"; // 获取视频的详情
    public static final String feedBack = "feedBack"; // 意见反馈页面
    public static final String noticeList = "noticeList"; // 通知列表
    /**
     * The only value here that starts with a capital letter, matching its field name.
     */
    public static final String SignOut = "SignOut"; // 退出登录


}
