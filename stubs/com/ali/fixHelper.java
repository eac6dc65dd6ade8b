// Stand-in for the packer's runtime. The packed build bound each class's hidden method bodies
// from a payload; here the bodies stand in the sources, so fixfunc binds nothing.
package com.ali;

public class fixHelper {
    public static void fixfunc(int[] ids) {
    }
}
