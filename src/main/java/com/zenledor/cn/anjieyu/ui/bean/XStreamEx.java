package com.zenledor.cn.anjieyu.ui.bean;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * The XStream that AdressActivity reads province_data.xml with. For an element that no field
 * matches, XStream asks shouldSerializeMember with Object as the declaring class; answering false
 * skips such elements where plain XStream fails with UnknownFieldException.
 */
public class XStreamEx extends XStream {
    public XStreamEx() {
        // Since XStream 1.4.18 only allowed types are read: allow the app's own beans.
        allowTypesByWildcard(new String[]{"com.zenledor.cn.anjieyu.**"});
    }

    @Override
    protected MapperWrapper wrapMapper(MapperWrapper next) {
        return new MapperWrapper(next) {
            @Override
            public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                // Fields whose declaring class is Object are never written; all others follow the
                // default rules.
                if (definedIn == Object.class) {
                    return false;
                }
                return super.shouldSerializeMember(definedIn, fieldName);
            }
        };
    }

}
