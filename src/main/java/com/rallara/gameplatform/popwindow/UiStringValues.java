/*
 * Holds the localized text for the platform's pop-up windows as parallel String arrays, one slot
 * per language, plus the asset folders for pop-up and toolbar images. When the class loads, it
 * reads the system language and locale first. getLanguageIndex then combines them with
 * VersionType.SDKTYPE into one array slot and one dialing code, and callers read text as
 * SOME_ARRAY[LANGUAGEINDEX]. The image paths get an extra prefix when
 * VersionType.getInstance().getIsANE() is true. All of these are static final, so the choice is
 * made once per process and does not follow later locale changes.
 */
package com.rallara.gameplatform.popwindow;

import com.rallara.gameplatform.VersionType;

import java.util.Locale;

/**
 * Every member is static and read through the class name; no instance state is kept.
 */
public final class UiStringValues {
	
	/**
	 * Must stay declared above LANGUAGEINDEX and LANGUAGECODE. Static fields initialize in source
	 * order, so if this moved below them, getLanguageIndex would see null here and
	 * equalsIgnoreCase would throw during class loading.
	 */
	private static final String language = Locale.getDefault().getLanguage();
	/**
	 * Locale.toString joins language and country with an underscore, for example zh_TW or zh_HK,
	 * which is the form getLanguageIndex compares against case-insensitively.
	 */
	private static final String locale = Locale.getDefault().toString();
	
	/**
	 * Slot used for every string array below. getLanguageIndex(true) only yields 0, 1 or 2, so
	 * slots 3 to 5 are never selected through this field.
	 */
	public static final int LANGUAGEINDEX = UiStringValues.getLanguageIndex(true);
	/**
	 * Dialing-code counterpart of LANGUAGEINDEX, taken from the same decision: slot 0 pairs with
	 * 86, slot 1 with 852, slot 2 with 82.
	 */
	public static final int LANGUAGECODE = UiStringValues.getLanguageIndex(false);
	/**在assets中 AndroidManifest 跟目录下 根据版本路径自己配置 */
	private static final String AneFilePath = VersionType.getInstance().getIsANE() ?  "META-INF/AIR/extensions/com.fl.ane.FlGamePlatform/META-INF/ANE/Android-ARM/":"";
	
	/**
	 * 弹窗图标资源路径
	 */
	public static final String POPWINDOWPICPATH = AneFilePath +"flsdk_picture_resource/popwindowpic/";
	
	/**
	 * 悬浮按钮图标路径
	 */
	public static final String TOOLBARPICPATH = AneFilePath +"flsdk_picture_resource/toolbarpic/";
	
	/**
	 * 默认提示代码		0 简体中文 1 台湾繁体 2韩语 3 英文 4法语 5日语
	 * 公共提示
	 */
	public static final String []PUBLIC_UNKNOWERROR =     			{"服务请求出错", "伺服請求錯誤", "통신오류가 발생했습니다. 다시 시도해주세요", ""           ,""           ,""};
	/**
	 * Each array in this class has six entries in the order listed in the comment above, so one
	 * index picks the same language in all of them; adding a language means adding a slot to every
	 * array.
	 */
	public static final String []PUBLIC_OK =        				{"确定", "確定", "확인", ""           ,""           ,""};
	public static final String []PUBLIC_CANCEL =    				{"取消", "取消", "취소", ""           ,""           ,""};
	public static final String []HTTP_ERROR_CONN_DATA =     		{"网络不通，请检查你的网络！", "網路不通，請檢查你的網路！", "네트워크 연결이 원활하지 않습니다. 연결을 확인해주세요", ""           ,""           ,""};
	
