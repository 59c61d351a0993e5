/*
 * Three lists mirror the three wheels item for item: index i on the city wheel is cityList.get(i).
 * A change cascades downward: a new province refills the city list and selects its first city,
 * which refills the district list and selects its first district, and each step stores the chosen
 * name and code. getCode and setDefaultAddress work on this selection, while getAddress needs only
 * the loaded data.
 */
package com.dorlarel.fmjiaju.wheel;

import android.text.TextUtils;
import android.view.View;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.wheel.adapters.ArrayWheelAdapter;
import com.dorlarel.fmjiaju.wheel.view.WheelView;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级滚轮
 * The provinces, their cities and their districts (names and division codes) are read from the
 * asset province_city_district.json. With a root that holds the three wheels (view_city_wheel) the
 * wheels show them and follow each other; without them the helper only turns codes into names.
 */
public class WheelHelper {

	private static final String DATA_FILE = "province_city_district.json";

	private BaseActivity mContext;
	public WheelView mViewProvince, mViewCity, mViewDistrict;
	//当前省份、所选省的城市、所选市的区县
	public List<AreaBean> provinceList = new ArrayList<AreaBean>();
	public List<AreaBean> cityList = new ArrayList<AreaBean>();
	public List<AreaBean> districtList = new ArrayList<AreaBean>();
	/**
	 * All six are "" when nothing is selected at that level; names are read directly by callers,
	 * codes through getCode.
	 */
	public String mCurrentProviceName = "", mCurrentCityName = "", mCurrentDistrictName = "";
	private String mCurrentProviceCode = "", mCurrentCityCode = "", mCurrentDistrictCode = "";

	/**
	 * 省、市、区（name 名称，code 行政区划代码，children 下一级）
	 */
	public static class AreaBean {
		public String name;
		public String code;
		public List<AreaBean> children;

		public String getName() {
			return name;
		}
	}

	public WheelHelper(BaseActivity context, View root) {
		mContext = context;
		initData();
		initView(root);
	}

