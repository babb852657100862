package com.zenledor.cn.anjieyu.ui.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collections;
import java.util.List;

/**
 * The region data of assets/province_data.xml, read with XStream:
 * <pre>
 * &lt;root&gt;
 *   &lt;province name="..." zipcode="..."&gt;
 *     &lt;city name="..." zipcode="..."&gt;
 *       &lt;district name="..." zipcode="..."/&gt;
 *     &lt;/city&gt;
 *   &lt;/province&gt;
 * &lt;/root&gt;
 * </pre>
 * zipcode is the region code that an address is saved with. The picker shows getPickerViewText()
 * (also toString()).
 */
@XStreamAlias("root")
public class ProvinceXmlBean {
    @XStreamImplicit(itemFieldName = "province")
    private List<Province> provinces;

    /**
     * Null when the root holds no province element; unlike the lists below, it is returned as
     * read.
     */
    public List<Province> getProvinces() {
        return provinces;
    }

    public static class Province {
        @XStreamAsAttribute
        private String name;
        /**
         * Attribute names must match the XML: name and zipcode.
         */
        @XStreamAsAttribute
        private String zipcode;
        // XStream leaves an implicit list null when the element has no children.
        @XStreamImplicit(itemFieldName = "city")
        private List<City> citys;

        public String getPickerViewText() {
            return name;
        }

        public String getZipcode() {
            return zipcode;
        }

        public List<City> getCitys() {
            // Never null, so a picker can index and loop without checks; the empty list is shared
            // and cannot be added to.
            return citys != null ? citys : Collections.<City>emptyList();
        }

        @Override
        public String toString() {
            // The name, so widgets that call toString show the same text as getPickerViewText.
            return name;
        }

        public static class City {
            @XStreamAsAttribute
            private String name;
            @XStreamAsAttribute
            private String zipcode;
            @XStreamImplicit(itemFieldName = "district")
            private List<District> districts;

            public String getPickerViewText() {
                return name;
            }

            public String getZipcode() {
                return zipcode;
            }

            public List<District> getDistricts() {
                // Same rule as getCitys: a city with no district gives an empty list.
                return districts != null ? districts : Collections.<District>emptyList();
            }

            @Override
            public String toString() {
                return name;
            }

            public static class District {
                @XStreamAsAttribute
                private String name;
                @XStreamAsAttribute
                private String zipcode;

                public String getPickerViewText() {
                    return name;
                }

                public String getZipcode() {
                    return zipcode;
                }

                @Override
                public String toString() {
                    return name;
                }
            }
        }
    }
}
