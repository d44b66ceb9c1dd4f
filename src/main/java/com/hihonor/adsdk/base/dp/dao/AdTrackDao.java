package com.hihonor.adsdk.base.dp.dao;

import com.hihonor.adsdk.base.dp.entity.AdTrack;

import java.util.List;

/**
 * @description 上报队列Dao接口类
 */
public interface AdTrackDao {

    /**
     * 分页查询
     *
     * @param offset 偏移位置
     * @param limit  查询条数
     * @return 实体列表
     */
    List<AdTrack> queryPage(int offset, int limit);

    /**
     * 批量查询
     *
     * @return 实体列表
     */
    List<AdTrack> queryAll();

    /**
     * 按区间查询
     *
     * @param startRowId 起始rowid
     * @param endRowId   结束rowid
     * @return 实体列表
     */
    List<AdTrack> queryRange(int startRowId, int endRowId);

    /**
     * 插入单个实体
     *
     * @param entity 实体
     * @return 行ID
     */
    long insert(AdTrack entity);

    /**
     * 批量插入
     *
     * @param entities 实体列表
     * @return 行ID列表
     */
    List<Long> insertAll(List<AdTrack> entities);

    /**
     * 更新单个实体
     *
     * @param entity 实体
     * @return 影响行数
     */
    int update(AdTrack entity);

    /**
     * 批量更新
     *
     * @param entities 实体列表
     * @return 影响行数
     */
    int batchUpdate(List<AdTrack> entities);

    /**
     * 更新状态
     *
     * @param requestId 请求ID
     * @param status    状态
     * @return 影响行数
     */
    int updateStatus(String requestId, int status);

    /**
     * 删除单个实体
     *
     * @param entity 实体
     * @return 影响行数
     */
    int delete(AdTrack entity);

    /**
     * 批量删除
     *
     * @param entities 实体列表
     * @return 影响行数
     */
    int deleteAll(List<AdTrack> entities);

    /**
     * 按区间删除
     *
     * @param startRowId 起始rowid
     * @param endRowId   结束rowid
     * @return 影响行数
     */
    int deleteRange(int startRowId, int endRowId);

    /**
     * 按ID删除
     *
     * @param rowId rowid
     * @return 影响行数
     */
    int deleteById(long rowId);

    /**
     * count
     *
     * @return 数据条数
     */
    int count();

    /**
     * 清空所有数据
     *
     * @return 影响行数
     */
    int clear();

    /**
     * 标记超时记录为过期
     *
     * @param status        状态
     * @param timeoutMillis 超时时间（毫秒）
     * @param limit         限制条数
     * @return 影响行数
     */
    int markExpired(int status, long timeoutMillis, int limit);

    /**
     * 根据requestId查询广告Track信息
     *
     * @param requestId 请求ID
     * @return 广告Track实体
     */
    AdTrack findByRequestId(String requestId);
}