	private void initData() {
		try {
			// Lines are joined without line breaks, which JSON parsing does not need. A read error
			// is logged and leaves provinceList empty, so the wheels show no items and every name
			// and code stays "".
			BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DATA_FILE), "UTF-8"));
			StringBuilder json = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				json.append(line);
			}
			reader.close();
			List<AreaBean> list = MyApp.getGson().fromJson(json.toString(), new TypeToken<List<AreaBean>>() {
			}.getType());
			if (list != null) {
				provinceList.addAll(list);
			}
		} catch (IOException e) {
			CommonUtils.LogPrint("省市区数据读取失败:" + e);
		}
	}

	private void initView(View root) {
		mViewProvince = (WheelView) root.findViewById(R.id.id_province_wheel);
		mViewCity = (WheelView) root.findViewById(R.id.id_city_wheel);
		mViewDistrict = (WheelView) root.findViewById(R.id.id_district_wheel);
		// Without all three wheels in root the helper stops here, with the data loaded but no
		// adapters set.
		if (mViewProvince == null || mViewCity == null || mViewDistrict == null) {
			return;
		}
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		mViewProvince.setBackgroundColor(UIUtils.getColor(R.color.white));
		mViewCity.setBackgroundColor(UIUtils.getColor(R.color.white));
		mViewDistrict.setBackgroundColor(UIUtils.getColor(R.color.white));
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getNames(provinceList)));
		// setCurrentItem notifies listeners only when the index changes, and the wheel already
		// starts at 0, so updateCities is called directly to fill the city and district wheels.
		mViewProvince.setCurrentItem(0);
		updateCities();
	}

	/**
	 * 滚轮变化时更新下一级
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only this helper's three wheels are handled; oldValue and newValue are not needed
		// because each update reads the current item back from its wheel.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			updateDistrict();
		}
	}

	//根据当前省份，更新城市
	private void updateCities() {
		AreaBean province = getItem(provinceList, mViewProvince.getCurrentItem());
		mCurrentProviceName = province == null ? "" : province.name;
		mCurrentProviceCode = province == null ? "" : province.code;
		cityList.clear();
		if (province != null && province.children != null) {
			cityList.addAll(province.children);
		}
		// Afterwards the city wheel is at 0 whatever the list size: setViewAdapter clamps the old
		// index into the new list, and setCurrentItem(0) either resets it or, for an empty list,
		// is ignored after the clamp has already given 0.
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getNames(cityList)));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	//根据当前城市，更新区县
	private void updateAreas() {
		AreaBean city = getItem(cityList, mViewCity.getCurrentItem());
		mCurrentCityName = city == null ? "" : city.name;
		mCurrentCityCode = city == null ? "" : city.code;
		districtList.clear();
		if (city != null && city.children != null) {
			districtList.addAll(city.children);
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getNames(districtList)));
		mViewDistrict.setCurrentItem(0);
		updateDistrict();
	}

	private void updateDistrict() {
		AreaBean district = getItem(districtList, mViewDistrict.getCurrentItem());
		mCurrentDistrictName = district == null ? "" : district.name;
		mCurrentDistrictCode = district == null ? "" : district.code;
	}

	/**
	 * 当前所选省市区的code码
	 */
	public String[] getCode() {
		return new String[]{mCurrentProviceCode, mCurrentCityCode, mCurrentDistrictCode};
	}

	/**
	 * 根据省市区code码获取名称，找不到的为""
	 */
	public String[] getAddress(String provinceCode, String cityCode, String districtCode) {
		// Each code is looked up only among the children of the level found above it, and the
		// search stops at the first miss; for example a known province code with an unknown city
		// code gives {province name, "", ""}.
		String[] address = new String[]{"", "", ""};
		AreaBean province = findByCode(provinceList, provinceCode);
		if (province != null) {
			address[0] = province.name;
			AreaBean city = findByCode(province.children, cityCode);
			if (city != null) {
				address[1] = city.name;
				AreaBean district = findByCode(city.children, districtCode);
				if (district != null) {
					address[2] = district.name;
				}
			}
		}
		return address;
	}

	/**
	 * 滚轮定位到之前选择的地址（"省,市,区"）
	 */
	public void setDefaultAddress(String address) {
		if (TextUtils.isEmpty(address) || mViewProvince == null) {
			return;
		}
		// indexOfName trims each part before comparing, so "P, C, D" matches the names P, C and D;
		// fewer than three parts or an unknown province leaves the wheels unchanged.
		String[] names = address.split(",");
		if (names.length < 3) {
			return;
		}
		int province = indexOfName(provinceList, names[0]);
		if (province < 0) {
			return;
		}
		mViewProvince.setCurrentItem(province);
		// The updates are called directly because setCurrentItem reports nothing when the index is
		// unchanged. An unknown city leaves the new province on its first city and district; an
		// unknown district leaves the city on its first district.
		updateCities();
		int city = indexOfName(cityList, names[1]);
		if (city >= 0) {
			mViewCity.setCurrentItem(city);
			updateAreas();
			int district = indexOfName(districtList, names[2]);
			if (district >= 0) {
				mViewDistrict.setCurrentItem(district);
				updateDistrict();
			}
		}
	}

	private String[] getNames(List<AreaBean> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i).name;
		}
		return names;
	}

	private AreaBean getItem(List<AreaBean> list, int index) {
		// Out-of-range indexes, including any index on an empty list, give null, which the callers
		// turn into "".
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	private AreaBean findByCode(List<AreaBean> list, String code) {
		if (list != null && !TextUtils.isEmpty(code)) {
			for (AreaBean bean : list) {
				if (code.equals(bean.code)) {
					return bean;
				}
			}
		}
		return null;
	}

	private int indexOfName(List<AreaBean> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).name.equals(name.trim())) {
				return i;
			}
		}
		return -1;
	}
}
