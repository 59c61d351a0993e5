/*
 * Builds one level at a time of a colleague organisation tree from local DAO tables. Each level
 * mixes departments, stores and users, all as ColleagueUsersBean, with ringUserName set to "depts"
 * or "stroes" to mark which query expands that row. A caller passes a clicked row back into
 * getOrganizationList, beginning with getFlowRootBean at MyApp.getColleagueRootId().
 * getOrganDesignatedList filters that result further, and getMineDeptUserList lists the logged-in
 * user's own store or department. When isAll is false, entries whose id equals MyApp.getUserId_2()
 * are removed; isAll must not be null since it is unboxed.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueDeptsBean;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.db.ColleagueDeptsDao;
import com.dorlarel.fmjiaju.db.ColleagueStoresDao;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ColleagueOrganDBUtils {

    /**
     * Static and overwritten by every constructor call; all static methods read them, so they are
     * null until the first instance is created.
     */
    private static ColleagueDeptsDao colleagueDeptsDao;
    private static ColleagueStoresDao colleagueStoresDao;
    private static ColleagueUsersDao colleagueUsersDao;

    // 初始化静态方法使用的Dao
    public ColleagueOrganDBUtils(BaseActivity mContext) {
        colleagueStoresDao = ColleagueStoresDao.getInstance(mContext);
        colleagueDeptsDao = ColleagueDeptsDao.getInstance(mContext);
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
    }

    public static List<ColleagueUsersBean> getOrganizationList(String id,ColleagueUsersBean clusersBean,Boolean isAll){
        List<ColleagueUsersBean> clusersBeans=new ArrayList<>();
        // Checks in order: a "depts" row expands as a department, a "stroes" row as a store,
        // otherwise only the root id expands and any other id returns an empty list.
        if(clusersBean!=null && "depts".equals(clusersBean.ringUserName)){
            //查部门
            clusersBeans=getDeptsSubList(id,isAll);

            CommonUtils.LogPrint("要查的部门id为"+id+";部门下的子结构数量为："+clusersBeans.size());
        }else if(clusersBean!=null && "stroes".equals(clusersBean.ringUserName)){
            //查门店
            clusersBeans=getStoresSubList(id,isAll);

            CommonUtils.LogPrint("要查的门店id为"+id+";门店下的同事数量为："+clusersBeans.size());
        }else if(MyApp.getColleagueRootId().equals(id)){
            //查第一层
            clusersBeans=getDeptsSubList(id,isAll);

        }
        return clusersBeans;
    }

    /**
     * Rows come in order sub-departments, stores, then users directly under the department; e.g. 2
     * sub-departments, 1 store and 3 users give 6 rows.
     */
    private static List<ColleagueUsersBean> getDeptsSubList(String id,Boolean isAll){
        List<ColleagueUsersBean> collAllList=new ArrayList<>();
        //从本地获取部门数据列表
        List<ColleagueDeptsBean> colleagueDeptsList=colleagueDeptsDao.getDeptsByParentId(id);
        //colleagueDeptsBean转存为ColleagueUsersBean实体类
        List<ColleagueUsersBean> collDeptsUsersList=new ArrayList<>();
        for(int i=0;i<colleagueDeptsList.size();i++){
            ColleagueUsersBean cu=new ColleagueUsersBean();
            cu.name=colleagueDeptsList.get(i).name;
            cu.id=colleagueDeptsList.get(i).id;
            cu.pinyin=colleagueDeptsList.get(i).pinyin;
            cu.head=colleagueDeptsList.get(i).head;
            // This marker makes getOrganizationList expand the row as a department when it is
            // passed back.
            cu.ringUserName="depts";

            collDeptsUsersList.add(cu);
        }

        //从本地获取门店数据列表
        List<ColleagueStoresBean> colleagueStoresList=colleagueStoresDao.getStoresByUpDeptId(id);
        //colleagueStoresBean转存为ColleagueUsersBean实体类
        List<ColleagueUsersBean> collStoresUsersList=new ArrayList<>();
        for(int i=0;i<colleagueStoresList.size();i++){
            ColleagueUsersBean cu=new ColleagueUsersBean();
            cu.name=colleagueStoresList.get(i).name;
            cu.id=colleagueStoresList.get(i).id;
            cu.pinyin=colleagueStoresList.get(i).pinyin;
            cu.head=colleagueStoresList.get(i).head;
            // This marker makes getOrganizationList expand the row as a store.
            cu.ringUserName="stroes";

            collStoresUsersList.add(cu);
        }

        //从本地获取用户数据列表
        List<ColleagueUsersBean> collUsersList=colleagueUsersDao.getColleaguesByDeptId(id);

        collAllList.addAll(collDeptsUsersList);
        collAllList.addAll(collStoresUsersList);
        collAllList.addAll(collUsersList);

        if(!isAll ){
            for(int i=0;i<collAllList.size();i++){
                if(MyApp.getUserId_2().equals(collAllList.get(i).id)){
                    collAllList.remove(collAllList.get(i));
                }
            }
        }
        return  collAllList;
    }

    /**
     * A store level holds only users, looked up by store id.
     */
    private static List<ColleagueUsersBean> getStoresSubList(String id,Boolean isAll){
        //从本地获取用户数据列表
        List<ColleagueUsersBean> collUsersList=colleagueUsersDao.getColleaguesByStoreId(id);
        //查询用户列表中无登录用户
        if(!isAll){
            for(int i=0;i<collUsersList.size();i++){
                if(MyApp.getUserId_2().equals(collUsersList.get(i).id)){
                    collUsersList.remove(collUsersList.get(i));
                }
            }
        }

        return collUsersList;
    }

    public static ColleagueUsersBean getFlowRootBean(){
        // 第一层部门根节点
        ColleagueUsersBean parrentDepts = new ColleagueUsersBean();
        // Only id and the display name are set; ringUserName is left unset here, so
        // getOrganizationList reaches this node through the root-id branch.
        parrentDepts.id = MyApp.getColleagueRootId();
        parrentDepts.name ="全部";
        return  parrentDepts;
    }


    //指定门店标识（以y开头）的门店，只有带有该标识时才可以选到
    public static List<ColleagueUsersBean> getOrganDesignatedList(String id,ColleagueUsersBean clusersBean,List<ColleagueUsersBean> designatedlist,Boolean isAll){
        List<ColleagueUsersBean> retList=new ArrayList<>();
        //查部门或者门店
        List<ColleagueUsersBean> clusersBeans=ColleagueOrganDBUtils.getOrganizationList(id,clusersBean,isAll);
        //过滤
        for(int i=0;i<clusersBeans.size();i++){
            //非指定门店标识的条目 直接加入
            if (clusersBeans.get(i).ringUserName.startsWith("y")==false){
                retList.add(clusersBeans.get(i));
            }else if (designatedlist!=null){ //判断是否带了门店到此
                //是指定门店 必须判断是否带有指定门店标识
                for (int j = 0; j <designatedlist.size(); j++) {
                    // The row is added once per matching entry, so an id listed twice in
                    // designatedlist adds the row twice.
                    if(clusersBeans.get(i).ringUserName.equals(designatedlist.get(j).ringUserName)){ //有指定标识，才加入
                        retList.add(clusersBeans.get(i));
                    }
                }
            }
        }

        return retList;
    }


    //返回我的门店或者我的部门的同事列表
    public static List<ColleagueUsersBean> getMineDeptUserList(Boolean isAll){
        //优先判断自己是否属于门店人员
        List<ColleagueUsersBean> collChildlist=colleagueUsersDao.getColleaguesByStoreId(MyApp.getBranchId());
        // Tries MyApp.getBranchId() as a store first; only an empty, non-null result falls back to
        // the department lookup.
        if(collChildlist!=null && collChildlist.size()==0){
            //自己属于部门人员
            collChildlist=colleagueUsersDao.getColleaguesByDeptId(MyApp.getBranchId());
        }
        //查询用户列表中无登录用户
        if(!isAll){
            for(int i=0;i<collChildlist.size();i++){
                if(MyApp.getUserId_2().equals(collChildlist.get(i).id)){
                    collChildlist.remove(collChildlist.get(i));
                }
            }
        }
        return collChildlist;
    }
}
