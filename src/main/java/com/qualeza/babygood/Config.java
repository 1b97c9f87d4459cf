/*
 * Holds the server base address, the relative endpoint paths that screens append to it, and static
 * fields that carry the signed-in user and the selected baby between screens. A request URL is
 * built by plain concatenation, as in INTENTURL + babyBinding. Some screens write the static
 * fields and others read them: AddBabyFragment sets USERID and BABYID from a server reply, and
 * AddVaccActivity sends BABYID as babyId.
 */
package com.qualeza.babygood;

public class Config {

	/**
	 * This flag is separate from BuildConfig.DEBUG, and neither class reads the other's value.
	 */
	public static final boolean DEBUG = false;

	// 项目服务器的地址
	public static final String INTENTURL = "http://203.0.113.10/heyi";
	public static final String UPDATEAPP = "";
	
	/**
	 * Each path here is relative and becomes a usable URL only once it is prefixed with INTENTURL.
	 */
	public static final String addUser = "/front/user/addUser.html";// 注册
	public static final String getUserRoleList = "/front/user/getUserRoleList.html";// 查询可注册角色列表
	public static final String updateUser = "/front/user/updateUser.html";// 个人信息修改
	public static final String MESSAGECOUNT = "/front/message/getUnreadMsgCount.html";// 获取未读消息数量
	public static final String getUserInfo = "/front/user/getUserInfo.html";// 查询个人信息

	
	public static final String CHANGE_PASSWORD = "/front/user/changePassword.html";// 用户修改密码
	public static final String getBaby = "/front/baby/getBabyInfo.html";// 获取宝宝信息
	public static final String getUser = "/front/user/getLocalBabyList.html";// 获取本地亲友宝宝信息
	public static final String babyBinding = "/front/baby/binding.html";// 添加亲友宝宝
	public static final String getVaccineList = "/front/reserve/getVaccineList.html";// 疫苗清单
	public static final String getQuestions = "/front/question/getQuestions.html";// 获取问题列表
	 /**
	  * Despite its name, this constant holds the user-message endpoint path, as its own comment
	  * says.
	  */
	 public static final String getBabyInfo = "/front/message/getUserMsg.html";// 获取用户消息
	public static final String GET_BABY_VACCINATES = "/front/vaccinate/getBabyVaccinates.html";// 获取宝宝接种计划
	public static final String ADD_FEEDBACK = "/front/feedback/addFeedback.html";// 意见反馈
	public static final String SIGNED = "/front/integral/signedIn.html";// 签到
	public static final String GET_SIGNED = "/front/integral/getSigned.html";// 获取签到状态
	public static final String GET_USER_NEWS = "/front/parentingNews/getUserNews.html";// 获取对应宝宝的育儿新闻
	public static final String updateBaby = "/front/baby/updateBabyInfo.html";// 修改宝宝信息
	public static final String READ_NEWS = "/front/parentingNews/readNews.html";// 点击新闻后存储新闻ID
	public static final String GET_ALL_BANNER = "/front/banner/getAllBanner.html";// 获取所有banner
	public static final String APPOINTMENT = "/front/reserve/reserving.html";// 预约接口
	public static final String DELETE_REQUEST_BABY ="/front/baby/deleteRequestBaby.html";// 删除未激活的宝宝
	public static final String ChangeStatus = "/front/message/hasReadMsg.html";// 更改消息状态为已读
	public static final String MY_APPOINTMENT = "/front/reserve/getReserve.html";// 获取预约查询列表
	public static final String CANCELAPPOINT = "/front/reserve/cancleReserve.html";// 取消预约
	public static final String UPDATE_REQUEST_BABY ="/front/baby/updateRequestBaby.html";// 修改未激活宝宝
	public static final String GET_REQUEST_BABY ="/front/baby/getRequestBaby.html";// 查询未激活宝宝

	
	public static final String getAnswers = "/front/question/getAnswers.html";// 我的问答列表
	public static final String msgDetail = "/front/message/msgDetail.html";// 消息详情
	public static final String getHosptals = "/front/hospital/getHospitalList.html";// 获取医院信息列表
	public static final String GET_CATEGORYS = "/front/parentingNews/getCategorys.html";// 获取新闻栏目分类
	public static final String GET_NEWS = "/front/parentingNews/getNews.html";// 获取新闻列表
	/**
	 * NEWS_DETAIL and BABYSNEWS hold the same path, so either constant reaches the same endpoint.
	 */
	public static final String NEWS_DETAIL = "/front/parentingNews/newsDetail.html";// 阅读或者分享新闻
	public static final String BABYSNEWS = "/front/parentingNews/newsDetail.html";// 获取育儿新闻详情
	public static final String GET_HOSPITAL_DETAIL = "/front/hospital/getHospitalDetail.html";// 获取医院详情
	public static final String GET_CASECARD_LIST = "/front/casecard/getCaseCardList.html";// 获取(预约)病历卡列表
	public static final String ADD_HISTORY = "/front/casecard/addCaseCard.html";// 添加历史接种记录
	public static final String GET_HOSPITAL_TIMES = "/front/worktimes/getHospitalTimes.html";// 获取医院门诊工作时间详情
	public static final String GET_ABOUTUS_DETAIL = "/front/aboutus/getAboutUsDetail.html";// 获取关于我们详情
	public static final String getIntegralRecords = "/front/integral/getIntegralRecords.html";// 获取我的积分列表
	public static final String GEHELP_DETAIL = "/front/help/geHelpDetail.html";// 获取帮助信息
	public static final String getReserveList = "/front/reserve/getReserveList.html";// 获取预约列表
	public static final String getUserIntegral = "/front/integral/getUserIntegral.html";// 获取用户积分
	
	
	/**
	 * These are shared session fields. The strings start null and are filled at runtime by
	 * screens: USERID and BABYID are set from the add-baby reply, and BABYID is read when a
	 * vaccination record is added. Any reader that runs before a writer sees null.
	 */
	public static String VACCNUMBER;// 疫苗卡号
	public static String BABYNAME;
	public static String BABYSEX;
	public static String BABY_MONTHS;
	public static String USERID;
	public static String USERNAME;
	public static String USERPSD;
	public static String BABYID;
	public static String HOSPITALID;
	/**
	 * isPushed starts true and BABY_POSITION starts at 0 until a screen changes them.
	 */
	public static boolean isPushed = true;
	public static int BABY_POSITION = 0;
	public static String BABY_REQUESTID;
}
