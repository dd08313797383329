/*
 * Maps each server operation to a path relative to the host and to the response class its JSON is
 * parsed into, together with an HTTP method and a retry count. Every constant here uses the (opt,
 * clazz) constructor, so each one keeps the field defaults: POST, one retry, and the host read
 * from the "shenjian.host" system property. getOpt joins that host and the relative path into the
 * request URL. getClazz, getRequestMethod and getRetryNumber give a caller what it needs to send
 * the request and decode the reply. setMethod changes state on a shared enum constant, so the new
 * method stays in effect for every later user of that constant.
 */
package com.fenrerix.shenjian.protocol;

import com.fenrerix.shenjian.appointment_info.activity.AppointmentInfoListBean;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentListBean;
import com.fenrerix.shenjian.bean.BookingLawyerResult;
import com.fenrerix.shenjian.bean.BriberyCrimeBean;
import com.fenrerix.shenjian.bean.BriberyCrimeDetailInfo;
import com.fenrerix.shenjian.bean.CaseDetailResultBean;
import com.fenrerix.shenjian.bean.ChargeResult;
import com.fenrerix.shenjian.bean.DataDictionaryResult;
import com.fenrerix.shenjian.bean.DelKSTResponse;
import com.fenrerix.shenjian.bean.DetailsMeetAnswer;
import com.fenrerix.shenjian.bean.DetailsMineAnswer;
import com.fenrerix.shenjian.bean.DetailsVideoAnswer;
import com.fenrerix.shenjian.bean.EmailDetailInfo;
import com.fenrerix.shenjian.bean.FileResult;
import com.fenrerix.shenjian.bean.LawyerInfoResult;
import com.fenrerix.shenjian.bean.MineAnswer;
import com.fenrerix.shenjian.bean.MyAnswerType;
import com.fenrerix.shenjian.bean.ProcuratorMailBoxBean;
import com.fenrerix.shenjian.bean.UnitMember;
import com.fenrerix.shenjian.bean.UpdateCode;
import com.fenrerix.shenjian.bean.VideoInterViewResult;
import com.fenrerix.shenjian.case_message.activity.CaseMessage2ListBean;
import com.fenrerix.shenjian.case_message.activity.CaseMessageListBean;
import com.fenrerix.shenjian.convenice_service.CheckLawerBean;
import com.fenrerix.shenjian.law_query.LawQueryListBean;
import com.fenrerix.shenjian.login.bean.LoginResult;
import com.fenrerix.shenjian.login.bean.VerificationCodeResult;
import com.fenrerix.shenjian.my_case.bean.QueryTask;
import com.fenrerix.shenjian.my_inbox.DetailsMineNotice;
import com.fenrerix.shenjian.news.bean.NewsColumnBean;
import com.fenrerix.shenjian.news.bean.NewsFocuseBean;
import com.fenrerix.shenjian.news.bean.NewsListBean;
import com.fenrerix.shenjian.organization_setting.OrganizationFunctionBean;
import com.fenrerix.shenjian.personal.bean.MyselfCollectNewsBean;
import com.fenrerix.shenjian.personal.bean.MyselfCollectPostBean;
import com.fenrerix.shenjian.personal.bean.UserInfoListBean;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommunityListBean;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorialMapBean;
import com.fenrerix.shenjian.search.NewsSearchBean;
import com.fenrerix.shenjian.task_course.TaskCourseBean;

/**
 * Paths are not unique across constants: CHARGE_FILE_IMG and CHARGE_FILE_RECODER both use
 * "saveFile", and MYCOLLECTNEWS and MYCOLLECTPOST both use "userCollect" but parse into different
 * beans. The constant a caller picks, not the path, therefore decides how the reply is decoded.
 */
public enum ApiType {

    /** 用户登录 */
	LOGN("userAppLogin", LoginResult.class),
	/** 用户退出 */
	OUTLOGN("userAppLogout", ResponseResult.class),
	/** 获取验证码 */
	GAINYZM("userAppRegistYzm", VerificationCodeResult.class),
	/** 注册 */
	REGIST("userAppRegist", ResponseResult.class),
	/** 修改密码 */
	ALTERPASS("appUserChangePwd", ResponseResult.class),
	/** 忘记密码 */
	FINDPASS("appUserRePwd", ResponseResult.class),
	/** 获取个人信息 */
	USERINFO("UserInfo", UserInfoListBean.class),
	/** 修改个人信息 */
	ALTERUSERIFNO("changeUserInfo", ResponseResult.class),
	/** 我的权限 */
	USERPOWER("userPower", ChargeResult.class),
	/** 检察院地图数据 */
	MAPLIST("file/jcyPoint_2.json", ProcuratorialMapBean.class),
	/** 网站 */
	WZLIST("file/wangzhen_2.json", TaskCourseBean.class),
	/** 我的留言模块列表 */
	MINEANSWER("userModuleList", MineAnswer.class),
	/** 获取我的每日一答详情 */
	DETAILSMINEANSWER("moduleViewById", DetailsMineAnswer.class),
	/** 获取我的站内信详情 */
	DETAILSMINENOTICE("noticeViewById", DetailsMineNotice.class),
	/** 获取我的答复模块是否有未读信息 */
	ISHAVEREMESSAGE("isHaveReMessage", ChargeResult.class),
    /** 获取我的视频接访详情 */
	DETAILSVIDEOINTERVIEWANSWER("VoidReservationInfo", DetailsVideoAnswer.class),
    /** 获取我的现场接访详情 */
	DETAILSMEETINTERVIEWANSWER("JcgReservationInfo", DetailsMeetAnswer.class),
	/** 每日一答 */
	REPOSTTEXT("updateAppKST", ResponseResult.class),
	/** 获取级别 */
	GETTYPE("appPower", MyAnswerType.class),
	/** 修改视频接访预约 */
	REPOSTVIDEOINTERVIEW("UpdateVideoReservation", ResponseResult.class),
	/** 发布每日 */
	CHARGE("userAppKST", ChargeResult.class),
	/** 发布图片存储 */
	CHARGE_FILE_IMG("saveFile", FileResult.class),
	/** 发布录音存储 */
	CHARGE_FILE_RECODER("saveFile", FileResult.class),
	/** 删除发布内容 */
	DELKSTBYID("delAppKstById", DelKSTResponse.class),