	/** 登陆画面显示字串
	 */
	public static final String []LOGINWINDOW_TITLE =          		{"帐号登录", "登入", "로그인"   , "en_null", "fr_null", "ja_null"};
	public static final String []LOGINWINDOW_EDITUSERNAMEHINT =     {"帐号", "請輸入帳號/郵件信箱/手機", "아이디", "en_null", "fr_null", "ja_null"};
	public static final String []LOGINWINDOW_EDITPASSWORDHINT =   	{"密码", "請輸入密碼", "비밀번호", "en_null", "fr_null", "ja_null"};
	public static final String []LOGINWINDOW_LOGINBUTTONTEXT = 		{"登录", "登入", "로그인"   , "en_null", "fr_null", "ja_null"};
	public static final String []LOGINWINDOW_FORGOTPASSWORDTEXT = 	{"忘记帐号/密码？", "忘記帳號/密碼？", "계정/비밀번호 찾기", "en_null", "fr_null", "ja_null"};
	public static final String []LOGINWINDOW_REGACCOUNTTEXT = 		{"快速注册", "快速註冊", "회원 가입", "en_null", "fr_null", "ja_null"};
	public static final String []LOGINWINDOW_TITLE2 = 				{"社交帐号登录", "社交帳號登入", "소셜 계정 로그인", ""           , ""           , ""};
	public static final String []LOGINWINDOW_INPUTACCOUNTERROR =    {"账号输入有误，请重新输入", "帳號輸入有誤,請重新輸入", "계정이 일치하지 않습니다. 다시 입력해주세요", ""           , ""           ,""};
	public static final String []LOGINWINDOW_INPUTPASSWORDERROR =   {"密码输入有误，请重新输入", "密碼輸入有誤,請重新輸入", "비밀번호가 일치하지 않습니다. 다시 입력해주세요", ""           , ""           ,""};
	
