/*
 * Turns accelerometer x and y into 0, 90, 180 or 270 degrees by the larger axis; weak readings,
 * such as x=3, y=2, give 0.
 */
package com.bm.zlzq.newversion.widget.videorecord.util;

public class AngleUtil {
    //传入x,y加速度，计算手机角度
    public static int getSensorAngle(float x,float y){
        int result = 0;
        if(Math.abs(x) > Math.abs(y)){
            if(x > 4) return 270;
            else if(x < -4) return 90;
        }else{
            if(y > 7) return 0;
            else if(y < -7) return 180;
        }
        return result;
    }
}