	/** 上传头像 */
	POSTLOGO("upLoadPic", FileResult.class),

	/** 文章列表 */
	NEWSDOCLIST("appDocPageList", NewsListBean.class),
	/** 获取子栏目 */
	NEWSCOLUMN("appColumnList",NewsColumnBean.class),
	/** 获取焦点列表 */
	FOCUSE("appFocuseList",NewsFocuseBean.class),
	/** 搜索 */
	SEARCH("search",NewsSearchBean.class),

	/** 案件搜索2 */
	CASEMSG2("ajSearch/searchAnjian",CaseMessage2ListBean.class),
	/** 检务信息 */
	CASEMSG("newsList",CaseMessageListBean.class),
	/** 查询单位成员 */
	SIFTUNIT("unitListById",UnitMember.class),
	/** 机构职能数据 */
	ZNPOINT("file/jgzn_2.json",OrganizationFunctionBean.class),
	/** 法规查询 */
	LAWQUERY("fgSearch/searchEntry",LawQueryListBean.class),
	/** 添加徒弟 */
	ADDPUPIL("addPupil", ChargeResult.class),
	/** 添加预防发展上访 */
	ADDYFFZYY("addYffzyy", ChargeResult.class),
	/** 添加律师权限 */
	ADDLAWERPWER("addLawerPower", ChargeResult.class),
	/** 律师列表数据 */
	LSYYLIST("file/lsyy_2.json", CheckLawerBean.class),
	/** 法律援助 */
	JBZXLIST("file/jbzx_2.json", ProcuratorialMapBean.class),
	/** 添加线索 */
	SUPERVISOR("supervisor/add", ChargeResult.class),
	/** 添加贿赂犯罪线索 */
	BRIBERY_CRIME_ADD("appXhfz/add", ChargeResult.class),
	/** 贿赂犯罪线索 */
	BRIBERY_CRIME("userAppXhfz", BriberyCrimeBean.class),
	/** 贿赂犯罪线索详情 */
	BRIBERY_CRIME_DETAIL_INFO("xhfzInfo", BriberyCrimeDetailInfo.class),
	/** 贿赂犯罪发布 */
	REPOSTTEXT_BRIBERY_CRIME("updateAppXhfz", ResponseResult.class),
	/** 收藏 */
	COLLECT("addUserCollect", ResponseResult.class),
	/** 我的收藏 新闻部分 */
	MYCOLLECTNEWS("userCollect", MyselfCollectNewsBean.class),
	/**  删除收藏的咨询*/
	DELETECOLLECTNEWS("delUserCollect", ResponseResult.class),
	/** 我的收藏 ，社区子模块*/
	MYCOLLECTPOST("userCollect", MyselfCollectPostBean.class),
	/**  删除收藏的咨询*/
	DELETECOLLECTPOST("delUserCollect", ResponseResult.class),
	/** 获取工作任务案件列表 */
	CASELIST("caseList", QueryTask.class),
	/** 绑定个人信息 */
	PERSONBINDING("bangDingMember", ResponseResult.class),
	/** 判断是否需求绑定 */
	GETBINDINGSTATE("memberLogin", ResponseResult.class),
	/** 获取案件详细信息 */
	CASEDETAILINFO("caseDetailById",CaseDetailResultBean.class),
	/**  检察邮箱列表*/
	PROCURATOR_MAILBOX("userAppJczxx",ProcuratorMailBoxBean.class),
	/**  邮箱信息详情*/
	EMAIL_DETAIL_INFO("EmailInfo",EmailDetailInfo.class),
	/**  检察邮箱发布*/
	REPOSTTEXT_PROCURATOR("updateAppJczxx",ResponseResult.class),
	/**  添加视频接访预约*/
	VIDEOINTERVIEW("AddvideoReservation",VideoInterViewResult.class),
	/**  添加检察官接访预约*/
	INTERVIEWPROCURATOR("AddJcgReservation",VideoInterViewResult.class),
	/**  修改检察官接访预约*/
	REPOST_INTERVIEWPROCURATOR("updateJcgReservation",VideoInterViewResult.class),
	/**  检察社区列表*/
	POSTLIST("allPostList",ProcuratorialCommunityListBean.class),
	/**  发布帖子*/
	ISSUEPOST("userPost",ResponseResult.class),
	/**  检察社区搜索*/
	POSTSERC("searchBBS",NewsSearchBean.class),
	/**  我的检察社区发帖列表*/
	MYPOST("userPostList",ProcuratorialCommunityListBean.class),
	/**  删除我的这篇检察社区帖子*/
	DELETEPOST("delUserPost",ResponseResult.class),
	/**   帖子详情*/
	POSTINFO("postInfoById",ProcuratorialCommunityListBean.class),
	/**   获得版本号*/
	GETVERSIONCODE("appVersion",UpdateCode.class),
	/**   获得预约列表*/
	LAWYERLIST("bookingList",AppointmentListBean.class),
	/**   获得律师信息*/
	LAWYERINFO("memberMsg",LawyerInfoResult.class),
	/**   数据词典*/
	DATADDICTIONARY("dictionary",DataDictionaryResult.class),
	/**   律师预约*/
	BOOKINGLAWYER("booking",BookingLawyerResult.class),
	/**   获得预约详情*/
	LAWYERLISTINGO("bookingDetail",AppointmentInfoListBean.class);

