// Stand-in for AMap's LocationManagerProxy: the code only declares a field of this type.
package com.amap.api.location;

public class LocationManagerProxy {
}
