package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	public static String HTTP_URL = "http://s.server.example:8900/RegisterDemo1/servlet/";

	public void deleteFromClassify(final Handler handler, final String jid, final int appreid, final int classid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 52;//从分类中删除作品
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

                    mjsObj.put("jid", PGUtil.checkJid(jid));
                    mjsObj.put("actiontype", 2);//actiontype 操作 2代表删除，3代表置顶
                    mjsObj.put("appreid", appreid);
                    mjsObj.put("classid", classid);

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void recommendPostToBanner(final int type, final int postid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (state == 1) {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_success);
						}
					});
				}
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

                    mjsObj.put("jid", PGUtil.getJid());
                    mjsObj.put("actiontype", type);
                    mjsObj.put("postid", postid);

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_failed);
						}
					});
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void setNoteTop(final Handler handler, final String jid, final int appreid, final int classid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 53;//分类作品置顶
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

                    mjsObj.put("jid", PGUtil.checkJid(jid));
                    mjsObj.put("actiontype", 3);//actiontype 操作 2代表删除，3代表置顶
                    mjsObj.put("appreid", appreid);
                    mjsObj.put("classid", classid);

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void aspectratio(final Handler handler, final int actiontype, final int noteid, final String actioninfo) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 54;//裁切图片回调
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {


                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.getJid());
                    obj1.put("actiontype", actiontype);
                    obj1.put("noteid", noteid);
                    obj1.put("actioninfo", actioninfo);

                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void rotateImage(final ResultCallback callback, final String jid,final int noteid, final int actioninfo, final String requestType) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				HttpManager.this.runOnUiThread(callback, state, requestType);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 4);
                    obj1.put("noteid", noteid);// 帖子ID
                    obj1.put("actioninfo", actioninfo);

                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					HttpManager.this.runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	public void eightyForbid(final Handler handler, final String jid,final int noteid, final int actioninfo) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 59;
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 5);
                    obj1.put("noteid", noteid);// 帖子ID
                    obj1.put("actioninfo", actioninfo);

                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void addToBlacklist(final Handler handler, final String jid, final String vsjid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 62;//加入黑名单回调
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

					mjsObj.put("jid", PGUtil.checkJid(jid));
                    mjsObj.put("actiontype", 7); //actiontype 操作 7代表加入黑名单， 8代表移除黑名单。
                    mjsObj.put("vsjid", PGUtil.checkJid(vsjid));

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void secondSetSelftMark(final int noteid, final String usertagid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (state == 1) {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_success);
						}
					});
				} else {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_failed);
						}
					});
				}
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {


                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.getJid());
                    obj1.put("actiontype", 17);
                    obj1.put("noteid", noteid);
                    obj1.put("usertagid", usertagid);

					Log.i("HttpManager", "----------->obj1.toString():" + obj1.toString());
                    writer.write(obj1.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_failed);
						}
					});
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	public void removeBlacklist(final Handler handler, final String jid, final String vsjid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 63;//移除黑名单回调
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

					mjsObj.put("jid", PGUtil.checkJid(jid));
                    mjsObj.put("actiontype", 8); //actiontype 操作 7代表加入黑名单， 8代表移除黑名单。
                    mjsObj.put("vsjid", PGUtil.checkJid(vsjid));

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void adminReward(final HashMap<String, String> map) {
        String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(final String result) {
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int state = 2;
                        if (!PGUtil.isStringNull(result)) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj.has("result"))
                                    state = obj.getInt("result");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (state == 1) {
                            UiUtil.showToast(R.string.operate_success);
                        } else {
                            UiUtil.showToast(R.string.operate_failed);
                        }
                    }
                });

                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    for (String key : map.keySet()) {
                        obj1.put(key, map.get(key));
                    }

                    writer.write(obj1.toString().getBytes("UTF-8"));
					Log.i("HttpManager", "------->obj1.toString():" + obj1.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int error) {
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

	public void modifyLabelByAdmin(final Handler handler, final String jid,final int noteid, final ArrayList<Integer> classid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.arg1 = state;//修改作品标签返回
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 13);//modifyClass
                    obj1.put("noteid", noteid);//作品ID

                    JSONArray array = new JSONArray();
                    if(!PGUtil.isListNull(classid)){
                        for (int i = 0; i < classid.size(); i++) {
                            JSONObject obj2 = new JSONObject();
                            obj2.put("classid", classid.get(i));
                            array.put(obj2);
                        }
                    }

                    obj1.put("relist", array);
                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}


	public void modifyCoinByAdmin(final Handler handler, final String jid,final int noteid, final HashMap<String, String> map) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 14);
                    obj1.put("noteid", noteid);//作品ID

                    JSONArray array = new JSONArray();
                    for (String key : map.keySet()) {
                        JSONObject obj2 = new JSONObject();
                        obj2.put("parameter", key);
                        obj2.put("value", map.get(key));
                        array.put(obj2);
                    }
                    obj1.put("relist", array);
                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

}
