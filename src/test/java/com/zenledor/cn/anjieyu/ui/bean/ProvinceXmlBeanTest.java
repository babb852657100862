package com.zenledor.cn.anjieyu.ui.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The region data is read as AdressActivity reads province_data.xml: provinces, their cities and
 * districts, each with the name the picker shows and the code the address is saved with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvinceXmlBeanTest {

    @Test
    public void readsRegionsWithNamesAndCodes() {
        String xml = "<root>"
                + "<province name=\"北京市\" zipcode=\"110000\"><city name=\"北京市\" zipcode=\"110100\">"
                + "<district name=\"东城区\" zipcode=\"110101\"/><district name=\"西城区\" zipcode=\"110102\"/>"
                + "</city></province>"
                + "<province name=\"台湾省\" zipcode=\"710000\"><city name=\"台北市\" zipcode=\"710100\"/></province>"
                + "</root>";
        XStreamEx xStream = new XStreamEx();
        xStream.processAnnotations(ProvinceXmlBean.class);
        ProvinceXmlBean bean = (ProvinceXmlBean) xStream.fromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, bean.getProvinces().size());
        ProvinceXmlBean.Province.City city = bean.getProvinces().get(0).getCitys().get(0);
        assertEquals("北京市", bean.getProvinces().get(0).getPickerViewText());
        assertEquals("110100", city.getZipcode());
        ProvinceXmlBean.Province.City.District district = city.getDistricts().get(1);
        assertEquals("西城区", district.getPickerViewText());
        assertEquals("110102", district.getZipcode());
        assertTrue(bean.getProvinces().get(1).getCitys().get(0).getDistricts().isEmpty());
    }
}
