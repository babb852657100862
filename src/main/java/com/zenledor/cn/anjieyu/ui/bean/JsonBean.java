package com.zenledor.cn.anjieyu.ui.bean;

/**
 * A region entry of the JSON form of the region data, as AdressActivity.parseData reads it with
 * Gson. Nothing reads its fields: the picker uses the XML form (ProvinceXmlBean).
 */
public class JsonBean {
}
