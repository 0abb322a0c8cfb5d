// Stand-in for DateTimePickerCompat's RadialPickerLayout: the time picker stand-in has none and passes null.
package com.redinput.datetimepickercompat.time;

public class RadialPickerLayout {
}