	/**
	 * These three static fields read the same system property as the per-constant host field but
	 * are separate copies, and getOpt does not use them. HtmlHost appends "htm/" straight onto the
	 * property value, so the value needs its own trailing slash for the result to be a valid path.
	 */
	public static String my_host = System.getProperty("shenjian.host", "http://api.procuratorate-app.example/");// 文档外网地址
	public static String imageUlr = System.getProperty("shenjian.host", "http://api.procuratorate-app.example/");// 图片外网地址
	public static String HtmlHost = System.getProperty("shenjian.host", "http://api.procuratorate-app.example/") + "htm/";// 文档外网地址

	/**
	 * Every constant gets POST here, because none of them uses a constructor that takes a
	 * RequestMethod. The value changes only through those constructors or through setMethod.
	 */
	private RequestMethod requestMethod = RequestMethod.POST;// 默认请求者为post请求
    /**
     * Only the three-argument (opt, method, retryNumber) constructor sets a value other than 1.
     */
    private int retryNumber = 1;// 重试次数

	/**
	 * Stays null for a constant built with either RequestMethod constructor, because those
	 * constructors never assign it.
	 */
	private Class<? extends ResponseResult> clazz;
	/**
	 * Read once per constant when the enum class initialises. Setting the system property after
	 * that has no effect on getOpt. Only the four-argument constructor replaces this value.
	 */
	private String host = System.getProperty("shenjian.host", "http://api.procuratorate-app.example/");
	private String opt;

	/**
	 * Leaves clazz null and keeps the default host and retry count.
	 */
	private ApiType(String opt, RequestMethod requestMethod) {
		this.opt = opt;
		this.requestMethod = requestMethod;
	}

	private ApiType(String opt, RequestMethod requestMethod, int retryNumber) {
		this.opt = opt;
		this.requestMethod = requestMethod;
        this.retryNumber = retryNumber;
	}

	/**
	 * The constructor every listed constant uses. The method, retry count and host keep their
	 * field initialisers.
	 */
	private ApiType(String opt, Class<? extends ResponseResult> clazz) {
		this.opt = opt;
		this.clazz = clazz;
	}

	/**
	 * Gives a constant a host of its own instead of the value from the system property.
	 */
	private ApiType(String opt, Class<? extends ResponseResult> clazz,
			String host) {
		this.opt = opt;
		this.clazz = clazz;
		this.host = host;
	}

	/**
	 * Mutates the singleton constant and returns it so the call can be chained. Other code holding
	 * the same constant sees the new method as well.
	 */
	public ApiType setMethod(RequestMethod method) {
		this.requestMethod = method;
		return this;
	}

	/**
	 * Concatenates with no separator. A host "H/" and opt "userAppLogin" give "H/userAppLogin", so
	 * the host value must end with "/".
	 */
	public String getOpt() {
		return host + opt;
	}

	public Class<? extends ResponseResult> getClazz() {
		return clazz;
	}

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

    public int getRetryNumber() {
        return retryNumber;
    }

	/**
	 * HTTP verb choices used by callers of getRequestMethod. Each constant stores its own name as
	 * the string that getRequestMethodName returns.
	 */
	public static enum RequestMethod {
		POST("POST"),
		GET("GET"),
		FILE("FILE")
		;
		private String requestMethodName;

		private RequestMethod(String requestMethodName) {
			this.requestMethodName = requestMethodName;
		}

		public String getRequestMethodName() {
			return requestMethodName;
		}
	}

}
