/*
 * Holds string keys as public constants, grouped by area: sale (SM_) and rent (RM_) publishing,
 * CRM_, score, refresh and the MR_/MORE entries. Each value is the constant's name in lower case.
 * Callers can pass the constant wherever a key string is expected, so a misspelt constant fails to
 * compile rather than producing a new key. The class holds no state and no methods.
 */
package com.zennoza.secondhand.common;

public class Umeng {
	// 销售管理的【已发布】
		public static final String SM_PUBLISHED = "sm_published";
		// 销售管理的【待发布】
		public static final String SM_TO_PUBLISH = "sm_to_publish";
		//销售管理的【验证】
		public static final String SM_VERIF = "sm_verif";
		
		// 出租管理的【已发布】
		public static final String RM_PUBLISHED = "rm_published";
		// 出租管理的【待发布】
		public static final String RM_TO_PUBLISH = "rm_to_publish";
		
		//CRM
		public static final String CRM_ADD = "crm_add";
		/**
		 * The values are independent strings. Changing one changes the key every consumer sees,
		 * while renaming only the Java constant does not.
		 */
		public static final String CRM_BACKUP = "crm_backup";
		public static final String CRM_ADD_SAVE = "crm_add_save";
		public static final String CRM_BU_BACKUP = "crm_bu_backup";
		public static final String CRM_BU_RESTORE = "crm_bu_restore";
		
		/**
		 * SCORE_SHAKE extends SCORE with a suffix, the same prefix-plus-action naming used
		 * throughout the class.
		 */
		public static final String SCORE = "score";
		public static final String SCORE_SHAKE = "score_shake";
		
		//刷新
		public static final String REFRESH = "refresh";
		
		//更多
		public static final String RENT_MANAGER = "rent_manager";
		/**
		 * These keys sit with MR_ and MORE keys but carry no prefix of their own, so their values
		 * share the flat namespace with all the others.
		 */
		public static final String SALE_MANAGER = "sale_manager";
		public static final String CUSTOMER_MAMAGER = "customer_mamager";
		public static final String MR_SHARE_EMAIL = "mr_share_email";
		public static final String MR_SHARE_SMS = "mr_share_sms";
		public static final String MR_SCORE_NOTI = "mr_score_noti";
		public static final String MR_CHECK_UPADATE = "mr_check_upadate";
		public static final String MR_USERBACK = "mr_userback";
		public static final String MR_UB_COMMIT = "mr_ub_commit";
		public static final String MORE = "more";
		public static final String MORE_REFRESH_NOTI = "more_refresh_noti";
		
		
		//发布管理 出租 单条批量多条的点击
		public static final String RM_TO_PUBLISH_SINGLE_DELETE = "rm_to_publish_single_delete";
		/**
		 * Rent to-publish actions come in single and multi forms of DELETE and SHANGJIA. The SM_
		 * block below mirrors this set.
		 */
		public static final String RM_TO_PUBLISH_SINGLE_SHANGJIA = "rm_to_publish_single_shangjia";
		public static final String RM_TO_PUBLISH_MULTI_DELETE = "rm_to_publish_multi_delete";
		public static final String RM_TO_PUBLISH_MULTI_SHANGJIA = "rm_to_publish_multi_shangjia";
		
		/**
		 * Published rent items add REFRESH and XIAJIA alongside DELETE, each in single and multi
		 * form, six keys in all.
		 */
		public static final String RM_PUBLISHED_SINGLE_DELETE = "rm_published_single_delete";
		public static final String RM_PUBLISHED_SINGLE_REFRESH = "rm_published_single_refresh";
		public static final String RM_PUBLISHED_SINGLE_XIAJIA = "rm_published_single_xiajia";
		public static final String RM_PUBLISHED_MULTI_DELETE = "rm_published_multi_delete";
		public static final String RM_PUBLISHED_MULTI_REFRESH = "rm_published_multi_refresh";
		public static final String RM_PUBLISHED_MULTI_XIAJIA = "rm_published_multi_xiajia";
		
		
		//发布管理 出售 单条批量多条的点击
		public static final String SM_TO_PUBLISH_SINGLE_DELETE = "sm_to_publish_single_delete";
		public static final String SM_TO_PUBLISH_SINGLE_SHANGJIA = "sm_to_publish_single_shangjia";
		public static final String SM_TO_PUBLISH_MULTI_DELETE = "sm_to_publish_multi_delete";
		public static final String SM_TO_PUBLISH_MULTI_SHANGJIA = "sm_to_publish_multi_shangjia";
		
		/**
		 * These mirror the six rent published keys under the SM_ prefix.
		 */
		public static final String SM_PUBLISHED_SINGLE_DELETE = "sm_published_single_delete";
		public static final String SM_PUBLISHED_SINGLE_REFRESH = "sm_published_single_refresh";
		public static final String SM_PUBLISHED_SINGLE_XIAJIA = "sm_published_single_xiajia";
		public static final String SM_PUBLISHED_MULTI_DELETE = "sm_published_multi_delete";
		public static final String SM_PUBLISHED_MULTI_REFRESH = "sm_published_multi_refresh";
		public static final String SM_PUBLISHED_MULIT_XIAJIA = "sm_published_mulit_xiajia";
		//验证码提交验证
		public static final String SM_VERIFY_COMMIT = "sm_verify_commit";

}
