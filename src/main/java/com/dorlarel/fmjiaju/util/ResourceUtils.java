/*
 * Maps app codes and resource ids to things the UI can load: getDrawable turns a numeric code into
 * a drawable id, resourceIdToUri builds an android.resource Uri for an id, and two single-image
 * lists built at class load feed image carousels. The application context is read once into a
 * static field when the class loads, and the list initializers depend on it.
 */
package com.dorlarel.fmjiaju.util;

import android.content.Context;
import android.net.Uri;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;

import java.util.ArrayList;

public class ResourceUtils {
	/**
	 * This field must stay above the lists, because static initializers run in textual order and
	 * the lists call resourceIdToUri, which reads context.
	 */
	private static Context context = MyApp.getContext();
	public final static String ANDROID_RESOURCE = "android.resource://";
	public final static String FOREWARD_SLASH = "/";
	/**
	 * 登录界面图片轮播
	 */
	public static ArrayList<String> imageList_login = new ArrayList<String>() {
		{
			// Appending "" stores the Uri's string form rather than the Uri itself.
			this.add(resourceIdToUri(R.drawable.ic_launcher) + "");
		}
	};
	/**
	 * 通用图片轮播组件
	 */
	public static ArrayList<String> imageList_default = new ArrayList<String>() {
		{
			this.add(resourceIdToUri(R.drawable.default_image) + "");
		}
	};

	public static int getDrawable(int code) {
		// Codes without a case, such as 0, 27 to 34, 45 or any negative, keep this default, the
		// same drawable as code 6. Some codes share images: 7 and 39, and 20 and 26.
		int drawable = R.drawable.platform_add_cust;
		switch (code) {
			case 1:
				drawable = R.drawable.platform_notification;
				break;
			case 2:
				drawable = R.drawable.platform_approval;
				break;
			case 3:
				drawable = R.drawable.platform_train_manager;
				break;
			case 4:
				drawable = R.drawable.platform_sign;
				break;
			case 5:
				drawable = R.drawable.platform_shop_inspection;
				break;
			case 6:
				drawable = R.drawable.platform_add_cust;
				break;
			case 7:
				drawable = R.drawable.platform_add_tuike;
				break;
			case 8:
				drawable = R.drawable.platform_grab_pool;
				break;
			case 9:
				drawable = R.drawable.platform_cust_manager;
				break;
			case 10:
				drawable = R.drawable.platform_cust_active;
				break;
			case 11:
				drawable = R.drawable.platform_cust_follow;
				break;
			case 12:
				drawable = R.drawable.platform_mass_send;
				break;
			case 13:
				drawable = R.drawable.platform_store_qrcode;
				break;
			case 14:
				drawable = R.drawable.platform_goods;
				break;
			case 15:
				drawable = R.drawable.platform_case;
				break;
			case 16:
				drawable = R.drawable.platform_discount;
				break;
			case 17:
				drawable = R.drawable.platform_secondkill;
				break;
			case 18:
				drawable = R.drawable.platform_selfbuildapproval;
				break;
			case 19:
				drawable = R.drawable.platform_paywithdraw_approval;
				break;
			case 20:
				drawable = R.drawable.platform_special_discount;
				break;
			case 21:
				drawable = R.drawable.platform_cust_order;
				break;
			case 22:
				drawable = R.drawable.platform_install_report;
				break;
			case 23:
				drawable = R.drawable.platform_measure_report;
				break;
			case 24:
				drawable = R.drawable.platform_pick_confirm;
				break;
			case 25:
				drawable = R.drawable.platform_offline_order;
				break;
			case 26:
				drawable = R.drawable.platform_special_discount;
				break;
			case 35:
				drawable = R.drawable.platform_hero;
				break;
			case 36:
				drawable = R.drawable.platform_store_map;
				break;
			case 37:
				drawable = R.drawable.platform_data_analysis;
				break;
			case 38:
				drawable = R.drawable.platform_tklist;
				break;
			case 39:
				drawable = R.drawable.platform_add_tuike;
				break;
			case 40:
				drawable = R.drawable.platform_map;
				break;
			case 41:
				drawable = R.drawable.platform_tkcust_confirm;
				break;
			case 42:
				drawable = R.drawable.platform_marketcust;
				break;
			case 43:
				drawable = R.drawable.platform_minemarketcust;
				break;
			case 44:
				drawable = R.drawable.platform_marketusermanager;
				break;
		}
		return drawable;
	}
	/**
	 * 获取图片资源文件
	 */
	public static Uri resourceIdToUri(int resourceId) {
		return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceId);
	}

	/**
	 * 获取String文件
	 */
	public static String getString(int StringId) {
		return UIUtils.getString(StringId);
	}

}
