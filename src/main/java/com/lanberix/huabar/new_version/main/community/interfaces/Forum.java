package com.lanberix.huabar.new_version.main.community.interfaces;

public interface Forum {
    int ID_LOCATION = 111;//坐标ID

    int ID_FEEDBACK = 10002;//留言板ID
    int ID_ANNOUNCEMENT = 10001;//公告ID

    int ID_ESSENCE = 20001;//精华帖ID
    int ID_CIYUAN = 20002;//此园ID
    int ID_ART = 20003;//绘友ID
    int ID_WATER = 20005;//灌水区ID
    int ID_NONE = 20010;//不选选择论坛
    int ID_MANUSCRIPT = 20008;//绘源ID
    int ID_FISH = 20009;//渔区ID
}
