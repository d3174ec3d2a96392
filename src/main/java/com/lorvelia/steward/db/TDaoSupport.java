/*
 * Base for the app's ORMLite DAOs. Each subclass binds the entity type, which the constructor
 * reads by reflection. Most methods open a new DatabaseHelper, fetch the entity's DAO, run one
 * operation and close the helper in finally. SQLExceptions are logged or printed and turned into a
 * return value, so callers see -1, 0, false, null or an empty list instead of an exception.
 */
package com.lorvelia.steward.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据访问根类
 * @param <T>
 */
public class TDaoSupport<T> {

    private Context context;

    /**
     * Taken from the subclass's generic argument; every getDao call uses it.
     */
    private  Class<T> entityClass;

    /**
     * Works only for a subclass that declares a concrete type directly, such as PicDao extends
     * TDaoSupport<TMultiPic>. A plain new TDaoSupport<X>(), or a subclass that stays generic,
     * fails the ParameterizedType cast or the Class cast.
     */
    @SuppressWarnings("unchecked")
    public TDaoSupport(Context c) {
        //通过反射获取要操作的实体Bean
        Type superClass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superClass)
                .getActualTypeArguments()[0];
        entityClass = (Class<T>) type;
        this.context = c;
    }


    /**
     *  添加数据
     * @param t 数据
     * @return 大于0插入成功， 小于0插入不成功
     */
    public int save(T t){
        // Each call opens its own helper and closes it before returning.
        DatabaseHelper helper  = new DatabaseHelper(context);
        // Stays -1 when creation throws, so -1 marks failure and ORMLite's created-row count marks
        // success.
        int rows = -1;
        try{
            Dao<T, Object> dao = (Dao<T, Object>) helper.getDao(entityClass);
            rows = dao.create(t);
        }catch (SQLException e) {
            Log.i("TDaoSupport", "save: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return rows;
    }

    /**
     * 批量插入数据
     * @param tList 需要插入的数据
     * @return 大于0插入成功， 小于0插入不成功
     */
    public int saveALL(List<T> tList){
        DatabaseHelper helper = new DatabaseHelper(context);
        int rows = -1;
        try {

            Dao<T, Object> dao = helper.getDao(entityClass);
            // Reset to 0 and then summed over every create, so three inserts give 3. Any failure
            // sets -1, even if earlier rows were already inserted.
            rows = 0;
            for(T t: tList){
                rows+=dao.create(t);
            }
        } catch (SQLException e) {
            Log.i("TDaoSupport", "saveALL: "+e.toString());
            rows = -1;
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return rows;
    }


    /**
     * 更新数据
     * @param t 更新的数据
     * @return 大于0更新成功， 等于0更新不成功
     */
    public int update(T t){
        // Stays 0 when update throws, the same value as an update that matched no row.
        int rows = 0;
        DatabaseHelper helper = new DatabaseHelper(context);
        try{
            Dao<T, Object> dao = helper.getDao(entityClass);
            rows = dao.update(t);
        } catch (SQLException e) {
            Log.i("TDaoSupport", "update: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return rows;
    }


    /**
     * 根据id删除数据
     * @param id 需要删除的数据id
     * @return 大于0删除成功， 等于0删除不成功
     */
    public int deleteById(String column, String id){
        int rows = 0;
        DatabaseHelper helper = new DatabaseHelper(context);
        try{
            // Looks up the first row where column equals id, through queryById's own helper, and
            // deletes that entity; other rows with the same value are left. Returns 0 early when
            // none match, and the helper is still closed.
            T t = queryById(column,id);
            if (t == null) {
                return 0;
            }
            Dao<T, Object> dao = helper.getDao(entityClass);
            rows = dao.delete(t);
        } catch (SQLException e) {
            Log.i("TDaoSupport", "deleteById: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return rows;
    }


    /**
     *  删除数据
     * @param t 数据
     * @return 大于0删除成功， 等于0删除不成功
     */
    public int delete(T t){
        int rows = 0;
        DatabaseHelper helper = new DatabaseHelper(context);
        try{
            Dao<T, Object> dao = helper.getDao(entityClass);
            rows = dao.delete(t);
        } catch (SQLException e) {
            Log.i("TDaoSupport", "delete: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return rows;
    }

    /**
     * Unlike deleteById, deletes every row where column equals id. The return value is 0 whatever
     * is removed.
     */
    public int deleteListById(String column, String id){
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            List<T> list = helper.getDao(entityClass).queryForEq(column, id);
            helper.getDao(entityClass).delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return 0;
    }

    /**
     * 删除表中所有的数据
     * @return 大于0删除成功， 等于0删除不成功
     */
    public int deleteAll(){
        DatabaseHelper helper = new DatabaseHelper(context);
        int rows = 0;
        try {
            Dao<T, Object> dao = helper.getDao(entityClass);
            // The delete is built with no where clause, so every row of the table is removed.
            rows=dao.delete(dao.deleteBuilder().prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i("TDaoSupport", "deleteAll: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return rows;
    }

    /**
     * 批量删除
     * @param list  需要删除的Bean集合
     * @return 大于0删除成功， 等于0删除不成功
     */
    public int deleteforList(List<T> list){
        // Returns 0 for a null or empty list without opening a helper.
        if(list == null || list.size() == 0){
            return 0;
        }
        DatabaseHelper helper = new DatabaseHelper(context);
        int count = 0;
        try {
            Dao<T, ?> dao = helper.getDao(entityClass);
            count = dao.delete(list);
        } catch (SQLException e) {
            Log.i("TDaoSupport", "deleteList: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return count;
    }
    /**
     * 批量删除
     * @param list  需要删除的Bean集合
     * @return 大于0删除成功， 等于0删除不成功
     */
    public int deleteList(List<T> list){
        if(list == null || list.size() == 0){
            return  0;
        }
        int count = 0;
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            for(T t: list) {
                Dao<T, ?> dao = helper.getDao(entityClass);
                count = dao.delete(t);
            }
        } catch (SQLException e) {
            Log.i("TDaoSupport", "deleteList: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return count;
    }


    /**
     * 获取纪录数
     * @return
     */
    public long getCount(){
        DatabaseHelper helper = new DatabaseHelper(context);
        long count = 0;
        try {
            Dao<T, Object> dao = helper.getDao(entityClass);
            // countOf counts every row in the table; the result stays 0 on error.
            count = dao.countOf();
        } catch (SQLException e) {
            Log.i("TDaoSupport", "getCount: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return count;
    }


    /**
     * 查询表中所有的数据
     * @return
     */
    public List<T> queryAll(){
        DatabaseHelper helper = new DatabaseHelper(context);
        List<T> list = null;
        try {
            Dao<T, Object> dao = helper.getDao(entityClass);
            // Returns null on error rather than an empty list, unlike query.
            list = dao.queryForAll();
        } catch (SQLException e) {
            list = null;
            Log.i("TDaoSupport", "queryAll: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return list;
    }

    /**
     * 根据列名、值 查询数据
     * @return 查询所有结果
     */
    public List<T> query(String column,String conditions){
        // Single-column form of query(Map): column must equal conditions.
        Map<String, Object> where=new HashMap<>();
        where.put(column, conditions);
        return query(where);
    }

    /**
     * 根据条件查询数据
     * @return 查询所有结果
     */
    public List<T> query(Map<String, Object> where){
        DatabaseHelper helper = new DatabaseHelper(context);
        // Starts empty and catches every Exception, so callers get a list that is empty on no
        // match or on failure.
        List<T> list = new ArrayList<>();
        try {
            Dao<T, Object> dao = helper.getDao(entityClass);
            list.addAll(dao.queryForFieldValues(where));
        } catch (Exception e) {
            Log.i("TDaoSupport", "query: "+e.toString());
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return list;
    }

    /**
     * 新增或修改
     * @param t
     * @return
     */
    public boolean saveOrUpdate(T t){
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            // createOrUpdate inserts when no row has the entity's id and otherwise updates it; the
            // method returns false only on SQLException.
            helper.getDao(entityClass).createOrUpdate(t);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
    }

    /**
     * 判断是否存在指定字段
     * @param column
     * @param value
     * @return
     */
    public boolean isExist(String column, String value) {
        boolean isExist=false;
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            // Counts matching rows in SQL instead of loading them; an error also gives false.
            long count=helper.getDao(entityClass).queryBuilder().where().eq(column, value).countOf();
            isExist=(count>0);
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            if(helper.isOpen()){
                helper.close();
            }
        }
        return isExist;
    }

    /**
     * 根据id查询数据
     * @return 查询结果中的第一条
     */
    public T queryById(String column, String id){
        // Goes through query, so both failure and no match return null. With several matches the
        // first returned row wins, and the query sets no order.
        List<T> list = query(column,id);
        if(list != null && !list.isEmpty()){
           return    list.get(0);
        }

        return null;
    }
}
