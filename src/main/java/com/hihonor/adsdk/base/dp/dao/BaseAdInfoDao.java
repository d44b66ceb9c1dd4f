package com.hihonor.adsdk.base.dp.dao;

import com.hihonor.adsdk.base.bean.BaseAdInfo;

import java.util.List;

/**
 * @description 广告信息数据库Dao接口类
 */
public interface BaseAdInfoDao {

    /**
     * 批量插入List<BaseAdInfo>
     *
     * @param entities List<BaseAdInfo>
     * @return List<Long>
     */
    List<Long> insertAll(List<BaseAdInfo> entities);

    /**
     * 按包名和requestId删除BaseAdInfo
     *
     * @param packageExtId 包名
     * @param requestId    请求ID
     * @return 影响行数
     */
    int deleteByPackageAndRequest(String packageExtId, String requestId);

    /**
     * 按ID批量删除BaseAdInfo
     *
     * @param adInfoIds adInfo ID列表
     * @return 影响行数
     */
    int deleteByIds(List<Long> adInfoIds);

    /**
     * 按packageNames查询所有对应的BaseAdInfo列表
     *
     * @param packageNames 包名列表
     * @return List<BaseAdInfo>
     */
    List<BaseAdInfo> queryByPackageNames(List<String> packageNames);

    /**
     * 查询已过期的记录
     *
     * @param currentTime 当前时间戳
     * @return List<BaseAdInfo>
     */
    List<BaseAdInfo> queryExpired(long currentTime);

    /**
     * 更新过期时间
     *
     * @param packageExtId 包名
     * @param newExpireTime 新的过期时间
     * @return int
     */
    int updateExpireTime(String packageExtId, long newExpireTime);

    /**
     * 根据包名和请求id查找广告信息
     *
     * @param packageNames 包名
     * @param requestId 请求id
     * @return List<BaseAdInfo>
     */
    List<BaseAdInfo> queryByPackageAndRequest(String packageNames, String requestId);

    /**
     * 查询时间点之后添加的广告信息
     *
     * @param packageNames 包名
     * @param addTime 插入时间
     * @return List<BaseAdInfo>
     */
    List<BaseAdInfo> queryByPackageSince(String packageNames, long addTime);

    /**
     * 根据ID列表查找广告信息
     *
     * @param ids ID列表
     * @return List<BaseAdInfo>
     */
    List<BaseAdInfo> queryByIds(List<Long> ids);
}