	/** 注册画面显示字串
	 */
	public static final String []REGISTERWINDOW_TITLE =      				        {"注册帐号", "快速註冊", "회원 가입", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_PLEASEINPUTUSERNAME =       		{"请输入用户名", "請輸入帳號", "아이디", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_PLEASEINPUTPASSWORD =     		    {"请输入密码", "請輸入密碼", "비밀번호", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_PLEASECHECKPASSWORD =     			{"请确认密码", "請再次輸入密碼", "비밀번호 확인", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_HADREADSERVICE =     			    {"我已阅读并同意", "我同意", "내용에 동의합니다.", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_FEILIUSERVICE =     			    {"《星河游戏-服务条款》", "《服務契約》", "서비스 이용 약관 및 개인정보 수집 및 이용", "", "", ""};
	public static final String []REGISTERWINDOW_FEILIUGAMERULER =     			    {"《星河游戏-游戏规章》", "《遊戲規章》", "", "", "", ""};
	public static final String []REGISTERWINDOW_FEILIUGAMEPRIVATE =  			    {"《星河游戏-隐私条款》", "《隱私條款》", "", "", "", ""};
	public static final String []REGISTERWINDOW_REGBUTTONTITLE =      			    {"注册", "快速註冊", "가입하기", "", "", ""};
	public static final String []REGISTERWINDOW_ACCOUNTINPUTERROR =  				{"账号为4-20位中/英文，数字", "帳號為4-20位中/英文,數字", "4~20 자의 한글/영문/숫자만 사용할 수 있습니다.", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_PASSWORDINPUTERROR =   				{"密码长度不能低于6位", "密碼長度不能低於6位", "비밀번호는 6자 이상이어야 합니다.", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_PASSWORINCONFORMITY =    			{"输入的两次密码不一致", "密碼輸入不一致", "비밀번호가 일치하지 않습니다.", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_ACCOUNTRULE =   				    {"帳號由4-20位字符,可由英文、數字及\"_\"、\"-\"組成", "帳號由4-20位字元,可由英文、數字及\"_\"、\"-\"組成", "4~10자의 영문, 숫자, -, _,만 사용할 수 있습니다.", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_PASSWORDRULE =    					{"密码不能为空，长度不能小于6字符", "密碼不能小於6字元且不能使用空白鍵", "보안을 위해 6글자 이상으로 작성해주세요.", ""          ,""          ,""};
	public static final String []REGISTERWINDOW_CHANGEPROMPT =            			{"玩家可以選擇用系統提供的帳密 或 修改以便好記", "玩家可以選擇用系統提供的帳密 或 修改以便好記", "Starriver에 오신 것을 환영합니다!", ""          ,""          ,""};

	/** 账号管理画面显示字串
	 */
	public static final String []MANAGERACCOUNTWINDOW_UNLOGIN =   					{"您尚未登录，请先登录账号", "您還沒有登入,請登入後操作", "먼저 로그인을 해주세요", "", "", ""};
	public static final String []MANAGERACCOUNTWINDOW_TITLE =    					{"帐号管理", "帳號管理", "계정 관리", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_CURRENTUSER =        		{"当前帐号", "當前帳號", "접속 계정", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_CHANGEPASSWORD =      		{"修改密码", "修改密碼", "비밀번호 변경", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_SECURITYSETTING =     		{"帐号安全设置", "帳號安全設置", "계정보안설정", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_ACCOUNTLOGOUT =     			{"(注销) 切换帐号", "登出", "로그아웃", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_SAVE =     					{"保存", "儲存", "저장하기", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_PLEASEINPUTOLDPASSWORD =   	{"请输入原密码", "請輸入原密碼", "현재 비밀번호", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_PLEASEINPUTNEWPASSWORD =    	{"请输入新密码", "請輸入新密碼", "새 비밀번호", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_PLEASECHECKNEWPASSWORD = 		{"请确认新密码", "請再次輸入新密碼", "새 비밀번호 확인", ""          ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_OLDPASSWORDERROR = 			{"输入的原密码错误", "輸入的原密碼錯誤", "비밀번호가 일치하지 않습니다. 비밀번호를 확인해주세요", ""        ,""          ,""};
	public static final String []MANAGERACCOUNTWINDOW_ACCOUNTLOGOUTWINDOWTITLE = 	{"注销登录", "登出", "로그아웃", "", "", ""};
	public static final String []MANAGERACCOUNTWINDOW_ACCOUNTLOGOUTMESSAGE = 		{"注销当前登录可以切换帐号，确认要注销登录吗？", "登出後可以切換帳號,確認要登出嗎?", "로그아웃 하시겠습니까?", "", "", ""};

	public static final String []MANAGERACCOUNTWINDOW_BoundButton = 				{"绑定通行证帐号", "綁定通行證帳號", "바인딩 계정", ""          ,""          ,""};

	
	/**帐号绑定画面显示字串
	 */
	public static final String []BINDACCOUNT_TITLE =         					  	{"绑定帐号", "綁定帳號", "회원 가입", ""          ,""          ,""};
	public static final String []BINDACCOUNT_GETUSERBUTTON =      				{"随机", "隨機", "무작위", ""          ,""          ,""};
	public static final String []BINDACCOUNT_LOGINOLDUSER ={"登录已有星河帐号", "登入已有星河帳號", "계정이 등록되었습니다.", ""          ,""          ,""};
	public static final String []BINDACCOUNT_BINDBUTTON =            				{"绑定", "綁定", "확 인", ""          ,""          ,""};
	
	
	
	/**	 找回密码画面显示字串
	 */
	public static final String []FINDPASSWORD_TITLE =         					{"找回密码", "找回密碼", "비밀번호 찾기", ""          ,""          ,""};
	/**
	 * The \n breaks the Chinese button labels onto two lines, while the Korean label stays on one
	 * line.
	 */
	public static final String []FINDPASSWORD_GETCODE =      					{"获取\n验证码", "獲取\n驗證碼", "인증번호 받기", ""          ,""          ,""};
	public static final String []FINDPASSWORD_FORGOTUSERNAME =      		    {"忘记帐号", "忘記帳號", "계정 찾기", ""          ,""          ,""};
	public static final String []FINDPASSWORD_INPUTBOUNDEMAILORMOBILE =      	{"请输入绑定的邮箱/手机", "請輸入綁定的信箱/手機", "이메일 주소를 입력해주세요", ""          ,""          ,""};
	public static final String []FINDPASSWORD_INPUTACCOUNT =      		        {"请输入帐号", "請輸入帳號", "계정을 입력해주세요", ""          ,""          ,""};
	public static final String []FINDPASSWORD_RESETPASSWORD =      				{"重置密码", "重置密碼", "비밀번호 변경", ""          ,""          ,""};
	public static final String []FINDPASSWORD_INPUTCHECKCODE =      		    {"请输入验证码", "請輸入驗證碼", "인증번호를 입력해주세요", ""          ,""          ,""};
	public static final String []FINDPASSWORD_INPUTPASSWROD =      		        {"输入新密码", "輸入新密碼", "새 비밀번호를 입력하세요.", ""          ,""          ,""};
	public static final String []FINDPASSWORD_CHECKPASSWROD =      		        {"确认新密码", "確認新密碼", "새 비밀번호를 확인하세요.", ""          ,""          ,""};
	public static final String []FINDPASSWORD_REGETCODE =      		            {"重新获取验证码", "重新獲取驗證碼", "인증번호 재 발송", ""          ,""          ,""};
	public static final String []FINDPASSWORD_FOUNDACCTOUNT  =      		    {"找回帐号", "找回帳號", "계정 찾기", ""          ,""          ,""};
	public static final String []FINDPASSWORD_EMAILERROR =      				{"输入的邮箱/手机格式错误", "輸入的郵件信箱/手機格式錯誤", "올바른 이메일 주소를 입력해주세요", ""          ,""          ,""};
	/**
	 * These texts contain a literal xxx, and nothing in this class replaces it with the actual
	 * address.
	 */
	public static final String []FINDPASSWORD_SENDACCOUNTPROMPT =              {"帐号已发送到 xxx", "帳號已發送到 xxx", "계정이 xxx로 발송됐습니다. ", ""          ,""          ,""};
	public static final String []FINDPASSWORD_SENDCODEPROMPT =                 {"验证码已发送到 xxx", "驗證碼已發送到 xxx", "인증번호가 xxx메일로 발송됐습니다.", "", "", ""};
	
	/**	 帐号安全提示画面显示字串
	 */
	public static final String []SECURITYPROMPT_TITLE =        					{"帐号安全提示", "帳號安全提示", "계정 보안 알림", ""          ,""          ,""};
	public static final String []SECURITYPROMPT_BINDNOW =        				{"现在绑定", "現在綁定", "회원 가입", ""          ,""          ,""};
	public static final String []SECURITYPROMPT_LINKNOW =      					{"现在关联", "現在關聯", "지금 연동", ""          ,""          ,""};
	public static final String []SECURITYPROMPT_UNBIND  =                       {"以后再说", "以後再說", "다음에 하기", ""          ,""          ,""};
	public static final String []SECURITYPROMPT_SAYBIND  =                      {"您尚未绑定您的星河通行证帐号，绑定后即可在多设备上同步游戏资料，进行帐号密码安全找回。是否现在设置？", 
		                                                                        "您尚未綁定星河帳號，綁定後即可以在多個設備上同步遊戲資料，進行帳號密碼安全找回。是否現在設置？", 
		                                                                        "회원 가입을 하시겠습니까? 현재의 계정정보로 회원 가입을 하여 더욱 편리하고 다양한 기능으로 계정을 관리해보세요", ""          ,""          ,""};
	public static final String []SECURITYPROMPT_SAYLINK  =                     { "您当前帐号安全性较低，请尽快将您的帐号关联至手机或邮箱，关联后即可使用关联手机或邮箱登录并找回帐号和密码。", 
		                                                                       "您當前帳號安全性較低，請盡快將您的帳號關聯至手機或郵件信箱登錄遊戲，帳號密碼遺失時可以進行安全找回。", 
		                                                                       "계정을 이메일과 연동해주세요.\n계정을 연동하시면 이메일로 게임에 로그인 할 수 있으며 계정정보를 분실하였을때 안전하게 찾을 수 있습니다.",      "",      "",    ""};
	
	
	/**	 帐号安全设置画面显示字串
	 */
	public static final String []ACCOUNTSECUTITYSETTING_TITLE =        	        {"帐号安全设置", "帳號安全設置", "계정보안설정", ""          ,""          ,""};
	public static final String []ACCOUNTSECUTITYSETTING_INPUTEMAIL =            {"请输入邮箱或手机号", "請輸入郵件信箱或手機號碼", "이메일 주소를 입력해주세요", ""          ,""          ,""};
	public static final String []ACCOUNTSECUTITYSETTING_GETCODE =      	        {"获取验证码", "獲取驗證碼", "인증번호 받기", ""          ,""          ,""};
	public static final String []ACCOUNTSECUTITYSETTING_CHECKFINISH =      	    {"完成验证", "完成驗證", "인증완료", ""          ,""          ,""};
	public static final String []ACCOUNTSECUTITYSETTING_INPUTEMAILFORFINDPASSWORD =      	    {"输入的邮箱或手机号用于找回密码！", "郵件信箱/手機號碼可以用於找回密碼", "이메일로 비밀번호를 찾을 수 있습니다.", "", "", ""};
	public static final String []ACCOUNTSECUTITYSETTING_CHECKCODEERROR =      	{"输入的验证码错误", "輸入的驗證碼錯誤", "잘못된 인증번호입니다.", ""          ,""          ,""};
	
	
	
	
	/**
	 * 根据系统语言返回语言下标(isIndex为true)或国家区号(isIndex为false)
	 */
	private static int getLanguageIndex(boolean isIndex){
		// Start from slot 0 and code 86. These stand when SDKTYPE is neither TW nor KR and the
		// device is neither a Hong Kong or Taiwan Chinese locale nor Korean.
		int retvalue = 0;
		int langeage_code = 86;
		
		// SDKTYPE only sets a starting choice: TW gives 1 and 852, KR gives 2 and 82. The
		// comparison uses equals, so it is case-sensitive, unlike the locale checks below.
		if(VersionType.SDKTYPE
				.equals("TW")){
			retvalue = 1;
			langeage_code = 852;
		}else if (VersionType.SDKTYPE
				.equals("KR")){
				retvalue = 2;
				langeage_code = 82;
			}
			// Despite the indentation, this check runs after the SDKTYPE chain whatever it chose,
			// so the device language can override it. With SDKTYPE KR on a zh_TW device, the
			// result is 1 and 852. With SDKTYPE TW on a ko device, it is 2 and 82. On an en_US
			// device, the SDKTYPE choice is kept.
			if(language.equalsIgnoreCase("zh")){
 				// Only Hong Kong and Taiwan locales switch to Traditional Chinese. Other Chinese
 				// locales keep the earlier choice, so SDKTYPE TW on zh_CN still ends at 1 and 852,
 				// because nothing here resets to 0. A longer locale string such as zh_TW_#Hant
 				// does not match either comparison.
 				if(locale.equalsIgnoreCase("zh_hk") 
						|| locale.equalsIgnoreCase("zh_tw") ){
 					retvalue = 1;
					langeage_code = 852;
				}
			}else if(language.equalsIgnoreCase("ko")){
				// Any Korean-language device selects slot 2 and code 82, whatever its country
				// part.
				retvalue = 2;
				langeage_code = 82;
			}
		
		// Both values are worked out on every call, and the flag only decides which one is
		// returned. That is why LANGUAGEINDEX and LANGUAGECODE come from the same branch choice.
		if(!isIndex)retvalue = langeage_code;
		return retvalue;
	}
}
