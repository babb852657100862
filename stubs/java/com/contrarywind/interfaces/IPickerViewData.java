// Stand-in for Android-PickerView (com.bigkoo.pickerview): an item that names its own wheel text; other items
// show toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
