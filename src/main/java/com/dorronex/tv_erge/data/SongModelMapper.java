/*
 * Converts network responses into SongEntity objects, one at a time or as lists. Song responses
 * copy id, image, title and video url, and the list form stamps the caller's class and group ids
 * on every entity. History responses copy id, image, title, group, class and deadline instead.
 * Null elements are skipped in lists, and a null single input yields null.
 */
package com.dorronex.tv_erge.data;

import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.network.response.HistoryResp;
import com.dorronex.tv_erge.network.response.SongResp;

import java.util.ArrayList;
import java.util.List;

public class SongModelMapper {


    /**
     * Every entity in the result gets the same classId and groupId; for example, three responses
     * with one null give two entities, both tagged with those ids. A null list throws.
     */
    public static List<SongEntity> transformType(int classId, int groupId, List<SongResp> songRespList) {
        List<SongEntity> songEntities = new ArrayList<>();
        for (SongResp response : songRespList) {
            SongEntity entity = transform(response);
            if (null != entity) {
                entity.setClassID(classId);
                entity.setGroupid(groupId);
                songEntities.add(entity);

            }
        }
        return songEntities;
    }

    public static SongEntity transform(SongResp songResp) {
        SongEntity entity = null;
        if (null != songResp) {
            entity = new SongEntity();
            entity.setId(songResp.id);
            entity.setImg(songResp.img);
            entity.setTitle(songResp.title);
            // The video url is copied here but not in transformHistory, so history entities leave
            // it unset.
            entity.setVideourl(songResp.videourl);
        }
        return entity;
    }

    public static SongEntity transformHistory(HistoryResp resp) {
        SongEntity entity = null;
        if (null != resp) {
            entity = new SongEntity();
            entity.setId(resp.videoid);
            entity.setImg(resp.img);
            entity.setTitle(resp.videoName);
            entity.setGroupid(resp.groupid);
            entity.setClassID(resp.classid);
            entity.setDeadline(resp.deadline);
        }
        return entity;
    }

    public static List<SongEntity> transformTypeHistory(List<HistoryResp> songRespList) {
        List<SongEntity> songEntities = new ArrayList<>();
        for (HistoryResp response : songRespList) {
            SongEntity entity = transformHistory(response);
            if (null != entity) {
                songEntities.add(entity);

            }
        }
        return songEntities;
    }


}
