/*
 * Constants for the relative folder paths and file suffixes used for drafts, brushes, backups and
 * logs. Every folder path starts and ends with "/", so it is appended to a storage root and a file
 * name is appended after it. The per-user folders contain the ${jid} placeholder, which callers
 * must replace before the path is used. The suffix constants name files inside those folders, and
 * the backup names are fixed file names.
 */
package com.lanberix.huabar.new_version.commons;

public interface FileConfig {

    /**
     * A literal token, not a path segment. For example, DRAFT_FOLDER_NORMAL is
     * "/.hbfolder/${jid}/nativenote/" until a caller substitutes the user's id.
     */
    String PATH_PLACEHOLDER = "${jid}";
    String HB_HIDDEN_FOLDER="/.hbfolder/";
    String FOLDER_SYSTEM_FILE = HB_HIDDEN_FOLDER + "sysfile/";
    String HB_LOG_FOLDER = "/huaba/common/log/";
    /**
     * The folders under "common/" have no placeholder, so all users share them.
     */
    String FOLDER_CUSTOM_BRUSH = HB_HIDDEN_FOLDER + "common/.hbavatar/";
    String FOLDER_CUSTOM_BRUSH_DOT_IMAGE = HB_HIDDEN_FOLDER + "common/.hbdraftcb/";
    String DRAFT_FOLDER_NORMAL = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/nativenote/";
    String DRAFT_FOLDER_XUANZHU = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/nativenotenewgl/";
    String DRAFT_FOLDER_GL = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/nativenotegl/";
    String DRAFT_FOLDER_3D = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/nativenote3D/";
    String DRAFT_FOLDER_MATERIAL = HB_HIDDEN_FOLDER + "common/materialShape/";
    String DRAFT_FOLDER_DOWNLOAD = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/download/";
    String DRAFT_FOLDER_UPLOAD = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/upload/";
    String DRAFT_FOLDER_WRITE_CACHE = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/cache/";
    String DRAFT_FOLDER_PLAY_CACHE = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/playCache/";
    String DRAFT_FOLDER_NORMAL_BACKUP = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/normal_backup/";
    String DRAFT_FOLDER_GL_BACKUP = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/gl_backup/";
    String DRAFT_FOLDER_XUANZHU_BACKUP = HB_HIDDEN_FOLDER + PATH_PLACEHOLDER + "/xuanzhu_backup/";
    String FOLDER_ALBUM = "/DCIM/Camera/";
    /**
     * A prefix on a draft name rather than a folder, so it is checked or prepended on the name
     * itself.
     */
    String CLOUD_DRAFT_PREFIX = "net-";

    //画图界面草稿文件后缀
    String DRAFT_DU_SUFFIX = ".du";
    String DRAFT_LAYER_SUFFIX = ".layer";
    //画图界面草稿图片后缀
    String DRAFT_IMAGE_SUFFIX = ".pn";
    //draft文件夹下画图静态信息文件后缀
    String DRAFT_STATIC_SUFFIX = ".st";
    /**
     * A full file-name ending rather than an extension, so it carries no leading dot.
     */
    String SAVE_IMAGE_SUFFIX = "screen.png";
    String AVATAR_SUFFIX = ".har";
    String NOTE_INFO_SUFFIX = ".info";
    //画图自定义笔刷压缩包中带的自定义笔刷图片后缀
    String CUSTOM_PAINT_PIC_SUFFIX = ".cb1";
    //画图自定义笔刷压缩包中带的自定义笔刷内置的部分参数后缀
    String CUSTOM_PAINT_PARAMETER_SUFFIX = ".cb2";
    String CUSTOM_PAINT_ICON_SUFFIX = ".cb3";
    String DRAFT_3D_DU_SUFFIX = ".3du";
    String DRAFT_3D_COVER_SUFFIX = ".cover";
    String DRAFT_3D_LAYER_SUFFIX = ".3layer";
    String DRAFT_3D_XDP_SUFFIX = ".xdp";
    String DRAFT_3D_TEXTURE_SUFFIX = ".tex";
    /**
     * The auto variants sit next to the 3D du, layer and xdp suffixes with distinct endings, so
     * both sets of files can live in one folder.
     */
    String DRAFT_3D_AUTO_DU_SUFFIX = ".au3du";
    String DRAFT_3D_AUTO_LAYER_SUFFIX = ".au3layer";
    String DRAFT_3D_AUTO_XDP_SUFFIX = ".auxdp";
    String DRAFT_3D_BG_SUFFIX = ".bg";
    String FILE_FBX_SUFFIX = ".fbx";
    String FILE_OBJ_SUFFIX = ".obj";
    String FILE_BODY_MODEL_BULB_NAME = "body_model_bulb.png";

    /**
     * Whole file names, not suffixes.
     */
    String NAME_DRAFT_BACKUP = "draft.bak";
    String NAME_SYSTEM_BACKUP = "system.bak";
}
