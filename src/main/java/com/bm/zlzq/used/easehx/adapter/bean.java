/*
 * Holds one Blue, one Red and a list of Yellow, all empty nested classes.
 */
package com.bm.zlzq.used.easehx.adapter;

import java.util.ArrayList;

public class bean {

    public Blue mBlue;
    public Red mRed;
    public ArrayList<Yellow> mYellowArrayList;

    static class Blue {
    }

    static class Yellow {
    }

    static class Red {
    }
}
